/*
 * Stand-in for the Firebase Crashlytics crash-reporting service, which isn't available here (the
 * real one needs the maker's cloud project). It keeps the two calls the app makes and writes the
 * messages to the app's log instead of a crash report.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Writes the message to the app's log. */
    public void log(String message) {
        // Nothing is kept for a crash report, as Crashlytics would do.
        Log.d(TAG, message);
    }
}
