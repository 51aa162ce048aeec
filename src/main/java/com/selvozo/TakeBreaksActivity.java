/*
 * Shows the signed-in user's breaks for today and records a new one going out or coming back.
 * onCreate builds the list on _lkhachhang, wires the out button to sendAPI(true) and the in button
 * to sendAPI(false), and loads the rows with loadData. sendAPI posts a JSON model. Only on success
 * does it clear the error line and call loadData again, so the list is refreshed from the portal
 * rather than changed locally. The back button and system back both reopen WorkingDayActivity and
 * finish this screen.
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

import kCustom.ReportCheckingTakeBreaksAdapter;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.DataResultCommonAPIModel;
import kModel.ReportCheckingTakeBreaksModel;
import kModel.UserModel;

/**
 * Today's breaks of the user, going out ("ra") and coming back ("vào"), with a button for each.
 */
public class TakeBreaksActivity extends AppCompatActivity {
    /**
     * The adapter holds this list; readList clears and refills the same object on every load.
     */
    public List<ReportCheckingTakeBreaksModel> _lkhachhang = new ArrayList<>();
    public ReportCheckingTakeBreaksAdapter _adkhachhang;
    public RecyclerView _recycleView;

    UserModel user;
    TextView titleTextView;
    /**
     * Holds the portal's refusal message until the next successful send clears it. A failed
     * network call leaves it as it was, since the request helper then only hides the progress bar.
     */
    TextView errorTextView;
    TextView textview;
    Button outButton;
    Button inButton;
    Button backButton;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takebreaks);
        kHelpers.lockDeviceRotation(true, this);
        user = UserModel.tryParse(MainActivity.ksession.getSuid());

        titleTextView = findViewById(R.id.tb_titleTextView);
        errorTextView = findViewById(R.id.tb_ErrorTextView);
        loadingProgressBar = findViewById(R.id.tb_loading);
        outButton = findViewById(R.id.tb_OutButton);
        inButton = findViewById(R.id.tb_InButton);
        backButton = findViewById(R.id.tb_BackButton);
        textview = findViewById(R.id.textview);
        textview.setText("© " + user.getDesignby());
        // The day comes from the device clock as dd/MM/yyyy, the same day loadData sends.
        titleTextView.setText("Giữ - mở ca - Ngày " + kHelpers.toStringDate(Calendar.getInstance().getTime(), "dd/MM/yyyy"));

        _recycleView = findViewById(R.id.tb_CheckingRV);
        _adkhachhang = new ReportCheckingTakeBreaksAdapter(_lkhachhang);
        _recycleView.setLayoutManager(new LinearLayoutManager(this));
        _recycleView.setItemAnimator(new DefaultItemAnimator());
        _recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        _recycleView.setAdapter(_adkhachhang);

        outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going out: checkout is true and checkin false in the posted body.
                sendAPI(true);
            }
        });

        inButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming back: checkout is false, so checkin is true.
                sendAPI(false);
            }
        });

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
        // Opens WorkingDayActivity anew and finishes this screen, so back from there does not
        // return here.
        startActivity(new Intent(this, WorkingDayActivity.class));
        finish();
    }

    public void loadData() {
        String url = "https://hr-portal.example/api/API_HR/ReportCheckingTakeBreaks";
        url += "?token=" + user.getToken();
        url += "&idcompany=" + user.getIdcompany();
        url += "&iduser=" + user.getId();
        // The date follows the device's time zone. Near midnight this can ask for a different day
        // than the portal's own clock would give.
        url += "&sdate=" + kHelpers.toStringDate(Calendar.getInstance().getTime(), "yyyy-MM-dd");
        kRequestHelper.post(this, url, null, loadingProgressBar, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replaces every row with the answer's array, then redraws.
                kRequestHelper.readList(response, ReportCheckingTakeBreaksModel[].class, _lkhachhang);
                _adkhachhang.notifyDataSetChanged();
            }
        });
    }

    /**
     * Records going out (checkout) or coming back (checkin) now, then reloads the day's breaks. A
     * refusal shows the portal's message.
     */
    public void sendAPI(boolean checkout) {
        // Token and ids travel in the JSON body, unlike loadData, which puts them in the query
        // string.
        ReportCheckingTakeBreaksModel breakModel = new ReportCheckingTakeBreaksModel();
        breakModel.setIduser(user.getId());
        breakModel.setIdcompany(user.getIdcompany());
        breakModel.setIdusergroup(user.getIdusergroup());
        breakModel.setToken(user.getToken());
        breakModel.setCheckout(checkout);
        // The two flags are set as opposites, so exactly one is true. For example, sendAPI(true)
        // sends checkout true and checkin false.
        breakModel.setCheckin(!checkout);
        String url = "https://hr-portal.example/api/API_HR/CheckingTakeBreaks";
        // The shared GSON serializes the model, so any date fields use the portal's
        // yyyy-MM-dd'T'HH:mm:ss pattern.
        kRequestHelper.post(this, url, kRequestHelper.GSON.toJson(breakModel), loadingProgressBar, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only success and msg of the result are read; total is ignored here.
                DataResultCommonAPIModel result = kRequestHelper.GSON.fromJson(response, DataResultCommonAPIModel.class);
                if (result.success) {
                    errorTextView.setText("");
                    // Reloads so the break just recorded appears in the list.
                    loadData();
                } else {
                    errorTextView.setText(result.getMsg());
                }
            }
        });
    }
}
