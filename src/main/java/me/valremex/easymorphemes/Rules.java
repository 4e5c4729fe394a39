/*
 * Fetches the list of rules from the server and shows them as a scrolling list. onCreate wires the
 * toolbar, progress bar and RecyclerView to a RulesAdapter that shares the rulesJavas list, then
 * calls requestRules. That method posts requestRules=true with Volley, parses the JSON reply into
 * RulesJava items appended to the shared list, and notifies the adapter. Errors and empty results
 * are reported through show_alert dialogs.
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

public class Rules extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference: items added here appear in the list after
     * notifyDataSetChanged.
     */
    private List<RulesJava> rulesJavas = new ArrayList<>();
    private RulesAdapter rulesAdapter;
    ProgressBar mProgressBar;
    /**
     * Created in requestRules and stopped in onDestroy, so requestRules must run before the
     * activity is destroyed.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        Toolbar toolbar = findViewById(R.id.rulesToolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name) + " ( Rules )");
        setSupportActionBar(toolbar);

        mProgressBar = findViewById(R.id.quizProgressBar);

        recyclerView = findViewById(R.id.quizRecyclerView);
        rulesAdapter = new RulesAdapter(rulesJavas, Rules.this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(rulesAdapter);

        // Runs once per creation; the adapter and views must be set up first because the reply
        // handlers use them.
        requestRules();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    private void requestRules() {

        // The spinner replaces the list until either handler below swaps them back.
        mProgressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        requestQueue = Volley.newRequestQueue(this);
        // Posts to the endpoint given by Configuration; the form body comes from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new Configuration().getApp_auth(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                mProgressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                Log.i("NAG", "QDATA -> " + response);


                try {
                    // Expects an object like
                    // {"success":true,"rules":[{"title":…,"id":…,"description":…}]}; a missing key
                    // or malformed text throws and lands in the catch below.
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    JSONObject currentRule = null;
                    JSONArray rules;

                    if (success) {

                        rules = jsonObject.getJSONArray("rules");

                        // An empty array is reported to the user instead of leaving a blank list.
                        if (rules.length() != 0) {
                            for (int k = 0; k < rules.length(); k++) {
                                currentRule = rules.getJSONObject(k);
                                String title = currentRule.getString("title");
                                String id = currentRule.getString("id");
                                String description = currentRule.getString("description");

                                RulesJava rulesJava = new RulesJava();
                                rulesJava.setRuleDescription(description);
                                rulesJava.setRuleId(id);
                                rulesJava.setRuleTitle(title);
                                rulesJavas.add(rulesJava);
                            }


                            // One notification after the loop redraws all new rows at once.
                            rulesAdapter.notifyDataSetChanged();
                        } else {

                            show_alert("No data found at the moment to display");
                        }

                    } else {

                        // When success is false the screen closes without a message.
                        Rules.this.finish();
                    }
                } catch (Exception e) {
                    show_alert("An error occurred " + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Only a timeout with no server reply gets the timeout message; every other
                // failure, including server error responses, is shown as a lost connection.
                if (error.networkResponse == null && error.getClass().equals(TimeoutError.class)) {
                    show_alert("Ops, request timed out. Try again");
                } else {
                    show_alert("Internet disconnected");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                // The only form field sent with the POST.
                parameters.put("requestRules", "true");
                return parameters;
            }
        };
        requestQueue.add(stringRequest);
    }

    protected void show_alert(String message) {
        // Builds a dialog that back presses and outside taps cannot dismiss, so the user must
        // press Ok.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });
        builder.show();
    }
}
