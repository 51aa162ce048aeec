package com.selvozo;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the stand-in portal up and MainActivity launched under Robolectric,
 * printing the screen the app lands on. -Dapp.user=CODE signs that user in first. Not one of the
 * tests: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends PortalTestSupport {
    @Test
    public void start() throws Exception {
        String code = System.getProperty("app.user", "");
        if (!code.isEmpty()) signIn(code);
        Activity screen = launch(MainActivity.class);
        Intent started = shadowOf(screen).peekNextStartedActivity();
        if (started != null) {
            screen = next(screen, Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class));
        }
        long answered = System.currentTimeMillis() + 3000;
        waitFor("the portal's answers", () -> System.currentTimeMillis() > answered);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
    }
}
