/*
 * Binds QuizSetsJava entries to rows of a RecyclerView. The adapter keeps a reference to the
 * caller's list, so items the caller adds appear after it calls notifyDataSetChanged. Each row
 * shows the quiz name, its question count and its description. Its button starts Quizzer with the
 * quiz id and title, using the Context passed to the constructor.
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

public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.MyViewHolder>{
    private List<QuizSetsJava> quizSetsJavaList;
    Context context;
    public QuizAdapter(List<QuizSetsJava> mQuizSetsJavaList, Context mContext){
        this.quizSetsJavaList = mQuizSetsJavaList;
        this.context = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // data is final so the click listener below can capture the entry for this row.
        final QuizSetsJava data = quizSetsJavaList.get(position);
        holder.quizName.setText(data.getQuizName());
        holder.quizQuestions.setText("There are " + data.getQuizQuestions() + " questions in this quiz");
        holder.quizDescriptions.setText(data.getQuizDescription());
        holder.takeQuizBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Quizzer.class);
                // Quizzer receives the quiz id under "UniqID" and the display title under
                // "quizTitle".
                intent.putExtra("UniqID", data.getQuizId());
                intent.putExtra("quizTitle",data.getQuizName());
                context.startActivity(intent);
            }
        });

        // Marks the holder as not recyclable, so RecyclerView builds fresh holders instead of
        // reusing this one for other positions.
        holder.setIsRecyclable(false);

    }
    @Override
    public int getItemCount() {
        return quizSetsJavaList.size();
    }
    /**
     * Caches the four child views of quiz_layout, so binding does not search the layout again.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView quizName, quizDescriptions, quizQuestions;
        Button takeQuizBtn;
        public MyViewHolder(View mView) {
            super(mView);
            quizName = mView.findViewById(R.id.quizName);
            quizDescriptions = mView.findViewById(R.id.quizDescription);
            quizQuestions = mView.findViewById(R.id.quizQuestions);
            takeQuizBtn = mView.findViewById(R.id.takeQuestionBtn);
        }
    }
}
