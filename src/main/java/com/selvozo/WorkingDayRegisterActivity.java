/*
 * Lets a signed-in user pick a start and end date and time for a working-day registration and post
 * it as JSON to an HR endpoint. Two Calendar fields hold the chosen range. The four picker
 * listeners change them, check each new value against the current time and against the other end,
 * and call setInput to redraw the text fields. onCreate fills the request model with the user's
 * ids and token parsed from the session, and sendAPI copies the calendars into that model just
 * before sending. On a successful reply, or on back, the screen opens WorkingDayActivity and
 * closes itself.
 */
package com.selvozo;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Calendar;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.DataResultCommonAPIModel;
import kModel.UserModel;
import kModel.WorkingDayRegisterModel;

public class WorkingDayRegisterActivity extends AppCompatActivity {

    /**
     * Set in onCreate before resetInput runs, because resetInput reads the shop name from it.
     */
    UserModel userModel = null;
    /**
     * Kept as a field because the getBody override in sendAPI reads it when Volley builds the
     * request, after sendAPI has already returned.
     */
    String requestBody;

    /**
     * Created once in onCreate with the user's ids and token; only its two dates change
     * afterwards, in sendAPI.
     */
    WorkingDayRegisterModel wdrModel;

    Button fromDateButton;
    Button toDateButton;
    Button fromTimeButton;
    Button toTimeButton;

    EditText fromDateEditText;
    EditText fromTimeEditText;
    EditText toDateEditText;
    EditText toTimeEditText;

    Button sendButton;
    Button resetButton;

    TextView shopAddressTextView;
    TextView errorTextView;

    ProgressBar loadingProgressBar;

    /**
     * These two calendars are the real range; the four text fields only display them and are
     * rebuilt from them by setInput or resetInput.
     */
    Calendar fromCalendar = Calendar.getInstance();
    Calendar toCalendar = Calendar.getInstance();


    /**
     * Only year, month and day are replaced; the hour and minute already held stay as they were.
     */
    DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // A refused pick puts the previous value back, so that what is sent is what is shown.
            long previous = fromCalendar.getTimeInMillis();
            fromCalendar.set(Calendar.YEAR, year);
            fromCalendar.set(Calendar.MONTH, monthOfYear);
            fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if(fromCalendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis())
            {
                errorTextView.setText("Ngày được chọn không được nhỏ hơn ngày hiện tại.");
                fromCalendar.setTimeInMillis(previous);
                return;
            }
            else
            {
                errorTextView.setText("");
            }

