/*
 * Receives Firebase push messages and new registration tokens. For a message with a data payload,
 * the data map becomes a JSONObject and is handed to NotificationHelper along with the
 * notification body (if any), the message ID and the source "remote". When the message ID is
 * non-empty, the bot service is then told the notification was received. A new token is passed to
 * FcmTokenUpdater after null is written under FIRE_BASE__TOKEN.
 */
package sleep.app.relax.calm.view.services;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import base.wysa.db.ContentPreference;

import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.FcmTokenUpdater;
import bot.touchkin.utils.Logger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SleepMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.log("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Logger.log("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }
        String messageID = remoteMessage.getMessageId();
        String notificationBody = null;
        // The body comes from the notification part, if there is one. For data-only messages it
        // stays null.
        if (remoteMessage.getNotification() != null)
            notificationBody = remoteMessage.getNotification().getBody();
        //Check if message has data payload
        if (remoteMessage.getData().size() > 0) {
            // Messages with a notification part but no data are only logged; this method neither
            // passes them on nor acknowledges them.
            JSONObject data = new JSONObject(remoteMessage.getData());
            NotificationHelper.getInstance().handleNotification(data, notificationBody,messageID, getApplication(),"remote");
            Map<String,String> map = new HashMap<>();
            if (!TextUtils.isEmpty(remoteMessage.getMessageId())) {
                map.put("notificationId",remoteMessage.getMessageId());
                map.put("eventType","received");
                // The acknowledgement is fire-and-forget: both callbacks are empty, so a failed
                // report is neither retried nor logged.
                ApiClient.getInstance().getBotService().setNotificationAcknowledge(map).enqueue(new Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {

                    }

                    @Override
                    public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {

                    }
                });
            }
        }
    }


    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Null is written under FIRE_BASE__TOKEN before the updater runs with the new token.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.FIRE_BASE__TOKEN, null);
        FcmTokenUpdater.updatePushToken(token);
    }
}
