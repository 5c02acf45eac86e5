/*
 * Lists each question, drawn as math in black on white, with its first option shown as the right
 * answer. This is the same first-option rule that OralsEndingActivity uses when it scores the
 * answers.
 */
package com.velvinex.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import katex.hourglass.in.mathlib.MathView;

public class OralsSolutionsAdapter extends RecyclerView.Adapter<OralsSolutionsAdapter.oralSolutionVH> {

    Context context;
    ArrayList<OralsPojo> list;

    public OralsSolutionsAdapter(Context context, ArrayList<OralsPojo> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public oralSolutionVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.orals_solutions, parent, false);
        return new oralSolutionVH(view);
    }


    @Override
    public void onBindViewHolder(@NonNull oralSolutionVH holder, int position) {
        holder.questions.setDisplayText(list.get(position).getQuestion());
        holder.questions.setTextSize(18);
        holder.questions.setTextColor(ContextCompat.getColor(context,android.R.color.black));
        holder.questions.setViewBackgroundColor(ContextCompat.getColor(context, android.R.color.white));

        // get(0) needs at least one option; an empty options list makes it throw
        // IndexOutOfBoundsException.
        holder.answer.setText(list.get(position).getOptions().get(0));


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class oralSolutionVH extends RecyclerView.ViewHolder {

        MathView questions;
        TextView answer;
        public oralSolutionVH(@NonNull View itemView) {
            super(itemView);

            questions = itemView.findViewById(R.id.oralsQuestion);
            answer =  itemView.findViewById(R.id.rightAns);
        }
    }
}
