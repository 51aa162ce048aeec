/*
 * Covers the main screen: what it shows for a signed-in user, the events badge, and each way a
 * session ends. These are a token replaced by a newer sign-in, an expiry found after the screen
 * was left, a stored session that cannot be read, and the log out button. Every test but the
 * unreadable-session one starts from a session that signIn stored on the device. A test that ends
 * a session expects LoginActivity as the next screen started.
 */
package com.selvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import kHelper.kSessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends PortalTestSupport {

    @Test
    public void showsTheUser_andTodaysEventsBadge() throws Exception {
        signIn("nv01");
        MainActivity main = launch(MainActivity.class);
        // These are checked right after launch with no wait, so the screen fills them during
        // setup, not from a later portal answer.
        assertEquals("nv01 - Nguyễn Văn An", text(main, R.id.main_UserNameTextView));
        assertEquals("NV - Bán hàng - GT", text(main, R.id.main_CategoryTextView));
        assertEquals("Cửa hàng Quận 1", text(main, R.id.main_shopTextView));
        assertEquals("12 Lê Lợi, Quận 1", text(main, R.id.main_shopaddressTextView));
        assertTrue(text(main, R.id.textview).contains("2020 Phát triển bởi Contoso Software"));
        assertEquals("Phiên bản: 1.0", text(main, R.id.textview2));
        ImageView logo = main.findViewById(R.id.main_logoImageView);
        // The logo is compared by the resource its drawable was created from.
        assertEquals(R.drawable.logo_app, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // Company 1 has two events open today and one birthday today.
        View badge = main.findViewById(R.id.main_EventsCountButton);
        // The badge only becomes visible once the count arrives, so its text is read after waiting
        // for visibility.
        waitFor("the events badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", text(main, R.id.main_EventsCountButton));
        // A current session leaves the screen open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void aTokenThatIsNoLongerCurrent_expiresTheSession() throws Exception {
        signIn("nv01");
        // The same user signs in on another device: this device's token is no longer current.
        post("API_MAIN/ValidLogin2?un=nv01", "pd=" + PASSWORD);
        MainActivity main = launch(MainActivity.class);
        // At launch the screen checks its token with the portal; that answer arrives later and
        // raises the expiry dialog.
        waitFor("the expired dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tài khoản đã hết hạn đăng nhập. Vui lòng đăng nhập lại!", shadowOf(dialog).getMessage().toString());
        // The neutral button ends the session; idling runs what the click posted before the
        // session and the next screen are checked.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.ksession.checkLogin());
        next(main, LoginActivity.class);
    }

    @Test
    public void anExpiryFoundAfterLeaving_showsNoDialogOnTheClosedScreen() throws Exception {
        signIn("nv01");
        MainActivity main = launch(MainActivity.class);
        // Training starts another screen, so the user has left before logout is called directly,
        // in place of the token check's late answer.
        click(main, R.id.main_TrainningButton);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // What the token check's answer does when it comes after the user has left.
        main.logout();
        // No new dialog may appear on the closed screen, so the latest dialog must still be the
        // one from before.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aSessionThatDoesNotParse_goesToSignIn() {
        // A stored user text that does not parse must lead to sign-in, not a crash.
        new kSessionHelper(RuntimeEnvironment.getApplication()).createLoginSession("not a user", "2026-01-01");
        next(launch(MainActivity.class), LoginActivity.class);
    }

    @Test
    public void logOut_endsTheSession() throws Exception {
        signIn("nv01");
        MainActivity main = launch(MainActivity.class);
        // Log out clears the session at once: checkLogin is already false right after the click.
        click(main, R.id.main_LogOutButton);
        assertFalse(MainActivity.ksession.checkLogin());
        next(main, LoginActivity.class);
    }
}
