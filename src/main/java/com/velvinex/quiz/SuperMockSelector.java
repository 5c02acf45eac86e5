/*
 * Lists the mock tests the user can pick, fetched from the server through ApiInterface and shown
 * in a two-column grid. The "Type" extra chooses the list: "SuperMock" loads super mocks only when
 * the stored LoggedIN flag is set, and every other case, including a missing extra, loads daily
 * mocks. A user who is not logged in is also sent to LoginActivity, which receives the type. Each
 * fetch builds a MocksAdapter with a ResetInterface. Only the daily list's callback does work: it
 * reads that topic's stored rows from AppDB into dailyMockList and passes them to reset.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuperMockSelector extends AppCompatActivity {

    TextView title;
    /**
     * Replaced wholesale by each response body, not appended to.
     */
    ArrayList<electivesPOJO> list;
    RecyclerView recyclerView;
    MocksAdapter adapter;
    ApiInterface myapi;
    AppDB appDB;
    /**
     * Filled by the daily adapter's ClearData callback just before reset walks it, so reset must
     * run after that load.
     */
    ArrayList<UserDATAPOJO> dailyMockList;
    String type;
    public static final String SHARED_PREFS = "sharedPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_mock_selector);
        list = new ArrayList<>();
        recyclerView = findViewById(R.id.superMOCKTopics);
        myapi = ApiClient.getApiClient().create(ApiInterface.class);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        title = findViewById(R.id.title);
        appDB = new AppDB(SuperMockSelector.this);
        dailyMockList = new ArrayList<>();
        //Check which mock type was requested
        Intent intent = getIntent();
        // String.valueOf turns a missing extra into the text "null", so equals never runs on a
        // null and that case falls to the daily branch.
        type = String.valueOf(intent.getStringExtra("Type"));

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        boolean  loggied = sharedPreferences.getBoolean("LoggedIN", false);
        // Both conditions are needed for super mocks: a logged-out user asking for "SuperMock"
        // still gets the daily list.
        if(type.equals("SuperMock") && loggied){
            fetchSuperMock();
            title.setText("Super Mock");
        }else {
            fetchDailyMock();
            title.setText("Daily Mock");
        }
        // login runs after the fetch has been queued, so the chosen list still loads behind the
        // login screen.
        if(!loggied){
            login();
        }
    }

    public void fetchSuperMock() {
        Call<List<electivesPOJO>> call = myapi.getSuperMock();
        call.enqueue(new Callback<List<electivesPOJO>>() {
            @Override
            public void onResponse(Call<List<electivesPOJO>> call, Response<List<electivesPOJO>> response) {

                // For an error status Retrofit gives a null body, which is handed to the adapter
                // unchanged.
                list = (ArrayList<electivesPOJO>) response.body();
                adapter = new MocksAdapter(SuperMockSelector.this, list, new ResetInterface() {
                    @Override
                    public void ClearData(String topicID) {

                    }
                });
                recyclerView.setAdapter(adapter);

                Log.e("error", "retrofit error occured " + list);
            }

            @Override
            public void onFailure(Call<List<electivesPOJO>> call, Throwable t) {
                Log.e("error", "retrofit error occured", t);
                Toast.makeText(SuperMockSelector.this, "Error, check your internet", Toast.LENGTH_LONG).show();
            }
        });
    }
    public void fetchDailyMock() {
        Call<List<electivesPOJO>> call = myapi.getDailyMock();
        call.enqueue(new Callback<List<electivesPOJO>>() {
            @Override
            public void onResponse(Call<List<electivesPOJO>> call, Response<List<electivesPOJO>> response) {

                list = (ArrayList<electivesPOJO>) response.body();
                adapter = new MocksAdapter(SuperMockSelector.this, list, new ResetInterface() {
                    @Override
                    public void ClearData(String topicID) {
                        // The topic's rows are loaded first, and reset then decides from their
                        // statuses whether that topic's score is cleared.
                        dailyMockList = appDB.getADailyMockData(topicID);
                        reset(topicID);
                    }
                });
                recyclerView.setAdapter(adapter);

                Log.e("error", "retrofit error occured " + list);
            }

            @Override
            public void onFailure(Call<List<electivesPOJO>> call, Throwable t) {
                Log.e("error", "retrofit error occured", t);
                Toast.makeText(SuperMockSelector.this, "Error, check your internet", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void login() {
        Intent intent = new Intent(SuperMockSelector.this, LoginActivity.class);
        intent.putExtra("FROM",type);
        startActivity(intent);
    }

    public void BACK(View view) {
        finish();
    }
    /**
     * Walks dailyMockList in order and stops at the first row whose status is null, leaving later
     * rows unchecked. Each "Completed" row triggers ResetScore for topic sdf with zeroed values
     * and "Not Completed". The arguments don't depend on i, so several completed rows repeat the
     * same call. For example, statuses [Completed, null, Completed] give one ResetScore and then a
     * return.
     */
    private void reset(String sdf) {
        String status;
        for (int i = 0; i < dailyMockList.size(); i++) {
            status = dailyMockList.get(i).getStatus();
            if (status == null) {
                return;
            } else if (status.equals("Completed")) {
                appDB.ResetScore("DailyMock", sdf, "0",0,0,0,0L,"Not Completed");
            }
        }
    }
}
