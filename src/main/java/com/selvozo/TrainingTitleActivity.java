/*
 * Shows the training titles for one entry chosen on the previous screen and passes a tapped title
 * on to the details screen. onCreate reads the parallel lists arrid and arrdisplay from the
 * launching intent. It titles the screen with the display text at indexArray, wires a
 * TrainingAdapter over _lkhachhang and then calls loadData. loadData posts the id at the same
 * index to the GetTrainingTitle endpoint and refills _lkhachhang from the returned JSON array. A
 * tap stores the row in _itemSelected, and openTrainingDetailsView forwards the extended id and
 * display lists to TrainingDetailsActivity.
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

import kCustom.TrainingAdapter;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.DataTrainingComonModel;
import kModel.UserModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainingTitleActivity extends AppCompatActivity {
    /**
     * Rows handed to TrainingAdapter at construction; loadData clears and refills this same list
     * object rather than assigning a new one, then notifies the adapter.
     */
    public List<DataTrainingComonModel> _lkhachhang = new ArrayList<>(); //arraylist
    public TrainingAdapter _adkhachhang; //adapter
    public RecyclerView _recycleView; //list view

    UserModel userModel;
    TextView titleTextView;
    TextView textview;
    Button backButton;
    ProgressBar loadingProgressBar;

    /**
     * Ids of the chosen path, kept index-aligned with arrdisplay; onCreate replaces this empty
     * list with the one from the intent extra "arrid".
     */
    public ArrayList<Long> arrid =  new ArrayList<>();
    DataTrainingComonModel _itemSelected;
    //------------ biến truyền qua activity khác ------
    public int indexArray = 0;
    public ArrayList<String> arrdisplay =  new ArrayList<>();
    //-------------------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_title);
        kHelpers.lockDeviceRotation(true,this);
        // The parsed session user supplies the token and company id for the request and the
        // designer text for the footer.
        userModel = UserModel.tryParse(MainActivity.ksession.getSuid());
        // Both extras are required: if either is missing the cast yields null, and the get on
        // arrdisplay below or the list calls in loadData and openTrainingDetailsView fail.
        arrid = (ArrayList<Long>) getIntent().getSerializableExtra("arrid");
        arrdisplay = (ArrayList<String>) getIntent().getSerializableExtra("arrdisplay");

        titleTextView = findViewById(R.id.tt_titleTextView);
        titleTextView.setText(arrdisplay.get(indexArray));
        textview = findViewById(R.id.textview);
        textview.setText("© " +userModel.getDesignby());

        backButton = findViewById(R.id.tt_BackButton);
        loadingProgressBar = findViewById(R.id.tt_loading);
        _recycleView = findViewById(R.id.tt_CheckingRV);

        _adkhachhang = new TrainingAdapter(_lkhachhang);
        _adkhachhang.setOnItemClickedListener(new TrainingAdapter.OnItemClickedListener() {
            @Override
            public void onItemClick(DataTrainingComonModel itemSelected) {
                // The row is kept in a field because openTrainingDetailsView reads it from there
                // instead of taking a parameter.
                _itemSelected = itemSelected;
                openTrainingDetailsView();
            }
        });

        //-------cài đặt biểu diễn listview ---------------
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        _recycleView.setLayoutManager(layoutManager);
        _recycleView.setItemAnimator(new DefaultItemAnimator());
        _recycleView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        _recycleView.setAdapter(_adkhachhang);

        if(_lkhachhang.size()>0){ _adkhachhang.notifyDataSetChanged();  }
        //-------------------------------

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Back returns to TrainingActivity, and finish removes this screen so it is not
                // left under the new one.
                final Intent intent = new Intent(v.getContext(), TrainingActivity.class);
                startActivity(intent);
                finish();
            }
        });

        loadData();
    }

    public void openTrainingDetailsView(){
        Intent intent = new Intent(  getApplicationContext(), TrainingDetailsActivity.class  );
        // Index 0 is kept and any second entry is dropped before the tapped row is appended, so
        // the two lists stay aligned; e.g. with id 9 tapped, arrid [5] becomes [5, 9] and [5, 7]
        // also becomes [5, 9].
        if(arrid.size() > 1){arrid.remove(1);}
        if(arrdisplay.size()>1){arrdisplay.remove(1);}
        arrid.add(_itemSelected.getId());
        arrdisplay.add(_itemSelected.getDisplay());
        intent.putExtra("arrdisplay", arrdisplay);
        intent.putExtra("arrid", arrid);
        startActivity(intent); finish();
    }

    //------------------ load list danh sách -------------
    String requestBody;
    public void loadData(){
        loadingProgressBar.setVisibility(View.VISIBLE);
        //---------------gọi APi -------------------------------
        String param = "?token="+userModel.getToken()+"&idcompany="+userModel.getIdcompany()+"&id="+String.valueOf(arrid.get(indexArray));
        final String url = "https://hr-portal.example/api/API_HR/GetTrainingTitle"+param;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                loadingProgressBar.setVisibility(View.GONE);
                try
                {
                    // The list is cleared before refilling so that a repeated load does not
                    // duplicate rows. If parsing throws partway, the rows added so far stay and
                    // the catch shows them.
                    _lkhachhang.clear();
                    for (int i = 0, len = response.length(); i < len; i++) {
                        JSONObject jsonObj = response.getJSONObject(i);
                        // Date-typed fields of the model are read with a date, a literal T and a
                        // time to the second, with no zone or fraction; a date in another form
                        // makes fromJson throw into the catch.
                        final GsonBuilder builder = new GsonBuilder();
                        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        final Gson gson = builder.create();
                        DataTrainingComonModel model = gson.fromJson(jsonObj.toString(), DataTrainingComonModel.class);
                        _lkhachhang.add(model);
                    }
                    _adkhachhang.notifyDataSetChanged();
                }
                catch (Exception ex){
                    _adkhachhang.notifyDataSetChanged();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the spinner is hidden; the list keeps whatever
                // rows it had.
                loadingProgressBar.setVisibility(View.GONE);
                error.printStackTrace();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return  String.format("application/json; charset=utf-8");
            }
            @Override
            public byte[] getBody() {
                try {
                    // requestBody is not assigned anywhere in this class, so this returns null and
                    // the request carries its data only in the URL query.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        // 10 s timeout and one retry; with multiplier 1 the retry's timeout grows to 10000 + 10000
        // × 1 = 20000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        // Every load goes on the app's one request queue.
        kRequestHelper.queue(this).add(jsonArrayRequest);
        //-----------------------------------------------------
    }

}
