/*
 * Binds a list of audio entries to rows that show each entry's name. Tapping a row opens
 * OralsActivity with the entry's link and a question name cut from that link. The adapter keeps
 * the list it is given, so later changes to that list appear only after the adapter is notified.
 */
package com.velvinex.quiz;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SelectAudioAdapter extends RecyclerView.Adapter<SelectAudioAdapter.AUDIOVH> {
    Context context;
    ArrayList<OnlineAudioPojo> list;
    public SelectAudioAdapter(Context context, ArrayList<OnlineAudioPojo> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public AUDIOVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.audio_list,parent,false);
        AUDIOVH audiovh = new AUDIOVH(itemView);
        return audiovh;
    }

    @Override
    public void onBindViewHolder(@NonNull AUDIOVH holder, final int position) {
        holder.audioName.setText(list.get(position).getAudioName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String audioLink = list.get(position).getAudioLink();
                // Takes the text after the last slash and drops its last four characters, so a
                // link ending in /q1.mp3 gives q1. With no slash, lastIndexOf returns -1 and the
                // cut starts at 0. The link must end in a four-character extension.
                String audioQuestion = audioLink.substring(audioLink.lastIndexOf('/') + 1,audioLink.length() - 4);

                Intent inte = new Intent(context, OralsActivity.class);
                // pass the audio path and its file name (without extension) to the orals screen
                inte.putExtra("audioURI",audioLink);
                inte.putExtra("AudioQuestion",audioQuestion);
                context.startActivity(inte);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the name TextView so that binding does not search the row again.
     */
    public class AUDIOVH extends RecyclerView.ViewHolder{
        TextView audioName;
        public AUDIOVH(@NonNull View itemView) {
            super(itemView);
            audioName = itemView.findViewById(R.id.audioName);
        }
    }
}
