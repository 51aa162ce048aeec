/*
 * Shows one employee's working-day registrations and lets the signed-in user approve or reject
 * them one at a time or all at once. onCreate reads the session user and the employee id from the
 * intent, wires the adapter's approve and reject callbacks, and starts loadData. Each callback
 * sets the approve and reject flags and the registration id on the shared approveRequest, and then
 * sendApproveAPI posts it. approveAllAPI instead posts a bulk approval whose parameters sit in the
 * query string. A successful answer from either call runs loadData again, which refills the same
 * _lkhachhang list the adapter holds and notifies it.
 */
package com.selvozo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kCustom.WorkingDay_RegAproveAdapter;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.ApproveRejectAPIModel;
import kModel.DataResultCommonAPIModel;
import kModel.RegisterWorkDayAPIModel;
import kModel.UserModel;

import org.json.JSONArray;
import org.json.JSONObject;

public  class         WorkingDay_ApproveActivity extends AppCompatActivity {

    /**
     * Handed by reference to the adapter in onCreate, so loadData clears and refills this same
     * object and then notifies; assigning a new list here would leave the adapter showing the old
     * rows.
     */
    public  List<RegisterWorkDayAPIModel>           _lkhachhang = new ArrayList<RegisterWorkDayAPIModel>();
    public  WorkingDay_RegAproveAdapter             _adkhachhang;
    public  RecyclerView                            _recycleView;

    UserModel                                       user;
    /**
     * The employee whose registrations are listed, read from the "iduser" extra and 0 when the
     * extra is absent; it is sent as iduser to the read call and as iduserreg to the bulk
     * approval.
     */
    long                                            iduser = 0;
    ProgressBar                                     loadingProgressBar;
    Button                                          backButton;
    Button                                          approveAllButton;
    TextView                                        textview;
    /**
     * A single request object reused by every approve and reject click: onCreate sets the identity
     * fields once, and each click overwrites only the two flags and the id before sendApproveAPI
     * serializes it.
     */
    ApproveRejectAPIModel                           approveRequest;

