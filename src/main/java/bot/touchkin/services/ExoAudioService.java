/*
 * Plays a single audio stream, with optional subtitles, as a bound media service. Clients bind to
 * get the shared PlayerBinder, pass it a media URI, context, listener, subtitle URL and callbacks,
 * then call play(), which builds and prepares an ExoPlayer on first use and attaches it to the
 * media session. Notification buttons send intents back through onStartCommand, which routes them
 * to the same binder methods. The binder, the session, its connector and the notification helper
 * are service fields that all the inner classes share.
 */
package bot.touchkin.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import bot.touchkin.ui.media.ActivityTabMedia;
import bot.touchkin.utils.Logger;
import com.google.android.exoplayer2.DefaultLoadControl;
import bot.touchkin.utils.ValueCallback;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.WeakReference;
import java.util.List;

import sleep.app.relax.calm.R;

public class ExoAudioService extends MediaBrowserServiceCompat {
    /**
     * One binder per service: onBind returns it to every client, and the notification helper reads
     * its foreground flag, so every client drives the same player.
     */
    PlayerBinder binder = new PlayerBinder();
    private MediaSessionConnector mediaSessionConnector;
    /**
     * Created by startNotification, and a later call replaces it; releasePlayer checks it for null
     * before removing the notification.
     */
    private ForegroundNotification notificationHelper;
    private MediaSessionCompat mediaSession;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // The session and connector exist before any client binds, so play and pause can attach
        // and detach the player at any time; the connector has no player until play runs.
        super.onCreate();

        // Create a MediaSessionCompat
        mediaSession = new MediaSessionCompat(this, getPackageName());

