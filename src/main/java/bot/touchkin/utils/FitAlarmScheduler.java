/*
 * Cancels a previously scheduled alarm that starts FitService, reached through one lazily created
 * shared instance.
 */
package bot.touchkin.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import bot.touchkin.services.FitService;

public class FitAlarmScheduler {

    private static FitAlarmScheduler instance;

    public static FitAlarmScheduler getInstance() {
        if (instance == null) {
            instance = new FitAlarmScheduler();
        }
        return instance;
    }

    public void cancelFitService(Context context){
        // AlarmManager.cancel matches by request code 4 and an Intent for FitService, so these
        // must equal the values used when the alarm was set; Intent extras play no part in the
        // match.
        PendingIntent pendingIntent = PendingIntent.getService(
                context, 4,
                new Intent(context, FitService.class),
                PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            alarmMgr.cancel(pendingIntent);
        }
    }
}
