/*
 * Shows the signed-in user's events for today as a vertical list. onCreate rebuilds the user from
 * the session string kept by MainActivity's static session helper, wires the RecyclerView to the
 * shared list `_lkhachhang`, then calls loadEventData. That method posts the user's token, id,
 * company id and today's date. On success it refills the same list in place and notifies the
 * adapter. The back button and system back both reopen MainActivity and finish this screen.
 */
package com.selvozo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kCustom.EventsAdapter;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.EventModel;
import kModel.UserModel;

import org.json.JSONArray;

public class EventsActivity extends AppCompatActivity {
    /**
     * The adapter wraps this exact list instance, so it must be cleared and refilled, never
     * reassigned, or the adapter would go on showing the old one.
     */
    public List<EventModel>  _lkhachhang = new ArrayList<>();
    public EventsAdapter _adkhachhang;
    public RecyclerView _recycleView;
    Button backButton;
    TextView dateTextView;
    ProgressBar loadingProgressBar;
    UserModel ud;
    String requestBody;
    TextView textview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        kHelpers.lockDeviceRotation(true, this);
        // MainActivity.ksession is static and assigned in MainActivity.onCreate, so this screen
        // depends on MainActivity having been created first.
        ud = UserModel.tryParse(MainActivity.ksession.getSuid());
        backButton = findViewById(R.id.e_BackButton);
        dateTextView = findViewById(R.id.e_DateTextView);
        loadingProgressBar= findViewById(R.id.e_loading);
        textview = findViewById(R.id.textview);
        textview.setText("© "+ud.getDesignby());
        _recycleView = findViewById(R.id.e_CheckingRV);
        _adkhachhang = new EventsAdapter(_lkhachhang);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        _recycleView.setLayoutManager(mLayoutManager);
        _recycleView.setItemAnimator(new DefaultItemAnimator());
        _recycleView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        _recycleView.setAdapter(_adkhachhang);
        // On a fresh create the list was just built empty, so this branch does not run; rows
        // arrive through loadEventData.
        if(_lkhachhang.size() > 0) _adkhachhang.notifyDataSetChanged();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The label shows day-month-year, while the request below sends year-month-day.
        dateTextView.setText("Ngày: " + kHelpers.toStringDate(Calendar.getInstance().getTime(), "dd-MM-yyyy"));


        loadEventData();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void loadEventData()
    {
        loadingProgressBar.setVisibility(View.VISIBLE);
        String tagetUrl = "?token="+ud.getToken();
        tagetUrl+="&iduser="+ud.getId();
        tagetUrl+="&idcompany="+ud.getIdcompany();
        tagetUrl+="&sdate="+kHelpers.toStringDate(Calendar.getInstance().getTime(), "yyyy-MM-dd");
        String serverUrl = "https://hr-portal.example/api/API_HR/GetEvents2"+tagetUrl;
        // POST with a null body; every parameter travels in the query string built above.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, serverUrl, null,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loadingProgressBar.setVisibility(View.GONE);
                        try {
                            // Clearing first makes a repeated load replace the rows instead of
                            // appending to them.
                            _lkhachhang.clear();
                            int len = response.length();
                            for(int i = 0; i < len; i++) {
                                // Each element is parsed on its own; timestamps must be
                                // year-month-day, a literal T, then hours:minutes:seconds with no
                                // zone.
                                EventModel event = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(response.getJSONObject(i).toString(), EventModel.class);
                                _lkhachhang.add(event);
                            }
                            _adkhachhang.notifyDataSetChanged();
                        } catch(Exception e) {
                            // If one element fails to parse, the events added before it stay in
                            // the list, and the adapter is still notified so that partial result
                            // is shown.
                            _adkhachhang.notifyDataSetChanged();
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinner is hidden; the list keeps whatever it held
                // before.
                loadingProgressBar.setVisibility(View.GONE);
                error.printStackTrace();
            }
        });

        // Volley waits 10 s, retries once, and grows the timeout by the multiplier, so the retry
        // waits 20 s.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1f));

        RequestQueue requestQueue = kRequestHelper.queue(EventsActivity.this);
        requestQueue.add(jsonArrayRequest);
    }
}
