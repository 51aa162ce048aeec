/*
 * Opens the events screen from the main screen's dashboard button and checks that it lists today's
 * events and birthdays, then that Back starts the main screen again.
 */
package com.selvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsTest extends PortalTestSupport {

    @Test
    public void listsTodaysEventsAndBirthdays() throws Exception {
        signIn("nv01");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_DashBoardButton);
        EventsActivity events = next(main, EventsActivity.class);

        // Rows are read only after the portal's answer has filled the list with its three items.
        waitFor("the events", () -> events._lkhachhang.size() == 3);
        List<String> rows = rows(events, R.id.e_CheckingRV);
        assertEquals(3, rows.size());
        // Exactly one row is a birthday, known by its leading text; at least one other row carries
        // both the expiry and the creation labels.
        long birthdays = rows.stream().filter(r -> r.startsWith("Sinh nhật")).count();
        assertEquals(1, birthdays);
        assertTrue(rows.stream().anyMatch(r -> r.contains("Hết hạn: ") && r.contains("Ngày tạo: ")));

        click(events, R.id.e_BackButton);
        next(events, MainActivity.class);
    }
}
