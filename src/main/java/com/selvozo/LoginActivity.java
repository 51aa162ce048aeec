/*
 * First login step: it checks that a username exists before a password is asked for. loginRequest
 * posts the URL-encoded username as a query parameter. The server's answer, with quote marks
 * removed, must equal the typed name for the account to count as valid. On a match the name goes
 * to LoginPassActivity as the "username" extra and this screen finishes; otherwise an error
 * message is shown.
 */
package com.selvozo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

public class LoginActivity extends AppCompatActivity {
    TextView textView;
    EditText  usernameEditText;
    TextView errorTextView;
    Button loginPassButton;
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        kHelpers.lockDeviceRotation(true,this);
        textView = findViewById(R.id.textView);
        usernameEditText = findViewById(R.id.login_UserNameEditText);
        errorTextView  = findViewById(R.id.login_errorTextView);
        loginPassButton = findViewById(R.id.login_NextButton);
        loadingProgressBar = findViewById(R.id.loading);

        loginPassButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                loginRequest();
            }
        });

        textView.setText("Phiên bản: "+ kHelpers.getVersionApp());
    }

    public void loginRequest()
    {
        // Disabling the button blocks duplicate submissions; both the response and the error
        // callback enable it again.
        loginPassButton.setEnabled(false);
        String enCodedData = null;
        try{
            // UTF-8 is a charset every Java runtime must support, so the catch below is not
            // reached in practice.
            enCodedData = URLEncoder.encode(usernameEditText.getText().toString(),"utf-8");
        }catch(UnsupportedEncodingException ex){
            ex.printStackTrace();
        }
        String serverUrl = "https://hr-portal.example/api/API_MAIN/ValidLogin1?s="+enCodedData;

        loadingProgressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingProgressBar.setVisibility(View.GONE);
                        loginPassButton.setEnabled(true);
                        // A JSON string reply arrives quoted. For example, the reply "alice" in
                        // quotes becomes alice before it is compared. The comparison reads the
                        // field again, so an edit made during the request makes it fail.
                        if(!response.replace("\"","").equals(usernameEditText.getText().toString()))
                        {
                            errorTextView.setText("Tài khoản không tồn tại hay chưa được kích hoạt!");
                        }else
                        {
                            // The raw username is passed on; LoginPassActivity encodes it itself.
                            Intent intent = new Intent(getApplicationContext(), LoginPassActivity.class);
                            intent.putExtra("username", usernameEditText.getText().toString());
                            startActivity(intent);
                            finish();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProgressBar.setVisibility(View.GONE);
                // A network error shows no message; it only restores the controls.
                loginPassButton.setEnabled(true);            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1f));
        RequestQueue queue = kRequestHelper.queue(LoginActivity.this);
        queue.add(stringRequest);
    }
}
