/*
 * Shows the server leaderboard as table rows, plus the current user's rank, total and average.
 * onCreate starts two independent asynchronous requests: the full list, and the user's own
 * position keyed by the saved user ID. Each fills its own views when its reply arrives, in either
 * order. A failed request only logs, leaving the views as the layout set them.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Leaderboard extends AppCompatActivity {
    ApiInterface myApi;
    private static final String SHARED_PREFS = "sharedPrefs";
    TextView avgScore;
    TextView position;
    TextView score;
    SharedPreferences sharedPref;
 TableLayout table;
    /**
     * Replaced by the body of the leaderboard reply; the empty list made in onCreate is not read.
     */
    ArrayList<LeaderboardPOJO> positionsList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
         table = (TableLayout)findViewById(R.id.Table);
         myApi = ApiClient.getApiClient().create(ApiInterface.class);
        positionsList = new ArrayList<>();
         sharedPref = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        avgScore = (TextView)findViewById(R.id.avgScore);
        position = (TextView)findViewById(R.id.position);
        score = (TextView)findViewById(R.id.score);

        myApi.leaderBoard().enqueue(new Callback<List<LeaderboardPOJO>>() {
            @Override
            public void onResponse(Call<List<LeaderboardPOJO>> call, Response<List<LeaderboardPOJO>> response) {
                positionsList = (ArrayList<LeaderboardPOJO>)response.body();
                // A null body, as from an error status or an empty reply, adds no rows.
                if (positionsList == null) {
                    return;
                }
                // One row per entry, in the order the server sent them.
                for (int i=0;i<positionsList.size();i++){
                    TableRow row = new TableRow(Leaderboard.this);
                    TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(1, 1, 1, 1);
                    TextView pos = new TextView(Leaderboard.this);
                    TextView userName = new TextView(Leaderboard.this);
                    TextView total = new TextView(Leaderboard.this);
                    // The shown rank is the list index plus one, not a value from the server: the
                    // first entry shows "# 1".
                    pos.setText("# "+String.valueOf(i+1));
                    userName.setText(positionsList.get(i).getName());
                    total.setText(positionsList.get(i).getTotal());


                    row.addView(pos);
                    row.addView(userName);
                    row.addView(total);
                    // Each row gets MATCH_PARENT width, WRAP_CONTENT height and a 1-pixel margin
                    // on every side.
                    row.setLayoutParams(layoutParams);
                    table.addView(row);

                }
            }

            @Override
            public void onFailure(Call<List<LeaderboardPOJO>> call, Throwable t) {
                Log.e("error","Leaderboard");
            }
        });
        // Empty string when no user ID is saved; the request is still sent.
        getUserScore(sharedPref.getString("UserID",""));
    }
    public void BACK(View view){
        finish();
    }

    public void getUserScore(String userID) {
        myApi.getUserPosition(userID).enqueue(new Callback<List<UserScorePOJO>>() {
            @Override
            public void onResponse(Call<List<UserScorePOJO>> call, Response<List<UserScorePOJO>> response) {
                // Only the first element is read; an empty or null body leaves the three views
                // unchanged.
                if ((response.body()!=null)&&(response.body().size()!=0)){
                    // getTotal must hold an integer string here, since parseInt rejects anything
                    // else.
                    int total = Integer.parseInt(response.body().get(0).getTotal());
                    String rank = response.body().get(0).getRank();
                    // Integer division by four drops the fraction: a total of 250 shows 62.
                    int sub=total/4;
                    avgScore.setText(String.valueOf(sub));
                    position.setText("#"+rank);
                    // The total is shown as the raw string from the server, not the parsed int.
                    score.setText(response.body().get(0).getTotal());
                }
            }

            @Override
            public void onFailure(Call<List<UserScorePOJO>> call, Throwable t) {
                Log.e("error","An error occured");
            }
        });
    }
    public void userDATA(View view) {
        startActivity(new Intent(this, UserData.class));
    }
}
