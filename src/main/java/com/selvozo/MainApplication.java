package com.selvozo;

import android.app.Application;

import kHelper.kSessionHelper;

/**
 * Opens the session when the process starts, so that a screen Android brings back in a new
 * process, before MainActivity has run, finds MainActivity.ksession set.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MainActivity.ksession = new kSessionHelper(this);
    }
}
