/*
 * Flash-card screen that steps through the words of one set. onCreate reads the set id from the
 * launching intent, wires the buttons, and calls requestSetWords. That method POSTs the id to the
 * configured endpoint and fills two parallel lists, words and meanings, from the JSON reply.
 * displaySet shows the entry at currentIndex with its meaning hidden. The two answer buttons
 * update counters and progress bars, and nextWord moves forward. After the last word, nextWord
 * hands the totals to SetsStatistics and closes this screen.
 */
package me.valremex.easymorphemes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplaySet extends AppCompatActivity {

    TextView setsTopic, currentWord, currentWordMeaning;
    TextView knownWord, unknownWord;
    Button knowWordButton, unknownWordButton, nextButton;
    ProgressBar knownWordsProgressBar, unknownWordsProgressBar,mProgressBar;
    ScrollView UI;

    /**
     * Comes from the "UniqID" extra; getParams sends it to the server as the requestSetWords
     * field.
     */
    String setUniqID;

    /**
     * Running totals of the two answer buttons; they are passed to SetsStatistics when the set
     * ends.
     */
    int knownWordsValue, unknownWordsValue;
    RequestQueue queue;

    /**
     * Index into the two lists below, which are kept in step: entry i of setsDataWordsMeaning is
     * the meaning of entry i of setsDataWords.
     */
    int currentIndex = 0;
    List<String> setsDataWords = new ArrayList<String>();
    List<String> setsDataWordsMeaning = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_set);

        try{
             setUniqID = getIntent().getStringExtra("UniqID");
        }catch (Exception error){
            Toast.makeText(getApplicationContext(),"Sets Unique ID Error",Toast.LENGTH_LONG)
                    .show();
            finish();
        }

        setsTopic = findViewById(R.id.setsTopic);
        currentWord = findViewById(R.id.currentWord);
        currentWordMeaning = findViewById(R.id.wordMeaning);
        knownWord = findViewById(R.id.knownWordsCounter);
        unknownWord = findViewById(R.id.unknownWordsCounter);

        nextButton = findViewById(R.id.nextButton);

        nextButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                nextWord();
            }
        });


        knowWordButton = findViewById(R.id.iKnowThisWord);

        knowWordButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                knownWordsValue++;
                knownWordsProgressBar.setProgress(knownWordsValue);
                // Chooses singular or plural wording; for example, a count of 1 gives "word" and a
                // count of 2 gives "words".
                if(knownWordsValue == 1) {
                    knownWord.setText("You already know " + knownWordsValue + " word in this Set");
                }else{
                    knownWord.setText("You already know " + knownWordsValue + " words in this Set");
                }
                nextWord();
            }
        });

        unknownWordButton = findViewById(R.id.unknownWord);

        // Choosing "unknown" counts the word but does not advance. It reveals the meaning, hides
        // both answer buttons, and shows Next, so the user must press Next to continue.
        unknownWordButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                unknownWordsValue++;
                unknownWordsProgressBar.setProgress(unknownWordsValue);
                if(unknownWordsValue == 1) {
                    unknownWord.setText("You have learnt " + unknownWordsValue + " new word today");
                }else{
                    unknownWord.setText("You have learnt " + unknownWordsValue + " new words today");
                }
                currentWordMeaning.setVisibility(View.VISIBLE);
                knowWordButton.setVisibility(View.GONE);
                unknownWordButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            }
        });

        knownWordsValue = 0;
        unknownWordsValue = 0;

        // These bars are used inside the click listeners above. That works because no click can
        // arrive until onCreate has returned and these assignments are done.
        knownWordsProgressBar = findViewById(R.id.newWordsLearnt);
        unknownWordsProgressBar = findViewById(R.id.knownWordsLearnt);
        mProgressBar = findViewById(R.id.loader);

        UI = findViewById(R.id.UI);

        // Loading starts last, after every view it touches has been found.
        requestSetWords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue on destroy keeps pending requests from calling back into this
        // finished activity.
        queue.stop();
    }
    /**
     * Either advances to the next word or ends the set. With 3 words, currentIndex goes 0 to 1 to
     * 2; at index 2, 2 + 1 == 3, so the statistics screen opens instead. finish() removes this
     * screen, so Back from the statistics screen does not return to a completed set.
     */
    private void nextWord() {
        if(currentIndex + 1 == setsDataWords.size()){
            Intent setStats = new Intent(this,SetsStatistics.class);
            setStats.putExtra("total_words",setsDataWords.size());
            setStats.putExtra("known_words",knownWordsValue);
            setStats.putExtra("unknown_words",unknownWordsValue);
            setStats.putExtra("setsTopic",setsTopic.getText().toString());
            startActivity(setStats);
            finish();
        }else{
            currentIndex++;
            displaySet();
        }
    }

    /**
     * Hides the card area behind a loader while the request runs. The reply, parsed on the main
     * thread by Volley, either fills the lists and shows the first word, or closes the screen or
     * shows an alert.
     */
    private void requestSetWords(){
        mProgressBar.setVisibility(View.VISIBLE);
        UI.setVisibility(View.GONE);
        queue = Volley.newRequestQueue(this);
        final StringRequest myReq = new StringRequest(Request.Method.POST,
                new Configuration().getApp_auth(),
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        mProgressBar.setVisibility(View.GONE);
                        try {
                            JSONObject dataObject = new JSONObject(response);
                            // A reply whose success flag is false closes the screen with no
                            // message.
                            if(dataObject.getBoolean("success")){
                                JSONArray requestSetsData = dataObject.getJSONArray("setsData");
                                // An empty set gets a blocking dialog whose Ok button closes the
                                // activity, because there is nothing to display.
                                if(requestSetsData.length() == 0){
                                    noSetData("There are no words in this Set. Ask the moderator to add words into this set. Thank you.");
                                }else{
                                    UI.setVisibility(View.VISIBLE);
                                    setsTopic.setText(dataObject.getString("setsDataTopic"));
                                    for(int i = 0; i < requestSetsData.length(); i++){
                                        JSONObject wordEntry = requestSetsData.getJSONObject(i);
                                        String setsDataWord = wordEntry.getString("word");
                                        String setsDataWordMeaning = wordEntry.getString("meaning");
                                        setsDataWords.add(setsDataWord);
                                        setsDataWordsMeaning.add(setsDataWordMeaning);


                                        knownWord.setText("You know 0 words in this Set");
                                        unknownWord.setText("You don't know 0 words in this Set");

                                        // Each bar's maximum equals the number of words, so a full
                                        // bar means every word got that answer.
                                        knownWordsProgressBar.setMax(requestSetsData.length());
                                        knownWordsProgressBar.setProgress(0);
                                        unknownWordsProgressBar.setMax(requestSetsData.length());
                                        unknownWordsProgressBar.setProgress(0);

                                    }
                                    // The index is reset and the first card shown only after all
                                    // entries are added, because displaySet reads from both lists.
                                    currentIndex = 0;
                                    displaySet();
                                }
                            }else{
                                finish();
                            }
                        }catch(Exception e){
                            // A missing key or malformed JSON lands here. The loader is already
                            // hidden, but the card area stays hidden unless it was shown before
                            // the failure.
                            show_alert("An error occurred " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            // Any network failure closes the screen after the toast; there is no retry.
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"Internet disconnected",Toast.LENGTH_LONG)
                        .show();
                finish();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it sends the request, so setUniqID is read at that
                // point, not when the request object is built.
                params.put("requestSetWords", setUniqID);

                return params;
            }
        };

        queue.add(myReq);
    }

    /**
     * Shows the card at currentIndex in its "question" state: the meaning text is set but hidden,
     * and only the two answer buttons are visible. currentIndex must be within both lists.
     */
    private void displaySet(){
        String word = setsDataWords.get(currentIndex);
        String meaning = setsDataWordsMeaning.get(currentIndex);
        currentWordMeaning.setText(meaning);
        currentWord.setText(word);

        currentWordMeaning.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        knowWordButton.setVisibility(View.VISIBLE);
        unknownWordButton.setVisibility(View.VISIBLE);

    }

    /**
     * Alert that only dismisses itself and leaves the screen open; compare noSetData below, which
     * closes the activity.
     */
    protected void show_alert(String textToShow) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(textToShow)
                .setCancelable(false)
                .setPositiveButton("Ok",  new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
    /**
     * Same non-cancelable dialog, but Ok finishes the activity. Because the dialog cannot be
     * cancelled, pressing Ok is the only way out.
     */
    protected void noSetData(String textToShow) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(textToShow)
                .setCancelable(false)
                .setPositiveButton("Ok",  new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        finish();
                    }
                });
        builder.show();
    }
}
