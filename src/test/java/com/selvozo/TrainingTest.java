/*
 * Walks the training tree one screen per level: trainings, then titles, then entries, then a
 * topic's items. Each screen's title has to show the row clicked on the screen above. The test
 * then climbs back with each Back button to MainActivity. Before reading rows, each level waits
 * for its list _lkhachhang to reach the expected size, since the rows only arrive with the answer.
 */
package com.selvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest extends PortalTestSupport {

    @Test
    public void walksDownTheTrainingTreeToTheTopicItems_andBackUp() throws Exception {
        signIn("nv01");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_TrainningButton);
        TrainingActivity trainings = next(main, TrainingActivity.class);
        waitFor("the trainings", () -> trainings._lkhachhang.size() == 2);
        assertEquals(Arrays.asList("Đào tạo hội nhập", "Kỹ năng bán hàng"), rows(trainings, R.id.t_CheckingRV));

        // The clicked row's display text becomes the next screen's title, as the tt_titleTextView
        // check shows.
        row(trainings, R.id.t_CheckingRV, 0).performClick();
        TrainingTitleActivity titles = next(trainings, TrainingTitleActivity.class);
        assertEquals("Đào tạo hội nhập", text(titles, R.id.tt_titleTextView));
        waitFor("the titles", () -> titles._lkhachhang.size() == 1);

        row(titles, R.id.tt_CheckingRV, 0).performClick();
        TrainingDetailsActivity details = next(titles, TrainingDetailsActivity.class);
        assertEquals("Quy định chung", text(details, R.id.td_titleTextView));
        waitFor("the entries", () -> details._lkhachhang.size() == 2);
        assertTrue(rows(details, R.id.td_CheckingRV).get(0).startsWith("Nội quy công ty"));

        // An entry that is not a topic question opens nothing.
        row(details, R.id.td_CheckingRV, 1).performClick();
        // The details screen not finishing is how the test tells that the click on the second
        // entry moved nowhere.
        assertFalse(details.isFinishing());
        row(details, R.id.td_CheckingRV, 0).performClick();
        TrainingDetailsTopicActivity topic = next(details, TrainingDetailsTopicActivity.class);
        assertEquals("Nội quy công ty", text(topic, R.id.tdt_titleTextView));
        waitFor("the topic items", () -> topic._lkhachhang.size() == 2);
        assertTrue(rows(topic, R.id.tdt_CheckingRV).get(0).startsWith("Giờ làm việc bắt đầu lúc mấy giờ?"));

        click(topic, R.id.tdt_BackButton);
        // Back opens a new details screen instead of resuming the old one, and the check shows the
        // new screen still knows its entry's title.
        TrainingDetailsActivity detailsAgain = next(topic, TrainingDetailsActivity.class);
        assertEquals("Quy định chung", text(detailsAgain, R.id.td_titleTextView));
        click(detailsAgain, R.id.td_BackButton);
        TrainingTitleActivity titlesAgain = next(detailsAgain, TrainingTitleActivity.class);
        assertEquals("Đào tạo hội nhập", text(titlesAgain, R.id.tt_titleTextView));
        click(titlesAgain, R.id.tt_BackButton);
        TrainingActivity trainingsAgain = next(titlesAgain, TrainingActivity.class);
        click(trainingsAgain, R.id.t_BackButton);
        next(trainingsAgain, MainActivity.class);
        // The last Back has to both start MainActivity and finish the trainings screen.
        assertTrue(trainingsAgain.isFinishing());
    }
}
