/*
 * Shows round results as icons and picks one of two row layouts by whose turn each RoundsPojo
 * records. getItemViewType chooses the layout from getOpponent, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder then sets a check or a cross from getOutcome. The list is
 * kept by reference, so changes to it appear after the usual RecyclerView notify calls.
 */
package com.velvinex.quiz;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class VsRoundsAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<RoundsPojo> list;


    public VsRoundsAdapter(Context context, ArrayList<RoundsPojo> list) {
        this.context = context;
        this.list = list;

    }


    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int You    = 0;
    public static final int Opponent    = 1;
    @Override
    public int getItemViewType(int position)   {
        // Only the exact text User2 selects the opponent layout. Any other value, including a
        // different letter case, shows as the user's own turn.
        if (list.get(position).getOpponent().equals("User2")){
            return Opponent;

        }else {
            return You;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case You:
                view = LayoutInflater.from(context).inflate(R.layout.rounds_list_my_turn, parent, false);
                return new YourView(view);
            case Opponent:
                view = LayoutInflater.from(context).inflate(R.layout.rount_list_opponent_turn, parent, false);
                return new OpponentView(view);
            // getItemViewType only returns You or Opponent, so this branch is not reached.
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // The holder's type decides the cast. It matches the class that onCreateViewHolder built
        // for that view type.
        if (holder.getItemViewType() == You) {
            YourView yourView = (YourView) holder;
            // Only correct gives a check. Any other outcome shows a cross.
            if (list.get(position).getOutcome().equals("correct")){
                yourView.myTurn.setImageResource(R.drawable.ic_check);
            }else {
                yourView.myTurn.setImageResource(R.drawable.ic_close);
            }

            Log.e("error","layout 1 inflated");
        } else {
            OpponentView opponentView = (OpponentView) holder;
            if (list.get(position).getOutcome().equals("correct")){
                opponentView.OpponentsTurn.setImageResource(R.drawable.ic_check);
            }else {
                opponentView.OpponentsTurn.setImageResource(R.drawable.ic_close);
            }
            Log.e("error","layout 2 inflated");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class YourView extends RecyclerView.ViewHolder {

        ImageView myTurn;

        public YourView(@NonNull View itemView) {
            super(itemView);
            myTurn = itemView.findViewById(R.id.home);


        }
    }

    public static class OpponentView extends RecyclerView.ViewHolder {

        ImageView OpponentsTurn;

        public OpponentView(@NonNull View itemView) {
            super(itemView);
            OpponentsTurn = itemView.findViewById(R.id.away);


        }
    }
}
