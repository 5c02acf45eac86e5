/*
 * Logs a user in with the typed name and phone plus any player id already stored on the device. It
 * then saves the returned identity in shared preferences and moves on to the screen that the
 * "FROM" extra names. The server's reply is turned back into JSON text with Gson and read as an
 * array whose first object holds a "response" field, where "Account found" means success. Other
 * replies show a toast and leave the user here to try again.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OneTimeLoginActivity extends AppCompatActivity {

    Button LOGIN;
    EditText userName;
    EditText userPhone;

    public static final String SHARED_PREFS = "sharedPrefs";

    ApiInterface myapi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_time_login);

        userName = (EditText) findViewById(R.id.UserName);
        userPhone = (EditText) findViewById(R.id.UserPhone);
        LOGIN = (Button) findViewById(R.id.LOGIN);

        myapi = ApiClient.getApiClient().create(ApiInterface.class);

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // The editor is made once here and reused by the callback, which applies all the login
        // values in one batch.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Intent intent = getIntent();
        // A missing "FROM" becomes "null", which matches neither name below and so leads to the
        // daily mock screen.
        String goToURL = String.valueOf(intent.getStringExtra("FROM"));
//        get playerID
        String playID = sharedPreferences.getString("playerID", "");
        // playID is read when the screen is created, so the routing below uses the id stored
        // before this login, not the one the server returns.
        Log.e("error", "playID is = " + playID);
        LOGIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String UN = userName.getText().toString();
                String PN = userPhone.getText().toString();
                Call<Object> call = myapi.UserLogin(UN, PN, playID);
                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        Gson gson = new Gson();
                        // Gson re-serialises the untyped body so org.json can parse it. A null
                        // body becomes the text "null", which fails to parse as an array and lands
                        // in the catch below.
                        String jsonResult = gson.toJson(response.body());
                        // A reply outside the 2xx range shows nothing and leaves the form as it
                        // is.
                        if (response.isSuccessful()) {
                            try {
                                JSONArray jsonArray = new JSONArray(jsonResult);
                                // An empty array makes get(0) throw JSONException, which the same
                                // catch handles.
                                JSONObject jsonObject = new JSONObject(jsonArray.get(0).toString());
                                String success = jsonObject.get("response").toString();
                                Log.e("TAG", "response 34: " + jsonObject.get("response"));

                                if (success.equals("Account found")) {
                                    Toast.makeText(OneTimeLoginActivity.this, "Welcome " + jsonObject.get("userName").toString(), Toast.LENGTH_LONG).show();
                                    // UserID and playerID come from the server reply, while
                                    // UserName is the text the user typed.
                                    editor.putString("UserID", String.valueOf(jsonObject.get("userID").toString()));
                                    editor.putBoolean("LoggedIN", true);
                                    editor.putString("UserName", UN);
                                    editor.putString("playerID", String.valueOf(jsonObject.get("playerID").toString()));
                                    editor.apply();

                                    if (goToURL.equals("VsChallenge")) {
                                        // For example, coming from "VsChallenge" with no player id
                                        // stored beforehand sends the user to MainActivity; with
                                        // one stored, to MyFriends.
                                        if (playID.isEmpty()) {
                                            startActivity(new Intent(OneTimeLoginActivity.this, MainActivity.class));
                                            finish();
                                        } else {
                                            startActivity(new Intent(OneTimeLoginActivity.this, MyFriends.class));
                                            finish();
                                        }

                                    } else if (goToURL.equals("SuperMock")) {
                                        Intent intent1 = new Intent(OneTimeLoginActivity.this, WelcomeSuperMock.class);
                                        startActivity(intent1);
                                        finish();

                                    } else {
//                                    intent to DailyMock
                                        Intent intent1 = new Intent(OneTimeLoginActivity.this, SuperMockSelector.class);
                                        intent1.putExtra("Type", "DailyMock");
                                        startActivity(intent1);
                                        finish();

                                    }

                                } else {
//                                account not found case
                                    Toast.makeText(OneTimeLoginActivity.this, "Account not found, Register an Account", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                // Malformed JSON shows the error toast, and the screen stays as it is.
                                e.printStackTrace();
                                Toast.makeText(OneTimeLoginActivity.this, "ERR:102 An error Occurred", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // Network errors and failures to convert the reply end here with the same
                        // message as malformed JSON.
                        Toast.makeText(OneTimeLoginActivity.this, "ERR:102 An error Occurred", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }


    /**
     * Opens MainActivity without finishing this screen, so this screen stays on the back stack
     * beneath it.
     */
    public void BACK(View view) {
        startActivity(new Intent(OneTimeLoginActivity.this, MainActivity.class));
    }
    /**
     * Skipping super keeps the system from closing this screen; back instead opens MainActivity on
     * top of it.
     */
    @Override
    public void onBackPressed(){
        startActivity(new Intent(OneTimeLoginActivity.this, MainActivity.class));
    }
}
