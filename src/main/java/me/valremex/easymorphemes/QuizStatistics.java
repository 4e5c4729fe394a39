/*
 * Shows the result of a finished quiz. It reads the topic and the correct and wrong counts from
 * the launching intent's extras. It draws a pie chart with one slice for each non-zero count and
 * writes a grade line comparing the two counts. The close button simply finishes the screen.
 */
package me.valremex.easymorphemes;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class QuizStatistics extends AppCompatActivity {

    TextView quizTopic,quizRemarks;
    PieChartView pieChartView;
    Button closeBtn;
    String sTopic;
    int correct, wrong;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() returns null when no extras were sent, which throws here and leads to
        // finish().
        try{
            sTopic = getIntent().getExtras().getString("quizTopic");
            correct = getIntent().getExtras().getInt("correctAnswers");
            wrong = getIntent().getExtras().getInt("wrongAnswers");
        }catch (Exception e){
            finish();
        }
        setContentView(R.layout.activity_quiz_statistics);
        closeBtn = findViewById(R.id.quizCloseQuitButton);
        quizTopic = findViewById(R.id.quizSetTitle);
        quizRemarks = findViewById(R.id.quizGrades);
        pieChartView = findViewById(R.id.quizPieChart);


        quizTopic.setText(sTopic);

        closeBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A zero count gets no slice. For example, 4 correct and 0 wrong gives a single full
        // "Correct Answers" slice; 0 and 0 gives an empty chart.
        List<SliceValue> pieValues = new ArrayList<>();
        if(correct != 0) {
            pieValues.add(new SliceValue(correct, Color.parseColor("#6ba005"))
                    .setLabel("Correct Answers"));
        }
        if(wrong != 0){
            pieValues.add(new SliceValue(wrong, Color.parseColor("#0a76ca"))
                    .setLabel("Wrong Answers"));
        }

        PieChartData pieChartData = new PieChartData(pieValues);
        pieChartData.setHasLabels(true);

        pieChartView.setPieChartData(pieChartData);

        // The grade depends only on which count is larger, not on a percentage. For example, 3
        // correct and 2 wrong gives "Good ( 3 / 5 )", 2 and 2 gives "Average ( 2 / 4 )", and 0 and
        // 0 gives "Average ( 0 / 0 )".
        if(correct > wrong){
            quizRemarks.setText("Good ( " + correct + " / " + (correct+wrong) + " )");
        }else if(correct == wrong){
            quizRemarks.setText("Average ( " + correct + " / " + (correct+wrong) + " )");
        }else{
            quizRemarks.setText("Poor ( " + correct + " / " + (correct+wrong) + " )");
        }
    }
}
