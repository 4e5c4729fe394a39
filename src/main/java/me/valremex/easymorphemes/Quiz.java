/*
 * Lists the available quizzes and lets the user pick one. onCreate sets up a RecyclerView backed
 * by a QuizAdapter, then calls requestQuizSets. That method POSTs requestQuiz=true to the
 * configured endpoint. Each object in the reply's quizData array becomes a QuizSetsJava appended
 * to the list the adapter shares, and the adapter is then refreshed. Errors, empty results and
 * timeouts are reported through a dismissable alert that leaves the screen open, except when the
 * server returns success false, which closes it.
 */
package me.valremex.easymorphemes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Quiz extends AppCompatActivity {
    Toolbar toolbar;
    ProgressBar mProgressBar;
    RecyclerView recyclerView;
    RequestQueue queue;
    /**
     * Owns no copy of the data; it reads quizSetsJavaList directly.
     */
    private QuizAdapter quizSetAdapter;
    private List<QuizSetsJava> quizSetsJavaList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        toolbar = findViewById(R.id.quizToolbar);
        // The toolbar title is set before setSupportActionBar so that the action bar shows the
        // combined app name and " ( Quiz )".
        toolbar.setTitle(getResources().getString(R.string.app_name) + " ( Quiz )");
        setSupportActionBar(toolbar);

        mProgressBar = findViewById(R.id.quizProgressBar);
        recyclerView = findViewById(R.id.quizRecyclerView);


        // The adapter holds this same list instance, so adding to quizSetsJavaList and then calling
        // notifyDataSetChanged updates the rows.
        quizSetAdapter = new QuizAdapter(quizSetsJavaList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(quizSetAdapter);

        requestQuizSets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops outstanding requests so their listeners do not touch views after the activity is
        // gone.
        queue.stop();
    }

    /**
     * Shows the loader and hides the list until the reply or an error arrives; both callbacks
     * restore the opposite visibility before doing anything else.
     */
    private void requestQuizSets(){
        mProgressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // A new queue is created on each call and stored in the field that onDestroy stops.
        queue = Volley.newRequestQueue(this);
        final StringRequest myReq = new StringRequest(Request.Method.POST,
                new Configuration().getApp_auth(),
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        mProgressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Logs the raw reply body at info level under the tag "NAG".
                        Log.i("NAG","QDATA -> " + response);
                        try {
                            JSONObject dataObject = new JSONObject(response);
                            if(dataObject.getBoolean("success")){
                                JSONArray requestQuizData = dataObject.getJSONArray("quizData");
                                // An empty array is not treated as failure; the list stays visible
                                // but empty, with an alert on top.
                                if (requestQuizData.length() == 0) {

                                    show_alert("No data found at the moment to display");

                                }else {
                                    // Each entry must have all four string keys. If one is
                                    // missing, getString throws, the catch shows an alert, and
                                    // entries added before it stay in the list without a refresh.
                                    for (int i = 0; i < requestQuizData.length(); i++) {
                                        JSONObject quizData_i = requestQuizData.getJSONObject(i);
                                        String quizName = quizData_i.getString("name");
                                        String quizUniqID = quizData_i.getString("uniqID");
                                        String quizDescription = quizData_i.getString("description");
                                        String quizQuestions = quizData_i.getString("quizQuestions");

                                        QuizSetsJava qsJava = new QuizSetsJava();
                                        qsJava.setQuizDescription(quizDescription);
                                        qsJava.setQuizId(quizUniqID);
                                        qsJava.setQuizName(quizName);
                                        qsJava.setQuizQuestions(quizQuestions);

                                        // Entries are appended, never replaced, so calling
                                        // requestQuizSets a second time would append the same
                                        // quizzes again.
                                        quizSetsJavaList.add(qsJava);

                                    }
                                // One refresh after the whole loop redraws all rows at once.
                                quizSetAdapter.notifyDataSetChanged();
                                }
                            }else{
                                // A reply whose success flag is false closes the screen with no
                                // message.
                                finish();
                            }
                        }catch(Exception e){
                            show_alert("An error occurred " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Separates a timeout that produced no response from every other failure; all
                // other errors, including server error codes, are reported as a lost connection.
                if(error.networkResponse == null && error.getClass().equals(TimeoutError.class)){
                    show_alert("Ops, request timed out. Try again");
                }else{
                    show_alert("Internet disconnected");
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // A fixed form field that tells the endpoint this request asks for the quiz list.
                params.put("requestQuiz", "true");

                return params;
            }
        };

        queue.add(myReq);
    }

    /**
     * Non-cancelable alert whose Ok button only dismisses it, so the user stays on the list.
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
}
