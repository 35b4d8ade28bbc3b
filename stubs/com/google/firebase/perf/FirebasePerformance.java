// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no
// package registry serves: traces time themselves and write their result to android.util.Log.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public final class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();
    private volatile boolean enabled = true;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String name) {
        return new Trace(name, enabled);
    }

    /**
     * In memory only; the real setting persists.
     */
    public void setPerformanceCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
