/*
 * Drives the manager's approval flow through the app's screens. It goes from the work hub to the
 * list of employees with registrations to decide, then to one employee's registrations. There it
 * uses a row's approve button, another row's reject button and the approve-all button, checking
 * the status text each row shows after the portal answers.
 */
package com.selvozo;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApproveTest extends PortalTestSupport {

    @Test
    public void approvesOne_rejectsAnother_thenApprovesAllTheRest() throws Exception {
        WorkingDayActivity hub = openHub("ql02");
        // The badge is filled by a portal answer that arrives after launch, so the approve button
        // is tapped only once the badge reads 1.
        waitFor("the badge", () -> text(hub, R.id.wd_ApproveCountButton).equals("1"));
        click(hub, R.id.wd_ApproveRegisterButton);
        WorkingDay_UsersActivity users = next(hub, WorkingDay_UsersActivity.class);
        waitFor("the users", () -> users._lkhachhang.size() == 1);
        // Each user row ends with " - " and the employee code, so the single row must belong to
        // nv07.
        assertTrue(rows(users, R.id.wdu_CheckingRV).get(0).endsWith(" - nv07"));

        row(users, R.id.wdu_CheckingRV, 0).performClick();
        WorkingDay_ApproveActivity approve = next(users, WorkingDay_ApproveActivity.class);
        waitFor("the registrations", () -> approve._lkhachhang.size() == 4);

        // One row is approved and another rejected one at a time before approve-all, so the later
        // check can show that approve-all leaves a rejected row as it was.
        row(approve, R.id.wdsa_CheckingRV, 0).findViewById(R.id.ilra_ApproveButton).performClick();
        waitFor("the approval", () -> rows(approve, R.id.wdsa_CheckingRV).get(0).contains("Đã duyệt"));
        row(approve, R.id.wdsa_CheckingRV, 1).findViewById(R.id.ilra_RejectButton).performClick();
        waitFor("the rejection", () -> rows(approve, R.id.wdsa_CheckingRV).get(1).contains("Đã từ chối"));

        click(approve, R.id.wdsa_approveAllButton);
        // Row 3 turning approved shows that approve-all's answer has been applied; row 2 must then
        // be approved too while row 1 stays rejected.
        waitFor("the rest approved", () -> rows(approve, R.id.wdsa_CheckingRV).get(3).contains("Đã duyệt"));
        List<String> rows = rows(approve, R.id.wdsa_CheckingRV);
        assertTrue(rows.get(1).contains("Đã từ chối") && rows.get(2).contains("Đã duyệt"));

        click(approve, R.id.wdsa_BackButton);
        next(approve, WorkingDay_UsersActivity.class);
    }
}
