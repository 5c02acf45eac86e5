/*
 * Shows the topics of one subject as a tappable list. The subject comes from the "OBJ" argument
 * and the topic names come from the API. Tapping a topic opens OBJQuizScreen with that topic and
 * subject in the "topic" and "Subject" extras. Nothing is listed until the asynchronous call
 * answers.
 */
package com.velvinex.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ObjectivesFragment extends Fragment {

    ApiInterface myApi;
    ArrayList<String> lists;
    ListView listView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_objectives, container, false);

        lists = new ArrayList<String>();
        listView = (ListView) view.findViewById(R.id.simpleListView);
        Bundle bundle;
        bundle = getArguments();
        // A missing "OBJ" entry becomes the text "null" through String.valueOf and is still sent
        // to the API.
        String OBJ = String.valueOf(bundle.getString("OBJ"));

        myApi = ApiClient.getApiClient().create(ApiInterface.class);

        Call<List<String>> call = myApi.getOBJs(OBJ);

        call.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {

                // An error status leaves the body null, and a page the user has left has no
                // activity to build the list in.
                if (response.body() == null || getActivity() == null) {
                    return;
                }
                // The click handler reads this same list that backs the adapter, so each tapped
                // position maps to the name shown at that row.
                lists = (ArrayList<String>) response.body();

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.topic_list, R.id.topics, lists);
                listView.setAdapter(arrayAdapter);

                String finalOBJ = OBJ;
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        Intent intent = new Intent(getActivity(), OBJQuizScreen.class);
//                    put the topic name inside intent
                        intent.putExtra("topic", lists.get(position).toString());
//        put the subject name
                        intent.putExtra("Subject", finalOBJ);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                Log.e("error","objective retrofit error = ",t);
                if (getActivity() != null) Toast.makeText(getActivity(), "Error, check your internet", Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }
}
