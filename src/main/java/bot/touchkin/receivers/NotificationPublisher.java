/*
 * Posts a reminder notification when the alarm broadcast arrives and no login TOKEN is stored,
 * with its title and body taken from Firebase Remote Config. onReceive picks the target activity,
 * NavigationActivity while the chat is visible and LaunchActivity otherwise, and wraps it in a
 * PendingIntent. It then hands that to showNotification, which builds the notification, creates
 * the channel on Android O and above, and posts it under a fixed id.
 */
package bot.touchkin.receivers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.ui.LaunchActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.utils.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import sleep.app.relax.calm.R;

public class NotificationPublisher extends BroadcastReceiver {
    /**
     * Every post uses this same id, so a new notification replaces the previous one instead of
     * stacking.
     */
    public static int notificationId = 8787;
    String channelId = "Wysa";

    void showNotification(Context context, String title, String message, PendingIntent pIntent) {

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.topbar)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.topbar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app_icon))
                .setAutoCancel(true)
                .setContentIntent(pIntent);

        // From Android O a notification must belong to a channel; the channel is created here with
        // the notification title as its user-visible name and the message as its description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            notificationChannel.setDescription(message);

            notificationChannel.enableLights(true);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            mBuilder.setChannelId(channelId);
        } else {
            // Older versions have no channels, so the expanded text style and the default
            // notification sound are set on the notification itself.
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setSound(alarmSound);
        }


        Notification notification = mBuilder.build();
        // The sent event is logged only when a NotificationManager was obtained, that is, only
        // when the notification is actually posted.
        if (mNotificationManager != null) {
            ChatApplication.logEventName("LOGIN_NOTIFICATION_SENT");
            mNotificationManager.notify(notificationId, notification);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("Alarm setting", "In Notification publisher");

        ContentPreference contentPreferences = ContentPreference.init(context);
        // A stored TOKEN suppresses the reminder; it is shown only while no token exists.
        if (contentPreferences.contains(ContentPreference.PreferenceKey.TOKEN)) {
            return;
        }

        Application application = (Application) context.getApplicationContext();

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String title = remoteConfig.getString("no_login_notification_title");
        String body = remoteConfig.getString("no_login_notification_body");

        Intent intentMain = new Intent(context.getApplicationContext(), NavigationActivity.class);
        intentMain.putExtra("NOTIFICATION_SOURCE", "LOGIN_NOTIFICATION");
        ChatApplication chatApplication = ChatApplication.fromApplication(application);
        // When the chat screen is not visible the intent is replaced by one for LaunchActivity,
        // with FLAG_ACTIVITY_CLEAR_TOP so an existing instance on the back stack is reused and the
        // activities above it are closed.
        if (!chatApplication.isWysaChatVisible()) {
            intentMain = new Intent(context.getApplicationContext(), LaunchActivity.class);
            intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // The extra is put again because the replacement intent built above starts without it.
        intentMain.putExtra("NOTIFICATION_SOURCE", "LOGIN_NOTIFICATION");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any earlier matching pending intent and
        // overwrites its extras; FLAG_IMMUTABLE stops the receiving side from changing them.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentMain,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        showNotification(context, title, body, pendingIntent);
    }
}
