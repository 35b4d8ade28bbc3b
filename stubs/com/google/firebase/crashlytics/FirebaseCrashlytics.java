// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no package
// registry serves: crash reports and log lines are written to android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private volatile boolean enabled = true;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (enabled) Log.e(TAG, "non-fatal exception", throwable);
    }

    public void log(String message) {
        if (enabled) Log.i(TAG, String.valueOf(message));
    }

    /**
     * Held in memory only; the real setting persists across launches.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
