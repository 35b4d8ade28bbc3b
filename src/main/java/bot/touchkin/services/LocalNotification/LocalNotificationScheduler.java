/*
 * Schedules a batch of local notifications as alarms and stores the batch so that a later call can
 * cancel it. scheduleNotifications first cancels whatever batch loadNotifications finds in
 * ContentPreference. It then gives each entry a request code, puts the entry as JSON into a
 * broadcast Intent for NotificationExecutor, registers an RTC_WAKEUP alarm, and saves the new
 * batch under LOCAL_NOTIFICATION_CONTENT. Cancelling works only because the saved intent ids equal
 * the request codes used when scheduling. The class also creates channels listed in remote config
 * and reports which channels are enabled.
 */
package bot.touchkin.services.LocalNotification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.LocalNotification;
import bot.touchkin.utils.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Lazily created singleton with no per-instance state; all scheduling state lives in
 * ContentPreference and AlarmManager.
 */
public class LocalNotificationScheduler {
    private static LocalNotificationScheduler instance;

    public static LocalNotificationScheduler getInstance() {
        if (instance == null) {
            instance = new LocalNotificationScheduler();
        }
        return instance;
    }

    /**
     * Entries that already have a non-zero intentId keep it, so ids survive a save and reload.
     * Other entries get abs(collapseId.hashCode()), or 8787 when the hash is 0, so collapseId must
     * be non-null for them. This is the same formula NotificationExecutor and NotificationHelper
     * use, so the alarm request code matches the posted notification id. Two entries with the same
     * collapseId share a request code, and the later alarm replaces the earlier one.
     */
    private void assignIntentIds(LocalNotification notification) {
        for (int i = 0; i < notification.getNotifications().size(); i++) {
            if (notification.getNotifications().get(i).getIntentId() == 0) {
                String collapseId = notification.getNotifications().get(i).getCollapseId();
                int notificationId = collapseId.hashCode() != 0 ? collapseId.hashCode() : 8787;
                notificationId = Math.abs(notificationId);
                notification.getNotifications().get(i).setIntentId(notificationId);
            }
        }
    }

    /**
     * Only logs an analytics event on Android 12 and later. The switch to an inexact alarm is made
     * by the caller.
     */
    private void checkExactAlarmPermission(AlarmManager alarmManager) {
        // Check if the app has permission to schedule exact alarms
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!alarmManager.canScheduleExactAlarms()) {
                ChatApplication.logEventName("ALARM_PERMISSION_REVOKED");
            }
        }
    }

    /**
     * Stores the whole batch, including the intent ids just assigned, which cancelNotifications
     * later reads back.
     */
    private void saveNotifications(LocalNotification localNotification) {
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.LOCAL_NOTIFICATION_CONTENT, new Gson().toJson(localNotification));
    }

    /**
     * Keys are channel display names, not ids; a later channel with the same name overwrites an
     * earlier one. The value is false only for IMPORTANCE_NONE. Returns null below Android O or on
     * any exception, and an empty map when no channels exist.
     */
    public Map<String,Boolean> getNotificationChannelStates(Context context) {
        Map<String,Boolean> states = new HashMap<>();
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                for (NotificationChannel channel : manager.getNotificationChannels()) {
                    if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE)
                        states.put(channel.getName().toString(), false);
                    else states.put(channel.getName().toString(), true);
                }
                return states;
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION",e.getMessage());
        }
        return null;
    }

    public long getTimeMillis(String time) {
        // Strings without an offset are read in the device's default time zone; unparsable input
        // throws from Joda.
        DateTime scheduledTime = new DateTime(time, DateTimeZone.getDefault());
        return scheduledTime.getMillis();
    }

    /**
     * Returns null when nothing has been saved.
     */
    public LocalNotification loadNotifications() {
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.LOCAL_NOTIFICATION_CONTENT)) {
            String savedJson = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.LOCAL_NOTIFICATION_CONTENT);
            Gson gson = new Gson();
            return gson.fromJson(savedJson, LocalNotification.class);
        }
        return null;
    }

    public void scheduleNotifications(Context ctx, LocalNotification localNotification) {

        if (ctx == null) {
            return;
        }
        // Runs before the emptiness check, so a null or empty batch still clears the old alarms.
        // In that case the old saved batch stays in storage, because saving happens only in the
        // non-empty branch.
        cancelNotifications(ctx);
        if (localNotification != null && localNotification.getNotifications() != null && localNotification.getNotifications().size() > 0) {
            // Ids must exist before the PendingIntents are built and before the batch is saved for
            // later cancelling.
            assignIntentIds(localNotification);
            for (LocalNotification.NotificationContent notification : localNotification.getNotifications()) {
                Intent intent = new Intent(ctx, NotificationExecutor.class);
                Gson gson = new Gson();
                String notificationJson = gson.toJson(notification);
                // NotificationExecutor reads this exact extra key.
                intent.putExtra("NOTIFICATION", notificationJson);

                int notificationId = notification.getIntentId();
                long timeMillis = getTimeMillis(notification.getTime());
                long curTime = System.currentTimeMillis();
                // Schedules only entries whose time is after now minus 600,000 ms. An entry due 5
                // minutes ago is still set, and an alarm in the past fires at once; an entry due
                // 15 minutes ago is skipped. The check ignores the offset, but the alarm time
                // includes it.
                if (curTime - (10 * 60 * 1000) < timeMillis) {
                    // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request
                    // code gets this entry's JSON extras. FLAG_IMMUTABLE is required on Android 12
                    // and later.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    final AlarmManager alarmManager = (AlarmManager) ctx.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    if (pendingIntent != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            checkExactAlarmPermission(alarmManager);
                            // Without exact-alarm permission on Android 12 and later, the inexact
                            // setAndAllowWhileIdle is used, and the system may defer it; otherwise
                            // the alarm is exact and fires even in Doze.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                                // The offset is in seconds: an offset of 30 adds 30,000 ms to the
                                // parsed time.
                                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMillis + notification.getOffset() * 1000, pendingIntent);
                            } else {
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMillis + notification.getOffset() * 1000, pendingIntent);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeMillis + notification.getOffset() * 1000, pendingIntent);
                        } else {
                            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis + notification.getOffset() * 1000, pendingIntent);
                        }
                    }
                }
            }
            saveNotifications(localNotification);
        }
    }

    /**
     * Rebuilds each PendingIntent from the saved intent id and the same receiver class. Extras
     * take no part in PendingIntent matching, so this Intent without JSON still matches the
     * scheduled one and cancel removes its alarm.
     */
    public void cancelNotifications(Context ctx) {
        LocalNotification localNotification = loadNotifications();
        if (localNotification != null && localNotification.getNotifications() != null && localNotification.getNotifications().size() > 0) {
            for (LocalNotification.NotificationContent notification : localNotification.getNotifications()) {
                Intent intent = new Intent(ctx, NotificationExecutor.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx,
                        notification.getIntentId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                if (pendingIntent != null) {
                    alarmManager.cancel(pendingIntent);
                }
            }
        }
    }

    /**
     * Remote config value "notification_channels" must be a JSON array of strings. Each string
     * becomes both the id and the name of an IMPORTANCE_HIGH channel. On malformed JSON the
     * exception is logged and the list stays empty; an empty config string yields null, which the
     * check below skips.
     */
    public void createNotificationChannels(Context context) {
        String json = FirebaseRemoteConfig.getInstance().getString("notification_channels");
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> channels = new ArrayList<>();
        try {
            channels = new Gson().fromJson(json, type);
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        if (channels != null && channels.size() > 0) {
            for (String channelId : channels) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
    }
}
