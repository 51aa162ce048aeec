/*
 * Lists the signed-in user's check steps for the current month. onCreate reads the user from the
 * session and builds the list view on _lkhachhang through createAdapter, then calls loadData.
 * loadData's answer clears and refills that same list and tells the adapter to redraw. Subclasses
 * change only the adapter, by overriding createAdapter. Both the on-screen back button and the
 * system back reopen WorkingDayActivity and finish this screen.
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

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kCustom.CheckingReportAdapter;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.ReportCheckingModel;
import kModel.UserModel;

/**
 * Work log: the user's check steps of this month up to today. Checking2ReportActivity shows the
 * same log through its own adapter.
 */
public class CheckingReportActivity extends AppCompatActivity {
    /**
     * The adapter is built on this list object and readList clears and refills it in place, so
     * reassigning the field would leave the adapter showing a stale list.
     */
    public List<ReportCheckingModel> _lkhachhang = new ArrayList<>();
    /**
     * Typed with a wildcard so that an override of createAdapter may return any adapter; only
     * notifyDataSetChanged is called on it here.
     */
    public RecyclerView.Adapter<?> _adkhachhang;
    public RecyclerView _recycleView;

    UserModel user;
    TextView titleTextView;
    TextView textview;
    Button backButton;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checking_report);
        kHelpers.lockDeviceRotation(true, this);
        // Every later step reads this user's designby, token and ids, so the session must hold a
        // signed-in user when this screen opens.
        user = UserModel.tryParse(MainActivity.ksession.getSuid());

        titleTextView = findViewById(R.id.cr_titleTextView);
        loadingProgressBar = findViewById(R.id.cr_loading);
        backButton = findViewById(R.id.cr_BackButton);
        textview = findViewById(R.id.textview);
        textview.setText("© " + user.getDesignby());
        // The month comes from the device clock and time zone, formatted as MM/yyyy.
        titleTextView.setText("Nhật ký làm việc - Tháng " + kHelpers.toStringDate(Calendar.getInstance().getTime(), "MM/yyyy"));

        _recycleView = findViewById(R.id.cr_CheckingRV);
        // An override runs from inside this onCreate, so it should rely only on dataList and not
        // on state the subclass sets later.
        _adkhachhang = createAdapter(_lkhachhang);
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

        // Called last, after the adapter is attached, so the answer's notifyDataSetChanged has a
        // view to redraw.
        loadData();
    }

    /**
     * The adapter that shows the rows; Checking2ReportActivity gives its own.
     */
    protected RecyclerView.Adapter<?> createAdapter(List<ReportCheckingModel> dataList) {
        return new CheckingReportAdapter(dataList);
    }

    @Override
    public void onBackPressed() {
        // Starts WorkingDayActivity anew instead of returning along the back stack; finish removes
        // this screen so it is not shown again on back.
        startActivity(new Intent(this, WorkingDayActivity.class));
        finish();
    }

    public void loadData() {
        String url = "https://hr-portal.example/api/API_HR/ReportChecking";
        url += "?token=" + user.getToken();
        url += "&idcompany=" + user.getIdcompany();
        url += "&iduser=" + user.getId();
        // Today's date in yyyy-MM-dd tells the portal how far the month's log runs; all values go
        // into the query string as they are.
        url += "&sdate=" + kHelpers.toStringDate(Calendar.getInstance().getTime(), "yyyy-MM-dd");
        // The body is null, so the POST carries only the query. On a failed call the progress bar
        // hides and the list keeps its old rows.
        kRequestHelper.post(this, url, null, loadingProgressBar, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // readList clears first, so each answer replaces the rows instead of adding to
                // them.
                kRequestHelper.readList(response, ReportCheckingModel[].class, _lkhachhang);
                _adkhachhang.notifyDataSetChanged();
            }
        });
    }
}
