/*
 * Runs a multiple-choice quiz screen: it posts the quiz id from the launching intent to the
 * configured endpoint, then shows the returned questions one at a time on four option buttons.
 * requestQuiz fills quizQuestions and calls displayQuizQuestion(0). The previous and next
 * listeners move currentQuizIndex and call displayQuizQuestion again, which rebuilds the option
 * listeners for that index. Each option click records the question index in either the correct or
 * the wrong JSONObject, and the sum of their sizes decides when the results button appears. The
 * results reach QuizStatistics as two counts plus the quiz title.
 */
package me.valremex.easymorphemes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Quizzer extends AppCompatActivity {


    /**
     * waiterHelper shows the loading message and is also the view every snackbar from
     * showNotification is anchored on.
     */
    TextView questionTitle, waiterHelper, quizTitleView,quizQuestionIndex;
    String quizId, quizTitle;
    /**
     * option1 to option4 match 0-based positions 0 to 3 in colorBtn and stored answer positions
     * "1" to "4" in the answer objects.
     */
    Button option1, option2, option3, option4, nextQuestionBtn, prevQuestionBtn,seeResultsBtn;
    ScrollView quizUi;
    /**
     * Set only by a successful response and null until then, yet every display call reads its
     * length, so nothing may call displayQuizQuestion before the response arrives.
     */
    JSONArray quizQuestions;
    /**
     * 0-based. The next button can push it to quizQuestions.length(), which displayQuizQuestion
     * treats as the submit step and pulls back by one if answers are missing.
     */
    int currentQuizIndex = 0;

    // question index -> 1-based position of the chosen option
    JSONObject userCorrectAnswers = new JSONObject(), userWrongAnswers = new JSONObject();

    Boolean resultsMode = false;
    /**
     * Created in requestQuiz and stopped in onDestroy.
     */
    RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizzer);

        // quizId becomes the POST parameter of the request; quizTitle is shown on this screen and
        // passed on to the statistics screen.
        try {
            quizId = getIntent().getStringExtra("UniqID");
            quizTitle = getIntent().getStringExtra("quizTitle");
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Invalid Quiz Id. Report to developer", Toast.LENGTH_LONG).show();
            // finish() does not return, so the rest of onCreate still runs after it.
            finish();
        }

        waiterHelper = findViewById(R.id.waiterText);
        quizTitleView = findViewById(R.id.quizTitle);
        quizQuestionIndex = findViewById(R.id.questionIndexTitle);
        questionTitle = findViewById(R.id.questionTitle);
        quizTitleView.setText(quizTitle);
        option1 = findViewById(R.id.quizOption1);
        option2 = findViewById(R.id.quizOption2);
        option3 = findViewById(R.id.quizOption3);
        option4 = findViewById(R.id.quizOption4);
        nextQuestionBtn = findViewById(R.id.nextQuizQuestion);
        prevQuestionBtn = findViewById(R.id.prevQuizQuestion);
        seeResultsBtn = findViewById(R.id.viewScoresBtn);

        // Sends counts of keys, not points: each answered index sits in exactly one of the two
        // objects, so 3 correct and 2 wrong send 3 and 2. The finish() that follows removes this
        // screen, so going back from the statistics does not reopen the quiz.
        seeResultsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent quizStats = new Intent(Quizzer.this, QuizStatistics.class);
                quizStats.putExtra("correctAnswers", userCorrectAnswers.length());
                quizStats.putExtra("wrongAnswers", userWrongAnswers.length());
                quizStats.putExtra("quizTopic", quizTitle);
                startActivity(quizStats);
                finish();
            }
        });
        quizUi = findViewById(R.id.ui_quiz);

        prevQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard keeps the index from going below 0.
                if (currentQuizIndex > 0) {
                    currentQuizIndex--;
                    displayQuizQuestion(currentQuizIndex);
                }

            }
        });

        nextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper bound here: stepping past the last question reaches index == length,
                // which is the submit check in displayQuizQuestion.
                currentQuizIndex++;
                displayQuizQuestion(currentQuizIndex);
            }
        });
        // Must run after all views are bound, since loadingStarted and the response handler use
        // them.
        requestQuiz();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // queue is assigned in requestQuiz, which onCreate calls unconditionally, so it is set by
        // the time this runs.
        queue.stop();
    }


    /**
     * Puts all four options back to the neutral style; used when the question on screen has no
     * recorded answer.
     */
    private void resetBtns() {
        option1.setBackground(getResources().getDrawable(R.drawable.btn_cool));
        option1.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        option2.setBackground(getResources().getDrawable(R.drawable.btn_cool));
        option2.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        option3.setBackground(getResources().getDrawable(R.drawable.btn_cool));
        option3.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        option4.setBackground(getResources().getDrawable(R.drawable.btn_cool));
        option4.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Highlights the button at the 0-based position and sets the other three to neutral. A
     * position outside 0 to 3 changes nothing, so callers must subtract 1 from the stored 1-based
     * positions.
     */
    private void colorBtn(int btnPosition) {
        if (btnPosition == 0) {
            option1.setBackground(getResources().getDrawable(R.drawable.btn_success));
            option1.setTextColor(getResources().getColor(R.color.colorWhite));
            option2.setBackground(getResources().getDrawable(R.drawable.btn_cool));
            option2.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            option3.setBackground(getResources().getDrawable(R.drawable.btn_cool));
            option3.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            option4.setBackground(getResources().getDrawable(R.drawable.btn_cool));
            option4.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        } else if (btnPosition == 1) {
            option1.setBackground(getResources().getDrawable(R.drawable.btn_cool));
            option1.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            option2.setBackground(getResources().getDrawable(R.drawable.btn_success));
            option2.setTextColor(getResources().getColor(R.color.colorWhite));
            option3.setBackground(getResources().getDrawable(R.drawable.btn_cool));
            option3.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            option4.setBackground(getResources().getDrawable(R.drawable.btn_cool));
            option4.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

        } else if (btnPosition == 2) {
            option1.setBackground(getResources().getDrawable(R.drawable.btn_cool));
            option1.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            option2.setBackground(getResources().getDrawable(R.drawable.btn_cool));
            option2.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            option3.setBackground(getResources().getDrawable(R.drawable.btn_success));
            option3.setTextColor(getResources().getColor(R.color.colorWhite));
            option4.setBackground(getResources().getDrawable(R.drawable.btn_cool));
            option4.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        } else if (btnPosition == 3) {
            option1.setBackground(getResources().getDrawable(R.drawable.btn_cool));
            option1.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            option2.setBackground(getResources().getDrawable(R.drawable.btn_cool));
            option2.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            option3.setBackground(getResources().getDrawable(R.drawable.btn_cool));
            option3.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            option4.setBackground(getResources().getDrawable(R.drawable.btn_success));
            option4.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * Draws the question at index, or runs the submit check when index equals the question count.
     * Options and titles are hidden first and shown again only after the question parses, so the
     * text of the previous question is not left on screen.
     */
    private void displayQuizQuestion(final int index) {
        option1.setVisibility(View.GONE);
        option2.setVisibility(View.GONE);
        option3.setVisibility(View.GONE);
        option4.setVisibility(View.GONE);

        quizTitleView.setVisibility(View.GONE);
        quizQuestionIndex.setVisibility(View.GONE);
        questionTitle.setVisibility(View.GONE);
        // Index 0 also forces next to be visible. For a one-question quiz, index 0 is also the
        // last question, and the last-question branch below hides it again.
        if ( index == 0 ){
            prevQuestionBtn.setVisibility(View.GONE);
            nextQuestionBtn.setVisibility(View.VISIBLE);
        } else {
            prevQuestionBtn.setVisibility(View.VISIBLE);
        }


        // Reached only through the next button, after tapping an option on the last question made
        // that button visible.
        if (index == quizQuestions.length()) {

            // Each answered index is in exactly one of the two objects, so this sum is the number
            // of answered questions. With 5 questions and 3 correct plus 2 wrong, the sum is 5 and
            // the results button appears.
            if ((userWrongAnswers.length() + userCorrectAnswers.length()) == quizQuestions.length()) {
                seeResultsBtn.setVisibility(View.VISIBLE);
                nextQuestionBtn.setVisibility(View.GONE);
                prevQuestionBtn.setVisibility(View.GONE);
            } else {
                // An answer is missing: step back to the last question (length - 1), redisplay it,
                // then warn.
                currentQuizIndex--;
                displayQuizQuestion(currentQuizIndex);
                showNotification("You've left some questions unanswered.");
            }

        } else {

            // On the last question, next turns into the submit button. It stays hidden until an
            // option is tapped during this display, even if the question was answered on an
            // earlier visit.
            if (index == quizQuestions.length() - 1) {
                prevQuestionBtn.setText("Go Back");
                nextQuestionBtn.setText("SUBMIT ANSWERS");
                nextQuestionBtn.setBackground(getResources().getDrawable(R.drawable.btn_success));
                nextQuestionBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                nextQuestionBtn.setVisibility(View.GONE);
            } else {
                prevQuestionBtn.setText("Previous Question");
                nextQuestionBtn.setText("Next Question");
                nextQuestionBtn.setBackground(getResources().getDrawable(R.drawable.btn_cool));
                nextQuestionBtn.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            // Once every question is answered, the results button stays visible on any question,
            // not only after submitting.
            if ((userWrongAnswers.length() + userCorrectAnswers.length()) == quizQuestions.length()) {
                seeResultsBtn.setVisibility(View.VISIBLE);
            }

            try {
                // Expected shape is {question, options:[{option, tag}]}; a missing key throws into
                // the catch at the end.
                JSONObject currentQuestion = quizQuestions.getJSONObject(index);
                questionTitle.setText(currentQuestion.getString("question"));
                JSONArray questionOptions = currentQuestion.getJSONArray("options");

                // Only the first four options map to buttons; later ones are read but never shown.
                // An option with empty text leaves its button hidden.
                for (int i = 0; i < questionOptions.length(); i++) {
                    JSONObject currentOption = questionOptions.getJSONObject(i);
                    final String optionText = currentOption.getString("option");
                    // Only the tag value "correct" counts as right; any other tag is recorded as a
                    // wrong answer.
                    final String optionTag = currentOption.getString("tag");

                    if (i == 0 && optionText.length() > 0) {
                        option1.setText(optionText);
                        option1.setVisibility(View.VISIBLE);
                        // Listeners are replaced on every display, so the captured index and
                        // optionTag match the question just drawn.
                        option1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The highlight happens before recording, so it still changes if
                                // the recording step throws, because that exception is swallowed.
                                colorBtn(0);
                                Boolean isCorrect = false;
                                if (optionTag.equals("correct")) {
                                    isCorrect = true;
                                }
                                try {
                                    if (isCorrect) {
                                        // The "1" is the 1-based option position used to highlight
                                        // the choice on a later visit. An existing correct entry
                                        // is kept; a wrong one is replaced by the latest pick.
                                        if (!userCorrectAnswers.has(String.valueOf(index))) {
                                            userCorrectAnswers.put(String.valueOf(index), "1");
                                        }

                                        // Removing the index from the other object keeps it in
                                        // only one of the two, which the answered-count sums
                                        // depend on.
                                        if (userWrongAnswers.has(String.valueOf(index))) {
                                            userWrongAnswers.remove(String.valueOf(index));
                                        }
                                    } else {
                                        userWrongAnswers.put(String.valueOf(index), "1");

                                        if (userCorrectAnswers.has(String.valueOf(index))) {
                                            userCorrectAnswers.remove(String.valueOf(index));
                                        }
                                    }
                                } catch (Exception e) {

                                }

                                // Tapping any option on the last question shows the submit button
                                // that the last-question branch hid.
                                if ( index == quizQuestions.length()-1){
                                    nextQuestionBtn.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                    } else if (i == 1 && optionText.length() > 0) {
                        option2.setText(optionText);
                        option2.setVisibility(View.VISIBLE);

                        option2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same recording as option1, with stored position "2".
                                colorBtn(1);
                                Boolean isCorrect = false;
                                if (optionTag.equals("correct")) {
                                    isCorrect = true;
                                }
                                try {
                                    if (isCorrect) {
                                        if (!userCorrectAnswers.has(String.valueOf(index))) {
                                            userCorrectAnswers.put(String.valueOf(index), "2");
                                        }

                                        if (userWrongAnswers.has(String.valueOf(index))) {
                                            userWrongAnswers.remove(String.valueOf(index));
                                        }
                                    } else {
                                        userWrongAnswers.put(String.valueOf(index), "2");

                                        if (userCorrectAnswers.has(String.valueOf(index))) {
                                            userCorrectAnswers.remove(String.valueOf(index));
                                        }
                                    }
                                } catch (Exception e) {

                                }

                                if ( index == quizQuestions.length()-1){
                                    nextQuestionBtn.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                    } else if (i == 2 && optionText.length() > 0) {
                        option3.setText(optionText);
                        option3.setVisibility(View.VISIBLE);
                        option3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same recording as option1, with stored position "3".
                                colorBtn(2);
                                Boolean isCorrect = false;
                                if (optionTag.equals("correct")) {
                                    isCorrect = true;
                                }
                                try {
                                    if (isCorrect) {
                                        if (!userCorrectAnswers.has(String.valueOf(index))) {
                                            userCorrectAnswers.put(String.valueOf(index), "3");
                                        }

                                        if (userWrongAnswers.has(String.valueOf(index))) {
                                            userWrongAnswers.remove(String.valueOf(index));
                                        }
                                    } else {
                                        userWrongAnswers.put(String.valueOf(index), "3");

                                        if (userCorrectAnswers.has(String.valueOf(index))) {
                                            userCorrectAnswers.remove(String.valueOf(index));
                                        }
                                    }
                                } catch (Exception e) {

                                }

                                if ( index == quizQuestions.length()-1){
                                    nextQuestionBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else if (i == 3 && optionText.length() > 0) {
                        option4.setText(optionText);
                        option4.setVisibility(View.VISIBLE);
                        option4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same recording as option1, with stored position "4".
                                colorBtn(3);
                                Boolean isCorrect = false;
                                if (optionTag.equals("correct")) {
                                    isCorrect = true;
                                }
                                try {
                                    if (isCorrect) {
                                        if (!userCorrectAnswers.has(String.valueOf(index))) {
                                            userCorrectAnswers.put(String.valueOf(index), "4");
                                        }

                                        if (userWrongAnswers.has(String.valueOf(index))) {
                                            userWrongAnswers.remove(String.valueOf(index));
                                        }
                                    } else {
                                        userWrongAnswers.put(String.valueOf(index), "4");

                                        if (userCorrectAnswers.has(String.valueOf(index))) {
                                            userCorrectAnswers.remove(String.valueOf(index));
                                        }
                                    }
                                } catch (Exception e) {

                                }

                                if ( index == quizQuestions.length()-1){
                                    nextQuestionBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }


                // Restores the earlier choice: a stored "3" becomes position 2 and highlights
                // option3.
                if (userCorrectAnswers.has(String.valueOf(index))) {
                    int answerPosition = Integer.parseInt(userCorrectAnswers.getString(String.valueOf(index)));
                    answerPosition--;
                    colorBtn(answerPosition);
                } else if (userWrongAnswers.has(String.valueOf(index))) {
                    int answerPosition = Integer.parseInt(userWrongAnswers.getString(String.valueOf(index)));
                    answerPosition--;
                    colorBtn(answerPosition);
                } else {
                    resetBtns();
                }

                // Shown 1-based: index 1 of 5 questions displays "Question: 2 / 5".
                quizQuestionIndex.setText("Question: "+(index+1)+" / "+quizQuestions.length());
                quizTitleView.setVisibility(View.VISIBLE);
                quizQuestionIndex.setVisibility(View.VISIBLE);
                questionTitle.setVisibility(View.VISIBLE);


            } catch (Exception e) {
                // Any parse error ends navigation and offers the results for whatever has been
                // answered so far.
                seeResultsBtn.setVisibility(View.VISIBLE);
                prevQuestionBtn.setVisibility(View.INVISIBLE);
                nextQuestionBtn.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * POSTs requestQuizQuestions=<quizId> to the URL from Configuration.getApp_auth() and expects
     * a JSON object with success and quizQuestions.
     */
    private void requestQuiz() {
        loadingStarted("Loading Questions for \n" + quizTitle);
        queue = Volley.newRequestQueue(this);
        queue.add(new StringRequest(Request.Method.POST, new Configuration().getApp_auth(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Loading ends before parsing, so the screen comes back even if parsing
                        // fails. loadingStopped shows both navigation buttons, and
                        // displayQuizQuestion(0) then hides previous.
                        loadingStopped();
                        try {
                            JSONObject dataObject = new JSONObject(response);
                            if (dataObject.getBoolean("success")) {
                                quizQuestions = dataObject.getJSONArray("quizQuestions");
                                if (quizQuestions.length() == 0) {
                                    noSetData("There are no questions for this Quiz. Ask the moderator to add questions to this quiz. Thank you.");
                                } else {
                                    displayQuizQuestion(0);
                                }
                            } else {
                                // A false success flag closes the screen without a message.
                                finish();
                            }

                        } catch (Exception e) {
                            // On a parse failure, the screen stays open with no question shown,
                            // and nothing is retried.
                            Log.i("NAG", "QDATA -> " + e.getMessage());
                            showNotification("An error occurred ");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error, whatever its cause, shows this text and then closes
                        // the screen.
                        Toast.makeText(getApplicationContext(), "Internet disconnected", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("requestQuizQuestions", quizId);
                return params;
            }
        });
    }

    /**
     * Long snackbar anchored on the loading text view.
     */
    private void showNotification(String message) {
        Snackbar.make(waiterHelper, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Non-cancelable dialog whose only button closes the activity; used when a quiz has no
     * questions.
     */
    protected void noSetData(String message) {

        AlertDialog.Builder alertDialogueBuilder = new AlertDialog.Builder(this);
        alertDialogueBuilder.setMessage(message);
        alertDialogueBuilder.setCancelable(false);
        alertDialogueBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        alertDialogueBuilder.show();

    }

    /**
     * Hides the quiz area and the navigation buttons while the request runs, so the index cannot
     * change before quizQuestions exists.
     */
    private void loadingStarted(String message) {
        waiterHelper.setText(message);
        waiterHelper.setVisibility(View.VISIBLE);
        quizUi.setVisibility(View.INVISIBLE);
        nextQuestionBtn.setVisibility(View.INVISIBLE);
        prevQuestionBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverses loadingStarted; displayQuizQuestion then decides which navigation buttons end up
     * visible.
     */
    private void loadingStopped() {
        waiterHelper.setVisibility(View.INVISIBLE);
        quizUi.setVisibility(View.VISIBLE);
        nextQuestionBtn.setVisibility(View.VISIBLE);
        prevQuestionBtn.setVisibility(View.VISIBLE);
    }
}
