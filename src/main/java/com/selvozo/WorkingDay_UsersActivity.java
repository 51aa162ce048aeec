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
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kCustom.WorkingDay_UsersAdapter;

import kHelper.kHelpers;

import kModel.RegisterWorkDayAPIModel;
import kModel.UserModel;

import org.json.JSONArray;

/**
 * The users this manager decides for who have undecided registrations. Tapping one opens their
 * registrations in WorkingDay_ApproveActivity.
 */
public class WorkingDay_UsersActivity extends AppCompatActivity {
    public List<RegisterWorkDayAPIModel> _lkhachhang = new ArrayList<>();
    public WorkingDay_UsersAdapter _adkhachhang;
    public RecyclerView _recycleView;

    UserModel user;
    String requestBody;
    TextView titleTextView;
    TextView textview;
    Button backButton;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workingday_users);
        kHelpers.lockDeviceRotation(true, this);
        user = UserModel.tryParse(MainActivity.ksession.getSuid());

        titleTextView = findViewById(R.id.wdu_titleTextView);
        loadingProgressBar = findViewById(R.id.wdu_loading);
        backButton = findViewById(R.id.wdu_BackButton);
        textview = findViewById(R.id.textview);
        textview.setText("© " + user.getDesignby());
        titleTextView.setText("Duyệt lịch làm việc");

        _recycleView = findViewById(R.id.wdu_CheckingRV);
        _adkhachhang = new WorkingDay_UsersAdapter(_lkhachhang);
        _adkhachhang.setOnItemClickedListener(new WorkingDay_UsersAdapter.OnItemClickedListener() {
            @Override
            public void onItemClick(RegisterWorkDayAPIModel d) {
                Intent intent = new Intent(getApplicationContext(), WorkingDay_ApproveActivity.class);
                intent.putExtra("iduser", d.getIduser());
                startActivity(intent);
                finish();
            }
        });
        _recycleView.setLayoutManager(new LinearLayoutManager(this));
        _recycleView.setItemAnimator(new DefaultItemAnimator());
        _recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        _recycleView.setAdapter(_adkhachhang);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadData();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, WorkingDayActivity.class));
        finish();
    }

    public void loadData() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        requestBody = new Gson().toJson(user);
        String url = "https://hr-portal.example/api/API_HR/GetUsersByManagerAndRegNew";

        JsonArrayRequest jsonArrReq = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray responses) {
                loadingProgressBar.setVisibility(View.GONE);
                try {
                    _lkhachhang.clear();
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    for (int i = 0; i < responses.length(); i++) {
                        _lkhachhang.add(gson.fromJson(responses.getJSONObject(i).toString(), RegisterWorkDayAPIModel.class));
                    }
                    _adkhachhang.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProgressBar.setVisibility(View.GONE);
                error.printStackTrace();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return requestBody.getBytes(StandardCharsets.UTF_8);
            }
        };
        jsonArrReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        Volley.newRequestQueue(this).add(jsonArrReq);
    }
}
