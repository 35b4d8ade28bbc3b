/*
 * Turns a JSON payload, from a remote push or from NotificationExecutor as "local", into a posted
 * notification or another action. handleNotification sets per-call state on the singleton, namely
 * title, source, channelId and the static notificationId taken from collapseId. It then switches
 * on "type" to show an update prompt, log out or refresh the token, fetch in-app triggers, or call
 * handlePayload. handlePayload picks the activity to open, logs a received event and posts a plain
 * notification via showNotification. For "remote-notification" with an image or CTA it instead
 * posts a rich one via showRichNotification after a background image load. The show methods read
 * that state from fields, so handleNotification must run first, and channelId and notificationId
 * carry over to later calls unless a payload sets them.
 */
package bot.touchkin.services.LocalNotification;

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
import bot.touchkin.ui.LaunchActivity;
import bot.touchkin.utils.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import inapp.wysa.InAppManager;

import org.json.JSONObject;

import sleep.app.relax.calm.R;

public class NotificationHelper {

    private static NotificationHelper instance;
    /**
     * Channel used for both plain and rich notifications. It is replaced by the payload's
     * "channel" or by "SESSION REMINDER" for the custom tone, and it keeps that value for later
     * calls.
     */
    private String channelId = "Wysa";
    private String title = "Wysa";
    /**
     * Static id under which plain and rich notifications are posted. Posting again with the same
     * id replaces the notification already shown.
     */
    private static int notificationId = 8787;
    /**
     * Set by handleNotification; handlePayload logs NOTIFICATION_RECEIVED when this is "remote" in
     * any letter case, and LOCAL_NOTIFICATION_RECEIVED otherwise.
     */
    private String source = "remote";

    /**
     * The dismiss broadcast carries the notification id and the analytics bundle for
     * NotificationDismissedReceiver, and its request code is that same id.
     */
    private PendingIntent createDismissIntent(Context ctx, int notificationId, Bundle bundle) {
        Intent intent = new Intent(ctx, NotificationDismissedReceiver.class);
        intent.putExtra("bot.touchkin.notification.dismiss", notificationId);
        intent.putExtras(bundle);
        return PendingIntent.getBroadcast(ctx.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * On Android O and later the sound belongs to the channel, and channel settings such as sound
     * take effect only when the channel is first created. The tone a channel id plays is therefore
     * fixed by whichever call creates it first, which is why the custom tone comes with its own
     * channel id.
     */
    private void showNotification(Application application, String title, String description, PendingIntent pendingIntent, Bundle bundle, boolean customSound) {

        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(application, this.channelId)
                .setSmallIcon(R.drawable.topbar)
                .setContentTitle(title)
                .setContentText(description)
                .setLargeIcon(BitmapFactory.decodeResource(application.getResources(),
                        R.drawable.ic_app_icon))
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setDeleteIntent(createDismissIntent(application.getApplicationContext(), notificationId, bundle))
                .setContentIntent(pendingIntent);
        // Points at a raw resource of this package by resource id.
        Uri customSoundUri = Uri.parse("android.resource://" + application.getPackageName() + "/" + R.raw.fluffy_chime_dont_leave_please);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel channel = new NotificationChannel(this.channelId, this.channelId, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(customSound ? customSoundUri : defaultSoundUri, audioAttributes);
            channel.enableVibration(true);
            channel.enableLights(true);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
            // BigTextStyle lets a long description expand instead of being cut to one line.
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(description));
            notificationBuilder.setChannelId(this.channelId);
        } else {
            Uri soundUri = customSound ? customSoundUri : defaultSoundUri;
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(description)).setSound(soundUri);
        }
        Notification notification = notificationBuilder.build();
        // Uses the static id, so a notification with the same collapse-derived id is replaced
        // rather than added.
        if (notificationManager != null)
            notificationManager.notify(notificationId, notification);
    }

