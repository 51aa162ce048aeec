/*
 * Lists the users under this manager who have new registrations waiting for a decision. loadData
 * posts the session user as JSON and refills _lkhachhang with the answer's rows. Tapping a row
 * starts WorkingDay_ApproveActivity with that row's iduser and finishes this screen. The back
 * button and system back reopen WorkingDayActivity. Because this screen is finished on each way
 * out, it is rebuilt and reloaded every time it is opened.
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
import java.util.List;

import kCustom.WorkingDay_UsersAdapter;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.RegisterWorkDayAPIModel;
import kModel.UserModel;

/**
 * The users this manager decides for who have undecided registrations. Tapping one opens their
 * registrations in WorkingDay_ApproveActivity.
 */
public class WorkingDay_UsersActivity extends AppCompatActivity {
    /**
     * The rows are RegisterWorkDayAPIModel entries; of each row only iduser is read here, when it
     * is tapped.
     */
    public List<RegisterWorkDayAPIModel> _lkhachhang = new ArrayList<>();
    public WorkingDay_UsersAdapter _adkhachhang;
    public RecyclerView _recycleView;

    UserModel user;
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
        // The adapter is built on this list; readList clears and refills the same object.
        _adkhachhang = new WorkingDay_UsersAdapter(_lkhachhang);
        _adkhachhang.setOnItemClickedListener(new WorkingDay_UsersAdapter.OnItemClickedListener() {
            @Override
            public void onItemClick(RegisterWorkDayAPIModel d) {
                Intent intent = new Intent(getApplicationContext(), WorkingDay_ApproveActivity.class);
                // Only the user's id is passed on; the approval screen has to load that user's
                // registrations itself.
                intent.putExtra("iduser", d.getIduser());
                startActivity(intent);
                // Finishing here means this list is reloaded the next time it is opened.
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
        // Starts WorkingDayActivity anew and finishes this screen.
        startActivity(new Intent(this, WorkingDayActivity.class));
        finish();
    }

    public void loadData() {
        String url = "https://hr-portal.example/api/API_HR/GetUsersByManagerAndRegNew";
        // The whole session user goes as the JSON body, and the portal selects users by this
        // manager.
        kRequestHelper.post(this, url, kRequestHelper.GSON.toJson(user), loadingProgressBar, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replaces every row with the answer's array.
                kRequestHelper.readList(response, RegisterWorkDayAPIModel[].class, _lkhachhang);
                _adkhachhang.notifyDataSetChanged();
            }
        });
    }
}
