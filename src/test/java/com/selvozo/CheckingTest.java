/*
 * Exercises the check-in screens: opening today's steps from the hub, choosing a shop, the dialog
 * a step row shows, sending a check in, and the lock that a server clock far from the device's
 * causes. The helpers are static and return the screen they reached, so each step of a test can
 * chain from the one before. Every test first registers and approves today's work at the portal
 * with workingToday, with a start in the past whose size decides whether the check in is on time.
 */
package com.selvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Spinner;

import java.util.Date;

import kHelper.kHelpers;
import kModel.ReportCheckingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckingTest extends PortalTestSupport {

    /** Opens today's steps at the user's first shop, from the hub's check-in button. */
    static WorkingDay_Sub2Activity openSteps(WorkingDayActivity hub) {
        waitFor("the rule", () -> shown(hub, R.id.wd_CheckInButton));
        click(hub, R.id.wd_CheckInButton);
        // The check-in button starts the steps screen, which needs a shop chosen before it lists
        // any steps.
        return chooseShop(next(hub, WorkingDay_Sub2Activity.class));
    }

    static WorkingDay_Sub2Activity chooseShop(WorkingDay_Sub2Activity steps) {
        // Index 1 is taken as the user's first shop, so more than one entry must be loaded before
        // it is selected; selecting it is what loads the steps.
        waitFor("the shops", () -> steps._lshop.size() > 1);
        ((Spinner) steps.findViewById(R.id.wds_shopSpinner)).setSelection(1);
        waitFor("today's steps", () -> steps._lkhachhang.size() == 2);
        return steps;
    }

    static String tapForDialog(WorkingDay_Sub2Activity steps, int position) {
        row(steps, R.id.e_CheckingRV, position).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The dialog is closed so the screen has no open dialog when the next row is tapped.
        dialog.dismiss();
        return message;
    }

    @Test
    public void checksIn_atCompany4_andAtAnotherCompany() throws Exception {
        // The same flow runs for a company 4 employee and one elsewhere, each with their own
        // manager and a start five minutes ago.
        for (String[] employee : new String[][]{{"nv41", "ql41"}, {"nv02", "ql01"}}) {
            workingToday(employee[0], employee[1], -5);
            WorkingDay_Sub2Activity steps = openSteps(openHub(employee[0]));
            assertEquals("check out", steps._lkhachhang.get(1).getType());
            // Tapping check out before check in only shows a dialog and opens no send screen.
            assertEquals("Bạn chưa check in.", tapForDialog(steps, 1));

            row(steps, R.id.e_CheckingRV, 0).performClick();
            WorkingDayChecking2Activity checking = next(steps, WorkingDayChecking2Activity.class);
            assertEquals("check in", text(checking, R.id.wdc_typeTextView));
            click(checking, R.id.wdc_sendButton);
            // Sending finishes the checking screen, which then starts the steps screen again; that
            // new screen needs its shop chosen anew.
            waitFor("the step to be sent", checking::isFinishing);

            WorkingDay_Sub2Activity after = chooseShop(next(checking, WorkingDay_Sub2Activity.class));
            Date sent = after._lkhachhang.get(0).getSenddate();
            assertTrue(rows(after, R.id.e_CheckingRV).get(0).contains(kHelpers.toStringDate(sent, "HH:mm")));
            // Once sent, the check in row shows its send time, and tapping it only reports that
            // the check in is done.
            assertEquals("Bạn đã check in", tapForDialog(after, 0));
        }
    }

    @Test
    public void aLateCheckIn_showsThePortalsMessage() throws Exception {
        // A start 45 minutes ago is past the 30 minutes the portal's message names, so tapping
        // check in shows that message.
        workingToday("nv03", "ql01", -45);
        WorkingDay_Sub2Activity steps = openSteps(openHub("nv03"));
        assertEquals("Bạn đã trễ giờ check in quá 30 phút.", tapForDialog(steps, 0));
    }

    @Test
    public void aServerClockFarFromTheDevice_locksChecking_andNamesEachClockRightly() throws Exception {
        workingToday("nv01", "ql01", -5);
        WorkingDay_Sub2Activity steps = openSteps(openHub("nv01"));
        ReportCheckingModel step = steps._lkhachhang.get(1);
        // The step's server time is moved two hours ahead and checkValidTime is called directly,
        // so the server clock is far from the device's.
        step.serverdate = minutesFromNow(120);
        steps.checkValidTime(step);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The dialog must end with the server's clock, labelled as such, in HH:mm:ss.
        assertTrue(message, message.endsWith("Máy chủ (VN): " + kHelpers.toStringDate(step.serverdate, "HH:mm:ss")));
        // Checking is locked by emptying the step list.
        assertEquals(0, steps._lkhachhang.size());
    }
}
