// Stand-in for com.google.firebase.perf.metrics.Trace (Firebase Performance, not served by any
// package registry): keeps its attributes and logs its name, duration and attributes on stop().
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Trace {
    private final String name;
    private final boolean enabled;
    private final Map<String, String> attributes = new ConcurrentHashMap<>();
    private long startTime = -1;

    public Trace(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startTime < 0) return;
        if (enabled)
            Log.i("FirebasePerformance", "trace " + name + " took "
                    + (SystemClock.elapsedRealtime() - startTime) + " ms " + attributes);
        startTime = -1;
    }

    /**
     * Any non-null pair is kept here, while the real Trace drops attribute names and values that
     * break its length and count limits.
     */
    public void putAttribute(String attribute, String value) {
        if (attribute != null && value != null) attributes.put(attribute, value);
    }

    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }
}
