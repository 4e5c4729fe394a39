package me.valremex.easymorphemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** Jobs 3 to 9, each from the dashboard through the screens the app joins, on the sample data. */
public class JobsTest extends StandInTest {

    @Test
    public void rootsListsTheServedSets() throws Exception {
        Roots roots = start(R.id.rootsButton, Roots.class);
        View latin = row(roots.recyclerView, 0);
        assertEquals("Latin roots I", text(latin, R.id.rootSetName));
        assertEquals("4 available sets of root words", text(latin, R.id.availableRootWords));
        assertEquals("Greek roots I", text(row(roots.recyclerView, 1), R.id.rootSetName));
        // The item count checks that exactly the two set records became rows.
        assertEquals(2, roots.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void practisingASetCountsEachWordAndEndsInItsStatistics() throws Exception {
        Roots roots = start(R.id.rootsButton, Roots.class);
        DisplaySet cards = open(roots, row(roots.recyclerView, 0).findViewById(R.id.practiceSet), DisplaySet.class);
        // The test waits for UI to become visible before reading any word, taking that as the sign
        // that the words reply was handled.
        await(() -> cards.UI.getVisibility() == View.VISIBLE);
        assertEquals("Roots from Latin", text(cards.setsTopic));
        assertEquals("bene", text(cards.currentWord));

        // Knowing a word counts it at once and moves straight on to the next word, with its
        // meaning kept hidden.
        cards.knowWordButton.performClick();
        assertEquals("You already know 1 word in this Set", text(cards.knownWord));
        assertEquals("port", text(cards.currentWord));
        assertEquals(View.GONE, cards.currentWordMeaning.getVisibility());

        // Not knowing a word shows its meaning and hides the know button, so nextButton is needed
        // to move on.
        cards.unknownWordButton.performClick();
        assertEquals("You have learnt 1 new word today", text(cards.unknownWord));
        assertEquals("carry", text(cards.currentWordMeaning));
        assertEquals(View.VISIBLE, cards.currentWordMeaning.getVisibility());
        assertEquals(View.GONE, cards.knowWordButton.getVisibility());
        cards.nextButton.performClick();

        // Word 3 is known and word 4 is not, which gives 2 known and 2 learnt out of the 4 words
        // that set each bar's max.
        cards.knowWordButton.performClick();
        cards.unknownWordButton.performClick();
        assertEquals(2, cards.knownWordsProgressBar.getProgress());
        assertEquals(4, cards.knownWordsProgressBar.getMax());
        assertEquals(2, cards.unknownWordsProgressBar.getProgress());

        // On the last word nextButton starts SetsStatistics and finishes the card screen, so Back
        // does not return to it.
        SetsStatistics statistics = open(cards, cards.nextButton, SetsStatistics.class);
        assertTrue(cards.isFinishing());
        assertEquals("Roots from Latin", text(statistics.setsTopic));
        assertEquals("learnt words: 2", text(statistics.learntWords));
        assertEquals("already known words: 2", text(statistics.knownWords));
        // The chart has two slices, and 2 learnt of 4 (50%) gives Good, which StatisticsTest
        // places between Excellent and Average.
        assertEquals(2, statistics.pieChartView.getPieChartData().getValues().size());
        assertEquals("Good", text(statistics.remarks));
    }

    @Test
    public void quizListsTheServedQuizzes() throws Exception {
        Quiz quiz = start(R.id.quizButton, Quiz.class);
        View latin = row(quiz.recyclerView, 0);
        assertEquals("Latin roots", text(latin, R.id.quizName));
        assertEquals("What do these Latin roots mean?", text(latin, R.id.quizDescription));
        assertEquals("There are 3 questions in this quiz", text(latin, R.id.quizQuestions));
        assertEquals(2, quiz.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void takingAQuizScoresEachAnswerAndEndsInItsGrade() throws Exception {
        Quiz quiz = start(R.id.quizButton, Quiz.class);
        Quizzer quizzer = open(quiz, row(quiz.recyclerView, 0).findViewById(R.id.takeQuestionBtn), Quizzer.class);
        await(() -> quizzer.quizUi.getVisibility() == View.VISIBLE);
        assertEquals("Latin roots", text(quizzer.quizTitleView));
        assertEquals("Question: 1 / 3", text(quizzer.quizQuestionIndex));
        assertEquals("What does \"port\" mean?", text(quizzer.questionTitle));
        assertEquals("carry", text(quizzer.option2));

        quizzer.option1.performClick();
        quizzer.option2.performClick(); // the answer moves from wrong to right
        // Only the latest choice keeps the chosen color: option2 turns white while option1 loses
        // it.
        int chosen = quizzer.getResources().getColor(R.color.colorWhite);
        assertEquals(chosen, quizzer.option2.getCurrentTextColor());
        assertTrue(chosen != quizzer.option1.getCurrentTextColor());

        quizzer.nextQuestionBtn.performClick(); // question 2 is left unanswered
        assertEquals(View.GONE, quizzer.option4.getVisibility());
        quizzer.nextQuestionBtn.performClick();
        assertEquals("Question: 3 / 3", text(quizzer.quizQuestionIndex));
        // On the last question next stays hidden until an answer is picked, and then it returns as
        // the submit button.
        assertEquals(View.GONE, quizzer.nextQuestionBtn.getVisibility());
        quizzer.option2.performClick(); // wrong
        assertEquals("SUBMIT ANSWERS", text(quizzer.nextQuestionBtn));
        // With question 2 still blank, submitting shows a snackbar instead of results, and the
        // wait polls until the design library's snackbar text view exists.
        quizzer.nextQuestionBtn.performClick();
        await(() -> quizzer.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("You've left some questions unanswered.",
                text(quizzer.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        assertEquals(View.GONE, quizzer.seeResultsBtn.getVisibility());

        // Answering question 2 makes the score 1 right, 2 right and 3 wrong, so submitting now
        // reveals seeResultsBtn.
        quizzer.prevQuestionBtn.performClick();
        quizzer.option2.performClick(); // right
        quizzer.nextQuestionBtn.performClick();
        assertEquals(View.VISIBLE, quizzer.seeResultsBtn.getVisibility());

        QuizStatistics statistics = open(quizzer, quizzer.seeResultsBtn, QuizStatistics.class);
        assertEquals("Latin roots", text(statistics.quizTopic));
        // Two right against one wrong gives Good, while StatisticsTest shows that 2 against 2
        // gives Average and 1 against 3 gives Poor.
        assertEquals("Good ( 2 / 3 )", text(statistics.quizRemarks));
        assertEquals(2, statistics.pieChartView.getPieChartData().getValues().size());
        statistics.closeBtn.performClick();
        assertTrue(statistics.isFinishing());
    }

    @Test
    public void rulesListsTheServedRules() throws Exception {
        Rules rules = start(R.id.rulesButton, Rules.class);
        View first = row(rules.recyclerView, 0);
        assertEquals("One root, many words", text(first, R.id.rulesTitle));
        // Only the start of the description is pinned, so the rest of its wording can change
        // without failing the test.
        assertTrue(text(first, R.id.rulesDescription).startsWith("A root keeps its meaning"));
        // The three rows match the three rule records in the sample data.
        assertEquals(3, rules.recyclerView.getAdapter().getItemCount());
    }
}
