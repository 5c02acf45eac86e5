/*
 * Shows the PIN recovery screen and builds an API client for it. The recover button's listener and
 * pinRecovery have no statements, so neither one acts.
 */
package com.velvinex.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class PinActivity extends AppCompatActivity {

    ApiInterface myApi;
    Button pinBTN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        pinBTN = (Button) findViewById(R.id.recoverPIN);

        myApi = ApiClient.getApiClient().create(ApiInterface.class);

        pinBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Finishes the activity, which returns to the previous screen on the back stack.
     */
    public void BACK(View view){
        finish();
    }

    public void pinRecovery(String pin){

    }
}
