/*
 * Checks the work log that lists today's check steps, for an employee at company 4 and for one at
 * another company. The hub must open a different screen class for each, which next() asserts.
 * logOf registers and approves today's work at the portal, sends the check in step straight to the
 * portal, then opens the log from the hub. Each log must show the sent step's time and status in
 * its first row, and the two layouts begin a row differently.
 */
package com.selvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kCustom.ReportCheckingAdapter;
import kHelper.kHelpers;
import kModel.ReportCheckingModel;
import kModel.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckingReportTest extends PortalTestSupport {

    /** Sends today's check in at the portal and opens the work log from the hub. */
    private <T extends CheckingReportActivity> T logOf(String employee, String manager, Class<T> screen) throws Exception {
        // A start five minutes in the past keeps the check in within the time the portal allows
        // for it.
        UserModel user = workingToday(employee, manager, -5);
        String query = "?token=" + user.getToken() + "&idcompany=" + user.getIdcompany() + "&iduser=" + user.getId();
        // Dates are read with the same pattern workingToday uses when it writes them.
        ReportCheckingModel[] steps = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                .fromJson(post("API_HR/ReportChecking" + query + "&sdate=" + day(new Date()), null), ReportCheckingModel[].class);
        // Sending step 0 as a check in ("+" is an encoded space) gives it a send time and status,
        // which the log's first row is then compared with.
        post("API_HR/Checking" + query + "&id=" + steps[0].getId() + "&idreg=" + steps[0].getIdregister_workingday() + "&type=check+in", null);

        WorkingDayActivity hub = openHub(employee);
        waitFor("the rule", () -> shown(hub, R.id.wd_CheckingReportButton));
        click(hub, R.id.wd_CheckingReportButton);
        T log = next(hub, screen);
        // The log holds today's two steps once the portal's answer has filled it.
        waitFor("the log", () -> log._lkhachhang.size() == 2);
        return log;
    }

    private static void assertSentToday(Activity log, ReportCheckingModel sent) {
        String row = rows(log, R.id.cr_CheckingRV).get(0);
        // The row must hold the send time as HH:mm and the status text; the row itself is the
        // assertion message, so a failure shows what was on screen.
        assertTrue(row, row.contains(kHelpers.toStringDate(sent.getSenddate(), "HH:mm")) && row.contains(sent.getStatus()));
    }

    @Test
    public void showsTodaysSentStep_atCompany4_andAtAnotherCompany() throws Exception {
        Checking2ReportActivity company4 = logOf("nv42", "ql41", Checking2ReportActivity.class);
        assertSentToday(company4, company4._lkhachhang.get(0));
        // Company 4's layout leads each row with the step id, followed by the " | " that rows()
        // puts between a row's texts.
        assertTrue(rows(company4, R.id.cr_CheckingRV).get(0).startsWith(company4._lkhachhang.get(0).getId() + " | "));
        List<ReportCheckingModel> tapped = new ArrayList<>();
        ((ReportCheckingAdapter) ((RecyclerView) company4.findViewById(R.id.cr_CheckingRV)).getAdapter()).setOnItemClickedListener(tapped::add);
        // The listener set on the adapter collects what a tap hands out; tapping row 1 must
        // deliver the model at index 1, not the first one.
        row(company4, R.id.cr_CheckingRV, 1).performClick();
        assertEquals(company4._lkhachhang.get(1), tapped.get(0));

        CheckingReportActivity other = logOf("nv05", "ql01", CheckingReportActivity.class);
        assertSentToday(other, other._lkhachhang.get(0));
        // The other company's layout leads each row with today's date as dd/MM/yyyy instead.
        assertTrue(rows(other, R.id.cr_CheckingRV).get(0).startsWith(kHelpers.toStringDate(new Date(), "dd/MM/yyyy")));
    }
}
