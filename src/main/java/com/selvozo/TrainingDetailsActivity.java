/*
 * Shows the entries of one training and lets the user open the ones marked as topic questions. It
 * reads the arrid and arrdisplay path lists from the launching intent, titles the screen with
 * entry indexArray (1) and uses the id at that index for its GetTrainingDetails request. The
 * request's callback refills the shared list behind the adapter. Selecting a topic question puts
 * that row at index 2 of both lists and opens TrainingDetailsTopicActivity; the back button drops
 * index 2 and returns to TrainingTitleActivity.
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
import java.util.List;

import kCustom.TrainingDetailAdapter;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.DataTrainingComonModel;
import kModel.UserModel;

import org.json.JSONArray;

public class TrainingDetailsActivity extends AppCompatActivity {
    /**
     * Path level this screen reads: index 1 of arrid and arrdisplay. Both extras need at least two
     * entries, or get(1) throws IndexOutOfBoundsException.
     */
    public int indexArray = 1;

    UserModel userModel;

    public List<DataTrainingComonModel> _lkhachhang = new ArrayList<DataTrainingComonModel>();
    public TrainingDetailAdapter _adkhachhang;
    public RecyclerView _recycleView;

    public  ArrayList<String> arrdisplay = new ArrayList<String>();
    public  ArrayList<Long> arrid = new ArrayList<Long>();

    /**
     * Last tapped row; it starts as an empty model so the field is non-null before any tap.
     */
    public DataTrainingComonModel _itemSelected;

    TextView textview;
    TextView titleTextView;
    Button backButton;

    String requestBody;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_details);
        kHelpers.lockDeviceRotation(true, this);

        userModel = UserModel.tryParse(MainActivity.ksession.getSuid());

        _itemSelected = new DataTrainingComonModel();

        // The extras replace the empty lists from the field initializers. The casts are unchecked,
        // and a missing extra leaves the field null.
        arrid = (ArrayList<Long>) getIntent().getSerializableExtra("arrid");
        arrdisplay = (ArrayList<String>) getIntent().getSerializableExtra("arrdisplay");

        titleTextView = findViewById(R.id.td_titleTextView);
        titleTextView.setText(arrdisplay.get(indexArray));

        textview = findViewById(R.id.textview);
        textview.setText("© " + userModel.getDesignby());


        backButton = findViewById(R.id.td_BackButton);


        loadingProgressBar = findViewById(R.id.td_loading);

        _recycleView = findViewById(R.id.td_CheckingRV);

        _adkhachhang = new TrainingDetailAdapter(_lkhachhang);
        _adkhachhang.setOnItemClickedListener(new TrainingDetailAdapter.OnItemClickedListener() {
            @Override
            public void onItemClick(DataTrainingComonModel _item) {
                _itemSelected = _item;
                // Only rows flagged istopicquestion navigate; other taps just update
                // _itemSelected.
                if (_itemSelected.istopicquestion == true) {
                    openTrainingTopicView();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(TrainingDetailsActivity.this);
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
                Intent intent = new Intent(v.getContext(), TrainingTitleActivity.class);

                // Dropping index 2 removes the topic slot, so the lists passed back hold only the
                // levels up to this screen. For example, [A, B, C] becomes [A, B], while a list of
                // size 2 is passed unchanged.
                if (arrid.size() > 2)
                    arrid.remove(2);
                if (arrdisplay.size() > 2)
                    arrdisplay.remove(2);

                intent.putExtra("arrdisplay", arrdisplay);
                intent.putExtra("arrid", arrid);

                startActivity(intent);
                finish();
            }
        });

        loadData();
    }

    /**
     * Replaces the level-2 slot with the selected row and opens the topic screen. Removing index 2
     * first keeps one entry per level when this screen was reached back from the topic screen with
     * three entries: [A, B, C] becomes [A, B], then [A, B, D] after the add. With two entries
     * nothing is removed and the add gives [A, B, D] directly.
     */
    public void openTrainingTopicView() {
        Intent intent = new Intent(getApplicationContext(), TrainingDetailsTopicActivity.class);

        if (arrid.size() > 2)
            arrid.remove(2);
        if (arrdisplay.size() > 2)
            arrdisplay.remove(2);

        arrid.add(Long.valueOf(_itemSelected.getId()));
        arrdisplay.add(_itemSelected.getDisplay());

        intent.putExtra("arrdisplay", arrdisplay);
        intent.putExtra("arrid", arrid);

        startActivity(intent);
        finish();
    }

    public void loadData(){
        loadingProgressBar.setVisibility(View.VISIBLE);

        // The id parameter is the level-1 id from the incoming path; no date is sent to this
        // endpoint.
        String _params = "?token=" + userModel.getToken() + "&idcompany=" + userModel.getIdcompany() + "&id=" + String.valueOf(arrid.get(indexArray));

        String _url = "https://hr-portal.example/api/API_HR/GetTrainingDetails" + _params;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, _url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loadingProgressBar.setVisibility(View.GONE);
                        try {
                            // Each response replaces the rows; an empty array clears the list.
                            _lkhachhang.clear();
                            DataTrainingComonModel item;
                            // If one entry fails to parse, the loop stops there. Entries already
                            // added stay in the list, and the catch shows them.
                            for (int i = 0; i < response.length(); i++){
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
                        // On failure the previous rows stay and only the stack trace is printed.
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
                    // requestBody is never assigned here, so the body is null and only the query
                    // string carries data.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };

        // 10000 ms per attempt, with Volley's default retry count and backoff multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        kRequestHelper.queue(TrainingDetailsActivity.this).add(jsonArrayRequest);
    }
}
