package com.selvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;

import java.util.Calendar;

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
        waitFor("the coming days", () -> days._lkhachhang.size() == 7);
        return days;
    }

    /** Checks the day and opens its form, as the list does. */
    static WorkingDayRegCusActivity pickDay(WorkingDayRegister2Activity days, int position, ShadowActivity.IntentForResult[] request) {
        row(days, R.id.wdr2_CheckingRV, position).performClick();
        request[0] = shadowOf(days).getNextStartedActivityForResult();
        WorkingDayRegCusActivity form = Robolectric.buildActivity(WorkingDayRegCusActivity.class, request[0].intent).setup().get();
        waitFor("the shifts", () -> form._lshift.size() > 1);
        return form;
    }

    /** Takes the first shift, saves, and hands the form's result back to the list. */
    static void saveFirstShift(WorkingDayRegister2Activity days, WorkingDayRegCusActivity form, ShadowActivity.IntentForResult request) {
        ((Spinner) form.findViewById(R.id.wdrc_shiftSpinner)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(form, R.id.wdrc_sendButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        shadowOf(days).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void registersAShiftForADay_andTheHubCountsIt() throws Exception {
        WorkingDayRegister2Activity days = openDays(openHub("nv06"));
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        WorkingDayRegCusActivity form = pickDay(days, 1, request);
        assertEquals("CA1 - Ca sáng", ((Spinner) form.findViewById(R.id.wdrc_shiftSpinner)).getItemAtPosition(0).toString());
        saveFirstShift(days, form, request[0]);
        waitFor("the registered day", () -> rows(days, R.id.wdr2_CheckingRV).get(1).contains("08:00-17:00"));

        click(days, R.id.wdr2_BackButton);
        WorkingDayActivity hub = next(days, WorkingDayActivity.class);
        waitFor("the badge", () -> text(hub, R.id.wd_RegisterCountButton).equals("1"));
    }

    @Test
    public void aToTimeBeforeTheFromTime_isRefusedByTheForm() throws Exception {
        WorkingDayRegister2Activity days = openDays(openHub("nv06"));
        WorkingDayRegCusActivity form = pickDay(days, 3, new ShadowActivity.IntentForResult[1]);
        click(form, R.id.wdrc_toTimeButton);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("[Đến giờ] không được nhỏ hơn [Từ giờ].", text(form, R.id.wdrc_ErrorTextView));
        assertEquals("17:00", text(form, R.id.wdrc_toTimeEditText));
    }

    @Test
    public void aDecidedDay_showsThePortalsRefusal() throws Exception {
        WorkingDayRegister2Activity days = openDays(openHub("nv06"));
        assertTrue(rows(days, R.id.wdr2_CheckingRV).get(2).contains("Đã duyệt"));
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        WorkingDayRegCusActivity form = pickDay(days, 2, request);
        saveFirstShift(days, form, request[0]);
        waitFor("the refusal", () -> !text(days, R.id.wdr2_ErrorTextView).isEmpty());
        assertEquals("Ngày đã được duyệt, không thể đăng ký lại.", text(days, R.id.wdr2_ErrorTextView));
    }

    @Test
    public void thePeriodForm_registersASpan_andReturnsToTheHub() throws Exception {
        WorkingDayRegister2Activity days = openDays(openHub("nv08"));
        click(days, R.id.wdr2_periodButton);
        WorkingDayRegisterActivity period = next(days, WorkingDayRegisterActivity.class);
        Calendar day = Calendar.getInstance();
        for (int button : new int[]{R.id.wdr_fromDateButton, R.id.wdr_toDateButton}) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            click(period, button);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertEquals("", text(period, R.id.wdr_ErrorTextView));
        click(period, R.id.wdr_sendButton);
        waitFor("the registration", period::isFinishing);
        WorkingDayActivity hub = next(period, WorkingDayActivity.class);
        waitFor("the badge", () -> text(hub, R.id.wd_RegisterCountButton).equals("1"));
        assertFalse(shown(hub, R.id.wd_ApproveRegisterButton));
    }
}
