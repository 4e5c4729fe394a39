/*
 * Binds each rule from the shared list to a row of the rules_layout item view, showing its title
 * and description. The item count is the list size, so rows added to the list appear once the
 * owner notifies the adapter.
 */
package me.valremex.easymorphemes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class RulesAdapter extends RecyclerView.Adapter<RulesAdapter.MyViewHolder> {

    /**
     * Same list object the caller passed in, not a copy.
     */
    private List<RulesJava> rulesJavaList;
    Context context;

    public RulesAdapter(List<RulesJava> rulesJavaList, Context context) {
        this.rulesJavaList = rulesJavaList;
        this.context = context;
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ruleTitle, ruleDescription;

        public MyViewHolder(View view) {
            super(view);
            ruleTitle = view.findViewById(R.id.rulesTitle);
            ruleDescription = view.findViewById(R.id.rulesDescription);
        }
    }

    @Override
    public RulesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rules_layout, parent, false);

        return new RulesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RulesAdapter.MyViewHolder holder, int position) {
        final RulesJava rulesJava = rulesJavaList.get(position);
        holder.ruleTitle.setText(rulesJava.getRuleTitle());
        holder.ruleDescription.setText(rulesJava.getRuleDescription());
        // Each holder is kept out of reuse, so a new view is inflated for every row that comes
        // into view.
        holder.setIsRecyclable(false);
    }


    @Override
    public int getItemCount() {
        return rulesJavaList.size();
    }
}
