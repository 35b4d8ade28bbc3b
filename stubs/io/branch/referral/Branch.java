// Stand-in for io.branch.referral.Branch (Branch Metrics SDK, not served by any package
// registry). There is no Branch server to report to: it only logs what it is told.
package io.branch.referral;

import android.content.Context;
import android.util.Log;

public class Branch {
    private static final String TAG = "Branch";
    private static Branch instance;
    private static boolean logging;

    /**
     * Context ignored; real Branch initializes from it.
     */
    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) instance = new Branch();
        return instance;
    }

    public static void enableLogging() {
        logging = true;
    }

    public static void enableTestMode() {
        if (logging) Log.i(TAG, "test mode");
    }

    public void disableTracking(boolean disable) {
        if (logging) Log.i(TAG, "tracking " + (disable ? "disabled" : "enabled"));
    }
}
