/*
 * Lists the topic items under the training entry chosen on the previous screen. It reads arrid and
 * arrdisplay from the intent, titles the screen with entry 2 and requests GetTrainingDetailsTopic
 * for the id at that index plus today's date. The response refills the shared list behind the
 * adapter. Tapping a row only records it in _itemSelected, and nothing navigates from here. The
 * back button trims index 3 and returns to TrainingDetailsActivity with the lists still holding
 * entry 2.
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

import kCustom.TrainingDetailTopicAdapter;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.DataTrainingTopicModel;
import kModel.UserModel;

import org.json.JSONArray;

public class TrainingDetailsTopicActivity extends AppCompatActivity {
    /**
     * Reads index 2 of both path lists, so the incoming extras need at least three entries, or
     * get(2) throws IndexOutOfBoundsException.
     */
    public int indexArray = 2;

    UserModel userModel;

    public List<DataTrainingTopicModel> _lkhachhang = new ArrayList<DataTrainingTopicModel>();
    public TrainingDetailTopicAdapter _adkhachhang;
    public RecyclerView _recycleView;

    public  ArrayList<String> arrdisplay = new ArrayList<String>();
    public  ArrayList<Long> arrid = new ArrayList<Long>();

    /**
     * Last tapped topic; it starts as an empty model so it is non-null before any tap.
     */
    public DataTrainingTopicModel _itemSelected;

    TextView textview;
    TextView titleTextView;
    Button backButton;

    String requestBody;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_details_topic);
        kHelpers.lockDeviceRotation(true, this);

        userModel = UserModel.tryParse(MainActivity.ksession.getSuid());

        _itemSelected = new DataTrainingTopicModel();

        // The lists arrive with levels 0 to 2 filled by the earlier screens; a missing extra gives
        // null here.
        arrid = (ArrayList<Long>) getIntent().getSerializableExtra("arrid");
        arrdisplay = (ArrayList<String>) getIntent().getSerializableExtra("arrdisplay");

        titleTextView = findViewById(R.id.tdt_titleTextView);
        titleTextView.setText(arrdisplay.get(indexArray));

        textview = findViewById(R.id.textview);
        textview.setText("© " + userModel.getDesignby());


        backButton = findViewById(R.id.tdt_BackButton);


        loadingProgressBar = findViewById(R.id.tdt_loading);

        _recycleView = findViewById(R.id.tdt_CheckingRV);

        _adkhachhang = new TrainingDetailTopicAdapter(_lkhachhang);
        _adkhachhang.setOnItemClickedListener(new TrainingDetailTopicAdapter.OnItemClickedListener() {
            @Override
            public void onItemClick(DataTrainingTopicModel _item) {
                _itemSelected = _item;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(TrainingDetailsTopicActivity.this);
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
                Intent intent = new Intent(v.getContext(), TrainingDetailsActivity.class);

                // Only a level beyond this screen is removed. Entry 2 stays, and
                // TrainingDetailsActivity replaces it on its next topic selection. For example,
                // [A, B, C] is passed unchanged, while [A, B, C, D] becomes [A, B, C].
                if (arrid.size() > 3)
                    arrid.remove(3);
                if (arrdisplay.size() > 3)
                    arrdisplay.remove(3);

                intent.putExtra("arrdisplay", arrdisplay);
                intent.putExtra("arrid", arrid);

                startActivity(intent);
                finish();
            }
        });

        loadData();
    }

    /**
     * Shows the progress bar, then fetches the topics; both callbacks hide it again.
     */
    public void loadData(){
        loadingProgressBar.setVisibility(View.VISIBLE);

        // Unlike the details screen, this request sends today's date as yyyy-MM-dd together with
        // the level-2 id.
        String _params = "?token=" + userModel.getToken() + "&idcompany=" + userModel.getIdcompany() + "&sdate=" + kHelpers.toStringDate(Calendar.getInstance().getTime(), "yyyy-MM-dd") + "&id=" + String.valueOf(arrid.get(indexArray));

        String _url = "https://hr-portal.example/api/API_HR/GetTrainingDetailsTopic" + _params;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, _url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loadingProgressBar.setVisibility(View.GONE);
                        try {
                            // Clearing first makes the response replace the rows instead of
                            // appending to them.
                            _lkhachhang.clear();
                            DataTrainingTopicModel item;
                            // If one entry fails to parse, the loop stops there. Entries already
                            // added stay in the list, and the catch shows them.
                            for (int i = 0; i < response.length(); i++){
                                // Date fields parse only in the form yyyy-MM-dd'T'HH:mm:ss.
                                final Gson _gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                                item = _gson.fromJson(response.getJSONObject(i).toString(), DataTrainingTopicModel.class);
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
                        // Errors leave the list unchanged and only print the trace.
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
                    // requestBody is not assigned in this class, so no body bytes are sent.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };

        // Each attempt times out after 10000 ms, with Volley's default retries and backoff.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Volley delivers both callbacks on the main thread, so they can update views directly.
        kRequestHelper.queue(TrainingDetailsTopicActivity.this).add(jsonArrayRequest);
    }
}
