/*
 * Shows the list of root sets fetched from the server in a RecyclerView. onCreate attaches the
 * adapter to the rootsSetJavas list and calls requestRootSets. That method POSTs requestSets=true,
 * turns each entry of setsData into a RootsSetJava appended to that same list, and then notifies
 * the adapter. Empty results, parse errors and network errors go through show_alert, whose dialog
 * only dismisses itself; a false success flag closes the screen instead.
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

public class Roots extends AppCompatActivity {



    /**
     * The list instance given to RootsSetAdapter; the response handler appends to it and then
     * notifies the adapter.
     */
    private List<RootsSetJava> rootsSetJavas = new ArrayList<>();
    private RootsSetAdapter rootsSetAdapter;
    ProgressBar mProgressBar;
    RecyclerView recyclerView;
    /**
     * Created in requestRootSets and stopped in onDestroy.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roots);

        Toolbar toolbar = findViewById(R.id.rootToolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name) + " ( Roots )");
        setSupportActionBar(toolbar);

        mProgressBar = findViewById(R.id.rootsProgressBar);
        recyclerView = findViewById(R.id.rootsRecyclerView);

        rootsSetAdapter = new RootsSetAdapter(rootsSetJavas, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(rootsSetAdapter);
        requestRootSets();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    private void requestRootSets() {

        // The progress bar replaces the list until a response or an error arrives; both paths swap
        // them back.
        mProgressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        queue = Volley.newRequestQueue(this);
        queue.add(new StringRequest(Request.Method.POST, new Configuration().getApp_auth(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        mProgressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        try {
                            JSONObject dataObject = new JSONObject(response);
                            if (dataObject.getBoolean("success")) {
                                // Each entry needs name, uniqID and setWords read as strings; a
                                // missing key throws into the catch below.
                                JSONArray sets = dataObject.getJSONArray("setsData");
                                if ( sets.length() == 0 ){
                                    show_alert("No data found at the moment to display");
                                } else {
                                    // Rows are appended after any already in the list.
                                    for ( int i = 0; i < sets.length(); i++ ){
                                        JSONObject currentSet = sets.getJSONObject(i);
                                        String currentSetName = currentSet.getString("name");
                                        String currentSetId = currentSet.getString("uniqID");
                                        RootsSetJava rootsSetJava = new RootsSetJava();
                                        rootsSetJava.setSetName(currentSetName);
                                        rootsSetJava.setSetUniqId(currentSetId);
                                        rootsSetJava.setSetsNumber(currentSet.getString("setWords"));
                                        rootsSetJavas.add(rootsSetJava);
                                    }
                                    // Called once after the loop, so the adapter sees all new rows
                                    // together.
                                    rootsSetAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A false success flag closes the screen without an alert.
                                finish();
                            }

                        } catch (Exception e){
                            show_alert("An error occurred "+e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mProgressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A timeout arrives with no networkResponse. Only that case gets the
                        // try-again message; every other error is reported as a lost connection.
                        if ( error.networkResponse == null && error.getClass().equals(TimeoutError.class)){
                            show_alert("Ops, request timed out. Try again");
                            return;
                        }
                        show_alert("Internet disconnected");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("requestSets", "true");
                return params;
            }
        });

    }
    /**
     * Non-cancelable dialog whose Ok only dismisses it and leaves the screen open, unlike
     * noSetData in Quizzer, which finishes.
     */
    protected void show_alert(String message){

        AlertDialog.Builder alertDialogueBuilder = new AlertDialog.Builder(this);
        alertDialogueBuilder.setMessage(message);
        alertDialogueBuilder.setCancelable(false);
        alertDialogueBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialogueBuilder.show();

    }


}
