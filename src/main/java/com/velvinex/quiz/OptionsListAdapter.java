/*
 * Shows a list of strings as radio buttons with at most one of them checked across the whole list.
 * The adapter holds the checked position, and a tap on a row records that row's position and
 * redraws both the old and the new row. A checked row turns green when its text is "India" and red
 * otherwise.
 */
package com.velvinex.quiz;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OptionsListAdapter extends RecyclerView.Adapter<OptionsListAdapter.opVH> {

     ArrayList<String> list;
     Context context;

    /**
     * -1 matches no position, so every row binds unchecked until the first tap.
     */
    private int lastCheckedPosition = -1;
    public OptionsListAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public opVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_options, parent, false);
        return new opVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull opVH holder, int position) {
        holder.option.setText(list.get(position));
        holder.option.setId(position);

        // The checked state comes from lastCheckedPosition and not from the reused view, so a
        // recycled row does not keep an older check.
        holder.option.setChecked(lastCheckedPosition == position);

        // With lastCheckedPosition 2, row 2 reading "India" turns green, row 2 reading any other
        // text turns red, and row 0 falls to the else branch with a transparent background.
        if(holder.option.isChecked() && "India".contentEquals(holder.option.getText())){
            holder.option.setBackgroundColor(lastCheckedPosition == position ? Color.GREEN : Color.TRANSPARENT);
        }else {

            holder.option.setBackgroundColor(lastCheckedPosition == position ? Color.RED : Color.TRANSPARENT);

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class opVH extends RecyclerView.ViewHolder {
        RadioButton option;
        public opVH(@NonNull View itemView) {
            super(itemView);
           option = itemView.findViewById(R.id.selectOptions);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old position is copied before it is overwritten so that its row can be
                    // redrawn unchecked.
                    int copyOfLastCheckedPosition = lastCheckedPosition;
                    lastCheckedPosition = getAdapterPosition();

                    notifyItemChanged(copyOfLastCheckedPosition);
                    notifyItemChanged(lastCheckedPosition);

                }
            });

        }
    }
}
