/*
 * Shows elective subjects from the server in a two-column grid, limited to the course picked in a
 * spinner. getElectives fetches the full list into list, and CourseFilter copies the entries of
 * the chosen course into filteredList and sets a fresh adapter on it. Every spinner selection
 * filters at once with the data already held and then fetches again, so the grid is rebuilt twice
 * per selection when the request succeeds.
 */
package com.velvinex.quiz;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElectivesFragment extends Fragment {
    Spinner spinner;
    ApiInterface myapi;
    RecyclerView recyclerView;
    /**
     * list holds every course's electives from the last good response; filteredList is what the
     * grid shows and is cleared on each filter.
     */
    ArrayList<electivesPOJO> list,filteredList;
    electivesAdapter electivesAdapter;

    public ElectivesFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_electives, container, false);
        list=new ArrayList<>();
        filteredList=new ArrayList<>();
        recyclerView= view.findViewById(R.id.electiveSubjects);
        myapi= ApiClient.getApiClient().create(ApiInterface.class);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The request is sent before spinner is assigned; its callback runs later on the main
        // thread, by which time spinner is set.
        getElectives();

        spinner=view.findViewById(R.id.selector);
        // The course names offered come from the R.array.selector resource and must match
        // getCourse values exactly for anything to show.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.selector,android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedCourse = spinner.getSelectedItem().toString();
                Log.e("error","selected value ="+selectedCourse);
                // The filter uses the list from an earlier response; the fetch that follows
                // filters again when it arrives.
                CourseFilter(selectedCourse);
                getElectives();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.e("error","selected value ="+"select a choice");

            }
        });

        return view;
    }

    public void CourseFilter(String selectedCourse){
        filteredList.clear();
        for(int i=0;i<list.size();i++){
            // The comparison is exact and case-sensitive.
            if(list.get(i).getCourse().equals(selectedCourse)){
                // Each match is copied into a new electivesPOJO with the same eight values, so the
                // adapter never holds the objects in list.
                filteredList.add(new electivesPOJO(list.get(i).getCourse(),list.get(i).getSubjectName(),list.get(i).getSubjectOBJName(),list.get(i).getSubjectThName(),list.get(i).getSubjectIMG(),list.get(i).getSubjectColor(),list.get(i).getMockType(),list.get(i).getPaid()));
            }
        }
        // A new adapter is set on every call instead of updating the old one; an empty result sets
        // an empty grid.
        electivesAdapter=new electivesAdapter(getActivity(),filteredList);
        recyclerView.setAdapter(electivesAdapter);
        Log.e("error","retrofit data "+filteredList);
    }

    public void getElectives(){
        myapi.getElectives().enqueue(new Callback<List<electivesPOJO>>() {
            @Override
            public void onResponse(Call<List<electivesPOJO>> call, Response<List<electivesPOJO>> response) {
                // The cast requires the body to be an ArrayList. An error status has no body; then
                // list keeps its previous contents, as on failure.
                if (response.body() != null)
                    list=(ArrayList<electivesPOJO>)response.body();
                // A page the user has left has no activity to build the list in.
                if (getActivity() == null) return;
                CourseFilter(spinner.getSelectedItem().toString());
                Log.e("error","retrofit error occurred "+list);

            }

            @Override
            public void onFailure(Call<List<electivesPOJO>> call, Throwable t) {
                // On failure the grid keeps whatever the last filter produced.
                Log.e("error","retrofit error occurred "+t);
            }
        });

    }
}
