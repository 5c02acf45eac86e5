/*
 * Registers a new user by posting the form's name, school and phone, together with the saved
 * player ID, to the server. A reply accepted as a new account is saved to "sharedPrefs" before the
 * screen routes on. The FROM extra set by the caller decides the next screen, and the same value
 * is handed on to OneTimeLoginActivity when the user chooses to log in instead. Every way out of
 * this screen, including back, finishes it.
 */
package com.velvinex.quiz;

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

public class LoginActivity extends AppCompatActivity {
    ApiInterface myapi;
    EditText userName;
    EditText UserSchool;
    EditText Userphone;
    Button Register;
    /**
     * The caller's FROM extra. String.valueOf gives "null" when it is missing, which sends a new
     * account to the daily mock selector.
     */
    String typeOf;
public static final String SHARED_PREFS = "sharedPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        // One editor serves every Register tap; nothing is written until apply.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        myapi = ApiClient.getApiClient().create(ApiInterface.class);
        // Read once when the screen opens and sent with each registration; empty string if none is
        // saved.
        final String playerIDs = sharedPreferences.getString("playerID","");
        Log.e("error","playID ="+playerIDs);

        typeOf = String.valueOf(getIntent().getStringExtra("FROM"));
        userName = (EditText)findViewById(R.id.userName);
        UserSchool = (EditText)findViewById(R.id.UserSchool);
        Userphone = (EditText)findViewById(R.id.Userphone);
        Register = (Button)findViewById(R.id.Register);

        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at tap time, so what is posted is the form's current text.
                final  String UserName = userName.getText().toString();
                final String Userschool = UserSchool.getText().toString();
                final String Userphone = LoginActivity.this.Userphone.getText().toString();
                // The server call takes phone before school, unlike the form order.
                LoginActivity.this.myapi.registerUser(playerIDs,UserName,Userphone,Userschool).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // A non-success status shows nothing, so the user stays on the form.
                        if (response.isSuccessful()){
                            Gson gson= new Gson();
                            // The untyped body is re-serialised and parsed as a JSON array, and
                            // only element 0 is read. A body that is not a non-empty array ends in
                            // JSONException, which shows the error toast.
                            String responseJSON = gson.toJson(response.body());
                            try {
                                JSONArray jsonArray = new JSONArray(responseJSON);
                                JSONObject object = new JSONObject(jsonArray.get(0).toString());
                                String responze= object.get("response").toString();
                                // Exact match on the server's message. Only this text is treated
                                // as an existing account, and the user stays on the form.
                                if (responze.equals("Account already exists, please login")){
                                    Toast.makeText(LoginActivity.this, responze, Toast.LENGTH_LONG).show();
                                    Log.e("error","response 34: "+responze);
                                }else {
                                    // If userName or userID is missing, get throws before apply,
                                    // so none of these values are saved and the error toast shows.
                                    editor.putBoolean("LoggedIN", true);
                                    editor.putString("UserName", object.get("userName").toString());
                                    editor.putString("UserID", object.get("userID").toString());
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background, so the next screen can read
                                    // LoggedIN and UserID right away.
                                    editor.apply();
                                    // VsChallenge goes to MyFriends, SuperMock to
                                    // WelcomeSuperMock, and any other value, including "null", to
                                    // SuperMockSelector in DailyMock mode.
                                    if (typeOf.equals("VsChallenge")){
                                        startActivity(new Intent(LoginActivity.this, MyFriends.class));
                                        finish();
                                    }else if (typeOf.equals("SuperMock")){
                                        Intent intent  = new Intent(LoginActivity.this, WelcomeSuperMock.class);
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        Intent intent  = new Intent(LoginActivity.this, SuperMockSelector.class);
                                        intent.putExtra("Type","DailyMock");
                                        startActivity(intent);
                                        finish();


                                    }

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(LoginActivity.this, "ERR:102 An error Occurred", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // Transport failures show the same code as a parse failure.
                        Toast.makeText(LoginActivity.this, "ERR:102 An error Occurred", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });

    }
    public void BACK(View view){
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }
    /**
     * Forwards the caller's FROM value unchanged, so the login screen receives the same routing
     * input.
     */
    public void LOGIN(View view){
        Intent intent = new Intent(LoginActivity.this, OneTimeLoginActivity.class);
        intent.putExtra("FROM",typeOf);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }
}