            // A start later than the end drags the end to the same day, keeping the end's own
            // time: end 10/05 17:00 with start picked as 12/05 08:00 becomes end 12/05 17:00.
            if(fromCalendar.getTimeInMillis() > toCalendar.getTimeInMillis())
            {
                toCalendar.set(Calendar.YEAR, year);
                toCalendar.set(Calendar.MONTH, monthOfYear);
                toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
            setInput();
        }
    };

    /**
     * Unlike the other listeners, this keeps the new start time even when it passes the end on the
     * same day; it only shows a warning asking for a new end time.
     */
    TimePickerDialog.OnTimeSetListener fromTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            fromCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            fromCalendar.set(Calendar.MINUTE, minute);

            // Comparing yyyyMMdd strings tests whether both ends fall on the same calendar day; on
            // different days no time check is made and the error text is left as it was.
            if(kHelpers.toStringDate(fromCalendar.getTime(), "yyyyMMdd")
                    .equals(kHelpers.toStringDate(toCalendar.getTime(),"yyyyMMdd")))
            {
                if(toCalendar.getTimeInMillis() < fromCalendar.getTimeInMillis())
                    errorTextView.setText("[Từ giờ] được chọn lớn hơn [Đến giờ]. Chọn lại [Đến giờ]");
                else
                    errorTextView.setText("");
            }

            setInput();
        }
    };

    /**
     * Refuses a date that puts the end before now or before the start, restoring the previous end
     * in either case.
     */
    DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            long previous = toCalendar.getTimeInMillis();
            toCalendar.set(Calendar.YEAR, year);
            toCalendar.set(Calendar.MONTH, monthOfYear);
            toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if(toCalendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis())
            {
                errorTextView.setText("Ngày được chọn không được nhỏ hơn ngày hiện tại.");
                toCalendar.setTimeInMillis(previous);
                return;
            }
            else
            {
                errorTextView.setText("");
            }

            if(toCalendar.getTimeInMillis() < fromCalendar.getTimeInMillis())
            {
                errorTextView.setText("Ngày được chọn không được nhỏ hơn [Từ ngày].");
                toCalendar.setTimeInMillis(previous);
                return;
            }
            else
            {
                errorTextView.setText("");
            }

            // Only year, month and day are set here, so the end's hour and minute are kept.
            if(fromCalendar.getTimeInMillis() > toCalendar.getTimeInMillis())
            {
                toCalendar.set(Calendar.YEAR, year);
                toCalendar.set(Calendar.MONTH, monthOfYear);
                toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
            setInput();
        }
    };

    /**
     * The time is checked only when both ends are on the same day, since an end on a later day is
     * already after the start whatever its hour.
     */
    TimePickerDialog.OnTimeSetListener toTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            long previous = toCalendar.getTimeInMillis();
            toCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            toCalendar.set(Calendar.MINUTE, minute);

            if(kHelpers.toStringDate(fromCalendar.getTime(), "yyyyMMdd")
                    .equals(kHelpers.toStringDate(toCalendar.getTime(),"yyyyMMdd")))
            {
                // A refused end time is put back, and the fields keep showing the previous one.
                if(toCalendar.getTimeInMillis() < fromCalendar.getTimeInMillis())
                {
                    errorTextView.setText("[Đến giờ] không được nhỏ hơn [Từ giờ].");
                    toCalendar.setTimeInMillis(previous);
                    return;
                }
                else
                {
                    errorTextView.setText("");
                }
            }
            setInput();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workingday_register);

        kHelpers.lockDeviceRotation(true, this);

        // The session string is parsed into the user whose ids, token and shop the screen uses.
        userModel  =  UserModel.tryParse(MainActivity.ksession.getSuid());

        //region Khai báo Input
        fromDateButton = findViewById(R.id.wdr_fromDateButton);
        toDateButton = findViewById(R.id.wdr_toDateButton);
        fromTimeButton = findViewById(R.id.wdr_fromTimeButton);
        toTimeButton = findViewById(R.id.wdr_toTimeButton);

        fromDateEditText = findViewById(R.id.wdr_fromDateEditText);
        fromTimeEditText = findViewById(R.id.wdr_fromTimeEditText);
        toDateEditText = findViewById(R.id.wdr_toDateEditText);
        toTimeEditText = findViewById(R.id.wdr_toTimeEditText);

        sendButton = findViewById(R.id.wdr_sendButton);
        resetButton = findViewById(R.id.wdr_resetButton);

        shopAddressTextView = findViewById(R.id.wdr_ShopAddressTextView);
        errorTextView = findViewById(R.id.wdr_ErrorTextView);

        loadingProgressBar = findViewById(R.id.wdr_loading);

        //endregion

        resetInput();

        //Parse thông tin
        wdrModel = new WorkingDayRegisterModel();
        wdrModel.setIduser(userModel.getId());
        wdrModel.setIdcompany(userModel.getIdcompany());
        wdrModel.setToken(userModel.getToken());
        wdrModel.setIdusergroup(userModel.getIdusergroup());

        // These dates come from the default range set by resetInput just above; sendAPI overwrites
        // them with the calendars' values at send time.
        wdrModel.setTodate(toCalendar.getTime());
        wdrModel.setFromdate(fromCalendar.getTime());


        //region Events

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAPI();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetInput();
            }
        });

        fromDateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each dialog opens on the value its calendar currently holds, so a refused pick
                // reopens on the restored value.
                new DatePickerDialog(v.getContext(), fromDateListener, fromCalendar
                        .get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH),
                        fromCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        fromTimeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The final true asks for a 24-hour clock, matching the HH:mm format used in the
                // fields.
                new TimePickerDialog(v.getContext(), fromTimeListener, fromCalendar
                        .get(Calendar.HOUR_OF_DAY), fromCalendar.get(Calendar.MINUTE), true).show();
            }
        });

        toDateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(v.getContext(), toDateListener, toCalendar
                        .get(Calendar.YEAR), toCalendar.get(Calendar.MONTH),
                        toCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        toTimeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new TimePickerDialog(v.getContext(), toTimeListener, toCalendar
                        .get(Calendar.HOUR_OF_DAY), toCalendar.get(Calendar.MINUTE), true).show();
            }
        });

        //endregion
    }

    /**
     * Builds the JSON body from wdrModel and posts it with Volley; the reply or error callback
     * restores the button and spinner.
     */
    private void sendAPI()
    {

        loadingProgressBar.setVisibility(View.VISIBLE);
        // The send button stays disabled until one of the callbacks runs, so a second tap cannot
        // post the same range twice.
        sendButton.setEnabled(false);


        // The listeners only change the calendars, so the model gets its dates copied here, right
        // before serialising.
        wdrModel.setTodate(toCalendar.getTime());
        wdrModel.setFromdate(fromCalendar.getTime());


        final Gson gs = new Gson();
        // The TypeToken gives Gson the declared type to serialise against.
        Type type = new TypeToken<WorkingDayRegisterModel>() {}.getType();
        requestBody =  gs.toJson(wdrModel, type);

        final String url = "https://hr-portal.example/api/API_HR/WorkingDayRegister";
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingProgressBar.setVisibility(View.GONE);
                sendButton.setEnabled(true);
                // A body that is exactly two double-quote characters, an empty JSON string, counts
                // as failure and is not parsed.
                if(response.equals("\"\"") == false)
                {
                    Gson gson = new Gson();
                    DataResultCommonAPIModel dataResult = gson.fromJson(response, DataResultCommonAPIModel.class);
                    // When the server reports failure, its own message is shown and the user stays
                    // on the form.
                    if(dataResult.success == false)
                    {
                        errorTextView.setText(dataResult.getMsg());
                    }
                    else
                    {
                        // On success the list screen is started and this one finished, so back
                        // does not return to the sent form.
                        Intent intent = new Intent(getApplicationContext(), WorkingDayActivity.class);
                        startActivity(intent);

                        finish();

                    }
                }
                else
                    errorTextView.setText("Cập nhật thất bại");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProgressBar.setVisibility(View.GONE);
                sendButton.setEnabled(true);
                errorTextView.setText("Cập nhật thất bại");
                Log.e("ErrorSend", String.valueOf(error.getMessage()));
                error.printStackTrace();
            }
        }
        ){
            @Override
            public String getBodyContentType() {
                // Tells the server the body is UTF-8 JSON, matching the bytes getBody returns.
                return String.format("application/json; charset=utf-8");
            }
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Encodes the JSON as UTF-8; if the encoding were unsupported, the error is
                    // logged and no body is sent.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };

        //Bổ sung thời gian quá tải.
        int socketTimeout = 10000;// 10 seconds
        // The first attempt may wait 10000 ms; retries and the backoff multiplier are Volley's
        // defaults.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        sr.setRetryPolicy(policy);

        RequestQueue requestQueue = kRequestHelper.queue(WorkingDayRegisterActivity.this);

        requestQueue.add(sr);
    }

    @Override
    public void onBackPressed() {
        // Back leads to WorkingDayActivity and finishes this screen instead of plain back
        // navigation.
        Intent intent = new Intent(this, WorkingDayActivity.class);
        startActivity(intent);

        finish();
    }

    /**
     * Sets both calendars back to today, from 08:00 to 17:00, as the fields show.
     */
    private void resetInput()
    {
        shopAddressTextView.setText(userModel.getShop());

        // Starting from the current instant and then setting only hour and minute leaves the
        // seconds and milliseconds those of the reset moment.
        fromCalendar.setTimeInMillis(System.currentTimeMillis());
        toCalendar.setTimeInMillis(System.currentTimeMillis());

        fromCalendar.set(Calendar.HOUR_OF_DAY, 8);
        fromCalendar.set(Calendar.MINUTE, 00);

        toCalendar.set(Calendar.HOUR_OF_DAY, 17);
        toCalendar.set(Calendar.MINUTE, 00);

        // Both date fields show today, which is also the date both calendars now hold.
        fromDateEditText.setText(kHelpers.toStringDate(Calendar.getInstance().getTime(),"dd/MM/yyyy"));
        fromTimeEditText.setText("08:00");
        toDateEditText.setText(kHelpers.toStringDate(Calendar.getInstance().getTime(),"dd/MM/yyyy"));
        toTimeEditText.setText("17:00");
    }

    /**
     * Rewrites all four fields from the calendars; the listeners call it only after a pick that is
     * kept.
     */
    private void setInput()
    {
        fromDateEditText.setText(kHelpers.toStringDate(fromCalendar.getTime(),"dd/MM/yyyy"));
        fromTimeEditText.setText(kHelpers.toStringDate(fromCalendar.getTime(),"HH:mm"));
        toDateEditText.setText(kHelpers.toStringDate(toCalendar.getTime(),"dd/MM/yyyy"));
        toTimeEditText.setText(kHelpers.toStringDate(toCalendar.getTime(),"HH:mm"));

    }
}
