/*
 * Reports whether the device has an active network usable for internet, using NetworkCapabilities
 * from Android M and the older NetworkInfo check below that.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {

    public static boolean isOnline(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no ConnectivityManager the device counts as offline.
        if (cm == null)
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Network network = cm.getActiveNetwork();
            if (network == null)
                return false;

            final NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            // NET_CAPABILITY_INTERNET means the network claims internet access. The capability is
            // not validated here, so a network behind a captive portal can still return true.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else { // Use deprecated method.
            @SuppressWarnings("deprecation") final NetworkInfo active = cm.getActiveNetworkInfo();
            return active != null && active.isConnected();
        }
    }
}