        // Create a MediaSessionConnector
        mediaSessionConnector = new MediaSessionConnector(mediaSession);
    }

    @Override
    public void onDestroy() {
        // The player is released first, then detached from the connector, before the session
        // itself is released.
        binder.releaseIfNeeded();
        mediaSessionConnector.setPlayer(null);
        mediaSession.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // The system will not recreate the service after killing it; handleIntent still tolerates
        // a null intent.
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        // A start intent without an action, or a null intent, does nothing.
        if (intent == null || intent.getAction() == null)
            return;

        String action = intent.getAction();
        if (action.equalsIgnoreCase(PlayerBinder.ACTION_PLAY)) {
            binder.play();
        } else if (action.equalsIgnoreCase(PlayerBinder.ACTION_PAUSE)) {
            binder.pause();
        } else if (action.equalsIgnoreCase(PlayerBinder.ACTION_STOP)) {
            binder.stop();
        } else if (action.equalsIgnoreCase(PlayerBinder.ACTION_TOGGLE)) {
            if (binder.isPlaying()) {
                binder.pause();
            } else {
                binder.play();
            }
        }
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // A null root offers no browsable content; playback is driven only through the binder.
        return null;
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
    }

    /**
     * Holds the player and all per-playback settings; the setters must run before the first play()
     * because initPlayer reads mediaUri, contextRef, subtitleUrl, listener and subtitleCallback
     * once, when it builds the player.
     */
    public class PlayerBinder extends Binder {
        public static final String ACTION_PLAY = "action_play";
        public static final String ACTION_STOP = "action_stop";
        public static final String ACTION_PAUSE = "action_pause";
        public static final String ACTION_TOGGLE = "action_toggle";
        private Uri mediaUri = null;
        private ExoPlayer player = null;
        private WeakReference<Context> contextRef = null;
        private ProgressiveMediaSource mediaSource;
        private Runnable stopCallback;
        private Player.Listener listener;
        ValueCallback<List<Cue>> subtitleCallback;
        private String subtitleUrl;
        /**
         * Last value given to setForeground; a newly built notification reads it to choose its
         * action icon.
         */
        boolean foreground;

        /**
         * The player is stopped before release, and the notification is removed with it; the field
         * is set to null only if everything succeeded, and any exception is logged.
         */
        private void releasePlayer() {
            if (player == null) {
                return;
            }

            try {
                player.stop();
                player.release();

                if (notificationHelper != null)
                    notificationHelper.removeNotification();

                player = null;
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }

        /**
         * Builds the player only once; later play() calls return here immediately and reuse it.
         * Callbacks run on the calling thread's looper, or on the main looper if that thread has
         * none.
         */
        private void initPlayer() {
            if (player != null) {
                return;
            }
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(ExoAudioService.this);
            DefaultLoadControl.Builder seekFactory = new DefaultLoadControl.Builder();

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(ExoAudioService.this);

            player = new ExoPlayer.Builder(ExoAudioService.this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(seekFactory.build())
                    .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(ExoAudioService.this))
                    .setLooper(Util.getCurrentOrMainLooper())
                    .setAnalyticsCollector(new DefaultAnalyticsCollector(Clock.DEFAULT)).setUseLazyPreparation(true)
                    .setClock(Clock.DEFAULT)
                    .build();
            // getContext dereferences contextRef, so setContextRef must come first; if this block
            // fails, the error is logged and the player stays built but unprepared, and later
            // play() calls skip initialization because player is no longer null.
            try {
                // Produces DataSource instances through which media data is loaded.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                        getContext(),
                        Util.getUserAgent(getContext(), "exoplayer2example"), null
                );

                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(mediaUri));
                SingleSampleMediaSource subtitle = null;
                // A subtitle track is added only for a non-empty URL, read as English SubRip text.
                if (!TextUtils.isEmpty(subtitleUrl)) {
                    Uri subtitleUri = Uri.parse(subtitleUrl);
                    MediaItem.SubtitleConfiguration subtitleFormat = new MediaItem.SubtitleConfiguration.Builder(subtitleUri).setMimeType("application/x-subrip").setSelectionFlags(-1).setLanguage("en").build();
                    subtitle = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(subtitleFormat, -9223372036854775807L);
                }
                // The merge plays audio and subtitle side by side; with no subtitle the audio
                // source is wrapped alone, so prepare always gets the same kind of source.
                MergingMediaSource mediaSourceWithText;
                if (subtitle != null) {
                    mediaSourceWithText = new MergingMediaSource(mediaSource, subtitle);
                } else {
                    mediaSourceWithText = new MergingMediaSource(mediaSource);
                }
                // The client listener is attached before prepare so it sees the state changes that
                // preparation causes.
                player.addListener(listener);
                player.prepare(mediaSourceWithText);
                // ExoPlayer pauses by itself when audio output becomes noisy, such as when
                // headphones are unplugged.
                player.setHandleAudioBecomingNoisy(true);
                // Every cue update is forwarded to subtitleCallback, so it must be set before play
                // whenever cues can arrive.
                player.addListener(new Player.Listener() {
                    @Override
                    public void onCues(CueGroup cueGroup) {
                        subtitleCallback.onValue(cueGroup.cues);
                    }
                });
                // Re-enters initPlayer, which now returns early, then starts playback and
                // activates the session.
                play();
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }

        public void setStopCallback(Runnable stopCallback) {
            this.stopCallback = stopCallback;
        }

        /**
         * Returns false and does nothing when no callback is set; otherwise it removes the
         * notification and leaves the actual stopping to the callback, without releasing the
         * player here.
         */
        public boolean stop() {
            if (stopCallback == null) {
                return false;
            }
            notificationHelper.removeNotification();
            stopCallback.run();
            return true;
        }

        /**
         * Integer percent: a position of 30000 ms and a duration of 120000 ms gives 25; a
         * non-positive duration gives 0.
         */
        public long getProgressPercent() {
            long position = getPosition();
            long duration = getDuration();
            if (duration > 0)
                return position * 100 / duration;
            return 0;
        }

        public Context getContext() {
            return contextRef.get();
        }

        /**
         * Both getters report 0 while no player exists.
         */
        public long getPosition() {
            return player != null ? player.getCurrentPosition() : 0;
        }

        public long getDuration() {
            return player != null ? player.getDuration() : 0;
        }

        /**
         * The helper's constructor builds the notification and calls startForeground right away.
         */
        public void startNotification(String title) {
            notificationHelper = new ForegroundNotification(getApplication(), title);
        }

        public void setNotificationEnabled(boolean isEnabled) {
        }

        /**
         * True only in playback state 3 with play-when-ready set; a paused or buffering player
         * reports false.
         */
        public boolean isPlaying() {
            return player != null
                    && player.getPlaybackState() == 3
                    && player.getPlayWhenReady();
        }

        /**
         * Detaching the player and deactivating the session stops media controls from driving it
         * while paused; play() reattaches both. The notification icon changes only through
         * setForeground.
         */
        public void pause() {
            if (player != null) {
                player.setPlayWhenReady(false);
                mediaSessionConnector.setPlayer(null);
                mediaSession.setActive(false);
            }
        }

        /**
         * Prepares again with the audio-only source, without the subtitle merge, keeping position
         * and state; it needs an existing player.
         */
        public void prepare() {
            player.prepare(mediaSource, false, false);
        }

        /**
         * Position is in milliseconds.
         */
        public void seekTo(int position) {
            if (player != null) {
                player.seekTo(position);
            }
        }

        public void setMediaUri(Uri mediaUri) {
            this.mediaUri = mediaUri;
        }

        public void setContextRef(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        public void setListener(Player.Listener listener) {
            this.listener = listener;
        }

        public void setSubtitleUrl(String subtitleUrl) {
            this.subtitleUrl = subtitleUrl;
        }

        /**
         * On the first call initPlayer itself calls play(), so these steps run twice with the same
         * values.
         */
        public void play() {
            initPlayer();
            if (player != null) {
                player.setPlayWhenReady(true);
                mediaSessionConnector.setPlayer(player);
                mediaSession.setActive(true);
            }
        }

        /**
         * Does nothing when no player exists, so it can be called more than once.
         */
        public void releaseIfNeeded() {
            if (player != null) {
                releasePlayer();
            }
        }

        public void setSubtitleCallback(ValueCallback<List<Cue>> subtitleCallback) {
            this.subtitleCallback = subtitleCallback;
        }

        /**
         * Updates an existing notification's icon, then stores the flag for notifications built
         * later.
         */
        public void setForeground(boolean foreground) {
            if (notificationHelper != null)
                notificationHelper.updateNotification(foreground);
            this.foreground = foreground;
        }
    }

    /**
     * Notification id 124 is shared by startForeground, updateNotification and cancel, so each
     * rebuild replaces the same notification.
     */
    public class ForegroundNotification {
        NotificationManager notificationManager;
        NotificationCompat.Builder builder;
        String title;
        private Notification notification;

        ForegroundNotification(Context context, String title) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            this.title = title;
            // The notification is only built here; it is posted by startForeground below, after
            // the channel its id refers to has been created.
            buildNotification(title, binder.foreground);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                // Android 8.0 (API level 26) and up need a notification channel.
                // This one has minimal importance and makes no sound, light or vibration.

                NotificationChannel audioNotificationChannel = new NotificationChannel("Calmora playing",
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_MIN);

                audioNotificationChannel.setDescription("no sound");
                audioNotificationChannel.setSound(null, null);
                audioNotificationChannel.enableLights(false);
                audioNotificationChannel.setLightColor(Color.BLUE);
                audioNotificationChannel.enableVibration(false);
                audioNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(audioNotificationChannel);
            }

            startForeground(124, notification);

        }

        /**
         * Returns once removeNotification has cleared the notification, so a removed notification
         * is not brought back to the foreground.
         */
        private void updateNotification(boolean isPlaying) {
            if (notification == null)
                return;
            buildNotification(title, isPlaying);
            startForeground(124, notification);
        }

        /**
         * Clearing both fields turns later updates into no-ops and makes a second call skip
         * cancel.
         */
        void removeNotification() {
            if (notificationManager != null) {
                notificationManager.cancel(124);
            }
            stopForeground(true);
            notificationManager = null;
            notification = null;

        }

        /**
         * Both service intents use request code 0 but carry different actions, so they stay
         * separate pending intents; tapping the body opens ActivityTabMedia. A true flag shows the
         * play icon and false shows the pause icon, while the label always reads Pause.
         */
        public void buildNotification(String title, boolean foreground) {

            Intent playStopIntent;
            Intent deleteIntent;
            playStopIntent = new Intent(getApplicationContext(), ExoAudioService.class);

            playStopIntent.setAction(PlayerBinder.ACTION_TOGGLE);
            PendingIntent playStopPendingIntent = PendingIntent.getService(getApplicationContext(), 0, playStopIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            deleteIntent = new Intent(getApplicationContext(), ExoAudioService.class);
            deleteIntent.setAction(PlayerBinder.ACTION_STOP);
            PendingIntent deletePendingIntent = PendingIntent.getService(ExoAudioService.this, 0,
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent intent = new Intent(getApplicationContext(), ActivityTabMedia.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "Calmora playing")
                    .setSmallIcon(R.drawable.wysa_text_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_icon))
                    .setOngoing(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .addAction(foreground ? R.drawable.ic_baseline_play_arrow : R.drawable.ic_baseline_pause,
                            "Pause", playStopPendingIntent)
                    .addAction(R.drawable.ic_close_black_24dp, "Stop", deletePendingIntent);
            // Linking the session token lets the system show media controls tied to this session.
            MediaStyle mediaStyle = new MediaStyle()
                    // Attach our MediaSession token
                    .setMediaSession(mediaSession.getSessionToken());
            builder.setStyle(mediaStyle);
            this.builder = builder;
            notification = builder.build();
        }
    }


}
