/*
 * Work-day menu whose visible buttons depend on a rule fetched from the server; most of the
 * buttons open another screen. onCreate binds the views, hides every button through
 * hideButton("all") and then calls checkRuleButton, which asks GetCommon for the app_rule_emp
 * value. hideButton compares that value with the user's group. A match shows the employee buttons
 * and loads the pending registration count, and any other value shows the approval buttons and
 * loads the count awaiting approval. Both count loads post the user serialized to JSON through the
 * shared requestBody field. Each navigation starts the next screen and finishes this one.
 */
package com.selvozo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.DataResultCommonAPIModel;
import kModel.UserModel;

public class WorkingDayActivity extends AppCompatActivity {
    UserModel userModel;
    ProgressBar loadingProgressBar;
    Button checkInButton;
    Button checkInButton2;
    Button takeBreaksButton;
    Button checkingReportButton;
    Button registerButton;
    Button regCountButton;
    Button backButton;
    Button approveRegisterButton;
    Button approveCountButton;
    TextView textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workingday);
        kHelpers.lockDeviceRotation(true,this);
        userModel = UserModel.tryParse(MainActivity.ksession.getSuid());
        loadingProgressBar = findViewById(R.id.wd_loading);
        regCountButton = findViewById(R.id.wd_RegisterCountButton);
        approveCountButton = findViewById(R.id.wd_ApproveCountButton);
        backButton = findViewById(R.id.wd_BackButton);
        checkInButton = findViewById(R.id.wd_CheckInButton);
        takeBreaksButton = findViewById(R.id.wd_TakeBreaksButton);
        checkInButton2 = findViewById(R.id.wd_CheckInButton2);
        checkingReportButton = findViewById(R.id.wd_CheckingReportButton);
        registerButton = findViewById(R.id.wd_RegisterButton);
        approveRegisterButton = findViewById(R.id.wd_ApproveRegisterButton);
        // Everything starts hidden so no menu item shows before the rule arrives; if the rule
        // request fails or returns error text, the buttons stay hidden.
        hideButton("all");
        textview = findViewById(R.id.textview);
        textview.setText("© " + userModel.getDesignby());

        checkRuleButton();

        //Chấm công
        checkInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent intent = new Intent(v.getContext(), WorkingDay_Sub2Activity.class); //Gọi form  checking
                // Every company gets the checking form WorkingDay_Sub2Activity, with the
                // "checking2" extra.
                if(userModel.getIdcompany()==4) {
                    intent = new Intent(v.getContext(), WorkingDay_Sub2Activity.class);  //Gọi form checking 2
                }
                intent.putExtra("layout_checking","checking2"); //gán nhãn xác định là checking 2
                startActivity(intent);
                finish();
            }
        });

        //Giữ - mở ca làm việc
        takeBreaksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                final Intent intent = new Intent(v.getContext(), TakeBreaksActivity.class);
                startActivity(intent);
                finish();
            }
        });

        //Nhật ký làm việc
        checkingReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Company 4 opens Checking2ReportActivity and every other company opens
                // CheckingReportActivity.
                if(userModel.getIdcompany()==4){
                    final Intent intent = new Intent(v.getContext(), Checking2ReportActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    final Intent intent = new Intent(v.getContext(), CheckingReportActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        //Đăng ký chấm công
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                final Intent intent = new Intent(v.getContext(), WorkingDayRegister2Activity.class);
                startActivity(intent);
                finish();
            }
        });
        //Duyệt lịch làm việc người khác
        approveRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                final Intent intent = new Intent(v.getContext(), WorkingDay_UsersActivity.class);
                startActivity(intent);
                finish();
            }
        });

        //Back Button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                final Intent intent = new Intent(v.getContext(), MainActivity .class);
                startActivity(intent);
                finish();
            }
        });

    }
    //Ẩn button
    public void hideButton(String iduser){
        //Nhóm người dùng khớp với quy tắc: hiện các nút chấm công
        if(String.valueOf(userModel.getIdusergroup()).equalsIgnoreCase(iduser)){
            // The group id in text form is compared case-insensitively with the rule; e.g. rule
            // "3" and group 3 take this branch. checkInButton2 is not touched here, so it stays
            // hidden from the initial "all" call.
            approveRegisterButton.setVisibility(View.GONE);
            approveCountButton.setVisibility(View.GONE);

            checkInButton.setVisibility(View.VISIBLE);
            takeBreaksButton.setVisibility(View.VISIBLE);
            checkingReportButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            regCountButton.setVisibility(View.VISIBLE);
            // The count text is blanked until loadDataReg's reply fills it; the button is shown
            // now and the reply hides it again when the total is 0 or less.
            regCountButton.setText("");
            registerButton.setText("Đăng ký lịch làm việc");
            loadDataReg();
        }else if(iduser.equalsIgnoreCase("all")){ //Ẩn tất cả
            approveRegisterButton.setVisibility(View.GONE);
            approveCountButton.setVisibility(View.GONE);
            checkInButton.setVisibility(View.GONE);
            // Only this branch changes checkInButton2, and neither other branch shows it again.
            checkInButton2.setVisibility(View.GONE);
            takeBreaksButton.setVisibility(View.GONE);
            checkingReportButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            regCountButton.setVisibility(View.GONE);
        }else{
            //Còn lại: hiện các nút duyệt lịch
            approveRegisterButton.setVisibility(View.VISIBLE);
            // Any rule that neither equals the group nor is "all" lands here; e.g. rule "3" with
            // group 5 shows the approval buttons.
            approveCountButton.setVisibility(View.VISIBLE);
            takeBreaksButton.setVisibility(View.GONE);
            checkInButton.setVisibility(View.GONE);
            checkingReportButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            regCountButton.setVisibility(View.GONE);
            // loadDataApprove writes this text only when the total is above 0, so with nothing
            // pending the button stays visible and blank.
            approveCountButton.setText("");
            approveRegisterButton.setText("Duyệt lịch làm việc");
            loadDataApprove();
        }
    }

    //--Đếm số lượng đăng ký
    String requestBody;
    /**
     * Posts the serialized user and shows the returned total on regCountButton, hiding it when the
     * total is 0 or less; a reply that fails to parse leaves the button as hideButton set it.
     */
    public void loadDataReg(){
        loadingProgressBar.setVisibility(View.VISIBLE);
        // getBody reads this field when Volley builds the request, so it must be set before the
        // request is queued; loadDataApprove writes the same user JSON into it.
        requestBody = new Gson().toJson(userModel, new TypeToken<UserModel>() {}.getType());//convert sang json string
        String url = "https://hr-portal.example/api/API_HR/WorkingDayRegister_ReadAllCount";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProgressBar.setVisibility(View.GONE);
                try {
                    DataResultCommonAPIModel result = new Gson().fromJson(response, DataResultCommonAPIModel.class);
                    // An empty reply makes Gson's fromJson return null, and the
                    // NullPointerException from getTotal falls into the catch below.
                    if(result.getTotal()>0){
                        regCountButton.setText(result.getTotal()+"");
                        regCountButton.setVisibility(View.VISIBLE);
                    }else{
                        regCountButton.setVisibility(View.GONE);
                        regCountButton.setText("");
                    }
                }catch (Exception ex){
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
                return  String.format("application/json; charset=utf-8");
            }
            @Override
            public byte[] getBody() {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        // 10 s timeout and one retry, whose timeout grows to 20000 ms because the multiplier is 1.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        kRequestHelper.queue(this).add(postRequest);
    }

    //Đếm số lượng bản days cần duyệt
    public void loadDataApprove(){
        // Same request shape as loadDataReg, sent to the endpoint that counts users awaiting the
        // manager's approval.
        loadingProgressBar.setVisibility(View.VISIBLE);
        requestBody = new Gson().toJson(userModel, new TypeToken<UserModel>() {}.getType());//convert sang json string
        String url = "https://hr-portal.example/api/API_HR/GetUsersByManagerAndRegNewCount";
        //-------------------
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProgressBar.setVisibility(View.GONE);
                try {
                    DataResultCommonAPIModel result = new Gson().fromJson(response, DataResultCommonAPIModel.class);
                    // Only a positive total is written; for 0 the blank text set in hideButton
                    // stays.
                    if(result.getTotal()>0){
                        approveCountButton.setText(result.getTotal()+"");
                    }
                }catch (Exception ex){ex.printStackTrace();}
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
                return  String.format("application/json; charset=utf-8");
            }
            @Override
            public byte[] getBody() {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        kRequestHelper.queue(this).add(postRequest);
    }

    //Check rule button
    public void checkRuleButton(){
        // The rule is chosen by para=app_rule_emp; no getBody override is given, so the POST
        // carries all its data in the URL query.
        String param = "?token="+userModel.getToken()+"&iduser="+userModel.getId()+"&idcompany="+userModel.getIdcompany()+"&para=app_rule_emp";
        String url = "https://hr-portal.example/api/API_HR/GetCommon"+param;
        loadingProgressBar.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProgressBar.setVisibility(View.GONE);
                // The reply arrives as a JSON string, so its quotes are stripped; a quoted 3
                // becomes the plain rule 3 that hideButton compares.
                String results = response.replace("\"","");
                // Reply text that contains "Error:" is shown as a toast, and the buttons stay
                // hidden from the initial "all" call.
                if(results.contains("Error:")) {  Toast.makeText(WorkingDayActivity.this, results, Toast.LENGTH_SHORT).show(); }
                else {
                    hideButton(results);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WorkingDayActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        kRequestHelper.queue(WorkingDayActivity.this).add(postRequest);
    }

    @Override
    public void onBackPressed(){
        // The back key goes to MainActivity, the same as backButton, and closes this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }



}
