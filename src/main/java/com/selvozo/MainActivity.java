/*
 * Home screen and entry gate. onCreate creates the static session helper that the other screens
 * read. It sends the user to LoginActivity when there is no session or the stored user cannot be
 * parsed. Otherwise it fills the header from the user record and starts two background requests: a
 * token check and an events count. The buttons open the events, working-day or training screens,
 * each finishing this one, or they log out. A token check that does not return the stored token
 * opens a dialog that forces a new login.
 */
package com.selvozo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import java.util.Calendar;

import kHelper.kHelpers;
import kHelper.kRequestHelper;
import kHelper.kSessionHelper;

import kModel.DataResultCommonAPIModel;
import kModel.UserModel;

public class MainActivity extends AppCompatActivity {
    /**
     * Static so that EventsActivity and LoginPassActivity can reach it; it is assigned only in
     * onCreate, so it stays null until this activity has been created once.
     */
    public static kSessionHelper ksession;
    /**
     * Set from the session in onCreate; null when parsing fails.
     */
    public static UserModel ud;
    public ImageView logoImageView;
    public TextView usernameTextView;
    public TextView shopTextView;
    public TextView categoryTextView;
    public TextView shopAddressTextView;
    public TextView textview;
    public TextView textview2;
    public Button logoutButton;
    public Button dashboardButton;
    public Button workingdayButton;
    public Button eventsCountButton;
    public Button trainingButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        kHelpers.lockDeviceRotation(true,this);
        logoutButton  = findViewById(R.id.main_LogOutButton);
        logoImageView = findViewById(R.id.main_logoImageView);
        dashboardButton = findViewById(R.id.main_DashBoardButton);
        workingdayButton = findViewById(R.id.main_WorkingDayButton);
        eventsCountButton = findViewById(R.id.main_EventsCountButton);
        trainingButton = findViewById(R.id.main_TrainningButton);
        usernameTextView = findViewById(R.id.main_UserNameTextView);
        shopTextView = findViewById(R.id.main_shopTextView);
        categoryTextView = findViewById(R.id.main_CategoryTextView);
        shopAddressTextView = findViewById(R.id.main_shopaddressTextView);
        textview = findViewById(R.id.textview);
        textview2 = findViewById(R.id.textview2);

        // A new helper is built on each create, with this activity as its context.
        ksession = new kSessionHelper(this);
        textview2.setText("Phiên bản: "+ kHelpers.getVersionApp());

        // The early return skips the listeners and requests for an activity that is already
        // finishing.
        if (!ksession.checkLogin()){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        ud = UserModel.tryParse(ksession.getSuid());
        // There is no return in this branch, so the listeners below are still attached, while the
        // requests are skipped because ud is null.
        if(ud == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }else
        {
            usernameTextView.setText(ud.getCode()+" - " + ud.getName());
            categoryTextView.setText(ud.getGid()+" - " + ud.getCategory() +" - " + ud.getChanel());
            shopTextView.setText(ud.getShop());
            shopAddressTextView.setText(ud.getShopaddress());
            textview.setText("© "+ud.getDesignby());

            if(!TextUtils.isEmpty(ud.getLogoname())) {
                // getIdentifier returns 0 when no drawable has that name.
                int imageId = getResources().getIdentifier(ud.getLogoname(),
                        "drawable", getPackageName());
                logoImageView.setImageResource(imageId);
            }

            // The token check and the events count run at the same time, so their replies may
            // arrive in either order.
            loginCheckingAPI(ud.getToken(), ud.getCode());
        }

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ksession.logoutUser();
                Intent intent = new Intent(view.getContext(), LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        dashboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), EventsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        workingdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), WorkingDayActivity.class);
                startActivity(intent);
                finish();
            }
        });

        trainingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), TrainingActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Only with a parsed user, because the request reads ud's token, id and company.
        if(ud != null)
        {
            loadEventsCount();
        }
    }

    public void logout(){
        // Once the user has left for another screen there is no window to show the dialog on;
        // the check runs again the next time this screen opens.
        if (isFinishing()) return;
        // The dialog has a single neutral button, and its handler is the only path out of it to
        // the login screen.
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("Thông báo");
        alert.setMessage("Tài khoản đã hết hạn đăng nhập. Vui lòng đăng nhập lại!");
        alert.setButton(DialogInterface.BUTTON_NEUTRAL,"Đăng nhập", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clearing the session before leaving makes the next launch of this screen
                // redirect to login.
                ksession.logoutUser();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    public void loadEventsCount()
    {
        String enCodedToken = "";
        String enCodedDate = "";
        try{
            // A null token is sent as an empty parameter rather than the text "null".
            if(ud.getToken() != null) {
                enCodedToken = URLEncoder.encode(ud.getToken(), "utf-8");
            }else {
                enCodedToken = "";
            }

            // A year-month-day date holds only digits and hyphens, which URL encoding leaves
            // unchanged.
            enCodedDate = URLEncoder.encode(kHelpers.toStringDate(Calendar.getInstance().getTime(), "yyyy-MM-dd"),"utf-8");
        }catch(UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        String tagetUrl = "?token="+enCodedToken;
        tagetUrl+="&iduser="+ud.getId();
        tagetUrl+="&idcompany="+ud.getIdcompany();
        tagetUrl+="&sdate="+enCodedDate;
        String serverUrl = "https://hr-portal.example/api/API_HR/GetEventsCount2"+tagetUrl;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            DataResultCommonAPIModel dResultCommonAPIModel= gson.fromJson(response, DataResultCommonAPIModel.class);
                            // An empty reply makes Gson return null, and the resulting exception
                            // lands in the catch. Otherwise the button appears only for a positive
                            // count; for example, a total of 3 shows "3".
                            if(dResultCommonAPIModel.getTotal() >0)
                            {
                                eventsCountButton.setVisibility(View.VISIBLE);
                                // Concatenating with "" passes text; setText with a bare int would
                                // treat the number as a resource id.
                                eventsCountButton.setText(""+dResultCommonAPIModel.getTotal());
                            }
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1f));
        RequestQueue queue = kRequestHelper.queue(MainActivity.this);
        queue.add(stringRequest);
    }

    public void loginCheckingAPI(String _token, String _code)
    {
        String enCodedData = null;
        try{
            // Only the user code is sent; the token is compared on the device against the reply.
            enCodedData = URLEncoder.encode(_code,"utf-8");
        }catch(UnsupportedEncodingException ex){
            ex.printStackTrace();
        }
        String serverUrl = "https://hr-portal.example/api/API_MAIN/CheckTokenLogin?s="+enCodedData;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A token that no longer matches the server's means the session has expired
                        if(!response.replace("\"","").equals(_token))
                        {
                            logout();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the session untouched; the check runs again on the next
                // create.
                Log.d("ErrorResponse",String.valueOf(error.getMessage()));
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1f));
        RequestQueue queue = kRequestHelper.queue(MainActivity.this);
        queue.add(stringRequest);
    }
}
