/*
 * Receives the alarms set by LocalNotificationScheduler and decodes the entry JSON from the
 * "NOTIFICATION" extra. It builds a payload with the entry's collapse id, text and title and
 * passes it to NotificationHelper.handleNotification with source "local". The entry is dropped
 * when it is more than ten minutes late, or when a notification with the same collapse-derived id
 * is already showing.
 */
package bot.touchkin.services.LocalNotification;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import bot.touchkin.model.LocalNotification;
import bot.touchkin.utils.Logger;

import com.google.gson.Gson;

import org.json.JSONObject;

/*
 * Receives scheduled local notification alarms and displays them to the user
 */
public class NotificationExecutor extends BroadcastReceiver {

    /**
     * Uses the same abs-hash formula with the 8787 fallback that handleNotification uses for its
     * posted id, so the ids compare equal. Below Android M, or on any exception, it returns false
     * and the notification is shown.
     */
    private boolean isNotificationActive(Context context, String collapseKey) {
        int notificationId = collapseKey.hashCode() != 0 ? collapseKey.hashCode() : 8787;
        notificationId = Math.abs(notificationId);
        boolean active = false;
        try {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
                if (notifications != null && notifications.length > 0) {
                    for (StatusBarNotification notification : notifications) {
                        if (notification.getId() == notificationId) {
                            active = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // treated as not active
        }
        return active;
    }

    /*
     * Shows the scheduled notification unless it is more than ten minutes late or already displayed
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String notificationJson = intent.getStringExtra("NOTIFICATION");
            Gson gson = new Gson();
            // Gson returns null for a missing extra, so such a broadcast does nothing.
            LocalNotification.NotificationContent notification = gson.fromJson(notificationJson, LocalNotification.NotificationContent.class);
            if (notification != null) {
                long curTime = System.currentTimeMillis();
                long time = LocalNotificationScheduler.getInstance().getTimeMillis(notification.getTime());
                JSONObject payload = new JSONObject();
                // The entry's own payload string is the base; the keys below then overwrite it.
                // The description goes under both body and desc because handlePayload reads body
                // first and falls back to desc.
                if (notification.getNotificationPayload() != null)
                    payload = new JSONObject(notification.getNotificationPayload());
                payload.put("collapseId", notification.getCollapseId());
                payload.put("body", notification.getDescription());
                payload.put("desc", notification.getDescription());
                payload.put("title", notification.getTitle());

                // The scheduler's ten-minute window is checked again here because an inexact alarm
                // can fire late. For a time of 10:00 and delivery at 10:12, 10:12 minus ten
                // minutes is 10:02, which is after 10:00, so the entry is dropped. The offset is
                // not included in this check.
                if (curTime - (10 * 60 * 1000) < time) {
                    // The empty message id means handleNotification adds no messageId key.
                    if (!isNotificationActive(context, notification.getCollapseId()))
                        NotificationHelper.getInstance().handleNotification(payload, notification.getDescription(), "", (Application) context.getApplicationContext(), "local");
                }
            }
        } catch (Exception e) {
            // Bad JSON, an unparsable time or a failing helper call is logged, and no notification
            // is posted.
            Logger.log("EXCEPTION", e.getMessage());
        }
    }
}
