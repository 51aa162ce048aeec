/*
 * Checks that the working-day hub shows buttons by the user's role. nv01 sees check-in, breaks,
 * report and register, and ql01 sees the two approve buttons. For nv21 the answer is an error,
 * shown as a toast, and the buttons stay hidden. One test also counts Volley request threads to
 * check that opening the hub again adds none.
 */
package com.selvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkingDayHubTest extends PortalTestSupport {

    @Test
    public void anEmployee_seesCheckInBreaksLogAndRegister() throws Exception {
        WorkingDayActivity hub = openHub("nv01");
        // Buttons show only after the answer, as the nv21 case shows, so one shown button marks
        // the arrival of the rule.
        waitFor("the rule", () -> shown(hub, R.id.wd_CheckInButton));
        assertTrue(shown(hub, R.id.wd_TakeBreaksButton) && shown(hub, R.id.wd_CheckingReportButton) && shown(hub, R.id.wd_RegisterButton));
        assertTrue(!shown(hub, R.id.wd_ApproveRegisterButton) && !shown(hub, R.id.wd_ApproveCountButton));
    }

    @Test
    public void openingTheHubAgain_startsNoMoreRequestThreads() throws Exception {
        WorkingDayActivity first = openHub("nv01");
        waitFor("the rule", () -> shown(first, R.id.wd_CheckInButton));
        // The count is taken after the first hub has its answer, so its threads already exist. A
        // second hub that built its own request queue would add NetworkDispatcher threads and
        // change the count.
        long threads = requestThreads();
        WorkingDayActivity again = openHub("nv01");
        waitFor("the rule", () -> shown(again, R.id.wd_CheckInButton));
        assertEquals(threads, requestThreads());
    }

    static long requestThreads() {
        // Volley runs each network worker as a NetworkDispatcher thread, so counting live threads
        // of that class counts the workers of all live request queues.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void aManager_seesApprove() throws Exception {
        WorkingDayActivity hub = openHub("ql01");
        waitFor("the rule", () -> shown(hub, R.id.wd_ApproveRegisterButton));
        assertTrue(shown(hub, R.id.wd_ApproveCountButton));
        assertTrue(!shown(hub, R.id.wd_CheckInButton) && !shown(hub, R.id.wd_RegisterButton));
    }

    @Test
    public void anErrorAnswer_isAToast_andEveryButtonStaysHidden() throws Exception {
        WorkingDayActivity hub = openHub("nv21");
        // ShadowToast gives null until some toast has been shown, so a non-null text marks the
        // answer.
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error:"));
        assertTrue(!shown(hub, R.id.wd_CheckInButton) && !shown(hub, R.id.wd_ApproveRegisterButton));
        click(hub, R.id.wd_BackButton);
        next(hub, MainActivity.class);
        assertEquals(true, hub.isFinishing());
    }
}
