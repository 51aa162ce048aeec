/*
 * Confirms and sends one check step picked on WorkingDay_Sub2Activity. onCreate reads the step
 * from the intent extras, fills the labels and wires the send and back buttons. sendAPI builds a
 * query from the session user and the extras and posts it. A success, the back button and system
 * back all call openCheckingDay. It restarts WorkingDay_Sub2Activity with the same layout_checking
 * and finishes this screen. A refusal keeps this screen open with the portal's message.
 */
package com.selvozo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.DataResultCommonAPIModel;
import kModel.UserModel;

/**
 * Shows one check step chosen in WorkingDay_Sub2Activity (its type and valid time) and sends it
 * to the portal. Every way out goes back to WorkingDay_Sub2Activity with its "layout_checking".
 */
public class WorkingDayChecking2Activity extends AppCompatActivity {
    UserModel user;
    /**
     * Not used here except to be handed back, so WorkingDay_Sub2Activity reopens on the same
     * choice.
     */
    String layout_checking;
    /**
     * Shown as received and sent URL-encoded.
     */
    String type;
    /**
     * Sent as the id parameter without encoding.
     */
    String number;
    long idreg;
    TextView titleTextView;
    TextView typeTextView;
    TextView datevalidTextView;
    TextView errorTextView;
    TextView textview;
    Button sendButton;
    Button backButton;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workingday_checking2);
        kHelpers.lockDeviceRotation(true, this);
        user = UserModel.tryParse(MainActivity.ksession.getSuid());

        Intent intent = getIntent();
        layout_checking = intent.getStringExtra("layout_checking");
        type = intent.getStringExtra("type");
        number = intent.getStringExtra("number");
        // Falls back to 0 when the extra is absent, and 0 is then sent as idreg.
        idreg = intent.getLongExtra("idreg", 0);

        titleTextView = findViewById(R.id.wdc_titleTextView);
        typeTextView = findViewById(R.id.wdc_typeTextView);
        datevalidTextView = findViewById(R.id.wdc_datevalidTextView);
        errorTextView = findViewById(R.id.wdc_ErrorTextView);
        loadingProgressBar = findViewById(R.id.wdc_loading);
        sendButton = findViewById(R.id.wdc_sendButton);
        backButton = findViewById(R.id.wdc_BackButton);
        textview = findViewById(R.id.textview);

        textview.setText("© " + user.getDesignby());
        // serverdate and datevalid are only displayed; neither is kept in a field or sent.
        titleTextView.setText("Giờ máy chủ: " + intent.getStringExtra("serverdate"));
        typeTextView.setText(type);
        datevalidTextView.setText("Giờ hợp lệ: " + intent.getStringExtra("datevalid"));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAPI();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCheckingDay();
            }
        });
    }

    @Override
    public void onBackPressed() {
        openCheckingDay();
    }

    /**
     * The single way out of this screen; it passes layout_checking back and finishes so this
     * screen leaves the back stack.
     */
    public void openCheckingDay() {
        Intent intent = new Intent(this, WorkingDay_Sub2Activity.class);
        intent.putExtra("layout_checking", layout_checking);
        startActivity(intent);
        finish();
    }

    /**
     * Records the step as sent now. A success goes back to the day's steps, a refusal shows the
     * portal's message.
     */
    public void sendAPI() {
        // If encoding failed, the request would go out with an empty type. Every Java platform
        // supports utf-8, though, so the catch is not expected to run.
        String enCodedType = "";
        try {
            // Needed because type is free text in the query. Spaces become '+' and other non-ASCII
            // characters become %XX escapes, so "ra ca" is sent as "ra+ca".
            enCodedType = URLEncoder.encode(type, "utf-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        String url = "https://hr-portal.example/api/API_HR/Checking";
        url += "?token=" + user.getToken();
        url += "&idcompany=" + user.getIdcompany();
        url += "&iduser=" + user.getId();
        url += "&id=" + number;
        url += "&idreg=" + idreg;
        url += "&type=" + enCodedType;

        // The body is null, so every value travels in the query.
        kRequestHelper.post(this, url, null, loadingProgressBar, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DataResultCommonAPIModel result = kRequestHelper.GSON.fromJson(response, DataResultCommonAPIModel.class);
                if (result.success) {
                    // Going back on success makes the list screen reopen and show the step just
                    // sent.
                    openCheckingDay();
                } else {
                    // On a refusal the screen stays open, so the user can read the message and
                    // send again.
                    errorTextView.setText(result.getMsg());
                }
            }
        });
    }
}
