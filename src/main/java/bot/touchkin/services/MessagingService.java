/*
 * Handles Firebase Cloud Messaging callbacks. A data message is turned into a local notification
 * through NotificationHelper and, when it has an id, is acknowledged to the backend as received. A
 * token refresh clears the saved token and passes the new one to FcmTokenUpdater.
 */
package bot.touchkin.services;

import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.services.LocalNotification.NotificationHelper;
import bot.touchkin.utils.FcmTokenUpdater;
import bot.touchkin.utils.Logger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.log("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Logger.log("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            // The message id is used as the notification id, and the body comes from the
            // notification part when one is present.
            String notificationId = remoteMessage.getMessageId();
            String notificationBody = null;
            if (remoteMessage.getNotification() != null) {
                notificationBody = remoteMessage.getNotification().getBody();

            }
            // The data map becomes the JSON payload; the body may be null when the message has no
            // notification part, and the id doubles as the notification id.
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            NotificationHelper.getInstance().handleNotification(jsonObject, notificationBody, notificationId, getApplication(), "remote");
            Map<String, String> map = new HashMap<>();
            // The acknowledgement is sent only for a non-empty message id, and both its response
            // and failure are ignored, so a failed acknowledgement is not retried.
            if (!TextUtils.isEmpty(remoteMessage.getMessageId())) {
                map.put("notificationId", remoteMessage.getMessageId());
                map.put("eventType", "received");
                ApiClient.getInstance().getBotService().setNotificationAcknowledge(map).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Runs on each token rotation; the saved value is set to null before updatePushToken
        // receives the new token.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.FIRE_BASE__TOKEN, null);
        FcmTokenUpdater.updatePushToken(s);
    }


    public static int defaultPort = 8787;

}
