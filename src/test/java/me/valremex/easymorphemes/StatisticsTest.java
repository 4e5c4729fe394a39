/*
 * Builds SetsStatistics and QuizStatistics directly from hand-made intents, without any server,
 * and pins the remark or grade that given counts produce.
 */
package me.valremex.easymorphemes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules behind the remark of a practised set and the grade of a quiz. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private static String remark(int total, int learnt) {
        // known_words is derived as total minus learnt, so the three counts always agree.
        Intent counts = new Intent().putExtra("setsTopic", "t").putExtra("total_words", total)
                .putExtra("unknown_words", learnt).putExtra("known_words", total - learnt);
        return Robolectric.buildActivity(SetsStatistics.class, counts).setup().get().remarks.getText().toString();
    }

    private static String grade(int correct, int wrong) {
        Intent counts = new Intent().putExtra("quizTopic", "t").putExtra("correctAnswers", correct)
                .putExtra("wrongAnswers", wrong);
        return Robolectric.buildActivity(QuizStatistics.class, counts).setup().get().quizRemarks.getText().toString();
    }

    @Test
    public void theRemarkFollowsTheShareOfLearntWords() {
        // The remark follows the learnt share: 0 of 5 and 1 of 12 (about 8%) give Excellent, 3 of
        // 5 (60%) gives Average, and 5 of 5 gives Try Hard Next Time.
        assertEquals("Excellent", remark(5, 0));
        assertEquals("Excellent", remark(12, 1));
        assertEquals("Average", remark(5, 3));
        assertEquals("Try Hard Next Time", remark(5, 5));
    }

    @Test
    public void theGradeComparesRightAndWrongAnswers() {
        // The shown total is right plus wrong, so 2 and 2 give 4, printed after the grade.
        assertEquals("Average ( 2 / 4 )", grade(2, 2));
        assertEquals("Poor ( 1 / 4 )", grade(1, 3));
    }
}
