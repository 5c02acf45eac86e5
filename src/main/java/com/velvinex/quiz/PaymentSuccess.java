/*
 * Confirmation screen that only shows its layout; BACK finishes it and returns to the activity
 * beneath it on the back stack.
 */
package com.velvinex.quiz;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown by BUYPIN after a successful payment.
 */
public class PaymentSuccess extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
    }

    public void BACK(View view) {
        finish();
    }
}
