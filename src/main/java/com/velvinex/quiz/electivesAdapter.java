/*
 * Shows each elective subject as a card with its name, an image loaded by Glide and a background
 * colour, and decides what a tap does. Tapping a subject whose Paid flag is not "Yes" always opens
 * TopicSelector. For a paid subject, the boolean "TimeUp" in the shared preferences file decides
 * the outcome. When it is set, TopicSelector opens; otherwise the ad notification dialog is shown
 * with the subject's names. The adapter, the preferences and the dialog instance are all bound to
 * the Context passed in, which must be a FragmentActivity for the dialog path to work.
 */
package com.velvinex.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class electivesAdapter extends RecyclerView.Adapter<electivesAdapter.electiveVH> {
    Context context;
    ArrayList<electivesPOJO>list;
    /**
     * A single dialog instance is created per adapter and reused for every card that needs it.
     */
    AdNotificationDialog adNotificationDialog;
    SharedPreferences sharedPreferences;
    public static final String SHARED_PREFS = "sharedPrefs";

    public electivesAdapter(Context context, ArrayList<electivesPOJO> list) {
        this.context=context;
        this.list=list;
        adNotificationDialog = new AdNotificationDialog();
        // Reads the same private "sharedPrefs" file where the "TimeUp" flag and the "VPIN_" keys
        // are looked up on each tap.
        sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public electiveVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.subjects_cards,parent,false);
        return new electiveVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull electiveVH holder, final  int position) {

        holder.name.setText(list.get(position).getSubjectName());
        Glide.with(context)
                .load(list.get(position).getSubjectIMG())
                .centerCrop()
                .placeholder(R.drawable.logo)
                .into(holder.Subimage);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
        // each SubjectColor must be in a form it accepts, such as "#RRGGBB".
        holder.cards.setBackgroundColor(Color.parseColor(list.get(position).getSubjectColor()));

        // The listener captures the position at bind time and reads the list again when tapped, so
        // it relies on the list not shifting under a bound card.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subjectOBJName =list.get(position).getSubjectOBJName();
                String subjectThName = list.get(position).getSubjectThName();


                int subjectOBJ = sharedPreferences.getInt("subjectOBJ",0);
                String IsPaid =list.get(position).getPaid();
                // Defaults to false when the flag was never stored, so a paid subject shows the
                // dialog until the flag is written as true.
                boolean TimeUp = sharedPreferences.getBoolean("TimeUp",false);

                // Builds a per-subject key, so a subject named "Physics" is looked up as
                // "VPIN_Physics", with "" returned when that key is absent.
                String vPIN = "VPIN_"+subjectOBJName;
                String Type =  sharedPreferences.getString(vPIN,"");
                Log.e("error","type =? "+Type);

                // Paid subjects open the topic selector only once TimeUp is set; otherwise the ad dialog is shown
                if (IsPaid.equals("Yes")) {
                    if (Type.equals("PAID")) {
                        if (TimeUp){
                            Intent intent = new Intent(context,TopicSelector.class);
                            intent.putExtra("SubjectObj", subjectOBJName);
                            intent.putExtra("SubjectTh", subjectThName);
                            context.startActivity(intent);

                        } else {
                            // This cast throws ClassCastException unless the adapter was built
                            // with a FragmentActivity as its context.
                            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                            adNotificationDialog.show(fragmentManager, "dialogTag");
                            // The subject names are passed to the dialog after show is called, on
                            // the same shared instance.
                            adNotificationDialog.ParseData(subjectOBJName, subjectThName);
                        }


                    } else {
                        if (TimeUp){
                            Intent intent = new Intent(context,TopicSelector.class);
                            intent.putExtra("SubjectObj", subjectOBJName);
                            intent.putExtra("SubjectTh", subjectThName);
                            context.startActivity(intent);

                        } else {


                            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                            adNotificationDialog.show(fragmentManager, "dialogTag");
                            adNotificationDialog.ParseData(subjectOBJName, subjectThName);
                        }

                    }
                } else {
                    // Free subjects skip both preference checks and open the topic list at once,
                    // with the same two extras as the paid path.
                    Intent intent = new Intent(context,TopicSelector.class);
                    intent.putExtra("SubjectObj", subjectOBJName);
                    intent.putExtra("SubjectTh", subjectThName);
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the three views of one inflated card so that binding does not repeat the findViewById
     * lookups.
     */
    public class electiveVH extends RecyclerView.ViewHolder {
        ImageView Subimage;
        TextView name;
        LinearLayout cards;
        public electiveVH(@NonNull View itemView) {
            super(itemView);
            Subimage           = itemView.findViewById(R.id.Subimage);
            name                   = itemView.findViewById(R.id.name) ;
            // The LinearLayout coloured per subject is the layout's cardUpper view.
            cards               = itemView.findViewById(R.id.cardUpper);
        }
    }
}
