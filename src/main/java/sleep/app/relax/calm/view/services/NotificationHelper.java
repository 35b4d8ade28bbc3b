/*
 * Turns push or local message payloads, given as JSON, into system notifications and a few side
 * actions such as token refresh, logout or fetching in-app triggers. Callers get the shared
 * instance and call handleNotification, which stores per-call settings (title, source,
 * notification id, channel) in fields and then dispatches on the payload type. Most types reach
 * handlePayload, which builds the tap intent and tracking extras, logs a received event and then
 * posts either a plain notification or, for remote notifications with an image or call-to-action,
 * a picture notification once the image loads in the background.
 */
package sleep.app.relax.calm.view.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.receivers.NotificationDismissedReceiver;
import bot.touchkin.resetapi.TokenManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.utils.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import inapp.wysa.InAppManager;

import java.security.SecureRandom;

import org.json.JSONObject;

import sleep.app.relax.calm.R;
import sleep.app.relax.calm.view.InstantSplash;

public class NotificationHelper {

    private static NotificationHelper instance;
    /**
     * Static and shared by every call; handleNotification replaces it from a payload's collapseId,
     * and the id is used both as the notify id and as the request code of the content and delete
     * pending intents, so a new notification with the same id replaces the old one.
     */
    private static int notificationId = 8787;
    /**
     * Set from a payload's channel or by a matching sound value, and not reset at the start of
     * handleNotification, so a value stays in effect for later calls until replaced.
     */
    private String channelId = "Wysa";
    private String title = "Calmly";
    /**
     * Set by handleNotification; "remote" picks the NOTIFICATION_RECEIVED event name, any other
     * value the local variant.
     */
    private String source = "remote";

