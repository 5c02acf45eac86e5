/*
 * Lists the topics of one theory subject and opens a quiz on the one tapped. The subject arrives
 * as the "Th" argument and is sent to getTh, and the returned strings fill the list. A tap starts
 * THQuizScreen with that row's text as "topic" and the subject as "Subject", the keys that screen
 * reads.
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

public class TheoryFragment extends Fragment {
    ArrayList<String> lists;
    ApiInterface myApi;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_theory,container,false);
        listView=(ListView)root.findViewById(R.id.simpleListView);
        lists = new ArrayList<>();
        myApi = ApiClient.getApiClient().create(ApiInterface.class);
        Bundle  bundle = this.getArguments();
        // String.valueOf turns a missing "Th" entry into the text "null", which is then sent to
        // the server and passed on unchanged.
        final String Th = String.valueOf(bundle.getString("Th"));
        // enqueue returns at once, so the view is returned empty and filled only when a callback
        // arrives.
        Call<List<String>> call = myApi.getTh(Th);
        call.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                // The adapter and click listener are attached only after the list arrives, so
                // earlier taps do nothing. An error status leaves the body null, and a page the
                // user has left has no activity to build the list in.
                if (response.body() == null || getActivity() == null) {
                    return;
                }
                // The field is replaced, so the click listener below reads the same list the
                // adapter shows, and a row's position indexes it directly.
                lists= (ArrayList<String>) response.body();
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),R.layout.topic_list,R.id.topics, lists);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), THQuizScreen.class);
                        intent.putExtra("topic",lists.get(position).toString());
                        intent.putExtra("Subject",Th);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                Log.e("error","theory list error = "+t);
                // A page whose activity is gone gets no toast, only the log line.
                if (getActivity() != null) Toast.makeText(getActivity(), "Error, check your internet", Toast.LENGTH_LONG).show();
            }
        });
        return root;
    }
}
