/*
 * Base class for the Robolectric screen tests. It starts HrPortal once per test class, lets tests
 * call the portal over HTTP to set up users and registrations, and gives helpers to launch a
 * screen, follow the intent it started into the next one, click, wait and read what a screen
 * shows. Tests chain them: signIn or workingToday prepares the portal and the device session,
 * openHub or launch starts a screen, waitFor runs the main looper until an asynchronous answer
 * shows, and rows, row and text read the result. The helpers keep no state of their own; state
 * lives in the portal and in the device session.
 */
package com.selvozo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hrportal.HrPortal;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import kHelper.kSessionHelper;
import kModel.UserModel;
import kModel.WorkingDayRegisterModel;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the screen tests share: the stand-in portal, signing in, starting the next screen the way
 * Android would, waiting for the portal's answers and reading what a screen shows.
 */
public abstract class PortalTestSupport {
    static final String PASSWORD = "123456";
    static final String API = "https://hr-portal.example/api/";

    @BeforeClass
    public static void startPortal() {
        // Runs before any test of the class, since every helper that posts needs the portal
        // answering at API.
        HrPortal.start();
    }

    /** Calls the portal directly, as the app would, and gives its answer. */
    static String post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
        connection.setRequestMethod("POST");
        // The output stream is opened even when body is null, so such a call still sends a POST,
        // with an empty body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            if (body != null) out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request; an error status makes getInputStream throw,
        // which fails the test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs the user in at the portal (a new current token) and keeps the session on the device. */
    static UserModel signIn(String code) throws Exception {
        // The code goes in the query and the password in the body; the answer parses into the user
        // with its new token.
        UserModel user = new Gson().fromJson(post("API_MAIN/ValidLogin2?un=" + code, "pd=" + PASSWORD), UserModel.class);
        // The session stores the user's toString text and today's date as yyyy-MM-dd, and the main
        // screen reads it back at launch.
        new kSessionHelper(RuntimeEnvironment.getApplication()).createLoginSession(user.toString(), day(new Date()));
        return user;
    }

    /**
     * Gives the employee a registration for today, from the given minutes from now for eight
     * hours, approved by their manager; the employee is signed in last.
     */
    static UserModel workingToday(String employee, String manager, int fromMinutes) throws Exception {
        // The manager signs in first, for the ids the approval call needs; the employee signs in
        // second, so the device session is the employee's.
        UserModel boss = signIn(manager);
        UserModel user = signIn(employee);
        WorkingDayRegisterModel registration = new WorkingDayRegisterModel();
        registration.setIduser(user.getId());
        registration.setIdcompany(user.getIdcompany());
        registration.setToken(user.getToken());
        registration.setFromdate(minutesFromNow(fromMinutes));
        // The to-time is 480 minutes, eight hours, after the from-time: with fromMinutes -5 the
        // span runs from 5 minutes ago to 475 minutes from now.
        registration.setTodate(minutesFromNow(fromMinutes + 480));
        post("API_HR/WorkingDayRegister", new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().toJson(registration));
        // All of the employee's registrations are approved under the manager's ids, so today's
        // steps exist when the check-in screens load.
        post("API_HR/WorkingDayRegister_ApproveAllByUser?iduser=" + boss.getId() + "&idcompany=" + boss.getIdcompany() + "&iduserreg=" + user.getId(), null);
        return user;
    }

    static WorkingDayActivity openHub(String code) throws Exception {
        // Signing in again gives the hub a fresh current token and a session for this user, even
        // after workingToday.
        signIn(code);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_WorkingDayButton);
        return next(main, WorkingDayActivity.class);
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String day(Date date) {
        // Uses the default locale and time zone, so the day matches the one the device sees.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    static Date minutesFromNow(int minutes) {
        Calendar calendar = Calendar.getInstance();
        // Negative minutes move into the past, and Calendar carries over hours and days: -45 at
        // 00:10 gives 23:25 of the day before.
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    /** Runs the main looper, as the device would, until the condition holds (at most 15 s). */
    static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, since the wait spans real network calls and not only
        // the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round moves the main looper's clock on 20 ms, running posted work and any
            // delayed work now due, before the condition is tested.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            // The condition is tested before the deadline, so a condition that holds on the last
            // round still passes.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The short real sleep gives work off the main thread time to finish between
                // rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T extends Activity> T launch(Class<T> activity) {
        // setup runs create, start and resume and makes the activity visible, so its views can be
        // read and clicked at once.
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts the screen that the activity asked for, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The shadow hands out each started intent once, so every started screen can be followed
        // one time only.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        // The component's class name is compared, so a different screen fails the test with both
        // names in the message.
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + " but " + intent.getComponent().getClassName() + " was started");
        // The new activity is built with the started intent, so it sees the extras the app put on
        // it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs the work the click posted before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of each row that the list shows, a row's texts joined by " | ". */
    static List<String> rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Nothing lays the list out in a test, so a fixed 1080 by 4000 measure and layout makes it
        // bind its rows; a row's holder exists only if the row fits in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row's visible texts are joined in layout order: texts "A" and "B" give "A | B".
            rows.add(String.join(" | ", texts(list.findViewHolderForAdapterPosition(i).itemView)));
        }
        return rows;
    }

    static View row(Activity activity, int listId, int position) {
        // rows is called only to force layout, so the holder at the position exists.
        rows(activity, listId);
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The visible, non-empty texts under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // A view that is not visible drops its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) return found;
        // Empty texts are left out, so an empty field adds no slot between separators in rows.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            found.add(((TextView) view).getText().toString());
        // Children are visited depth first in index order, which gives the layout order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return found;
    }
}
