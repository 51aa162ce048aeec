/*
 * Tests the registration screens: the list of seven coming days, the form for one day, and the
 * period form. The day list starts its form for a result, so pickDay builds the form from the
 * recorded request and saveFirstShift hands the form's result back with receiveResult, as Android
 * would. The tests cover a saved shift and the hub badge that counts it, the day form's time
 * checks and reset, a checkbox on a reused row, the portal's refusal for an approved day, and the
 * period form's date and time checks.
 */
package com.selvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;

import kCustom.WorkingDay_Reg2Adapter;
import kHelper.kHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends PortalTestSupport {

    static WorkingDayRegister2Activity openDays(WorkingDayActivity hub) {
        waitFor("the rule", () -> shown(hub, R.id.wd_RegisterButton));
        click(hub, R.id.wd_RegisterButton);
        WorkingDayRegister2Activity days = next(hub, WorkingDayRegister2Activity.class);
        // The list holds seven coming days once the portal answers.
        waitFor("the coming days", () -> days._lkhachhang.size() == 7);
        return days;
    }

    /** Checks the day and opens its form, as the list does. */
    static WorkingDayRegCusActivity pickDay(WorkingDayRegister2Activity days, int position, ShadowActivity.IntentForResult[] request) {
        // A tap starts the form for a result rather than plainly, so the request is read with
        // getNextStartedActivityForResult, not with next.
        row(days, R.id.wdr2_CheckingRV, position).performClick();
        // request is a one-slot array so the caller gets the request back for saveFirstShift.
        request[0] = shadowOf(days).getNextStartedActivityForResult();
        WorkingDayRegCusActivity form = Robolectric.buildActivity(WorkingDayRegCusActivity.class, request[0].intent).setup().get();
        // More than one shift must be loaded before a spinner selection means anything.
        waitFor("the shifts", () -> form._lshift.size() > 1);
        return form;
    }

    /** Sends the form and agrees to save, as the user does. */
    static void save(WorkingDayRegCusActivity form) {
        click(form, R.id.wdrc_sendButton);
        // The dialog's neutral button agrees to save; idling runs its click, after which the form
        // must be finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    /** Takes the first shift, saves, and hands the form's result back to the list. */
    static void saveFirstShift(WorkingDayRegister2Activity days, WorkingDayRegCusActivity form, ShadowActivity.IntentForResult request) {
        ((Spinner) form.findViewById(R.id.wdrc_shiftSpinner)).setSelection(0);
        // Idling after the selection lets the spinner's listener fill the form from the shift
        // before it is saved.
        shadowOf(Looper.getMainLooper()).idle();
        save(form);
        // Delivers the form's result code and intent to the list under the original request, as
        // onActivityResult would get them.
        shadowOf(days).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void registersAShiftForADay_andTheHubCountsIt() throws Exception {
        WorkingDayRegister2Activity days = openDays(openHub("nv06"));
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        WorkingDayRegCusActivity form = pickDay(days, 1, request);
        // The first shift is labelled by ShiftModel.toString as code, " - ", name.
        assertEquals("CA1 - Ca sáng", ((Spinner) form.findViewById(R.id.wdrc_shiftSpinner)).getItemAtPosition(0).toString());
        saveFirstShift(days, form, request[0]);
        // The result handled, the row for day 1 shows the saved shift's times 08:00-17:00.
        waitFor("the registered day", () -> rows(days, R.id.wdr2_CheckingRV).get(1).contains("08:00-17:00"));

        click(days, R.id.wdr2_BackButton);
        WorkingDayActivity hub = next(days, WorkingDayActivity.class);
        // Back starts the hub, whose register badge then counts the one new registration.
        waitFor("the badge", () -> text(hub, R.id.wd_RegisterCountButton).equals("1"));
    }

    static void pickTime(Activity form, int button, int hour) {
        click(form, button);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the hour and minute 0; the positive button then delivers the pick to the
        // form.
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aToTimeBeforeTheFromTime_isRefused_andResetSavesWhatItShows() throws Exception {
        WorkingDayRegister2Activity days = openDays(openHub("nv06"));
        WorkingDayRegCusActivity form = pickDay(days, 3, new ShadowActivity.IntentForResult[1]);
        // A to-time of 07:00 falls before the from-time, so it is refused with the error and the
        // field keeps 17:00.
        pickTime(form, R.id.wdrc_toTimeButton, 7);
        assertEquals("[Đến giờ] không được nhỏ hơn [Từ giờ].", text(form, R.id.wdrc_ErrorTextView));
        assertEquals("17:00", text(form, R.id.wdrc_toTimeEditText));
        // A from-time of 09:00 is accepted and leaves the to-time as it was.
        pickTime(form, R.id.wdrc_fromTimeButton, 9);
        assertEquals("17:00", text(form, R.id.wdrc_toTimeEditText));

        ((Spinner) form.findViewById(R.id.wdrc_shiftSpinner)).setSelection(1);
        // Selecting shift 1 rewrites the from-time with its 13:00 start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13:00", text(form, R.id.wdrc_fromTimeEditText));
        // After reset the result extras must read as the times reset shows, 08:00 and 17:00.
        click(form, R.id.wdrc_resetButton);
        save(form);
        Intent result = shadowOf(form).getResultIntent();
        // The extras are epoch milliseconds, turned back into a Date and formatted as HH:mm for
        // the comparison.
        assertEquals("08:00", kHelpers.toStringDate(new Date(result.getLongExtra("fromtime", 0)), "HH:mm"));
        assertEquals("17:00", kHelpers.toStringDate(new Date(result.getLongExtra("totime", 0)), "HH:mm"));
    }

    @Test
    public void aCheckedDay_keepsItsCheck_andARowReusedForAnotherDayDoesNot() throws Exception {
        WorkingDayRegister2Activity days = openDays(openHub("nv06"));
        RecyclerView list = days.findViewById(R.id.wdr2_CheckingRV);
        // The holder is made and bound by hand to mimic a reused row: bound to day 0 and checked,
        // rebound to day 1, then back to day 0.
        WorkingDay_Reg2Adapter.MyViewHolder holder = days._adkhachhang.createViewHolder(list, 0);
        days._adkhachhang.bindViewHolder(holder, 0);
        holder.checkBox1.performClick();
        days._adkhachhang.bindViewHolder(holder, 1);
        // Day 1 must show unchecked although the reused view was checked, so the check is held per
        // day, not by the view.
        assertFalse(holder.checkBox1.isChecked());
        days._adkhachhang.bindViewHolder(holder, 0);
        // Bound to day 0 again, the holder shows that day's check once more.
        assertTrue(holder.checkBox1.isChecked());
    }

    @Test
    public void aDecidedDay_showsThePortalsRefusal() throws Exception {
        WorkingDayRegister2Activity days = openDays(openHub("nv06"));
        // Day 2 already shows as approved when the list loads for nv06.
        assertTrue(rows(days, R.id.wdr2_CheckingRV).get(2).contains("Đã duyệt"));
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        WorkingDayRegCusActivity form = pickDay(days, 2, request);
        saveFirstShift(days, form, request[0]);
        // The form still saves and finishes; the portal's refusal arrives later on the list's
        // error text.
        waitFor("the refusal", () -> !text(days, R.id.wdr2_ErrorTextView).isEmpty());
        assertEquals("Ngày đã được duyệt, không thể đăng ký lại.", text(days, R.id.wdr2_ErrorTextView));
    }

    @Test
    public void thePeriodForm_registersASpan_andReturnsToTheHub() throws Exception {
        WorkingDayRegister2Activity days = openDays(openHub("nv08"));
        click(days, R.id.wdr2_periodButton);
        WorkingDayRegisterActivity period = next(days, WorkingDayRegisterActivity.class);
        // A span from tomorrow to the day after raises no error, and sending finishes the form and
        // starts the hub.
        pickDate(period, R.id.wdr_fromDateButton, 1);
        pickDate(period, R.id.wdr_toDateButton, 2);
        assertEquals("", text(period, R.id.wdr_ErrorTextView));
        click(period, R.id.wdr_sendButton);
        waitFor("the registration", period::isFinishing);
        WorkingDayActivity hub = next(period, WorkingDayActivity.class);
        waitFor("the badge", () -> text(hub, R.id.wd_RegisterCountButton).equals("1"));
        // The approve button stays hidden on the hub for nv08.
        assertFalse(shown(hub, R.id.wd_ApproveRegisterButton));
    }

    static void pickDate(WorkingDayRegisterActivity period, int button, int daysFromToday) {
        // The day is today plus the offset, with month and year carried over: -1 on the first of a
        // month gives the last day of the month before.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        click(period, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based like Calendar.MONTH, so the value passes straight
        // through.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Send posts the two calendars, so they must be what the four fields show. */
    static void assertSendsWhatItShows(WorkingDayRegisterActivity period) {
        // Each pair of fields is compared with its calendar formatted as dd/MM/yyyy HH:mm, so a
        // refused pick must leave the calendar and the fields in step.
        assertEquals(text(period, R.id.wdr_fromDateEditText) + " " + text(period, R.id.wdr_fromTimeEditText), kHelpers.toStringDate(period.fromCalendar.getTime(), "dd/MM/yyyy HH:mm"));
        assertEquals(text(period, R.id.wdr_toDateEditText) + " " + text(period, R.id.wdr_toTimeEditText), kHelpers.toStringDate(period.toCalendar.getTime(), "dd/MM/yyyy HH:mm"));
    }

    @Test
    public void thePeriodForm_keepsWhatItShows_afterRefusedPicksAndReset() throws Exception {
        WorkingDayRegister2Activity days = openDays(openHub("nv08"));
        click(days, R.id.wdr2_periodButton);
        WorkingDayRegisterActivity period = next(days, WorkingDayRegisterActivity.class);
        // Yesterday is refused as earlier than today.
        pickDate(period, R.id.wdr_fromDateButton, -1);
        assertEquals("Ngày được chọn không được nhỏ hơn ngày hiện tại.", text(period, R.id.wdr_ErrorTextView));
        assertSendsWhatItShows(period);
        pickDate(period, R.id.wdr_fromDateButton, 2);
        // A to-date before the from-date is refused.
        pickDate(period, R.id.wdr_toDateButton, 1);
        assertEquals("Ngày được chọn không được nhỏ hơn [Từ ngày].", text(period, R.id.wdr_ErrorTextView));
        assertSendsWhatItShows(period);
        // A to-time of 07:00 is refused against the from-time.
        pickTime(period, R.id.wdr_toTimeButton, 7);
        assertEquals("[Đến giờ] không được nhỏ hơn [Từ giờ].", text(period, R.id.wdr_ErrorTextView));
        assertSendsWhatItShows(period);
        // After reset the fields and the calendars must still agree.
        click(period, R.id.wdr_resetButton);
        assertSendsWhatItShows(period);
    }
}
