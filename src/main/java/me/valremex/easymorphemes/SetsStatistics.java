/*
 * Shows the results of a practised set: its topic, counts of learnt and already known words, a pie
 * chart of the two and a remark. Everything comes from intent extras read in onCreate. The remark
 * is chosen from an integer score of learnt words against the total.
 */
package me.valremex.easymorphemes;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class SetsStatistics extends AppCompatActivity {

    TextView remarks, learntWords, knownWords, setsTopic;

    PieChartView pieChartView;

    String sTopic;
    int sTotal, sLearntWords, sKnownWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sets_statistics);

        try {
            // Missing extras make getExtras() return null and throw here; finish() only schedules
            // closing, so the rest of onCreate still runs with the fields at 0 and null.
            sTopic = getIntent().getExtras().getString("setsTopic");
            sTotal = getIntent().getExtras().getInt("total_words");
            // The "unknown_words" extra is the value shown as learnt words.
            sLearntWords = getIntent().getExtras().getInt("unknown_words");
            sKnownWords = getIntent().getExtras().getInt("known_words");
        } catch (Exception e) {
            finish();
        }

        remarks = findViewById(R.id.statisticsRemarks);

        learntWords = findViewById(R.id.unknownWordsCounterValue);
        knownWords = findViewById(R.id.knownWordsCounterValue);
        setsTopic = findViewById(R.id.setsTopicStatistics);
        setsTopic.setText(sTopic);

        learntWords.setText("learnt words: " + sLearntWords);
        knownWords.setText("already known words: " + sKnownWords);
        int score = 0;

        // A total of zero leaves the score at 0, avoiding a division by zero.
        if (sTotal != 0) {
            // Integer division scales learnt words to 0 to 5, e.g. 3 learnt of 10 gives 15 / 10 =
            // 1.
            score = sLearntWords * 5 / sTotal;
        }

        pieChartView = findViewById(R.id.pieChart);
        List<SliceValue> pieChartData = new ArrayList<>();
        pieChartData.add(new SliceValue(sLearntWords, Color.parseColor("#6ba005")).setLabel("New Learnt Words"));
        pieChartData.add(new SliceValue(sKnownWords, Color.parseColor("#0a76ca")).setLabel("Known Words"));

        PieChartData data = new PieChartData(pieChartData);
        data.setHasLabels(true);
        pieChartView.setPieChartData(data);


        // Fewer learnt words give a better remark; a score above 5, possible only when learnt
        // exceeds the total, matches no branch and sets no remark.
        if (score == 0) {
            remarks.setText("Excellent");
        } else if (score == 1) {
            remarks.setText("Excellent");
        } else if (score == 2) {
            remarks.setText("Good");
        } else if (score == 3) {
            remarks.setText("Average");
        } else if (score == 4) {
            remarks.setText("Not Bad");
        } else if (score == 5) {
            remarks.setText("Try Hard Next Time");
        }
    }
}