    /**
     * Builds the broadcast fired when the user swipes the notification away; it carries the
     * notification id under a fixed key plus the event bundle, and uses the id as request code so
     * each id gets its own pending intent.
     */
    private PendingIntent createDeleteIntent(Context context, int notificationId, Bundle bundle) {
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("bot.touchkin.notification.dismiss", notificationId);
        intent.putExtras(bundle);
        return PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts a text notification using the current channelId and the static notificationId; isTone
     * picks the bundled chime over the system default sound.
     */
    private void showNotification(Application application, String title, String message, PendingIntent pendingIntent, Bundle bundle, boolean isTone) {
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, channelId)
                .setSmallIcon(R.drawable.topbar)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_app_icon))
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setDeleteIntent(createDeleteIntent(application.getApplicationContext(), notificationId, bundle))
                .setContentIntent(pendingIntent);

        Uri soundUri;
        // From Android O the sound belongs to the channel, not the notification, so it is set
        // there; once a channel exists, creating it again under the same id does not change its
        // sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);

            soundUri = Uri.parse("android.resource://" + application.getPackageName() + "/" + R.raw.fluffy_chime_dont_leave_please);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            // With isTone true the channel plays the bundled chime, otherwise the default
            // notification ringtone.
            channel.setSound((isTone) ? soundUri : defaultSoundUri, audioAttributes);
            channel.enableVibration(true);
            channel.enableLights(true);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            builder.setChannelId(channelId);

        } else {
            // Before Android O there are no channels, so the chosen sound goes straight onto the
            // builder.
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Uri toneUri = soundUri;
            if (isTone)
                toneUri = Uri.parse("android.resource://" + application.getPackageName() + "/" + R.raw.fluffy_chime_dont_leave_please);

            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setSound(toneUri);
        }

        Notification notification = builder.build();

        // A null manager means nothing is posted and no error is raised.
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Chooses where a tap leads, logs a received event, resolves the text and title, then picks
     * the display path; type is the payload type or null when the payload had none.
     */
    private void handlePayload(Application application, JSONObject msgJson, String body, String type) {
        Bundle trackingBundle = new Bundle();
        trackingBundle.putString("action", type);
        trackingBundle.putString("source", source);
        trackingBundle.putString("channel", channelId);

        // Default event source, replaced below by END_POINT for question payloads or COACH for
        // coach payloads.
        Bundle sourceBundle = EventHelper.EventData.sourceBundle("NORMAL");
        Intent intent = new Intent(application.getApplicationContext(), InstantSplash.class);
        // A questionId payload opens the chat screen if it is visible, else the navigation screen
        // if that is visible, else the splash screen.
        if (msgJson.has("questionId")) {
            trackingBundle.putString("questionId", msgJson.optString("questionId"));
            sourceBundle = EventHelper.EventData.sourceBundle("END_POINT");
            if (ChatApplication.fromApplication(application).isWysaChatVisible()) {
                intent = new Intent(application.getApplicationContext(), WysaChatActivity.class);
            } else if (ChatApplication.fromApplication(application).isNavigationVisible()) {
                intent = new Intent(application.getApplicationContext(), NavigationActivity.class);
            }

        } else if (msgJson.optBoolean("coach")) {
            if (ChatApplication.fromApplication(application).isNavigationVisible()) {
                intent = new Intent(application.getApplicationContext(), NavigationActivity.class);
            }
            trackingBundle.putBoolean("coach", true);
            sourceBundle = EventHelper.EventData.sourceBundle("COACH");
        }

        // A non-empty payload type is also added to the event bundle under TYPE.
        if (msgJson.has("type")) {
            String hitType = msgJson.optString("type");
            if (!TextUtils.isEmpty(hitType)) {
                sourceBundle.putString("TYPE", hitType);
            }
        }
        // The received event is logged before the body is checked, so a payload with no text still
        // counts as received even though nothing is shown.
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData((source.equalsIgnoreCase("remote")) ? "NOTIFICATION_RECEIVED" : "LOCAL_NOTIFICATION_RECEIVED", sourceBundle), true);
        if (msgJson.has("messageId"))
            trackingBundle.putString("google.message_id", msgJson.optString("messageId"));

        if (msgJson.has("taskId"))
            trackingBundle.putString("taskId", msgJson.optString("taskId"));

        // A payload uri becomes the intent data, so the opened screen can read it.
        if (msgJson.has("uri"))
            intent.setData(Uri.parse(msgJson.optString("uri")));

        intent.putExtras(trackingBundle);

        // Uses notificationId as request code with FLAG_UPDATE_CURRENT, so a later payload with
        // the same id updates the extras of the pending intent already in use.
        PendingIntent pendingIntent = PendingIntent.getActivity(application, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Text order: payload body, then the body argument, then desc if the text is still empty;
        // with none of them there is no notification.
        body = (msgJson.has("body")) ? msgJson.optString("body") : body;
        if (TextUtils.isEmpty(body) && msgJson.has("desc")) {
            body = msgJson.optString("desc");
        }
        if (TextUtils.isEmpty(body)) {
            return;
        }
        // A payload title wins over the app name set by handleNotification.
        title = (msgJson.has("title")) ? msgJson.optString("title") : title;
        // optString yields an empty string when image is missing, which counts as no image below.
        String imgUrl = msgJson.optString("image");
        String cta = (msgJson.has("CTA")) ? msgJson.optString("CTA") : null;
        boolean isTone = false;
        // Only the exact value "tone1.mp3" switches to the chime and moves the notification to the
        // SESSION REMINDER channel; any other value keeps the default sound and channel.
        if (msgJson.has("sound")) {
            String sound = msgJson.optString("sound");
            if (sound.equals("tone1.mp3")) {
                isTone = true;
                channelId = "SESSION REMINDER";
            }
        }
        // The picture path is taken only for remote-notification payloads with an image or a CTA;
        // it ignores the pending intent and tracking extras built above.
        if ("remote-notification".equals(type) && (!TextUtils.isEmpty(imgUrl) || !TextUtils.isEmpty(cta))) {
            showBigPictureNotification(application, body, title, imgUrl, cta);
        } else {
            showNotification(application, title, body, pendingIntent, sourceBundle, isTone);
        }
    }


    /**
     * Creates the shared instance lazily on first call; all callers then share its fields.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Starts an image load and builds the notification in the callback, which runs on the main
     * thread after the load finishes or fails.
     */
    private void showBigPictureNotification(Application application, String body, String title, String imgUrl, String cta) {
        BitmapLoadTask.OnBitmapLoadedListener callback = bitmap -> {
            Bitmap icon = BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_app_icon);

            // Tap opens the chat screen when it is visible, otherwise the splash screen; this
            // intent has no tracking extras.
            Intent intent = new Intent(application.getApplicationContext(), InstantSplash.class);
            if (ChatApplication.fromApplication(application).isWysaChatVisible()) {
                intent = new Intent(application.getApplicationContext(), WysaChatActivity.class);
            } else if (ChatApplication.fromApplication(application).isNavigationVisible()) {
                intent = new Intent(application.getApplicationContext(), InstantSplash.class);
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(application.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Swipe-away events for this path are tagged with the REMOTE_NOTIFICATION source.
            Bundle bundle = EventHelper.EventData.sourceBundle("REMOTE_NOTIFICATION");

            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(application.getApplicationContext(), channelId)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.wysa_text_logo)
                    .setLargeIcon(icon)
                    .setOnlyAlertOnce(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setDeleteIntent(createDeleteIntent(application.getApplicationContext(), notificationId, bundle))
                    .setContentIntent(pendingIntent)
                    .setColor(application.getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(true);

            // A loaded image replaces the big-text style; on a failed load the notification still
            // posts with text only.
            if (bitmap != null)
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));

            // The CTA button shares the content intent, so pressing it does the same as tapping
            // the notification.
            if (!TextUtils.isEmpty(cta))
                builder.addAction(R.drawable.circle_grey_small, cta, pendingIntent);

            // This channel gets lights but no explicit sound, so a newly created channel uses the
            // system default; pre-O builds set the default sound directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
                builder.setChannelId(channelId);
            } else {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }

            Notification notification = builder.build();

            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
            }

        };
        // AsyncTask runs doInBackground off the main thread and onPostExecute on it.
        new BitmapLoadTask(application.getApplicationContext(), callback).execute(imgUrl);
    }

    /**
     * Posts an app-update notification whose tap opens the store listing; a payload txt replaces
     * the default message.
     */
    private void showUpdateNotification(JSONObject msgJson, Context context) {
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.setData(Uri.parse("market://details?id=bot.touchkin"));

        // Request code 0 with FLAG_UPDATE_CURRENT means every update notification shares one
        // pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bundle bundle = EventHelper.EventData.sourceBundle("NORMAL");
        String txt = "A new version of Calmly is available. Please update!";
        if (msgJson != null) {
            if (msgJson.has("txt")) {
                txt = msgJson.optString("txt");
            }
        }
        // Picks an id from 0 to 99 instead of notificationId, so update notifications do not
        // replace message notifications, though two update notifications can share an id.
        int notificationId = new SecureRandom().nextInt(100);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Uses its own channel id; no channel is created in this method.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Wysa-Update");

        builder.setSmallIcon(R.drawable.wysa_text_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round))
                .setContentTitle(context.getString(R.string.app_name) + " Update")
                .setContentText(txt)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setOnlyAlertOnce(true)
                .setDeleteIntent(createDeleteIntent(context.getApplicationContext(), notificationId, bundle))
                .setContentIntent(pendingIntent);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, builder.build());
    }

    // Loads the notification image in the background and hands it to the listener
    static class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Created from the application context in the constructor, so the load is not tied to an
         * activity lifecycle.
         */
        RequestManager requestManager;
        OnBitmapLoadedListener callback;

        BitmapLoadTask(Context context, OnBitmapLoadedListener callback) {
            this.requestManager = Glide.with(context);
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // With no URL the task returns null and the callback builds the text-only
            // notification.
            if (params[0] == null)
                return null;
            Bitmap bitmap = null;

            try {
                if (requestManager != null) {
                    RequestBuilder<Bitmap> builder = requestManager.asBitmap();
                    builder.load(params[0]);
                    // Blocks this background thread until Glide delivers a 512 by 256 bitmap; a
                    // failed load throws, is logged below, and leaves the result null.
                    bitmap = builder.submit(512, 256).get();
                }
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Called on the main thread with either the bitmap or null.
            callback.onBitmapLoaded(bitmap);
        }

        interface OnBitmapLoadedListener {
            void onBitmapLoaded(Bitmap bitmap);
        }
    }

    /**
     * Entry point for each incoming message; the source argument sets whether events count as
     * remote or local, and any exception, such as from msgJson.put, is caught and logged so no
     * notification is shown.
     */
    public void handleNotification(JSONObject msgJson, String body, String messageId, Application application, String source) {
        try {
            // The title is reset to the app name on every call, unlike channelId and
            // notificationId.
            this.title = application.getString(R.string.app_name);
            this.source = source;
            ContentPreference preference = ContentPreference.getInstance();
            // The message id is copied into the payload so handlePayload can put it in the tap
            // intent's extras.
            if (!TextUtils.isEmpty(messageId))
                msgJson.put("messageId", messageId);

            // The collapseId's hash becomes the notification id, with 8787 used when the hash is
            // zero, so payloads with the same collapseId replace each other.
            if (msgJson.has("collapseId")) {
                String id = msgJson.optString("collapseId", "8787");
                notificationId = Math.abs(id.hashCode() != 0 ? id.hashCode() : 8787);
            }

            if (msgJson.has("channel"))
                channelId = msgJson.optString("channel", "Wysa");

            // A type key with an empty value is handled by neither branch, so such a payload is
            // ignored.
            if (msgJson.has("type")) {
                String type = msgJson.optString("type", "feed");
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "fetch_inapp_triggers":
                            // Only a failed fetch is logged, with the bundle the callback
                            // supplies.
                            InAppManager.getInstance().fetchTriggers((bundle, isSuccess) -> {
                                if (isSuccess)
                                    return;
                                ChatApplication.logEventData(new EventHelper.EventData("IN_APP_FETCH_FAILED", bundle));
                            });
                            break;
                        case "trigger-update":
                            showUpdateNotification(msgJson, application);
                            break;
                        case "logout":
                            // txt "true" refreshes the token when one is stored; any other txt
                            // logs the user out.
                            if (msgJson.optString("txt").equalsIgnoreCase("true")) {
                                if (preference.getString(ContentPreference.PreferenceKey.TOKEN) != null)
                                    TokenManager.getInstance().refreshToken(application);
                            } else {
                                TokenManager.getInstance().logout(application);
                            }
                            break;
                        case "trigger-bot":
                            // trigger-bot and remote-notification payloads need a stored token;
                            // without one they are dropped with no event.
                            if (preference.getString(ContentPreference.PreferenceKey.TOKEN) != null)
                                handlePayload(application, msgJson, body, type);
                            break;
                        case "trigger-coach":
                            // Coach messages need a token and a hidden coach chat; if either check
                            // fails a skipped event is logged with the window-active reason, even
                            // when the cause was a missing token.
                            if (preference.getString(ContentPreference.PreferenceKey.TOKEN) != null && !ChatApplication.fromApplication(application).isCoachChatVisible()) {
                                msgJson.put("coach", true);
                                handlePayload(application, msgJson, body, type);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("REASON", "COACH_MESSAGE_WINDOW_ACTIVE");
                                ChatApplication.logEventData(new EventHelper.EventData("COACH_NOTIFICATION_SKIPPED", bundle));
                            }
                            break;
                        case "remote-notification":
                            if (preference.getString(ContentPreference.PreferenceKey.TOKEN) != null)
                                handlePayload(application, msgJson, body, type);
                            break;
                        default:
                            // Any other type is shown without checking for a stored token.
                            handlePayload(application, msgJson, body, type);
                    }
                }
            } else {
                // Payloads without a type key are shown with a null type, so they never take the
                // picture path.
                handlePayload(application, msgJson, body, null);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }

    }
}
