package kHelper;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers the screens share.
 */
public class kHelpers {
    /**
     * The app's version, as the manifest's versionName gives it.
     */
    public static final String VERSION_APP = "1.0";

    /**
     * Locks the screen in its current orientation, or frees it again.
     */
    public static void lockDeviceRotation(boolean lock, Activity activity) {
        activity.setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static String getVersionApp() {
        return VERSION_APP;
    }

    /**
     * Formats the date with the pattern, in the device's time zone and language.
     */
    public static String toStringDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
