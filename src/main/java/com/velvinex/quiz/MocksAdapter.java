/*
 * Shows one card per mock subject in a RecyclerView and opens a SuperMock screen when a card is
 * tapped. Each card gets its name, a Glide-loaded image and a background color from the list entry
 * at its position. On a tap the adapter builds a key from the mock type and the subject name. It
 * passes that key, both subject names and the mock type as intent extras, starts SuperMock, and
 * then hands the same key to the ResetInterface callback.
 */
package com.velvinex.quiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MocksAdapter extends RecyclerView.Adapter<MocksAdapter.mocksVH>
{
    Context context;
    ArrayList<electivesPOJO> list;
    ResetInterface resetInterface;

    public MocksAdapter(Context context, ArrayList<electivesPOJO> list, ResetInterface resetInterface) {
        this.context = context;
        this.list = list;
        this.resetInterface = resetInterface;
    }

    @NonNull
    @Override
    public mocksVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false lets the card use the RecyclerView's
        // layout params without being added to the parent twice.
        View view = LayoutInflater.from(context).inflate(R.layout.subjects_cards,parent,false);
        return new mocksVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull mocksVH holder, final int position) {
        holder.name.setText(list.get(position).getSubjectName());
        // Glide shows the chemistry drawable while the image loads, and centerCrop fills the
        // ImageView by cropping whatever overflows.
        Glide.with(context).load(list.get(position).getSubjectIMG()).centerCrop().placeholder(R.drawable.chemistry).into(holder.Subimage);
        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for any other string, so each entry's color must be in one of
        // those forms.
        holder.cards.setBackgroundColor(Color.parseColor(list.get(position).getSubjectColor()));

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String SubjectObjName = list.get(position).getSubjectOBJName();
                String SubjectTHname = list.get(position).getSubjectThName();
                String subjectName = list.get(position).getSubjectName();
                String mockType = list.get(position).getMockType();

                // Only literal spaces become underscores. For example, mock type Mock1 with
                // subject Further Maths gives Mock1_Further_Maths.
                String keyName = mockType + "_" + subjectName.replaceAll(" ","_");

                Intent mockIntent = new Intent(context,SuperMock.class);
                mockIntent.putExtra("SubjectObj",SubjectObjName);
                mockIntent.putExtra("SubjectTh",SubjectTHname);
                // The SubjectName extra carries the same combined key as keyName, not the plain
                // subject name.
                mockIntent.putExtra("SubjectName",mockType + "_" + subjectName.replaceAll(" ","_"));
                mockIntent.putExtra("MockType",mockType);
                context.startActivity(mockIntent);
                // startActivity only queues the launch, so ClearData runs with the key before
                // SuperMock appears.
                resetInterface.ClearData(keyName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the card's image, its name text and the colored LinearLayout, each looked up once per
     * inflated view.
     */
    public class mocksVH extends RecyclerView.ViewHolder
    {
        ImageView Subimage;
        TextView name;
        LinearLayout cards;


        public mocksVH(@NonNull View itemView) {
            super(itemView);
            Subimage= itemView.findViewById(R.id.Subimage);
            name = itemView.findViewById(R.id.name);
            cards = itemView.findViewById(R.id.cardUpper);
        }
    }


}
