/*
 * Lists today's check-in and check-out rows for a chosen location and sends the user to the
 * checking screen for a row that can still be recorded. onCreate wires the row adapter and a
 * location spinner, then loadShopData fills the spinner with a placeholder followed by the
 * server's locations. Choosing an entry stores it in shopselected and runs loadData, which refills
 * _lkhachhang; when more than one row comes back, it compares the device clock with the last row's
 * server time. Clicking a row either shows a dialog or starts WorkingDayChecking2Activity with
 * that row's details and finishes this screen.
 */
package com.selvozo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kCustom.ReportCheckingDayAdapter;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.ReportCheckingModel;
import kModel.ShopModel;
import kModel.UserModel;

import org.json.JSONArray;

public class                        WorkingDay_Sub2Activity extends AppCompatActivity {

    /**
     * Shared by reference with the row adapter, so loadData and checkValidTime change this list in
     * place and then notify the adapter.
     */
    public  List<ReportCheckingModel>               _lkhachhang = new ArrayList<ReportCheckingModel>();
    public  ReportCheckingDayAdapter                _adkhachhang;
    public  RecyclerView                            _recycleView;

    String                                          requestBody;
    TextView                                        titleTextView;
    Button                                          backButton;
    UserModel                                       user;
    ProgressBar                                     loadingProgressBar;
    Date                                            today;
    String                                          layout_checking     = "";
    TextView                                        textview;
    public                                          List<ShopModel> _lshop = new ArrayList<ShopModel>();
    /**
     * The ArrayAdapter shows each ShopModel through its toString and holds _lshop by reference, so
     * loadShopData refills that list and only has to notify.
     */
    public                                          ArrayAdapter<ShopModel> _adshop;
    Spinner                                         shopSpinner;

    /**
     * Set only by the spinner listener. loadData reads its id, so a location must be selected
     * before loadData runs.
     */
    public ShopModel                                shopselected;

