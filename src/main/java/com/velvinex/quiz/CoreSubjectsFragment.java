/*
 * Builds the fixed list of six core subjects and shows it as a two-column grid. Four parallel
 * arrays, indexed alike, are packed row by row into JSON objects that CoreSubjectsAdapter receives
 * in onCreateView.
 */
package com.velvinex.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreSubjectsFragment extends Fragment {
    /**
     * Position i of subNames, personImages, objectiveName and electiveName describes the same
     * subject, so all four must keep the same order and hold at least subNames.length entries.
     */
    String[] subNames={"Core Maths","Int. Science","English","Orals", "Social", "Science practicals"};
    ArrayList personImages;
    String[] objectiveName={"MathsOBJ_temp","SciOBJ_temp","English","","Social_studies_",""};
    String[] electiveName={"MathsTH_temp","SciTH_temp","English_theory","","Social_studies_theory",""};
    RecyclerView recyclerView;
    ArrayList<Object> list;
    CoreSubjectsAdapter coreSubjectsAdapter;
    public CoreSubjectsFragment() {
        // Image ids follow the subNames order; the sixth image goes with "Science practicals".
        List<Integer> imageIds = Arrays.asList(R.drawable.venn_diagram,R.drawable.innovation,R.drawable.eng_book,R.drawable.audiobook, R.drawable.compliant,R.drawable.science_practicals);
        personImages=new ArrayList(imageIds);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_core_subjects, container, false);
        list=new ArrayList();
        JSONObject jsonObject;
        for(int i=0;i<subNames.length;i++){
            jsonObject=new JSONObject();
            try {
                jsonObject.put("SubName",subNames[i]);
                // SubIMG holds the drawable resource id as an Integer, not an image.
                jsonObject.put("SubIMG",personImages.get(i));
                jsonObject.put("OBJName",objectiveName[i]);
                jsonObject.put("THName",electiveName[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(jsonObject);
        }

        recyclerView=view.findViewById(R.id.coreSubjects);
        // Two columns, so the six subjects fill three rows.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        coreSubjectsAdapter=new CoreSubjectsAdapter(getActivity(),list);
        recyclerView.setAdapter(coreSubjectsAdapter);

        return view;
    }
}
