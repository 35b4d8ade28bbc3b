/*
 * Handles the Play Store install-referrer broadcast: after checking the action and extras, it
 * saves the raw referrer query, then the referrer, channel and sid values split out of it, into
 * ConfigPreferences. Any exception raised while parsing or storing is logged and swallowed, so a
 * malformed referrer does not crash the receiver.
 */
package bot.touchkin.receivers;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.utils.Logger;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * Matches by substring, so "referrer" also matches a "subreferrer=..." entry, and the first
     * hit wins. Returns "" when no param matches or the hit has no value, e.g. "channel=ads&sid=7"
     * gives "ads" for "channel".
     */
    private String findParam(String key, String[] params) {
        for (String param : params) {
            if (param.contains(key)) {
                String[] kv = param.split("=");
                return kv.length > 1 ? kv[1] : "";
            }
        }
        return "";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each guard logs and returns early, so nothing is stored unless the intent has the
        // install-referrer action and a non-null extras bundle.
        if (intent == null) {
            Logger.log("ReferrerReceiver", "Intent is null");
            return;
        } else if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            Logger.log("ReferrerReceiver", "Wrong action! Expected: com.android.vending.INSTALL_REFERRER but was: " + intent.getAction());
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            Logger.log("ReferrerReceiver", "No data in intent");
            return;
        }

        try {
            String referrer = intent.getStringExtra("referrer");

            if (referrer != null && !TextUtils.isEmpty(referrer)) {

                // The singleton is initialised here before getInstance is called, so the writes
                // below do not depend on other code having set it up.
                ConfigPreferences.initWithApplication((Application) context.getApplicationContext());
                ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.REFERRER_QUERY, referrer);

                if (!referrer.equals("")) {
                    // For example "referrer=abc&channel=ads&sid=7" splits into three params,
                    // giving "abc", "ads" and "7"; a value that itself contains '=' keeps only the
                    // part before its second '='.
                    String[] splits = referrer.split("&");
                    String refe = findParam("referrer", splits);
                    String channel = findParam("channel", splits);
                    String sid = findParam("sid", splits);
                    // Only non-empty values are written, so a key missing from this referrer
                    // leaves any previously stored value in place.
                    if (!TextUtils.isEmpty(refe)) {
                        ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.REFERRER, refe);
                    }
                    if (!TextUtils.isEmpty(channel)) {
                        ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.CHANNEL, channel);
                    }
                    if (!TextUtils.isEmpty(sid)) {
                        ConfigPreferences.getInstance().putString(ConfigPreferences.PreferenceKey.SID, sid);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }
}
