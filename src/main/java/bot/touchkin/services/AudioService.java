/*
 * Plays one audio URL at a time through a single MediaPlayer and reports progress to a
 * PlaybackListener. play toggles pause and resume when given the URL already loaded; otherwise it
 * resets the player and prepares the new source asynchronously, and onPrepared then starts
 * playback. While audio plays, a ProgressTicker on its own thread reports the position roughly 100
 * times over the track. Pausing, completion, errors, loss of audio focus, an incoming call and
 * release all stop the ticker. The ticker and releasePlayer synchronize on the service so the
 * player is not released while the ticker reads it.
 */
package bot.touchkin.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import sleep.app.relax.calm.R;

public class AudioService extends Service
        implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    /**
     * Set by bound clients and read both from play and from the ticker thread.
     */
    public PlaybackListener playbackListener;

    /**
     * URL currently loaded into the player, or null when nothing is loaded, in which case the next
     * play takes the reset-and-prepare path.
     */
    private String currentUrl = null;
    /**
     * Caller-supplied index of the current item, passed back in progress and stop callbacks.
     */
    private int position;
    private ProgressTicker progressTicker;
    private MediaPlayer player;
    /**
     * Last position read by the ticker, in milliseconds.
     */
    int currentPosition;
    /**
     * Only a permanent focus loss pauses; transient losses and ducking leave playback running.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.log("", "");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
        }
    };

    /**
     * Each resume or prepare creates a new ticker. Stopping one only sets its flag, and the thread
     * exits at its next check.
     */
    private class ProgressTicker implements Runnable {

        int intervalMillis;

        ProgressTicker(int intervalMillis) {
            this.intervalMillis = intervalMillis;
        }


        private AtomicBoolean stopped = new AtomicBoolean(false);

        public void stop() {
            stopped.set(true);
        }

        @Override
        public void run() {
            // The flag is checked again inside the lock, so a ticker stopped by releasePlayer
            // exits without touching the player that was set to null.
            while (!stopped.get()) {
                synchronized (AudioService.this) {
                    if (stopped.get()) break;
                    currentPosition = player.getCurrentPosition();
                    if (playbackListener != null) {
                        playbackListener.onProgress(player.getDuration(), player.getCurrentPosition(), "PLAYING", currentUrl, position);
                    }
                }

                try {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Logger.log("thread", "main");
                    } else{
                        Logger.log("thread", "background");

                    }
                    // The interval is duration / 100; for example, a 300,000 ms track ticks every
                    // 3,000 ms. Restoring the interrupt flag does not end the loop; only stop
                    // does.
                    Thread.sleep(intervalMillis);
                } catch (InterruptedException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                    Thread.currentThread().interrupt();
                }
            }

        }
    }

    /**
     * Stops the ticker even when the player is not playing, so no further PLAYING reports are
     * sent.
     */
    private void pausePlayback() {
        if (player != null && player.isPlaying())
            player.pause();
        if (progressTicker != null) {
            progressTicker.stop();
        }
    }

    /**
     * After release the field is cleared and a later play call creates a new player.
     */
    private void releasePlayer() {
        // The ticker is stopped under the same lock the ticker holds while reading the player, so
        // it sees the flag before player becomes null.
        synchronized (this) {
            if (progressTicker != null)
                progressTicker.stop();
            if (player != null) {
                if (player.isPlaying())
                    player.stop();
                player.release();
                player = null;
                currentUrl = null;
            }
        }
    }

    public void seekTo(int seek) {
        if (player != null)
            player.seekTo(seek);
    }

    /**
     * Requires a non-null player. It makes this service the prepared, completion and error
     * listener and keeps the CPU awake during playback. Each call also registers a new call-state
     * listener.
     */
    public void setupPlayer() {
        player.setWakeMode(getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);

        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Only a ringing call pauses playback; nothing here resumes it when the call ends.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (player != null && player.isPlaying())
                        pausePlayback();
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void play(String url, int position) {

        // The previous item is reported as stopped on every play call, including a pause or resume
        // of the same URL.
        if (playbackListener != null) {
            playbackListener.onPlaybackStopped(this.position);
        }
        if (progressTicker != null) {
            progressTicker.stop();
        }
        if (player == null) {
            player = new MediaPlayer();
            setupPlayer();
        }
        // Same URL toggles playback: pausing sends a Pause report and starts no ticker, while
        // resuming starts a fresh ticker and sends PLAYING before player.start.
        if (url.equals(currentUrl)) {
            if (player.isPlaying()) {
                player.pause();

                if (playbackListener != null) {
                    playbackListener.onProgress(player.getDuration(),
                            player.getCurrentPosition(), "Pause",
                            url, position);
                }

            } else {
                // For example, a 120,000 ms track gives 1,200 ms between reports.
                int intervalMillis = player.getDuration() / 100;
                progressTicker = new ProgressTicker(intervalMillis);
                (new Thread(progressTicker)).start();

                if (playbackListener != null) {
                    playbackListener.onProgress(player.getDuration(),
                            player.getCurrentPosition(), "PLAYING",
                            url, position);
                }
                player.start();
            }
        } else {
            // For a new URL, the player is reset to idle so that setDataSource is allowed. A
            // source that fails clears currentUrl and returns before the position and audio focus
            // are updated.
            currentUrl = url;
            player.reset();
            try {
                player.setDataSource(getApplicationContext(),
                        Uri.parse(url));
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
                currentUrl = null;
                return;
            }
            // Playback starts in onPrepared once preparation finishes.
            player.prepareAsync();
        }
        // The position is stored after the stop callback above, so onPlaybackStopped received the
        // previous item's position.
        this.position = position;

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Focus is requested on every play call that gets this far, pauses included.
            am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public interface PlaybackListener {
        /**
         * total and elapsed are milliseconds from the player; status is either PLAYING or Pause.
         */
        void onProgress(long total, long elapsed, String status, String url, int position);

        void onPlaybackStopped(int position);
    }

    public void setPlaybackListener(PlaybackListener l) {
        this.playbackListener = l;
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Completion only stops the ticker; no final progress or stop callback is sent.
        if (progressTicker != null)
            progressTicker.stop();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A player exists from creation, so play uses it directly until releasePlayer clears it.
        player = new MediaPlayer();
        setupPlayer();
    }

    @Override
    public void onDestroy() {
        if (progressTicker != null)
            progressTicker.stop();
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
        if (progressTicker != null)
            progressTicker.stop();
        // Returning false makes MediaPlayer call onCompletion after the error as well.
        return false;
    }

    @Override
    public void onLowMemory() {
        Logger.log("MemoryIssue", "Low Memory");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts a ticker at duration / 100 ms before starting playback.
        int intervalMillis = player.getDuration() / 100;
        progressTicker = new ProgressTicker(intervalMillis);
        (new Thread(progressTicker)).start();
        mp.start();

        Intent notificationIntent = new Intent(this, WysaChatActivity.class);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses and refreshes the same pending intent on
        // each prepare; FLAG_IMMUTABLE keeps its contents fixed.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        @SuppressWarnings("deprecation")
        Notification.Builder builder = new Notification.Builder(this);

        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.place_holer).setTicker("Companion").setOngoing(true)
                .setContentTitle("Playing").setContentText("hey");

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system passes when it restarts a sticky service, plays nothing.
        if (intent != null) {
            final String path = intent.getStringExtra("URL_BUNDLE_KEY");
            final String action = intent.getAction();
            // play receives the position extra of this command.
            int newPosition = intent.getIntExtra(getString(R.string.position), 0);
            play(path, newPosition);
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent.
        return START_STICKY;
    }

    /**
     * Lets in-process clients reach the service directly, for example to set the playback
     * listener.
     */
    public class LocalBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        // Unbinding stops the ticker and releases the player; a later play call in this instance
        // creates a new player.
        releasePlayer();
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

}
