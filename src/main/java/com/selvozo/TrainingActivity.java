/*
 * Shows the list of trainings for the signed-in user's company and starts the drill-down into a
 * chosen training. onCreate reads the user from the session, wires a RecyclerView to the shared
 * list _lkhachhang and calls loadData, whose Volley callback refills that list and refreshes the
 * adapter. A tap on a row appends its display text and id to the arrdisplay and arrid path lists,
 * passes both to TrainingTitleActivity and finishes this screen. The back button and the system
 * back key both return to MainActivity.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kCustom.TrainingAdapter;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.DataTrainingComonModel;
import kModel.UserModel;

import org.json.JSONArray;

public class TrainingActivity extends AppCompatActivity {
    UserModel userModel;

    /**
     * Backing list shared with the adapter: loadData clears and refills this same instance, so
     * notifyDataSetChanged is enough to show new rows without rebuilding the adapter.
     */
    public List<DataTrainingComonModel> _lkhachhang = new ArrayList<DataTrainingComonModel>();
    public TrainingAdapter _adkhachhang;
    public RecyclerView _recycleView;

    /**
     * Parallel path lists passed down the screen chain, where entry n of arrdisplay is the title
     * and entry n of arrid the id chosen at level n. They start empty here, so a tap puts the
     * training at index 0.
     */
    public  ArrayList<String> arrdisplay = new ArrayList<String>();
    public  ArrayList<Long> arrid = new ArrayList<Long>();

    TextView textview;
    Button backButton;

    /**
     * No code in this class assigns requestBody, so getBody returns null and the POST carries only
     * the query-string parameters.
     */
    String requestBody;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        kHelpers.lockDeviceRotation(true, this);

        userModel = UserModel.tryParse(MainActivity.ksession.getSuid());

        textview = findViewById(R.id.textview);
        textview.setText("© " + userModel.getDesignby());

        backButton = findViewById(R.id.t_BackButton);


        loadingProgressBar = findViewById(R.id.t_loading);

        _recycleView = findViewById(R.id.t_CheckingRV);

        _adkhachhang = new TrainingAdapter(_lkhachhang);
        _adkhachhang.setOnItemClickedListener(new TrainingAdapter.OnItemClickedListener() {
            @Override
            public void onItemClick(DataTrainingComonModel _item) {
                openTrainingTitleView(_item);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(TrainingActivity.this);
        _recycleView.setLayoutManager(layoutManager);
        _recycleView.setItemAnimator(new DefaultItemAnimator());
        _recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        _recycleView.setAdapter(_adkhachhang);

        if (_lkhachhang.size() > 0) {
            _adkhachhang.notifyDataSetChanged();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MainActivity.class);

                startActivity(intent);
                finish();
            }
        });

        loadData();
    }

    /**
     * Records the tapped training as the first path level and moves to TrainingTitleActivity. Both
     * lists travel as Serializable extras that later screens read back with getSerializableExtra.
     * finish removes this screen, so the other screens return here by starting activities
     * explicitly.
     */
    public void openTrainingTitleView(DataTrainingComonModel _item) {
        Intent intent = new Intent(getApplicationContext(), TrainingTitleActivity.class);

        arrdisplay.add(_item.getDisplay());
        arrid.add(Long.valueOf(_item.getId()));

        intent.putExtra("arrdisplay", arrdisplay);
        intent.putExtra("arrid", arrid);

        startActivity(intent);
        finish();
    }

    /**
     * The system back key does the same as backButton: open MainActivity and finish this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches the trainings and replaces the list contents. The progress bar is shown first and
     * hidden in both the success and the error callback.
     */
    public void loadData(){
        loadingProgressBar.setVisibility(View.VISIBLE);

        // All parameters go in the query string: the session token, the company id and today's
        // date formatted as yyyy-MM-dd by kHelpers.toStringDate.
        String _params = "?token=" + userModel.getToken() + "&idcompany=" + userModel.getIdcompany() + "&sdate=" + kHelpers.toStringDate(Calendar.getInstance().getTime(), "yyyy-MM-dd");

        String _url = "https://hr-portal.example/api/API_HR/GetTrainings" + _params;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, _url, null,
        new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                loadingProgressBar.setVisibility(View.GONE);
                try {
                    // Clearing first makes each response replace the previous rows rather than
                    // extend them; an empty array leaves an empty list.
                    _lkhachhang.clear();
                    DataTrainingComonModel item;
                    // If one entry fails to parse, the loop stops there. Entries already added
                    // stay in the list, and the catch shows them.
                    for (int i = 0; i < response.length(); i++){
                        // Date fields in the JSON are parsed only in the form
                        // yyyy-MM-dd'T'HH:mm:ss, with no time zone or fraction part.
                        final Gson _gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                        item = _gson.fromJson(response.getJSONObject(i).toString(), DataTrainingComonModel.class);
                        _lkhachhang.add(item);
                    }
                    _adkhachhang.notifyDataSetChanged();
                    } catch (Exception exception) {
                        _adkhachhang.notifyDataSetChanged();
                        exception.printStackTrace();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingProgressBar.setVisibility(View.GONE);
                    // On a network or HTTP error the list keeps its previous rows and only the
                    // stack trace is printed.
                    error.printStackTrace();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return String.format("application/json; charset=utf-8");
                }

                @Override
                public byte[] getBody() {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };

// Each attempt times out after 10000 ms; the retry count and backoff multiplier are Volley's
// defaults.
jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

// Volley delivers both callbacks on the main thread, so they update views directly.
kRequestHelper.queue(TrainingActivity.this).add(jsonArrayRequest);
    }
}
