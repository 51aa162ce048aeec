/*
 * User nv04 opens the working-day hub, enters the breaks screen, goes out, comes back, and is
 * refused a second coming back. The break list _lkhachhang is counted to tell when each answer has
 * been loaded into it. Rows read "... | ra | ..." for going out and "... | vào | ..." for coming
 * back.
 */
package com.selvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TakeBreaksTest extends PortalTestSupport {

    @Test
    public void goesOutAndComesBack_andCannotComeBackTwice() throws Exception {
        WorkingDayActivity hub = openHub("nv04");
        waitFor("the rule", () -> shown(hub, R.id.wd_TakeBreaksButton));
        click(hub, R.id.wd_TakeBreaksButton);
        TakeBreaksActivity breaks = next(hub, TakeBreaksActivity.class);

        click(breaks, R.id.tb_OutButton);
        // The list growing by one is the only sign the post was accepted and reloaded, so the test
        // waits on its size rather than on time.
        waitFor("the going out", () -> breaks._lkhachhang.size() == 1);
        click(breaks, R.id.tb_InButton);
        waitFor("the coming back", () -> breaks._lkhachhang.size() == 2);
        List<String> rows = rows(breaks, R.id.tb_CheckingRV);
        assertTrue(rows.get(0), rows.get(0).contains(" | ra | "));
        assertTrue(rows.get(1), rows.get(1).contains(" | vào | "));

        // A second "in" with no "out" before it is refused and adds no row, which is why the size
        // must still be 2.
        click(breaks, R.id.tb_InButton);
        waitFor("the refusal", () -> !text(breaks, R.id.tb_ErrorTextView).isEmpty());
        assertEquals("Bạn chưa ra ca.", text(breaks, R.id.tb_ErrorTextView));
        assertEquals(2, breaks._lkhachhang.size());

        click(breaks, R.id.tb_BackButton);
        next(breaks, WorkingDayActivity.class);
    }
}
