/*
 * Lists the user's coming days with what is registered for each, and registers new times for a
 * day. loadData posts the whole session user as JSON and refills _lkhachhang. Checking a day opens
 * WorkingDayRegCusActivity for a result, passing that day's date and repeat flags.
 * onActivityResult turns the returned extras into a WorkingDayRegisterModel, and sendAPI posts it,
 * reloading the list on success. The period button switches to WorkingDayRegisterActivity and back
 * returns to WorkingDayActivity; both finish this screen.
 */
package com.selvozo;

import android.app.Activity;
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
import java.util.Date;
import java.util.List;

import kCustom.WorkingDay_Reg2Adapter;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.DataResultCommonAPIModel;
import kModel.RegisterWorkDayAPIModel;
import kModel.UserModel;
import kModel.WorkingDayRegisterModel;

/**
 * The user's coming days and what is registered for each. Checking a day opens
 * WorkingDayRegCusActivity, whose times are registered for that day when it returns OK.
 */
public class WorkingDayRegister2Activity extends AppCompatActivity {
    /**
     * Matched in onActivityResult; results with any other code are ignored.
     */
    static final int REQUEST_REG_CUS = 1;

    /**
     * The adapter is built on this list; readList clears and refills the same object.
     */
    public List<RegisterWorkDayAPIModel> _lkhachhang = new ArrayList<>();
    public WorkingDay_Reg2Adapter _adkhachhang;
    public RecyclerView _recycleView;

    UserModel user;
    TextView titleTextView;
    TextView errorTextView;
    TextView textview;
    Button periodButton;
    Button backButton;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workingday_register2);
        kHelpers.lockDeviceRotation(true, this);
        user = UserModel.tryParse(MainActivity.ksession.getSuid());

        titleTextView = findViewById(R.id.wdr2_titleTextView);
        errorTextView = findViewById(R.id.wdr2_ErrorTextView);
        loadingProgressBar = findViewById(R.id.wdr2_loading);
        periodButton = findViewById(R.id.wdr2_periodButton);
        backButton = findViewById(R.id.wdr2_BackButton);
        textview = findViewById(R.id.textview);
        textview.setText("© " + user.getDesignby());
        titleTextView.setText("Đăng ký lịch làm việc");

        _recycleView = findViewById(R.id.wdr2_CheckingRV);
        _adkhachhang = new WorkingDay_Reg2Adapter(_lkhachhang);
        // The listener also hears unchecks, but only a check acts; unchecking a day sends nothing
        // to the portal.
        _adkhachhang.setOnItemClickedListener(new WorkingDay_Reg2Adapter.OnItemClickedListener() {
            @Override
            public void onItemClick(RegisterWorkDayAPIModel d, boolean isCheck) {
                if (isCheck) {
                    Intent intent = new Intent(getApplicationContext(), WorkingDayRegCusActivity.class);
                    // The day is passed as milliseconds since the epoch; getFromdate must not be
                    // null here.
                    intent.putExtra("selecteddate", d.getFromdate().getTime());
                    intent.putExtra("isweek", d.isIsweek());
                    // The week and annual repeat flags pass through unchanged and come back as
                    // extras of the result.
                    intent.putExtra("isanual", d.isIsanual());
                    // Started for a result so the chosen times come back to onActivityResult
                    // rather than to a new screen.
                    startActivityForResult(intent, REQUEST_REG_CUS);
                }
            }
        });
        _recycleView.setLayoutManager(new LinearLayoutManager(this));
        _recycleView.setItemAnimator(new DefaultItemAnimator());
        _recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        _recycleView.setAdapter(_adkhachhang);

        periodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with the other registration screen instead of stacking on
                // top of it.
                startActivity(new Intent(v.getContext(), WorkingDayRegisterActivity.class));
                finish();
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
        // Opens WorkingDayActivity anew and finishes, as the other back paths do.
        startActivity(new Intent(this, WorkingDayActivity.class));
        finish();
    }

    /**
     * Registers the day's times that WorkingDayRegCusActivity hands back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and registers nothing.
        if (requestCode == REQUEST_REG_CUS && resultCode == Activity.RESULT_OK) {
            WorkingDayRegisterModel wdrModel = new WorkingDayRegisterModel();
            wdrModel.setIduser(user.getId());
            wdrModel.setIdcompany(user.getIdcompany());
            wdrModel.setIdusergroup(user.getIdusergroup());
            wdrModel.setToken(user.getToken());
            // A missing time extra becomes a Date at epoch zero rather than null, so a model is
            // always built and sent.
            wdrModel.setFromdate(new Date(data.getLongExtra("fromtime", 0)));
            wdrModel.setTodate(new Date(data.getLongExtra("totime", 0)));
            // Missing repeat flags default to false and a missing shift to 0.
            wdrModel.setIsweek(data.getBooleanExtra("isweek", false));
            wdrModel.setIsanual(data.getBooleanExtra("isanual", false));
            wdrModel.setIdshift(data.getLongExtra("idshift", 0));
            sendAPI(wdrModel);
        }
    }

    public void loadData() {
        String url = "https://hr-portal.example/api/API_HR/WorkingDayRegister_ReadAll";
        // The body is the whole session user serialized by GSON, token included, rather than query
        // parameters.
        kRequestHelper.post(this, url, kRequestHelper.GSON.toJson(user), loadingProgressBar, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replaces all rows with the answer's array.
                kRequestHelper.readList(response, RegisterWorkDayAPIModel[].class, _lkhachhang);
                _adkhachhang.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts the registration and reloads the days; a refusal shows the portal's message.
     */
    public void sendAPI(WorkingDayRegisterModel wdrModel) {
        // The model's dates are serialized with GSON's yyyy-MM-dd'T'HH:mm:ss pattern, in the
        // device's time zone.
        String url = "https://hr-portal.example/api/API_HR/WorkingDayRegister";
        kRequestHelper.post(this, url, kRequestHelper.GSON.toJson(wdrModel), loadingProgressBar, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // As in WorkingDayRegisterActivity, an empty JSON string is a failed update.
                if (response.equals("\"\"")) {
                    // Shows a fixed "update failed" text, because that answer has no message to
                    // show.
                    errorTextView.setText("Cập nhật thất bại");
                    return;
                }
                // Only reached for an answer other than "\"\"", which is read as a result object.
                DataResultCommonAPIModel result = kRequestHelper.GSON.fromJson(response, DataResultCommonAPIModel.class);
                if (result.success) {
                    errorTextView.setText("");
                    // Reloads so the newly registered day shows its times.
                    loadData();
                } else {
                    // A refusal leaves the list as it was.
                    errorTextView.setText(result.getMsg());
                }
            }
        });
    }
}
