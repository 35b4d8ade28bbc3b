/*
 * Publishes and removes launcher dynamic shortcuts. Each ShortcutMap value passed in becomes a
 * ShortcutInfo with a label, an icon and a VIEW intent on a custom-scheme URI, and the whole list
 * is added in one call.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import sleep.app.relax.calm.R;

public class ShortcutHelper {

    /**
     * The shortcut ids come from the enum's toString, so COACH is stored under the id "Therapist",
     * not "COACH". With no values passed, an empty list is published.
     */
    public  static void addShortcuts(Context context, ShortcutMap ...shortcutMaps) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);

        List<ShortcutInfo> shorts = new ArrayList<>();

        for (ShortcutMap map : shortcutMaps) {
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, map.toString());

            switch (map){
                case SOS:
                    builder.setShortLabel("SOS")
                            .setLongLabel("SOS")
                            .setIcon(Icon.createWithResource(context,R.drawable.sos_co))
                            .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wysabuddy://sos")));
                    break;
                case COACH:
                    builder.setShortLabel("Coach")
                            .setLongLabel("Coach")
                            .setIcon(Icon.createWithResource(context,R.drawable.coach_co))
                            .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wysabuddy://coach")));
                    break;
                default:
                    return;
            }
            shorts.add(builder.build());
        }
        // getSystemService can return null for ShortcutManager, and in that case the built list is
        // dropped and nothing is published.
        if (shortcutManager != null) {
            shortcutManager.addDynamicShortcuts(shorts);
        }
    }

    /**
     * Removes every dynamic shortcut the app has, not only those made by addShortcuts.
     */
    public static void removeShortcuts(Context context) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(ShortcutManager.class);
        if (shortcutManager != null) {
            shortcutManager.removeAllDynamicShortcuts();
        }
    }

    public  enum ShortcutMap {
        SOS("SOS"), COACH("Therapist");

        ShortcutMap(String key) {
            this.key = key;
        }

        /**
         * Set once by the constructor and returned by toString; there is no setter.
         */
        String key;

        @Override
        public String toString() {
            return key;
        }
    }
}
