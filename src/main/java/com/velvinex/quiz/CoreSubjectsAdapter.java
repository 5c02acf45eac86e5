/*
 * Shows subject cards in a RecyclerView, parsing each list element's toString as a JSON object, so
 * elements may be JSONObject instances or JSON text. Each card shows SubName and loads SubIMG with
 * Glide, using the logo as a placeholder. A tap routes by SubName: "Orals" goes to SelectOrals,
 * "Science practicals" to SciencePracticals, and any other name to TopicSelector with the OBJName
 * and THName values as extras.
 */
package com.velvinex.quiz;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreSubjectsAdapter extends RecyclerView.Adapter<CoreSubjectsAdapter.coreVH> {

    Context context;
    /**
     * Held by reference; getItemCount reads its current size, so changes need a notify call before
     * they show.
     */
    ArrayList<Object> list;

    public CoreSubjectsAdapter(Context context, ArrayList<Object> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public CoreSubjectsAdapter.coreVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.subjects_cards,parent,false);
        return new coreVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull coreVH holder, int position) {

        try {
            // A malformed element throws JSONException, which is only printed, so this bind sets
            // no text, image or click handler on the card.
            JSONObject object = new JSONObject(list.get(position).toString());

            holder.subName.setText(object.getString("SubName"));

            Glide.with(context).load(object.get("SubIMG"))
                    .centerCrop()
                    .placeholder(R.drawable.logo)
                    .into(holder.subIMG);

            // The listener captures this position's parsed object, and rebinding a recycled holder
            // replaces it with the new item's listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Keys are read again at tap time, so a missing OBJName or THName fails
                        // only then, and only for subjects routed to TopicSelector.
                        String SubName = object.getString("SubName");

                        Intent intent;
                        if (SubName.equals("Orals")){
                            intent = new Intent(context,SelectOrals.class);
                        }else if (SubName.equals("Science practicals")){
                            intent = new Intent(context,SciencePracticals.class);
                        }else {
                            intent = new Intent(context,TopicSelector.class);
                            intent.putExtra("SubjectObj",object.getString("OBJName"));
                            intent.putExtra("SubjectTh",object.getString("THName"));
                        }

                        context.startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the card's image and name views, looked up once when the card is inflated.
     */
    public class coreVH extends RecyclerView.ViewHolder{

        ImageView subIMG;
        TextView subName;
        public coreVH(@NonNull View itemView) {
            super(itemView);

            subIMG = itemView.findViewById(R.id.Subimage);
            subName = itemView.findViewById(R.id.name);

        }
    }
}