    @Override
    protected void                                  onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_workingday_approve);
        kHelpers.lockDeviceRotation(true, this);

        // nhận dữ liệu

        user = UserModel.tryParse(MainActivity.ksession.getSuid());

        Intent intent   = getIntent();

        iduser          = intent.getLongExtra("iduser", 0);

        approveRequest  = new ApproveRejectAPIModel();

        // The session user must have parsed by this point, since its getters are called at once;
        // its id, company, group and token then travel in every approve or reject body.
        approveRequest.setIduser(user.getId());
        approveRequest.setIdcompany(user.getIdcompany());
        approveRequest.setIdusergroup(user.getIdusergroup());
        approveRequest.setToken(user.getToken());

        loadingProgressBar  = findViewById(R.id.wdsa_loading);
        backButton          = findViewById(R.id.wdsa_BackButton);
        approveAllButton    = findViewById(R.id.wdsa_approveAllButton);
        textview            = findViewById(R.id.textview);

        textview.setText("© "+user.getDesignby());

        _recycleView        = findViewById(R.id.wdsa_CheckingRV);

        // Trước khi cho List data vô biến cho control
        // khởi tạo

        _adkhachhang        = new WorkingDay_RegAproveAdapter(_lkhachhang);

        // Both flags are set on every click because approveRequest is shared and would otherwise
        // keep whatever the previous reject left, such as isreject true.
        _adkhachhang.setOnItemClickedListener(new WorkingDay_RegAproveAdapter.OnApproveButtonClickedListener() {
            @Override
            public void onClick(RegisterWorkDayAPIModel itemClick) {

                approveRequest.setIsapprove(true);
                approveRequest.setIsreject(false);
                approveRequest.setId(itemClick.getId());

                sendApproveAPI();
            }
        });

        // A second overload of setOnItemClickedListener, chosen by the listener type; reject
        // mirrors approve with the flags swapped and the same id taken from the clicked row.
        _adkhachhang.setOnItemClickedListener(new WorkingDay_RegAproveAdapter.OnRejectButtonClickedListener() {
            @Override
            public void onClick(RegisterWorkDayAPIModel itemClick) {

                approveRequest.setIsreject(true);
                approveRequest.setIsapprove(false);
                approveRequest.setId(itemClick.getId());

                sendApproveAPI();
            }
        });

        // Tạo giao diện danh sách

        RecyclerView.LayoutManager  mLayoutManager = new LinearLayoutManager(this);
        // Vertical list with default animations and a divider between rows.
        _recycleView.setLayoutManager(mLayoutManager);
        _recycleView.setItemAnimator(new DefaultItemAnimator());
        _recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        _recycleView.setAdapter(_adkhachhang);

        if ( _lkhachhang.size()>0 )
            _adkhachhang.notifyDataSetChanged();

        // The list starts empty and is filled only when the read request answers.
        loadData();

        // Back goes to WorkingDay_UsersActivity and finishes this screen so it does not stay
        // underneath; onBackPressed does the same for the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent2 = new Intent(v.getContext(), WorkingDay_UsersActivity.class);

                startActivity(intent2);
                finish();
            }
        });
        approveAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                approveAllAPI();

            }
        });
    }

    @Override
    public void                                    onBackPressed() {

        Intent intent2 = new Intent(this, WorkingDay_UsersActivity.class);

            startActivity(intent2);
            finish();
    }

    public void                             loadData() {

        loadingProgressBar.setVisibility(View.VISIBLE);

        Gson        gson    = new Gson();
        // A TypeToken makes Gson serialize the session user as a UserModel, and that JSON becomes
        // the POST body of the read request.
        Type        type    = new TypeToken<UserModel>(){}.getType();

        // Each request keeps its own body, so a call sent meanwhile cannot change it before
        // Volley reads it.
        final String requestBody = gson.toJson(user, type);

        // The query string picks the employee (iduser from the intent) and the company (from the
        // session user).
        String      url     = "https://hr-portal.example/api/API_HR/WorkingDayRegister_ReadRegByIdUser";
                    url     += "?iduser=" + iduser;
                    url     += "&idcompany=" + user.idcompany;

        JsonArrayRequest jsonArrReq = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray responses) {

                loadingProgressBar.setVisibility(View.GONE);

                try{
                    // Clearing first means an empty array empties the list. Each element is parsed
                    // separately with a Gson whose dates must match yyyy-MM-dd'T'HH:mm:ss.
                    _lkhachhang.clear();

                    for (int i = 0; i < responses.length(); i++) {

                    RegisterWorkDayAPIModel registration = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(responses.getJSONObject(i).toString(), RegisterWorkDayAPIModel.class);

                        _lkhachhang.add(registration);
                    }

                    _adkhachhang.notifyDataSetChanged();
                } catch (Exception ex) {

                    // If parsing fails partway, the rows added before the bad element stay and are
                    // still shown, because the adapter is notified here as well.
                    _adkhachhang.notifyDataSetChanged();
                    ex.printStackTrace();
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error the progress bar is hidden and the current list is
                // left as it was.
                loadingProgressBar.setVisibility(View.GONE);

                error.printStackTrace();
            }
        }) {
            // Overriding the body and its content type makes Volley send the serialized user as
            // UTF-8 JSON, instead of the null body passed to the constructor.
            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=utf-8");
            }

            @Override
            public byte[] getBody() {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                }
                return null;

            }
        };

        // 10000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        jsonArrReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = kRequestHelper.queue(this);
        requestQueue.add(jsonArrReq);

    }

    private void sendApproveAPI() {

        loadingProgressBar.setVisibility(View.VISIBLE);

        Gson        gson    = new Gson();
        Type        type    = new TypeToken<ApproveRejectAPIModel>(){}.getType();

        // Serialized at call time, so the body carries the flags and id that the click just set.
        final String requestBody = gson.toJson(approveRequest, type);

        String url          = "https://hr-portal.example/api/API_HR/WorkingDayRegister_ApproveReject";

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loadingProgressBar.setVisibility(View.GONE);

                // A reply that is exactly the two-character JSON empty string ("") stops here,
                // with no parsing and no reload.
                if (response.equals("\"\"")) {
                    return;
                }

                // Any other reply must parse as a result object. The list is reloaded only when
                // success is true; otherwise it stays unchanged.
                DataResultCommonAPIModel approve_result  = new Gson().fromJson(response, DataResultCommonAPIModel.class);

                if (approve_result.success) {

                    loadData();
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                loadingProgressBar.setVisibility(View.GONE);

                // String.valueOf keeps the log call working when the error has no message, because
                // a null message becomes the text "null".
                Log.e( "ErrorSend", String.valueOf(error.getMessage()) );

                error.printStackTrace();
            }
        }) {
                // Same body override as in loadData, but the body here is the serialized
                // approveRequest.
                @Override
                public String getBodyContentType() {
                    return String.format("application/json; charset=utf-8");
                }

                @Override
                public byte[] getBody() throws AuthFailureError {

                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    }
                    return null;

                }

            };

        strReq.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = kRequestHelper.queue(this);
            requestQueue.add(strReq);
    }

    public void                                     approveAllAPI() {

        loadingProgressBar.setVisibility(View.VISIBLE);
        // The button stays disabled until a response or an error arrives, so the bulk approval
        // cannot be sent a second time from it in the meantime.
        approveAllButton.setEnabled(false);

        String      url     = "https://hr-portal.example/api/API_HR/WorkingDayRegister_ApproveAllByUser";
                    // iduser is the approver from the session and iduserreg is the employee from
                    // the intent; all parameters go in the query string and the request has no
                    // body.
                    url     += "?iduser="+user.getId();
                    url     += "&idcompany="+user.getIdcompany();
                    url     += "&iduserreg="+iduser;

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                loadingProgressBar.setVisibility(View.GONE);
                approveAllButton.setEnabled(true);

                try{
                    // The answer is one result object. Any parse failure lands in the catch and
                    // skips the reload.
                    DataResultCommonAPIModel approve_result = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(response.toString(), DataResultCommonAPIModel.class);

                    if (approve_result.success) 
                        loadData();

                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The button is re-enabled on error as well, so a failed bulk approval can be
                // tried again.
                approveAllButton.setEnabled(true);
                loadingProgressBar.setVisibility(View.GONE);

                error.printStackTrace();
            }
        });

        jsonObjReq.setRetryPolicy   (new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = kRequestHelper.queue(this);
        requestQueue.add(jsonObjReq);
    }
}
