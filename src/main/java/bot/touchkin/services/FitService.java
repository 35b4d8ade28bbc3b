package bot.touchkin.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Target of the retired fitness-sync alarm, which FitAlarmScheduler now only cancels. Started by
 * an alarm left from an older version, it stops at once.
 */
public class FitService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stops only if no newer start has arrived since this one.
        stopSelf(startId);
        // Not restarted if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
