/*
 * Lists the user's notifications that are in the New state and lets the user clear them. onCreate
 * reads every stored notification from AppDB, copies the New ones into a second list, and gives
 * that list to the adapter. deleteAll empties the shown list and deletes every stored notification
 * by its ID.
 */
package com.velvinex.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Notifcations extends AppCompatActivity
{
    NotificationsAdapter adapter;
    AppDB appDB;
    RecyclerView recyclerView;
    ArrayList<NotificationsPOJO> list;
    /**
     * Holds only entries whose state is New. This is the list the adapter displays, so clearing it
     * empties the screen.
     */
    ArrayList<NotificationsPOJO> newlist;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifcations);
        recyclerView = findViewById(R.id.notifications);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(linearLayoutManager);

        appDB = new AppDB(this);
        list = new ArrayList<>();
        newlist = new ArrayList<>();
        list = appDB.getNotifications();

        for(int i =0; i<list.size(); i++)
        {
            String state = list.get(i).getState();
            String header = list.get(i).getHeader();
            String body = list.get(i).getBody();
            String notificationID = list.get(i).getNotificationID();

            // Matching is exact and case-sensitive, and each stored state must be non-null because
            // equals is called on it.
            if(state.equals("New"))
            {
                newlist.add(new NotificationsPOJO(notificationID,header,body,state));
            }
        }

        adapter = new NotificationsAdapter(this, newlist);
        recyclerView.setAdapter(adapter);

    }

    public void BACK(View view)
    {
        finish();
    }

    public void deleteAll(View view)
    {
        newlist.clear();
        // Deletes by ID across the full stored list, so notifications in other states are removed
        // too, not only the ones shown.
        for(int i =0; i<list.size(); i++)
        {
            String notificationID = list.get(i).getNotificationID();
            appDB.deleteNotifications(notificationID);
        }
        adapter.notifyDataSetChanged();
        Toast.makeText(Notifcations.this, "Notification cleared!", Toast.LENGTH_SHORT).show();
    }
}
