/*
 * Entry screen for head-to-head play. A logged-in user gets a random temporary ID. Challenge sends
 * that ID to the server and opens WaitingLobby with the key from the reply, while the friends card
 * opens MyFriends. Without the "LoggedIN" preference flag, LoginActivity opens with FROM set to
 * "VsChallenge". Back navigation starts MainActivity instead of returning through the stack.
 */
package com.velvinex.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChallengePicker extends AppCompatActivity {

    public static final String SHARED_PREFS = "sharedPrefs";
    CardView FriendsChallenge;

    Random random;
     /**
      * rand ranges from 0 to 99998, so userIDs looks like "user4821". It stays empty when not
      * logged in, and Challenge then sends the empty string.
      */
     int rand=0;
    String userIDs = "";
    Intent intent;

    ApiInterface myApi;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_picker);


        myApi = ApiClient.getApiClient().create(ApiInterface.class);


        FriendsChallenge = findViewById(R.id.BotChallenge);

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        boolean restoredLogged = sharedPreferences.getBoolean("LoggedIN",false);
        String restoredID = sharedPreferences.getString("UserID","");

        if (restoredLogged){

            random = new Random();
            rand = random.nextInt(99999);

            userIDs = "user"+rand;


        }else {

            // This activity is not finished, so it remains below LoginActivity.
            Intent intent = new Intent(ChallengePicker.this,LoginActivity.class);
            intent.putExtra("FROM","VsChallenge");
            startActivity(intent);
        }


        FriendsChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ChallengePicker.this,MyFriends.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Starts a new MainActivity without finishing this screen; onBackPressed does the same.
     */
    public void BACK(View v){

        startActivity(new Intent(ChallengePicker.this,MainActivity.class));

    }

    public  void Challenge(View view){



        // Only the first LobbyPojo's key is used. A null or empty body gives an empty key, which
        // shows a toast instead of opening the lobby.
        myApi.sendID(userIDs).enqueue(new Callback<List<LobbyPojo>>() {
            @Override
            public void onResponse(Call<List<LobbyPojo>> call, Response<List<LobbyPojo>> response) {

                String versusKEY = response.body() == null || response.body().isEmpty() ? "" : String.valueOf(response.body().get(0).getKey());

                if (!versusKEY.isEmpty()){



                    intent = new Intent(getApplicationContext(),WaitingLobby.class);
                    intent.putExtra("VersusKey",versusKEY);
                    startActivity(intent);

                }else {
                    Toast.makeText(ChallengePicker.this, "No response from server", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<LobbyPojo>> call, Throwable t) {

                Log.e("error","retrofit error occured ",t);
            }
        });




    }

    /**
     * Opens the lobby with a key the caller already holds, without contacting the server.
     */
    public void FriendVs(String versuskey){

        intent = new Intent(getApplicationContext(),WaitingLobby.class);
        intent.putExtra("VersusKey",versuskey);
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(ChallengePicker.this,MainActivity.class));
    }
}