    @Override
    protected void                                  onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_workingday_sub2);
        kHelpers.lockDeviceRotation(true, this);

        // nhận dữ liệu

        user            = UserModel.tryParse(MainActivity.ksession.getSuid());
        today           = Calendar.getInstance().getTime();

        Intent intent   = getIntent();

        // The starting intent must carry this extra because the click handler calls equals on it.
        // Every value opens WorkingDayChecking2Activity, which hands it back on its way out.
        layout_checking = intent.getStringExtra("layout_checking");

        shopSpinner         = findViewById(R.id.wds_shopSpinner);
        titleTextView       = findViewById(R.id.wds_titleTextView);
        backButton          = findViewById(R.id.wds_BackButton);
        loadingProgressBar  = findViewById(R.id.wds_loading);
        textview            = findViewById(R.id.textview);

        textview.setText("© "+user.getDesignby());

        _recycleView        = findViewById(R.id.e_CheckingRV);

        // Trước khi cho List data vô biến cho control
        // khởi tạo

        _adkhachhang        = new ReportCheckingDayAdapter(_lkhachhang);

        _adkhachhang.setOnItemClickedListener(new ReportCheckingDayAdapter.OnItemClickedListener() {
            @Override
            public void onItemClick(ReportCheckingModel itemClick) {

                // A row the server marks invalid for check-in or check-out only shows the row's
                // own message and opens nothing.
                if (itemClick.invalidcheckin || itemClick.invalidcheckout) {

                    showDialogNotification(itemClick.getMsg(), "Đồng ý");

                    return;
                }

                // A send date means this step is already recorded, so the dialog names the row's
                // type instead of opening the checking screen.
                if (itemClick.getSenddate() != null) {

                    showDialogNotification("Bạn đã " + itemClick.getType(), "Đồng ý");

                } else {

                    // A row whose type contains "out" is blocked while the first row of the list
                    // has no send date. This test only runs when the list holds more than one row.
                    if ((itemClick.getType().contains("out"))&&(_lkhachhang.size()>1)) {

                        ReportCheckingModel     detail_track    = _lkhachhang.get(0);

                        if (detail_track.getSenddate() == null) {

                            showDialogNotification("Bạn chưa check in.", "Đồng ý");

                            return;
                        }
                    }

                    Intent intent2 = new Intent(getApplicationContext(), WorkingDayChecking2Activity.class);

                    if (layout_checking.equals("checking3")) {
                        intent2 = new Intent(getApplicationContext(), WorkingDayChecking2Activity.class);
                    }

                    // Dates are passed as strings in the pattern yyyy/MM/dd HH:mm:ss, the row id
                    // is passed as a string, and layout_checking is passed on as received.
                    intent2.putExtra("layout_checking", layout_checking);
                    intent2.putExtra("type", itemClick.getType());
                    intent2.putExtra("viewback", "WorkingDayChecking2");
                    intent2.putExtra("number", "" + itemClick.getId());
                    intent2.putExtra("idreg", itemClick.getIdregister_workingday());
                    intent2.putExtra("datevalid", kHelpers.toStringDate(itemClick.getDatevalid(), "yyyy/MM/dd HH:mm:ss"));
                    intent2.putExtra("serverdate", kHelpers.toStringDate(itemClick.getServerdate(), "yyyy/MM/dd HH:mm:ss"));

                    startActivity(intent2);
                    finish();
                }
            }
        });

        // Tạo giao diện danh sách

        RecyclerView.LayoutManager  mLayoutManager = new LinearLayoutManager(this);
        _recycleView.setLayoutManager(mLayoutManager);
        _recycleView.setItemAnimator(new DefaultItemAnimator());
        _recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        _recycleView.setAdapter(_adkhachhang);

        if ( _lkhachhang.size()>0 )
            _adkhachhang.notifyDataSetChanged();

        // The title uses the device's current date as dd/MM/yyyy, not a date from the server.
        titleTextView.setText("Chấm công - Ngày " + kHelpers.toStringDate(Calendar.getInstance().getTime(), "dd/MM/yyyy"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back goes to WorkingDayActivity and finishes this screen; onBackPressed does the
                // same for the system back key.
                Intent intent2 = new Intent(v.getContext(), WorkingDayActivity.class);

                startActivity(intent2);
                finish();
            }
        });

        _adshop = new ArrayAdapter<ShopModel>(this, android.R.layout.simple_spinner_dropdown_item, _lshop);
        _adshop.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        shopSpinner.setAdapter(_adshop);

        shopSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Every selection stores the entry and reloads the rows, including a selection of
                // the placeholder entry.
                shopselected = _adshop.getItem(position);

                loadData();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        loadShopData();
    }

    @Override
    public void                                    onBackPressed() {

        Intent intent2 = new Intent(this, WorkingDayActivity.class);

            startActivity(intent2);
            finish();
    }

    /**
     * Builds a new dialog on each call, with the fixed title and a single neutral button that only
     * dismisses it.
     */
    public void                                     showDialogNotification(String _msg, String _button) {

        AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("Thông báo");
        alertDialog.setMessage(_msg);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, _button,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Only the hour and minute are compared, in minutes, between the row's server date and the
     * device clock. If they differ by more than 30 either way, the user sees both times and the
     * row list is emptied.
     */
    public void                                     checkValidTime(ReportCheckingModel _detail) {

        Calendar cal    = Calendar.getInstance();

        cal.setTime(_detail.getServerdate());

        int hour    = cal.get(Calendar.HOUR_OF_DAY);
        int min     = cal.get(Calendar.MINUTE);

        Calendar today              = Calendar.getInstance();
        int hournow                 = today.get(Calendar.HOUR_OF_DAY);
        int minnow                  = today.get(Calendar.MINUTE);

        // Example: a server time of 08:45 and a device time of 08:10 give (8-8)*60 + (45-10) = 35,
        // which is over 30, so the check fails. A difference of exactly 30 or -30 passes.
        int result                  = ((hour - hournow)*60) + (min - minnow);

        if ((result > 30) || (result < -30)) { // Chênh lệch giờ quá 30 phút. Khóa chức năng chấm công

            showDialogNotification("Vui lòng kiểm tra thời gian thiết bị. Thiết bị: " + kHelpers.toStringDate(today.getTime(), "HH:mm:ss") + ". Máy chủ (VN): " + kHelpers.toStringDate(_detail.getServerdate(), "HH:mm:ss"), "Ok");

            // With the list empty no row can be clicked, so the checking screen stays closed until
            // a later load passes the check.
            _lkhachhang.clear();
            _adkhachhang.notifyDataSetChanged();
        }
    }

    public void                             loadShopData() {

        loadingProgressBar.setVisibility(View.VISIBLE);

        String      url     = "https://hr-portal.example/api/API_HR/DataShop";
                    // The token and the ids go in the query string; this request sends no body.
                    url     += "?token="+user.getToken();
                    url     += "&idcompany="+user.getIdcompany();
                    url     += "&iduser="+user.getId();

        JsonArrayRequest jsonArrReq = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray responses) {

                loadingProgressBar.setVisibility(View.GONE);

                try{
                    _lshop.clear();

                    // Added first, so position 0 of the spinner is a prompt built from the session
                    // user's ids and token rather than a location from the server.
                    _lshop.add(new ShopModel(0, "0", "--Chọn địa điểm--", user.getId(), user.getIdcompany(), user.getIdusergroup(), user.getToken()));

                    for (int i = 0; i < responses.length(); i++) {

                        ShopModel shop = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(responses.getJSONObject(i).toString(), ShopModel.class);

                        _lshop.add(shop);
                    }

                    // The spinner is also notified when parsing fails, so any locations read
                    // before the bad element still appear.
                    _adshop.notifyDataSetChanged();

                } catch (Exception ex) {

                    _adshop.notifyDataSetChanged();
                    ex.printStackTrace();
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On error the spinner keeps whatever entries it already had.
                loadingProgressBar.setVisibility(View.GONE);

                error.printStackTrace();
            }
        });

        jsonArrReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = kRequestHelper.queue(this);
        requestQueue.add(jsonArrReq);
    }

    public void                             loadData() {

        loadingProgressBar.setVisibility(View.VISIBLE);

        String      url     = "https://hr-portal.example/api/API_HR/ReportCheckingByIdShop";
                    url     += "?token="+user.getToken();
                    url     += "&idcompany="+user.getIdcompany();
                    url     += "&iduser="+user.getId();
                    url     += "&idusergroup="+user.getIdusergroup();
                    // shopselected must already be set, because its id is read here; the spinner
                    // listener is what sets it.
                    url     += "&idshop="+shopselected.getId();

        JsonArrayRequest jsonArrReq = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray responses) {

                loadingProgressBar.setVisibility(View.GONE);

                try{
                    // Clearing first means a reply with no rows empties the list. Rows keep the
                    // server's order, and that order matters to the click handler, which looks at
                    // the first row, and to the clock check, which uses the last one.
                    _lkhachhang.clear();

                    for (int i = 0; i < responses.length(); i++) {

                        ReportCheckingModel report = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(responses.getJSONObject(i).toString(), ReportCheckingModel.class);

                        _lkhachhang.add(report);
                    }

                    // The clock check needs at least two rows and uses the last row's server date.
                    // A mismatch empties the list before the notify below, so no stale rows stay
                    // visible.
                    if (_lkhachhang.size() > 1) {
                        checkValidTime(_lkhachhang.get(_lkhachhang.size() - 1));
                    }

                    _adkhachhang.notifyDataSetChanged();
                } catch (Exception ex) {

                    // A parse failure keeps the rows added before it and still refreshes the list;
                    // in that case the clock check is skipped.
                    _adkhachhang.notifyDataSetChanged();
                    ex.printStackTrace();
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                loadingProgressBar.setVisibility(View.GONE);

                error.printStackTrace();
            }
        }) {
            // The body and its content type are overridden so that requestBody, if it is set, goes
            // out as UTF-8 JSON.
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
}
