/*
 * Binds a list of FriendsList entries to RecyclerView rows, each showing a user name and a
 * challenge button. A tap on a row's button reads that entry's player ID and hands it to the
 * One_V_One object passed to the constructor, so the screen that owns the list decides what a
 * challenge does.
 */
package com.velvinex.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FVH>{
    Context context;
    /**
     * The caller's list object is kept, not copied, so changes to it appear after the adapter is
     * notified.
     */
    ArrayList<FriendsList> list;
    One_V_One one_v_one;

    public FriendsAdapter(Context context, ArrayList<FriendsList> list,One_V_One one) {
        this.context = context;
        this.list = list;
        this.one_v_one =one;
    }

    @NonNull
    @Override
    public FVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.friends_list,parent,false);

        return new FVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FVH holder, final int position) {
        holder.user1Name.setText(list.get(position).getUserName());


        holder.challengeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position bound for this row; the entry is looked up when the button is
                // tapped.
                String playerID = list.get(position).getPlayerID();
                one_v_one.CallFriend(playerID);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

/**
 * Inner holder that looks up both row views once per inflated row, so binding only sets text and a
 * listener.
 */
public class FVH extends RecyclerView.ViewHolder{
    TextView user1Name;
    Button challengeBTN;
        public FVH(View itemView) {
            super(itemView);
            user1Name= (TextView)itemView.findViewById(R.id.user1Name);
            challengeBTN = (Button)itemView.findViewById(R.id.challengeFriend);
        }
}



}
