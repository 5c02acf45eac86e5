/*
 * Lists downloadable oral audio files by number and starts a download for the tapped row. Each
 * row's click builds a DownloadTask, which runs at once and reports into that row's status text
 * and into the ProgressDialog shared by all rows.
 */
package com.velvinex.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DownloadAudioAdapter extends RecyclerView.Adapter<DownloadAudioAdapter.DLVH> {
    Context context;
    ArrayList<OnlineAudioPojo> list;
    ProgressDialog progressDialog;
    public DownloadAudioAdapter(Context context,ArrayList<OnlineAudioPojo> list,ProgressDialog progressDialog){
        this.context=context;
        this.list=list;
        this.progressDialog=progressDialog;
    }
    @NonNull
    @Override
    public DLVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.dl_audio_list,parent,false);
        return new DLVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DLVH holder, final int position) {
        // Rows are named by their 1-based position, not by the file name.
        holder.name.setText("AUDIO "+(position+1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String downloadUrl=list.get(position).getAudioLink();
                // The file name is whatever follows the last '/', so "a/b/clip.mp3" saves as
                // "clip.mp3"; with no '/' the whole link is used.
                String filename=downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
                // No reference is kept: the constructor itself starts the download.
                new DownloadTask(context.getApplicationContext(),downloadUrl,filename,holder.status,progressDialog);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class DLVH extends RecyclerView.ViewHolder{
        TextView name;
        ImageView dlICON;
        /**
         * status is the text the download task overwrites with its progress and result.
         */
        TextView status;
        public DLVH(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.audioNameServer);
            dlICON=itemView.findViewById(R.id.DLICON);
            status=itemView.findViewById(R.id.status);

        }
    }
}