    private void handlePayload(Application application, JSONObject payload, String body, String type) {

        // payloadBundle becomes the extras of the launch Intent. sourceBundle is the analytics
        // bundle that is logged and attached to the dismiss intent.
        Bundle payloadBundle = new Bundle();
        payloadBundle.putString("action", type);
        payloadBundle.putString("source", source);
        payloadBundle.putString("channel", channelId);
        Bundle sourceBundle = EventHelper.EventData.sourceBundle("NORMAL");
        Intent intent = new Intent(application.getApplicationContext(), LaunchActivity.class);
        // A questionId marks the source END_POINT. It opens WysaChatActivity if that screen is
        // visible, otherwise NavigationActivity if that is visible, otherwise LaunchActivity.
        if (payload.has("questionId")) {
            payloadBundle.putString("questionId", payload.optString("questionId"));
            sourceBundle = EventHelper.EventData.sourceBundle("END_POINT");
            if (ChatApplication.fromApplication(application).isWysaChatVisible())
                intent = new Intent(application.getApplicationContext(), WysaChatActivity.class);
            else if (ChatApplication.fromApplication(application).isNavigationVisible())
                intent = new Intent(application.getApplicationContext(), NavigationActivity.class);
        } else if (payload.optBoolean("coach")) {
            // The coach flag is put into the payload by the trigger-coach case of
            // handleNotification.
            if (ChatApplication.fromApplication(application).isNavigationVisible())
                intent = new Intent(application.getApplicationContext(), NavigationActivity.class);
            payloadBundle.putBoolean("coach", true);
            sourceBundle = EventHelper.EventData.sourceBundle("COACH");
        }
        if (payload.has("type")) {
            String deepLinkType = payload.optString("type");
            if (!TextUtils.isEmpty(deepLinkType))
                sourceBundle.putString("TYPE", deepLinkType);
        }
        // Logged before the empty-body check, so a payload with no text still counts as received
        // even though nothing is shown.
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData(source.equalsIgnoreCase("remote") ? "NOTIFICATION_RECEIVED" : "LOCAL_NOTIFICATION_RECEIVED", sourceBundle), true);
        if (payload.has("messageId"))
            payloadBundle.putString("google.message_id", payload.optString("messageId"));
        if (payload.has("taskId")) {
            payloadBundle.putString("taskId", payload.optString("taskId"));
        }
        if (payload.has("uri")) {
            // Intent data takes part in PendingIntent matching, so payloads with different uris
            // get separate PendingIntents even under the same request code.
            intent.setData(Uri.parse(payload.optString("uri")));
        }
        intent.putExtras(payloadBundle);
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent for the same id and Intent shape
        // gets this payload's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(application,
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Text is resolved as payload body, then payload desc if that is empty, then the body
        // argument. If all are empty, nothing is posted; a local entry with an empty description
        // ends here.
        if (payload.has("body"))
            body = payload.optString("body");

        if (TextUtils.isEmpty(body)) {
            if (payload.has("desc"))
                body = payload.optString("desc");
        }
        if (TextUtils.isEmpty(body))
            return;

        // Without a title key, the app name set by handleNotification is used.
        if (payload.has("title"))
            title = payload.optString("title");

        String imageUrl = payload.optString("image");
        String cta = null;
        boolean customSound = false;
        if (payload.has("CTA"))
            cta = payload.optString("CTA");

