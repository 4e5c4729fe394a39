/*
 * Shows each root-word set as a list row with its name, its set count and a practice button;
 * tapping the button opens DisplaySet for that set's id. Rows are created from the roots_layout
 * item view and filled from the list by position, and the item count is the list size.
 */
package me.valremex.easymorphemes;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class RootsSetAdapter extends RecyclerView.Adapter<RootsSetAdapter.MyViewHolder> {

    /**
     * Held by reference, so the caller's later changes to this list show up once the adapter is
     * notified.
     */
    private List<RootsSetJava> rootsSetJavas;
    Context context;


    public RootsSetAdapter(List<RootsSetJava> rootsSetJavas, Context context) {
        this.rootsSetJavas = rootsSetJavas;
        this.context = context;
    }


    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView setName, setNumber;
        Button practiceSetButton;


        public MyViewHolder(View view) {
            super(view);
            setName = view.findViewById(R.id.rootSetName);
            setNumber = view.findViewById(R.id.availableRootWords);
            practiceSetButton = view.findViewById(R.id.practiceSet);

        }
    }

    @Override
    public RootsSetAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.roots_layout, parent, false);

        return new RootsSetAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final RootsSetJava rootsSetJava = rootsSetJavas.get(position);

        // Copied into a final local so the click listener below keeps the id of this row's set.
        final String setId = rootsSetJava.getSetUniqId();
        holder.setName.setText(rootsSetJava.getSetName());
        // The count is stored as text, so a value of "4" reads "4 available sets of root words".
        holder.setNumber.setText(rootsSetJava.getSetsNumber() + " available sets of root words");

        holder.practiceSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DisplaySet.class);
                intent.putExtra("UniqID", setId);
                context.startActivity(intent);
            }
        });

        // Keeps this holder out of the recycle pool, so its views and listener are not reused for
        // another position.
        holder.setIsRecyclable(false);
    }


    @Override
    public int getItemCount() {
        return rootsSetJavas.size();
    }
}
