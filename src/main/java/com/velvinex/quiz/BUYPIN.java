/*
 * Unlocks a subject either by paying in the Rave payment screen or by entering a PIN that the
 * server verifies. Both routes store "PAID" under the preference key "VPIN_" plus the SubjectObj
 * extra and can open TopicSelector with the SubjectObj and SubjectTh extras. The payment route
 * runs PAY, then onActivityResult on return. That callback saves the flag, sends the buyer's
 * details through generatePINs and starts PaymentSuccess. TopicSelector opens later only if that
 * server call succeeds.
 */
package com.velvinex.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.flutterwave.raveandroid.RavePayActivity;
import com.flutterwave.raveandroid.RaveUiManager;
import com.google.gson.Gson;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BUYPIN extends AppCompatActivity {

    public static final String SHARED_PREFS = "sharedPrefs";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    EditText name,email,phone;
    EditText pin;

    Button pay, unlockPIN;

    /**
     * NAME, EMAIL and PHONE are captured when Pay is tapped and reused in onActivityResult after
     * the payment screen returns.
     */
    String NAME,EMAIL,PHONE,subject,subjectOBJ,subjectTh;

    ApiInterface myApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buypin);



        name = findViewById(R.id.UserName);
        phone =findViewById(R.id.phone);
        email = findViewById(R.id.email);
        pay = findViewById(R.id.pay);
        unlockPIN = findViewById(R.id.unlockPIN);
        pin = findViewById(R.id.PIN);

        myApi = ApiClient.getApiClient().create(ApiInterface.class);

        sharedPreferences = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // One editor serves the whole activity; both unlock routes write through it.
        editor = sharedPreferences.edit();

        Intent getSubj = getIntent();
        // String.valueOf turns a missing extra into the text "null", so without SubjectObj the
        // flag is stored under "VPIN_null".
        subject = String.valueOf(getSubj.getStringExtra("SUBJECT"));

        subjectOBJ = String.valueOf(getSubj.getStringExtra("SubjectObj"));

        subjectTh = String.valueOf(getSubj.getStringExtra("SubjectTh"));

        Log.e("error","This is ="+getSubj.getStringExtra("SubjectObj"));

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NAME = name.getText().toString();
                EMAIL = email.getText().toString();
                PHONE = phone.getText().toString();

                PAY(EMAIL,NAME,PHONE);
            }
        });

        unlockPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String PIN = pin.getText().toString();

                verifyPIN(PIN);
            }
        });

    }

    public void BACK(View v){

        finish();
    }



    public void PAY(String Email,String Name,String Phone){

        // The reference is "WP" plus a random number from 0 to 998 999... actually 0 to 999998,
        // for example "WP48213".
        String txRef = "WP"+new Random().nextInt(999999);

        // Fixed charge of 15 in GHS, with pre-authorisation on and the fee shown to the user.
        // initialize() opens the payment screen, and its result comes back through
        // onActivityResult.
        new RaveUiManager(BUYPIN.this)
                .setAmount(15)
                .setCurrency("GHS")
                .setEmail(Email)
                .setfName(Name)
                .setPublicKey("YOUR_FLUTTERWAVE_PUBLIC_KEY")
                .setEncryptionKey("YOUR_FLUTTERWAVE_ENCRYPTION_KEY")
                .setTxRef(txRef)
                .setPhoneNumber(Phone, true)
                .acceptAccountPayments(true)
                .acceptCardPayments(true)
                .acceptGHMobileMoneyPayments(true)
                .acceptBankTransferPayments(true)
                .acceptUssdPayments(true)
                .acceptBarterPayments(true)
                .isPreAuth(true)
                .onStagingEnv(false)
                .shouldDisplayFee(true)
                .showStagingLabel(false)
                .initialize();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Only a result with request code 4199 and non-null data is handled here; everything else
        // goes to the superclass.
        if (requestCode == 4199 && data != null) {
            String message = data.getStringExtra("response");

            if (resultCode == RavePayActivity.RESULT_SUCCESS){

                String USERPIN = "VPIN_"+subjectOBJ;

                Toast.makeText(this, "Payment Successful", Toast.LENGTH_SHORT).show();

                // The flag is saved before the server call, so the subject stays unlocked on this
                // device even if generatePIN fails.
                editor.putString(USERPIN,"PAID");
                editor.apply();

                generatePIN(NAME,PHONE,EMAIL,subjectOBJ);

                // The activity finishes right after this, while the generatePIN callback may still
                // open TopicSelector when its response arrives.
                startActivity(new Intent(BUYPIN.this,PaymentSuccess.class));

                finish();
            }

            else if (resultCode == RavePayActivity.RESULT_ERROR)
                Toast.makeText(this, "ERROR ", Toast.LENGTH_SHORT).show();

            else if (resultCode == RavePayActivity.RESULT_CANCELLED)
                Toast.makeText(this, "CANCELLED Payment", Toast.LENGTH_SHORT).show();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void verifyPIN(String Pin){

        // The body is serialised back to JSON with Gson and must be an array whose first object
        // has a "response" field. Only the exact text "PIN found" unlocks the subject. A null body
        // becomes the text "null", and an empty array has no element 0. Both throw JSONException,
        // which is only printed.
        myApi.verifyPIN(Pin,subjectOBJ).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                Gson gson = new Gson();
                String finalData = gson.toJson(response.body());

                String USERPIN = "VPIN_"+subjectOBJ;

                try {
                    JSONArray jsonArray = new JSONArray(finalData);
                    JSONObject jsonObject = new JSONObject(jsonArray.get(0).toString());

                    String verify = jsonObject.get("response").toString();

                    if(verify.equals("PIN found")){

                        // This is the same key and value as the payment route, so either route
                        // unlocks the subject in the same way.
                        editor.putString(USERPIN,"PAID");
                        editor.apply();

                        Intent intent = new Intent(BUYPIN.this,TopicSelector.class);
                        intent.putExtra("SubjectObj",subjectOBJ);
                        intent.putExtra("SubjectTh",subjectTh);
                        startActivity(intent);

                        finish();
                    }

                    // Runs whether or not the PIN matched and shows the preference key.
                    Toast.makeText(BUYPIN.this,USERPIN, Toast.LENGTH_LONG).show();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // Network failures are only logged; the user sees no message.
                Log.e("error","retrofit error occured on pin verification");

            }
        });
    }

    public void generatePIN(String Name,String Phone,String Email,String Course){

        // Any non-2xx response or network failure leaves the user on PaymentSuccess, with a log
        // line only for failures.
        myApi.generatePINs(Name,Phone,Email,Course).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {



                if (response.isSuccessful()){


                    Intent intent = new Intent(BUYPIN.this,TopicSelector.class);
                    intent.putExtra("SubjectObj",subjectOBJ);
                    intent.putExtra("SubjectTh",subjectTh);
                    startActivity(intent);

                    finish();
                }


            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                Log.e("error","webhook error occurred ");

            }
        });
    }


}
