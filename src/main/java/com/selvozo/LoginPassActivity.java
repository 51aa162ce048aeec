/*
 * Second login step: it takes the username from the intent extra, asks for the password and
 * exchanges both for a user record. loginRequest sends the username in the query and the password
 * in the form body. A parsed UserModel with a nonzero id is a success, and id 0 means a wrong
 * password. On success the old session is cleared, a new one is stored from the user's string form
 * and today's date, and MainActivity opens. The change-user button and system back both return to
 * LoginActivity.
 */
package com.selvozo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.UserModel;

public class LoginPassActivity extends AppCompatActivity {
    TextView textView;
    /**
     * The empty default is overwritten in onCreate by the intent extra, which is null if the extra
     * is absent.
     */
    String username="";
    TextView userNameTextView;
    TextView errorTextView;
    EditText pwdEditText;
    Button loginButton;
    Button changeUserButton;
    ProgressBar loadingProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pass);
        kHelpers.lockDeviceRotation(true,this);
        textView = findViewById(R.id.textView);
        userNameTextView  = findViewById(R.id.loginp_UserNameTextView);
        errorTextView = findViewById(R.id.loginp_errorTextView);
        pwdEditText = findViewById(R.id.loginp_PwdEditText);
        loginButton = findViewById(R.id.loginp_LoginButton);
        changeUserButton = findViewById(R.id.loginp_ChangeUserButton);
        loadingProgressBar = findViewById(R.id.loading);


        Intent intent = getIntent();
        username = intent.getStringExtra("username");

        userNameTextView.setText("Xin chào "+username+"!");
        textView.setText("Phiên bản: "+ kHelpers.getVersionApp());

        loginButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                loginRequest();

            }
        });

        changeUserButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    public void loginRequest()
    {
        // Both start empty so that a failed encoding leaves empty parameters rather than null.
        String enCodedUsername = "";
        String enCodedPwd = "";
        try{
            enCodedUsername = URLEncoder.encode(username,"utf-8");
            enCodedPwd = URLEncoder.encode(pwdEditText.getText().toString(),"utf-8");
        }catch(UnsupportedEncodingException ex){
            ex.printStackTrace();
        }

        // The password goes in the form body, so that it stays out of the URL and its logs.
        String tagetUrl = "?un="+enCodedUsername;
        // Final because the anonymous getBody override below captures it.
        final String passwordBody = "pd="+enCodedPwd;
        String serverUrl = "https://hr-portal.example/api/API_MAIN/ValidLogin2"+tagetUrl;
        loadingProgressBar.setVisibility(View.VISIBLE);
        loginButton.setEnabled(false);
        // The anonymous subclass closing this call replaces the request body with passwordBody.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingProgressBar.setVisibility(View.GONE);
                        loginButton.setEnabled(true);
                        Gson gson = new Gson();
                        // Gson returns null for an empty reply, and then nothing is shown and the
                        // user stays on this screen.
                        UserModel userModel= gson.fromJson(response, UserModel.class);
                        if(userModel != null)
                        {
                            // An id of 0 is the server's marker for a rejected password.
                            if(userModel.id == 0)
                            {
                                errorTextView.setText("Mật khẩu không chính xác!");
                            }else
                            {
                                // The previous session is cleared before the new one is written,
                                // so no fields from an earlier user remain.
                                MainActivity.ksession.logoutUser();
                                if( MainActivity.ksession != null)
                                {
                                    // Today's date, formatted year-month-day in the default
                                    // locale, is stored with the session.
                                    String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
                                    // The session payload is userModel.toString(); MainActivity
                                    // rebuilds the user by passing ksession.getSuid() to
                                    // UserModel.tryParse, so those two formats must agree.
                                    MainActivity.ksession.createLoginSession(userModel.toString(),currentDate);
                                }

                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null error message into the text "null" instead of
                // throwing.
                Log.d("ErrorResponse",String.valueOf(error.getMessage()));
                loadingProgressBar.setVisibility(View.GONE);
                loginButton.setEnabled(true);

            }
        }) {
            @Override
            public byte[] getBody() {
                return passwordBody.getBytes(StandardCharsets.UTF_8);
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1f));
        // The URL no longer tells one password from another, so no answer may come from the cache.
        stringRequest.setShouldCache(false);
        RequestQueue queue = kRequestHelper.queue(LoginPassActivity.this);
        queue.add(stringRequest);
    }
}
