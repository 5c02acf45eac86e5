/*
 * Home tab fragment with three tiles. The versus challenge tile sends the saved user and player
 * IDs to the server and then opens MyFriends. The super mock tile shows only a "Coming Soon!"
 * toast. The daily mock tile opens SuperMockSelector with Type "DailyMock". The IDs come from the
 * shared "sharedPrefs" file and are read once each time the view is created.
 */
package com.velvinex.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameFragment extends Fragment {
    /**
     * Same preference file name as the other screens, so all of them read the IDs that login
     * saved.
     */
    public static final String SHARED_PREFS = "sharedPrefs";

    LinearLayout linearLayout;
    LinearLayout supermock;
    LinearLayout dailymock;
    SharedPreferences sharedPreferences;
    ApiInterface myApi;


    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public GameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View m = inflater.inflate(R.layout.fragment_game, container, false);
        linearLayout = (LinearLayout)m.findViewById(R.id.vsChallenge);
        supermock = (LinearLayout)m.findViewById(R.id.superMOCK);
        dailymock = (LinearLayout)m.findViewById(R.id.dailyMOCK);
        sharedPreferences = requireActivity().getSharedPreferences(SHARED_PREFS,Context.MODE_PRIVATE);
        myApi = ApiClient.getApiClient().create(ApiInterface.class);
        String winnerCONFIRMED = sharedPreferences.getString("ConfirmWinner","");
        // Read when the view is built and captured by the listener, so an ID saved later is seen
        // only after the view is recreated; empty string when none is saved.
        final String userID = sharedPreferences.getString("UserID","");
        final String playerID = sharedPreferences.getString("playerID","");

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyFriends opens only from the callback, once the server call has returned.
                updateKey(userID,playerID);


            }
        });
        supermock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Coming Soon!", Toast.LENGTH_SHORT).show();

            }
        });
        dailymock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SuperMockSelector.class);
                // The selector receives the mode through this extra.
                intent.putExtra("Type","DailyMock");
                startActivity(intent);

            }
        });


        return m;
    }




    /**
     * onResponse runs for any HTTP status, so MyFriends opens even if the server rejects the key.
     * Only a transport failure shows the toast. A reply that comes after the fragment left its
     * activity is ignored.
     */
    public void updateKey(String userID, String playerID){
        myApi.updateKey(userID,playerID).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!isAdded()) return;
                startActivity(new Intent(getActivity(), MyFriends.class));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("error","An error occured");
                if (!isAdded()) return;
                // getActivity is used only after the isAdded check, so the fragment is attached
                // here.
                Toast.makeText(getActivity(), "Internet Error Occurred", Toast.LENGTH_LONG).show();
            }
        });

    }
}
