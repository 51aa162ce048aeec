/*
 * Lets a user register working hours for one date passed in by the caller, and returns the chosen
 * times and flags to the caller. It shows a from/to time pair that defaults to 08:00–17:00 and
 * fetches the shifts available on that date into a spinner. Two calendars hold the date plus the
 * picked times. Each accepted change from the time pickers, the reset button or a shift selection
 * is written into both a calendar and the WorkingDayRegisterModel, and the send button reads the
 * model. The model must exist before any listener fires, so onCreate builds it before wiring the
 * buttons and starting the shift request.
 */
package com.selvozo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kHelper.kHelpers;
import kHelper.kRequestHelper;

import kModel.ShiftModel;
import kModel.UserModel;
import kModel.WorkingDayRegisterModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkingDayRegCusActivity extends AppCompatActivity {
    /**
     * _lshift is the adapter's backing list, so loadShiftData refills it in place and then
     * notifies _adshift; assigning a new list object would leave the spinner showing the old one.
     */
    public ArrayAdapter<ShiftModel> _adshift;
    public List<ShiftModel> _lshift = new ArrayList<>();
    /**
     * Last shift picked in the spinner; null until a selection happens.
     */
    public ShiftModel shiftselected;
    Button cancelButton;
    Button fromTimeButton;
    EditText fromTimeEditText;
    Button sendButton;
    /**
     * Both calendars start at the current moment and are moved to the requested date in onCreate;
     * afterwards only their hour and minute are changed.
     */
    Calendar fromCalendar = Calendar.getInstance();
    Calendar toCalendar = Calendar.getInstance();
    /**
     * Writes the picked time into the calendar and the model, then refreshes both text fields;
     * unlike the to-time listener, it does no ordering check.
     */
    TimePickerDialog.OnTimeSetListener fromTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            fromCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            fromCalendar.set(Calendar.MINUTE, minute);
            wdrModel.setFromdate(fromCalendar.getTime());
            setInput();
        }
    };
    TextView errorTextView;
    ProgressBar loadingProgressBar;
    Button resetButton;
    Spinner shiftSpinner;
    TextView shopAddressTextView;
    TextView copyrightTextView;
    Button toTimeButton;
    EditText toTimeEditText;
    UserModel userModel;
    WorkingDayRegisterModel wdrModel;
    TimePickerDialog.OnTimeSetListener toTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            toCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            toCalendar.set(Calendar.MINUTE, minute);
            // Since both calendars start from the same selected date and only hour and minute
            // change, the two yyyyMMdd strings match here and the order check runs.
            if (kHelpers.toStringDate(fromCalendar.getTime(), "yyyyMMdd").equals(kHelpers.toStringDate(toCalendar.getTime(), "yyyyMMdd"))) {
                // Equal times pass; only a to-time strictly earlier than the from-time is
                // rejected, and then the calendar and the model keep the previous to-date.
                if (toCalendar.getTimeInMillis() < fromCalendar.getTimeInMillis()) {
                    errorTextView.setText("[Đến giờ] không được nhỏ hơn [Từ giờ].");
                    // Restores the calendar from the model so the next picker opens at the last
                    // accepted to-time; for example, picking 07:00 after a from-time of 08:00
                    // shows the error and leaves 17:00 in place.
                    toCalendar.setTime(wdrModel.getTodate());
                    return;
                } else {
                    errorTextView.setText("");
                }
            }
            wdrModel.setTodate(toCalendar.getTime());
            setInput();
        }
    };
    Date selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workingday_reg_cus);
        kHelpers.lockDeviceRotation(true, this);
        userModel = UserModel.tryParse(MainActivity.ksession.getSuid());
        shiftSpinner = findViewById(R.id.wdrc_shiftSpinner);
        fromTimeButton = findViewById(R.id.wdrc_fromTimeButton);
        toTimeButton = findViewById(R.id.wdrc_toTimeButton);
        fromTimeEditText = findViewById(R.id.wdrc_fromTimeEditText);
        toTimeEditText = findViewById(R.id.wdrc_toTimeEditText);
        cancelButton = findViewById(R.id.wdrc_CancelButton);
        sendButton = findViewById(R.id.wdrc_sendButton);
        resetButton = findViewById(R.id.wdrc_resetButton);
        shopAddressTextView = findViewById(R.id.wdrc_ShopAddressTextView);
        errorTextView = findViewById(R.id.wdrc_ErrorTextView);
        loadingProgressBar = findViewById(R.id.wdrc_loading);
        copyrightTextView = findViewById(R.id.textview);
        copyrightTextView.setText("© " + userModel.getDesignby());
        // Both calendars take the caller's date in milliseconds; without that extra, the default
        // is toCalendar's own current time, so the form falls back to today.
        fromCalendar.setTimeInMillis(getIntent().getLongExtra("selecteddate", toCalendar.getTimeInMillis()));
        toCalendar.setTimeInMillis(getIntent().getLongExtra("selecteddate", toCalendar.getTimeInMillis()));
        selectedDate = fromCalendar.getTime();
        shopAddressTextView.setText("Ngày đăng ký: " + kHelpers.toStringDate(selectedDate, "dd/MM/yyyy"));
        // resetInput touches only the calendars and text fields, so it can run before the model
        // exists; the model then picks up 08:00 and 17:00 on the selected date.
        resetInput();
        // These flags from the intent only seed the model; selecting a shift replaces them with
        // the shift's own values.
        final boolean isweek = getIntent().getBooleanExtra("isweek", false);
        final boolean isanual = getIntent().getBooleanExtra("isanual", false);
        wdrModel = new WorkingDayRegisterModel();
        wdrModel.setIduser(userModel.getId());
        wdrModel.setIdcompany(userModel.getIdcompany());
        wdrModel.setToken(userModel.getToken());
        wdrModel.setIdusergroup(userModel.getIdusergroup());
        wdrModel.setTodate(toCalendar.getTime());
        wdrModel.setFromdate(fromCalendar.getTime());
        wdrModel.setIsweek(isweek);
        wdrModel.setIsanual(isanual);
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final AlertDialog _dialog = new AlertDialog.Builder(view.getContext()).create();
                _dialog.setTitle("Thông báo");
                _dialog.setMessage("Bạn có muốn lưu thông tin đăng ký?");
                _dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Đồng ý", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reuses the launching intent to carry the result: from and to times as
                        // epoch milliseconds, plus the flags and shift id held in the model.
                        Intent intent = getIntent();
                        intent.putExtra("fromtime", wdrModel.getFromdate().getTime());
                        intent.putExtra("totime", wdrModel.getTodate().getTime());
                        intent.putExtra("isanual", wdrModel.isIsanual());
                        intent.putExtra("isweek", wdrModel.isIsweek());
                        intent.putExtra("idshift", wdrModel.getIdshift());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
                _dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Hủy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                _dialog.show();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the launching intent unchanged with RESULT_CANCELED, so the caller gets
                // none of the time extras.
                Intent intent = getIntent();
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores 08:00–17:00 and resyncs the model dates; the selected shift id and
                // flags stay as they were.
                resetInput();
                wdrModel.setFromdate(fromCalendar.getTime());
                wdrModel.setTodate(toCalendar.getTime());
            }
        });
        this.fromTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens in 24-hour mode at the calendar's current hour and minute, so the dialog
                // shows the last accepted value.
                TimePickerDialog timePickerDialog = new TimePickerDialog(view.getContext(), android.R.style.Theme_Holo_Light_Dialog, fromTimeSetListener, fromCalendar.get(Calendar.HOUR_OF_DAY), fromCalendar.get(Calendar.MINUTE), true);
                timePickerDialog.setTitle("Chọn từ giờ");
                timePickerDialog.show();
            }
        });
        this.toTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(view.getContext(), android.R.style.Theme_Holo_Light_Dialog, toTimeSetListener, toCalendar.get(Calendar.HOUR_OF_DAY), toCalendar.get(Calendar.MINUTE), true);
                timePickerDialog.setTitle("Chọn đến giờ");
                timePickerDialog.show();
            }
        });
        _adshift = new ArrayAdapter<ShiftModel>(this, android.R.layout.simple_spinner_dropdown_item, _lshift);
        _adshift.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        shiftSpinner.setAdapter(_adshift);
        // Selecting a shift copies its times and flags into the registration
        shiftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                shiftselected = _adshift.getItem(position);
                // Copies only hour and minute from the shift's times, so the registration keeps
                // the selected date rather than the date stored in the shift.
                fromCalendar.set(Calendar.HOUR_OF_DAY, shiftselected.getFromtime().getHours());
                fromCalendar.set(Calendar.MINUTE, shiftselected.getFromtime().getMinutes());
                wdrModel.setFromdate(fromCalendar.getTime());
                toCalendar.set(Calendar.HOUR_OF_DAY, shiftselected.getTotime().getHours());
                toCalendar.set(Calendar.MINUTE, shiftselected.getTotime().getMinutes());
                wdrModel.setTodate(toCalendar.getTime());
                wdrModel.setIsweek(shiftselected.week);
                wdrModel.setIsanual(shiftselected.anual);
                wdrModel.setIdshift(shiftselected.getId());
                setInput();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Runs last so the adapter and selection listener are in place before the response fills
        // the list.
        loadShiftData();
    }

    private void resetInput() {
        // Writes the texts as fixed strings rather than through setInput; they must stay in step
        // with the hours set on the calendars above.
        fromCalendar.set(Calendar.HOUR_OF_DAY, 8);
        fromCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.HOUR_OF_DAY, 17);
        toCalendar.set(Calendar.MINUTE, 0);
        fromTimeEditText.setText("08:00");
        toTimeEditText.setText("17:00");
    }

    private void setInput() {
        fromTimeEditText.setText(kHelpers.toStringDate(fromCalendar.getTime(), "HH:mm"));
        toTimeEditText.setText(kHelpers.toStringDate(toCalendar.getTime(), "HH:mm"));
    }

    @Override
    public void onBackPressed() {
        // Opens WorkingDayRegister2Activity as a new screen and finishes without calling
        // setResult, unlike the cancel button.
        Intent intent = new Intent(this, WorkingDayRegister2Activity.class);
        startActivity(intent);
        finish();
    }

    public void loadShiftData() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // The token, company id and selected date in yyyy-MM-dd form travel as query parameters.
        String procURL = "?token=" + userModel.getToken() + "&idcompany=" + userModel.getIdcompany() + "&sdate=" + kHelpers.toStringDate(selectedDate, "yyyy-MM-dd");
        String url = "https://hr-portal.example/api/API_HR/DataShift" + procURL;
        // POST with a null body; all request data is in the URL.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                loadingProgressBar.setVisibility(View.GONE);
                try {
                    ShiftModel shiftModel;
                    JSONObject jsonObject = null;
                    // The list is cleared before parsing, so if one element fails, the catch keeps
                    // the shifts parsed so far and still notifies the adapter.
                    _lshift.clear();
                    for (int i = 0; i < response.length(); i++) {
                        jsonObject = response.getJSONObject(i);
                        GsonBuilder builder = new GsonBuilder();
                        // Server timestamps must match this zone-less pattern; a timestamp in
                        // another form fails the parse and lands in the catch below.
                        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Gson gson = builder.create();
                        shiftModel = gson.fromJson(jsonObject.toString(), ShiftModel.class);
                        _lshift.add(shiftModel);
                    }
                    _adshift.notifyDataSetChanged();
                } catch (Exception ex) {
                    _adshift.notifyDataSetChanged();
                    ex.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, only the progress bar is hidden; the spinner keeps
                // whatever list it already had.
                loadingProgressBar.setVisibility(View.GONE);
                error.printStackTrace();
            }
        });
        // Each attempt times out after 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        kRequestHelper.queue(this).add(jsonArrayRequest);
    }
}