        // Only the exact value "tone1.mp3" selects the custom tone. It also switches channelId to
        // "SESSION REMINDER", which stays set for later calls.
        if (payload.has("sound") && payload.optString("sound").equals("tone1.mp3")) {
            customSound = true;
            channelId = "SESSION REMINDER";
        }
        // Only "remote-notification" payloads use the rich path; for other types, image and CTA
        // are ignored. The rich path builds its own content intent and does not use pendingIntent
        // or customSound.
        if ("remote-notification".equals(type) && (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(cta))) {
            showRichNotification(application, body, title, imageUrl, cta);
        } else
            showNotification(application, title, body, pendingIntent, sourceBundle, customSound);
    }

    /**
     * Lazily created singleton; the fields above are shared by every caller.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Loads one image URL with Glide on a background thread and hands the result to the callback
     * on the main thread in onPostExecute. A null URL or a failed load gives null.
     */
    static class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        BitmapCallback callback;
        RequestManager requestManager;

        interface BitmapCallback {
            public void onBitmapLoaded(Bitmap bitmap);
        }

        BitmapLoadTask(Context context, BitmapCallback callback) {
            this.requestManager = Glide.with(context);
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(String... url) {

            if (url[0] == null) return null;
            Bitmap b = null;
            try {
                if (this.requestManager != null) {
                    RequestBuilder<Bitmap> builder = this.requestManager.asBitmap();
                    builder.load(url[0]);
                    // submit(...).get() blocks this background thread until Glide finishes,
                    // requesting a 512 by 256 bitmap.
                    b = builder.submit(512, 256).get();
                }
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            return b;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            callback.onBitmapLoaded(result);
        }
    }

    /**
     * Posting waits until the image load ends. The callback reads channelId and notificationId
     * when it runs, so values set by a handleNotification call in the meantime are the ones used.
     * A failed load still posts the notification, without the picture.
     */
    private void showRichNotification(Application application, String description, String title, String ImageUrl, String button) {

        new BitmapLoadTask(application.getApplicationContext(), new BitmapLoadTask.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap image) {
                Bitmap bitmap = BitmapFactory.decodeResource(application.getResources(),
                        R.drawable.ic_app_icon);
                Intent intent = new Intent(application.getApplicationContext(), LaunchActivity.class);
                // Opens WysaChatActivity when that screen is visible, and LaunchActivity
                // otherwise.
                if (ChatApplication.fromApplication(application).isWysaChatVisible())
                    intent = new Intent(application.getApplicationContext(), WysaChatActivity.class);
                else if (ChatApplication.fromApplication(application).isNavigationVisible())
                    intent = new Intent(application.getApplicationContext(), LaunchActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(application.getApplicationContext(),
                        notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Bundle payloadBundle = EventHelper.EventData.sourceBundle("REMOTE_NOTIFICATION");
                NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(application.getApplicationContext(), channelId)
                        .setContentTitle(title)
                        .setContentText(description)
                        .setSmallIcon(R.drawable.wysa_text_logo)
                        .setLargeIcon(bitmap)
                        .setOnlyAlertOnce(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(description))
                        .setDeleteIntent(createDismissIntent(application.getApplicationContext(), notificationId, payloadBundle))
                        .setContentIntent(pendingIntent)
                        .setColor(application.getResources().getColor(R.color.colorPrimary))
                        .setAutoCancel(true);

                // BigPictureStyle replaces the BigTextStyle set above, so the expanded view shows
                // the image rather than the full text.
                if (image != null) {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(image);
                    notificationBuilder.setStyle(bigPictureStyle);
                }
                // The CTA button fires the same PendingIntent as tapping the notification.
                if (!TextUtils.isEmpty(button)) {
                    notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.circle_grey_small, button, pendingIntent));
                }
                // No sound is set on the channel here, so the channel's default sound applies.
                // Before Android O, the default notification sound is set on the builder.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(true);
                    if (notificationManager != null)
                        notificationManager.createNotificationChannel(channel);
                    notificationBuilder.setChannelId(channelId);
                } else {
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationBuilder.setSound(defaultSoundUri);
                }
                Notification notification = notificationBuilder.build();
                if (notificationManager != null)
                    notificationManager.notify(notificationId, notification);
            }
        }).execute(ImageUrl);
    }

    /**
     * Opens the store listing for the app. The id is the abs hash of the text (8787 if the hash is
     * 0), so the same text replaces its own notification and a different text adds another. This
     * method does not touch the static notificationId.
     */
    private void showUpdateNotification(JSONObject payload, Context mContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=bot.touchkin"));
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bundle bundle = EventHelper.EventData.sourceBundle("NORMAL");
        String text = "A new version of Wysa is available. Please update!";
        // A payload "txt" replaces the built-in update message.
        if (payload != null && payload.has("txt"))
            text = payload.optString("txt");
        int notificationId = text.hashCode() != 0 ? text.hashCode() : 8787;
        notificationId = Math.abs(notificationId);
        Uri path = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "Wysa-Update")
                .setSmallIcon(R.drawable.wysa_text_logo)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_round))
                .setContentTitle(mContext.getString(R.string.app_name) + " Update")
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(path)
                .setOnlyAlertOnce(true)
                .setDeleteIntent(createDismissIntent(mContext.getApplicationContext(), notificationId, bundle))
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Entry point for both sources; it must run before the other methods, because it sets the
     * fields they read.
     */
    public void handleNotification(JSONObject payload, String body, String notificationMessageId, Application application, String source) {

        try {
            // Title is reset on every call, so a payload title never carries over to the next
            // notification.
            this.title = application.getString(R.string.app_name);
            this.source = source;
            ContentPreference contentPreference = ContentPreference.getInstance();
            // Remote pushes pass a message id, which handlePayload later puts into the launch
            // extras as google.message_id.
            if (!TextUtils.isEmpty(notificationMessageId))
                payload.put("messageId", notificationMessageId);

            // With a collapseId, the static id becomes abs(hash), or 8787 when the hash is 0.
            // Without one, the previous call's id is kept.
            if (payload.has("collapseId")) {
                String collapseId = payload.optString("collapseId", "8787");
                int notificationId = collapseId.hashCode() != 0 ? collapseId.hashCode() : 8787;
                NotificationHelper.notificationId = Math.abs(notificationId);
            }

            if (payload.has("channel")) {
                this.channelId = payload.optString("channel", "Wysa");
            }
            // A "type" key with an empty value ends the call with nothing shown. A payload with no
            // "type" key goes to handlePayload with a null type.
            if (payload.has("type")) {
                String type = payload.optString("type", "feed");
                if (TextUtils.isEmpty(type))
                    return;
                switch (type) {
                    case "trigger-update":
                        showUpdateNotification(payload, application);
                        break;
                    case "logout":
                        // A txt of "true", in any letter case, refreshes the token, but only when
                        // one is stored. Any other value logs the user out.
                        if (payload.optString("txt").equalsIgnoreCase("true")) {
                            if (contentPreference.getString(ContentPreference.PreferenceKey.TOKEN) != null)
                                TokenManager.getInstance().refreshToken(application);
                        } else {
                            TokenManager.getInstance().logout(application);
                        }
                        break;
                    case "trigger-bot":
                        // Requires a stored token; otherwise the payload is ignored.
                        if (contentPreference.getString(ContentPreference.PreferenceKey.TOKEN) != null)
                            handlePayload(application, payload, body, type);
                        break;
                    case "trigger-coach":
                        // Posts only when a token is stored and the coach chat is not visible. The
                        // else branch, which also runs when no token is stored, logs the skipped
                        // event.
                        if (contentPreference.getString(ContentPreference.PreferenceKey.TOKEN) != null && (!ChatApplication.fromApplication(application).isCoachChatVisible())) {
                            payload.put("coach", true);
                            handlePayload(application, payload, body, type);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("REASON", "COACH_MESSAGE_WINDOW_ACTIVE");
                            ChatApplication.logEventData(new EventHelper.EventData("COACH_NOTIFICATION_SKIPPED", bundle));
                        }
                        break;
                    case "fetch_inapp_triggers":
                        // Shows nothing; only a failed fetch is logged.
                        InAppManager.getInstance().fetchTriggers((bundle, status) -> {
                            if (status) {
                                return;
                            }
                            ChatApplication.logEventData(new EventHelper.EventData("IN_APP_FETCH_FAILED", bundle));
                        });
                        break;
                    case "remote-notification":
                        // Requires a stored token; without one, nothing is shown.
                        if (contentPreference.getString(ContentPreference.PreferenceKey.TOKEN) != null)
                            handlePayload(application, payload, body, type);
                        break;
                    default:
                        // Any other type goes to handlePayload without checking for a token.
                        handlePayload(application, payload, body, type);
                        break;
                }
            } else {
                handlePayload(application, payload, body, null);
            }
        } catch (Exception e) {
            // Any failure, such as JSON errors or a missing string resource, is logged and nothing
            // is posted.
            Logger.log("EXCEPTION", e.getMessage());
        }
    }
}
