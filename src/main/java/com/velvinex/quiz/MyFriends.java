/*
 * Runs the friends screen. It shows the stored friend list in a horizontal RecyclerView, adds
 * friends by ID through the API, and starts a one-to-one challenge when a friend is chosen. On
 * create it reads the user's ID and name from shared preferences. A logged-in user with stored
 * friends triggers a server refresh behind a blocking spinner, and a logged-out user is sent to
 * the login screen. The local AppDB is the source of the list: both the add path and the refresh
 * path write to it, then clear and refill the adapter's list object and notify the adapter.
 */
package com.velvinex.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFriends extends AppCompatActivity
{
    TextView header1;
    ImageView addFriend;
    EditText friendsID;
    AppDB appDB;
    FriendsAdapter adapter;
    RecyclerView friendsRecyclerView;
    ArrayList<FriendsList> list;
    Intent intent1;
    ApiInterface myApi;
    ProgressDialog progressDialog;
    ArrayList<FriendsList> friendsLists;
    /**
     * Friends read from AppDB in onCreate. updateRecords matches server records against this
     * snapshot, so a friend added later on this screen is not matched until the activity is
     * created again.
     */
    ArrayList<FriendsList> myPals;
    Random random;
    String userIDs = "";
    int rand = 0;

    /**
     * Name of the preferences file that holds UserID, UserName and LoggedIN.
     */
    public static final String SHARED_PREFS = "sharedPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        String userID = sharedPreferences.getString("UserID","");
        String userName = sharedPreferences.getString("UserName","");

        myApi = ApiClient.getApiClient().create(ApiInterface.class);

        addFriend = findViewById(R.id.addFriend);
        friendsID = findViewById(R.id.friendsID);

        header1 = findViewById(R.id.header1);
        appDB = new AppDB(this);

        friendsLists = new ArrayList<>();
        myPals = new ArrayList<>();

        myPals = appDB.GetFriendList();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Updating ...");
        progressDialog.setTitle("Updating Friends List");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be cancelled, so the spinner stays until updateRecords dismisses it on
        // success or on failure.
        progressDialog.setCancelable(false);

        boolean ISLOGGED= sharedPreferences.getBoolean("LoggedIN",false);

        if(ISLOGGED)
        {
            random = new Random();
            rand = random.nextInt(99999);
            userIDs = "user"+ rand;

            if(myPals.size() > 0)
            {
                // enqueue returns at once, and Retrofit delivers the callback on the main thread
                // after onCreate ends, so show() below still runs before any dismiss.
                updateRecords();
                progressDialog.show();
            }

        }else{
            // The activity is not finished here, so the rest of onCreate still builds the list
            // beneath the login screen.
            Intent loginIntent = new Intent(MyFriends.this,LoginActivity.class);
            loginIntent.putExtra("FROM","VsChallenge");
            startActivity(loginIntent);
        }


        // Friends scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        appDB = new AppDB(MyFriends.this);
        list = new ArrayList<>();
        // This is the list object the adapter holds; the add-friend and refresh paths refill it in
        // place so the adapter sees the change.
        list = appDB.GetFriendList();

        friendsRecyclerView = findViewById(R.id.friendsRecyclerView);
        friendsRecyclerView.setLayoutManager(linearLayoutManager);
        // Choosing a friend in the adapter passes that friend's player ID, which FriendVs sends to
        // the lobby together with this user's name.
        adapter = new FriendsAdapter(this, list, new One_V_One() {
            @Override
            public void CallFriend(String playerID)
            {
                Log.e("error","Player id ="+playerID);
                FriendVs(playerID, userName);
            }
        });
        friendsRecyclerView.setAdapter(adapter);

        // Shows an empty ID when no UserID is stored.
        header1.setText("ID: " + userID);

        addFriend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String friendID = friendsID.getText().toString();
                // The typed text is sent as it is, so an empty field is still sent.
                myApi.sendFriendRequest(friendID).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response)
                    {
                        // The body is turned back into JSON text with Gson so that org.json can
                        // read it. The code expects an array whose first object holds a response
                        // field and, on User found, the playerID, userName and userID fields.
                        String serializedObj = new Gson().toJson(response.body());
                        // A non-successful HTTP status shows no message. Only onFailure, for
                        // network or conversion errors, shows the error toast.
                        if(response.isSuccessful())
                        {
                            try {
                                // An empty or non-array body makes this or get(0) throw
                                // JSONException, which shows the error toast.
                                JSONArray jsonArray = new JSONArray(serializedObj);
                                JSONObject jsonObject = new JSONObject(jsonArray.get(0).toString());
                                String getResponse = jsonObject.get("response").toString();
                                if(getResponse.equals("User found"))
                                {
                                    String playerID = jsonObject.get("playerID").toString();
                                    String userName = jsonObject.get("userName").toString();
                                    String userID = jsonObject.get("userID").toString();
                                    Log.e("error","playerId = "+playerID);
                                    // A false result is reported to the user as the friend already
                                    // being on the list.
                                    boolean added = appDB.AddFriend(playerID, userName, userID);
                                    if(added)
                                    {
                                        Toast.makeText(MyFriends.this,"Friend added to your list!",Toast.LENGTH_LONG).show();
                                        // Refilling the same list object keeps the adapter
                                        // pointing at current data, and the full data-set
                                        // notification covers any reordering that comes from the
                                        // database.
                                        list.clear();
                                        list.addAll(appDB.GetFriendList());
                                        adapter.notifyItemInserted(list.size() - 1);
                                        adapter.notifyDataSetChanged();
                                        friendsRecyclerView.invalidate();

                                    }
                                    else
                                    {
                                        Toast.makeText(MyFriends.this,"User already added to your list!",Toast.LENGTH_LONG).show();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(MyFriends.this,"User not Found!",Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                                Toast.makeText(MyFriends.this,"ERR:101 An error occured",Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                    @Override public void onFailure(Call<Object> call, Throwable t) {
                        Toast.makeText(MyFriends.this,"ERR:101 An error occured",Toast.LENGTH_LONG).show();
                    }

                });

            }
        });
    }

    /**
     * Both the layout's back button and the system back key open MainActivity and close this
     * screen, instead of returning to whatever started it.
     */
    public void BACK(View view)
    {
        startActivity(new Intent(MyFriends.this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(MyFriends.this, MainActivity.class));
        finish();
    }

    /**
     * The intent targets WaitingLobby with the opponent's key and the challenger's name as extras.
     * The activity's own startActivity launches it, so no new-task flag is needed.
     */
    public void FriendVs(String versus, String challenger)
    {
        intent1 = new Intent(getApplicationContext(), WaitingLobby.class);
        intent1.putExtra("VersusKey", versus);
        intent1.putExtra("challenger", challenger);
        startActivity(intent1);
    }

    /**
     * Fetches every user record from the server and, for each one whose userID equals a stored
     * friend's, writes its current player ID and name into AppDB. For example, with server records
     * for users A, B and C and local friends B and D, only B is updated and D keeps its old data.
     */
    public void updateRecords()
    {
        myApi.fetchUserRecords().enqueue(new Callback<List<FriendsList>>() {
            @Override
            public void onResponse(Call<List<FriendsList>> call, Response<List<FriendsList>> response)
            {
                friendsLists = (ArrayList<FriendsList>) response.body();
                // A missing body is treated as no records, so the list is still reloaded and the
                // spinner still dismissed.
                if (friendsLists == null) friendsLists = new ArrayList<>();

                for(int i = 0; i < friendsLists.size(); i++)
                {
                    String userID = friendsLists.get(i).getUserID();
                    String userName = friendsLists.get(i).getUserName();
                    String playerID = friendsLists.get(i).getPlayerID();

                    Log.e("error","user ID is= "+userID);

                    for(int j=0; j<myPals.size(); j++)
                    {
                        if(myPals.get(j).getUserID().equals(userID))
                        {
                            appDB.UpdateFriend(playerID, userName, userID);
                        }

                    }

                }
                list.clear();
                list.addAll(appDB.GetFriendList());
                adapter.notifyDataSetChanged();

                // Sleeping on a separate thread keeps the spinner up for about two seconds after
                // the reload without blocking the main thread.
                Thread timing = new Thread(new Runnable() {
                    @Override
                    public void run()
                    {
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                });
                timing.start();
            }

            @Override
            public void onFailure(Call<List<FriendsList>> call, Throwable t) {
                // On failure the stored list is left as it was and the spinner closes at once.
                Log.e("error","An error occured");
                progressDialog.dismiss();
            }
        });
    }
}
