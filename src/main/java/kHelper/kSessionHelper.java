package kHelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session, kept in SharedPreferences: the user as UserModel's pipe-separated line
 * (suid) and the day of the sign-in.
 */
public class kSessionHelper {
    private static final String PREF_NAME = "kSession";
    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String KEY_SUID = "suid";
    private static final String KEY_DATE = "date";

    private final SharedPreferences pref;

    public kSessionHelper(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String suid, String date) {
        pref.edit()
                .putBoolean(KEY_IS_LOGIN, true)
                .putString(KEY_SUID, suid)
                .putString(KEY_DATE, date)
                .commit();
    }

    public boolean checkLogin() {
        return pref.getBoolean(KEY_IS_LOGIN, false);
    }

    /**
     * Empty text when nobody is signed in, which UserModel.tryParse turns into null.
     */
    public String getSuid() {
        return pref.getString(KEY_SUID, "");
    }

    public void logoutUser() {
        pref.edit().clear().commit();
    }
}
