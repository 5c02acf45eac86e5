/*
 * Builds one row per question, with the question drawn as math and its options made into radio
 * buttons at bind time. Each row's group listener stores the chosen option text under the row's
 * adapter position. The activity's submit button is re-wired on every bind. On a click it gathers
 * the stored choices into a list and asks for confirmation. On "Yes" it disables the button, stops
 * the shared player and opens OralsEndingActivity with the answers, the topic and the audio link.
 */
package com.velvinex.quiz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import katex.hourglass.in.mathlib.MathView;

 public class OralsAdapters extends RecyclerView.Adapter<OralsAdapters.oralsVH> {
    Activity context;
    ArrayList<OralsPojo> list;
    /**
     * Gets one entry per option each time a row is bound, so rebinding appends more.
     */
    ArrayList<String>list2;
    Button submitBTN ;
    TextView setScores;
    MediaPlayer mp;
    String AudioURI;
    String audioTopics;
    /**
     * Raised inside the submit click and never reset, so it grows across clicks.
     */
    int score = 0;


    /**
     * Keyed by adapter position, so a later choice in the same row replaces the earlier one and
     * only answered rows have a key.
     */
    HashMap<Integer, String> selectedAnswers;
    /**
     * Sized to the question count at construction and indexed by adapter position.
     */
    String[] ans;

    public OralsAdapters(Activity context, ArrayList<OralsPojo> list, Button submitBTN, TextView setScores, MediaPlayer mp, String audioTopics, String audioLinks) {
        this.context = context;
        this.list = list;
        this.submitBTN = submitBTN;
        this.setScores = setScores;
        this.mp = mp;
        this.audioTopics = audioTopics;
        this.AudioURI = audioLinks;


        ans = new String[list.size()];

        selectedAnswers  = new HashMap<Integer, String>();

        list2 = new ArrayList<>();

    }

    @NonNull
    @Override
    public OralsAdapters.oralsVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(context).inflate(R.layout.orals_adapter, parent,false);


        return new oralsVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OralsAdapters.oralsVH holder, @SuppressLint("RecyclerView") final int position) {

        List<String> options = list.get(position).getOptions();

        holder.questions.setDisplayText(list.get(position).getQuestion());
        holder.questions.setTextSize(18);
        holder.questions.setTextColor(ContextCompat.getColor(context,android.R.color.black));
        holder.questions.setViewBackgroundColor(ContextCompat.getColor(context, android.R.color.white));

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        for(int i = 0; i <  options.size(); i++) {
            RadioButton radioButton = new RadioButton(context);

            String optionsMain = list.get(position).getOptions().get(i);
            // A fresh local array, different from the field, is made for each option and only
            // index i is filled. For option 1 of three options "A", "B" and "C", list2 gets
            // "[null, B, null]".
            String[] ans = new String[options.size()];
            // An empty option string gets no button but still adds an entry to list2.
            if (optionsMain.length() > 0) {

                radioButton.setText(list.get(position).getOptions().get(i));
                radioButton.setTextColor(Color.BLACK);
                radioButton.setTextSize(18);
                radioButton.setPadding(2, 2, 2, 2);
                radioButton.setBackgroundColor(Color.WHITE);
                radioButton.setElevation(2);
                // The id, from 0 to 9998, is what the group reports as checked and what the row's
                // findViewById looks up.
                radioButton.setId(new Random().nextInt(9999));
                radioButton.setLayoutParams(params);
                // params is one object shared by every button of this row, so these 10-pixel
                // margins hold for all of them.
                params.setMargins(10, 10, 10, 10);
               ans[i] = list.get(position).getOptions().get(i);

                holder.radioGroup.addView(radioButton);
                holder.radioGroup.setId(new Random().nextInt(9999));

                }

            list2.add(Arrays.toString(ans));
            }

        options.clear();
        //compute the score

        submitBTN.setOnClickListener(new View.OnClickListener() {
            // Each bind replaces this listener. The body reads only adapter fields, so the result
            // does not depend on which row set it last.
            @Override
            public void onClick(View v) {
                // 1. Instantiate an AlertDialog.Builder with its constructor
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                //tally the user score
                Iterator iterator = selectedAnswers.entrySet().iterator();

                //need to retrieve the hashmap values in array list
                ArrayList ansList = new ArrayList();

                // HashMap gives no ordering guarantee, so ansList need not follow question order.
                // It holds only the answered questions.
                while(iterator.hasNext()){

                    Map.Entry element = (Map.Entry)iterator.next();
                    String selectedAns2 = (String) element.getValue();
                    Log.e("error","ans ="+selectedAns2);
                    ansList.add(selectedAns2);


                }

               // Answer i is paired with question i, and score rises once per option of that
               // question when the answer is "Sheep". With "Sheep" chosen on a four-option
               // question, score rises by 4. The tally runs before the dialog, so a click answered
               // "No" still adds to it.
               for(int i = 0; i< ansList.size(); i++){

                   List<String> options = list.get(i).getOptions();

                   for(int j = 0; j < options.size();j++){

                       String serverAns = options.get(j);
                       if("Sheep".equals(ansList.get(i))){
                           score++;
                           Log.e("error","total ="+score);
                       }
                       Log.e("error","serverAns ="+serverAns);
                   }


                    Log.e("error","selectedAns2 ="+ansList.get(i));
                }


                // 2. Chain together various setter methods to set the dialog characteristics
                builder.setMessage("Do you want to submit your answers?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Disabling the button keeps this screen from opening the ending
                                // screen twice.
                                submitBTN.setEnabled(false);
                                // mp is the player created by OralsActivity and passed in.
                                mp.stop();


                                //request the next ending activity
                                Intent end = new Intent(context.getApplicationContext(), OralsEndingActivity.class);
                                Bundle send = new Bundle();
                                // The keys "BUNDLE", "ARRAYLIST", "AudioTopic" and "AudioLink" are
                                // the ones OralsEndingActivity reads.
                                send.putSerializable("ARRAYLIST", ansList);

                                end.putExtra("BUNDLE", send);
                                end.putExtra("AudioTopic", audioTopics);
                                end.putExtra("AudioLink", AudioURI);
                                context.startActivity(end);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                // 3. Get the AlertDialog from create()
                AlertDialog dialog = builder.create();

                dialog.setTitle("Submit Orals Test");

                dialog.show();



            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each position its own view type. RecyclerView pools holders
        // by type, so a holder is reused only at its own position.
        return position;
    }

    public class oralsVH extends RecyclerView.ViewHolder {
        MathView questions;
        RadioGroup radioGroup;
        RadioButton option1,option2,option3,option4;

        public oralsVH(@NonNull View itemView) {
            super(itemView);

            questions = itemView.findViewById(R.id.oralsQuestion);
            radioGroup = itemView.findViewById(R.id.Grp);




            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int checkedRadio = radioGroup.getCheckedRadioButtonId();
                    Log.e("error","radio group"+radioGroup.getCheckedRadioButtonId());

                    // The checked button is looked up inside this row by the random id given to it
                    // when the row was bound.
                    RadioButton selectId = (RadioButton) itemView.findViewById(checkedRadio);
                    int id = group.getId();
                    String selectedOrals = (String) selectId.getText();

                    // A second choice in the same row overwrites both the map entry and the array
                    // slot.
                    selectedAnswers.put(getAdapterPosition(),selectedOrals);
                                      ans[getAdapterPosition()] = selectedOrals;
                    Log.e("error","radio group"+ Arrays.toString(ans));
                    Log.e("error","group2"+selectedAnswers);

                }
            });


        }

    }

}
