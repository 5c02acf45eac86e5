/*
 * Shows each notification's header and body as a row. A tap on a row whose header is exactly New
 * Update opens a fixed web address through the system. The list is held by reference, so the
 * activity that owns it can clear or change it and then notify this adapter.
 */
package com.velvinex.quiz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotifyVH>
{
    Context context;
    ArrayList<NotificationsPOJO> list;

    public NotificationsAdapter(Context context, ArrayList<NotificationsPOJO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public NotifyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notify_adapter,parent,false);
        return new NotifyVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotifyVH holder, final int position)
    {
        holder.Header.setText(list.get(position).getHeader());
        holder.Body.setText(list.get(position).getBody());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with any other header ignore taps.
                if(list.get(position).getHeader().equals("New Update"))
                {
                    update();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NotifyVH extends RecyclerView.ViewHolder
    {
        TextView Header;
        TextView Body;


        public NotifyVH(@NonNull final View itemView)
        {
            super(itemView);

            Header = itemView.findViewById(R.id.notificationHeader);
            Body = itemView.findViewById(R.id.notificationBody);

        }
    }

    /**
     * ACTION_VIEW lets the system choose the app that handles the address, and startActivity
     * throws ActivityNotFoundException if no app can. The context must be able to start
     * activities, which an Activity context can.
     */
    public void update()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.velvinex.quiz&hl=en&gl=US"));
        context.startActivity(intent);
    }
}
