/*
 * Plays one audio item, or a subtitle track alone, full screen over an animated background, with
 * fading controls, a seek bar, analytics events and audio focus. onCreate reads the item from the
 * launching intent and styles the window. After a short delay it loads the background animation,
 * and either way that load ends it starts playback. In audio mode it binds ExoAudioService and
 * prepares media in onServiceConnected. In subtitle-only mode it builds a local player in
 * initPlayer. playerListener then drives the loader, progress loop, notification and wake lock
 * from the playback state, and the closed flag keeps the close report and cleanup to a single run.
 */
package bot.touchkin.ui.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import app.databinding2.AudioPlayerBaseBinding;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.PlansModel;
import bot.touchkin.services.ExoAudioService;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.UiUtils;
import bot.touchkin.utils.ViewUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import sleep.app.relax.calm.R;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class ActivityTabMedia extends BillingBaseActivity implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Created in onCreate only when the intent carries an item, so every other method assumes it
     * is non-null.
     */
    private AudioPlayerBaseBinding binding;
    private Trace perfTrace;
    /**
     * Null until the service connects; setupAudioFocus, the seek bar and the player listener all
     * dereference it, so they must only run after onServiceConnected.
     */
    private ExoAudioService.PlayerBinder audioService;
    private ImageView playPauseButton;
    private AudioManager audioManager;
    /**
     * Set by reportClosed and the subtitle branch of onDestroy so the close event and release
     * happen once, whether the screen ends by back press, track end or destruction.
     */
    private boolean closed = false;
    private Handler handler = new Handler();
    /**
     * Despite its name, this becomes true after the first ready-while-playing state in which a
     * perf trace existed; from then on, neither the notification start nor the trace stop repeats
     * on later ready states.
     */
    private boolean trackEnded;
    /**
     * audioUrl starts empty rather than null so the TextUtils checks in finishPlayback and
     * onDestroy give a defined answer even before onCreate fills it.
     */
    private String audioUrl = "", srtUrl;
    /**
     * Turns true on the first STATE_READY; until then, background taps and regained audio focus
     * are ignored.
     */
    private boolean prepared = false;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The controls are wired only here, in setupAudioFocus, because the play button and
            // seek bar handlers need a live binder.
            audioService = (ExoAudioService.PlayerBinder) service;
            // Without subtitles the service plays the item's audio URL. When subtitles are
            // present, it plays the bundled bell resource and receives the subtitle URL in
            // prepareMedia.
            if (TextUtils.isEmpty(srtUrl)) {
                prepareMedia(Uri.parse(audioUrl));
            } else {
                prepareMedia(RawResourceDataSource.buildRawResourceUri(R.raw.zapsplat_bell));
            }
            setupAudioFocus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Refreshed from the service on every progress change, including the once-a-second updates
     * from the progress loop, and sent as AUDIO_PERCENTAGE by reportClosed.
     */
    private int lastPercentage;

    private void setupAudioFocus() {
        // A tap always shows the controls first, then flips the service between play and pause
        // based on its current state.
        binding.playPauseButton.setOnClickListener(v -> {
            showControls();
            setPlaying(!audioService.isPlaying());
        });
        setupSeekBar();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            // From API 26, focus is requested through an AudioFocusRequest that allows delayed
            // gain, so onAudioFocusChange may receive AUDIOFOCUS_GAIN later instead of
            // immediately. Older versions use the stream-based overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                AudioFocusRequest focusRequest =
                        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                .setAudioAttributes(playbackAttributes)
                                .setAcceptsDelayedFocusGain(true)
                                .setOnAudioFocusChangeListener(this)
                                .build();
                audioManager.requestAudioFocus(focusRequest);
            } else {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    private void setupSeekBar() {
        binding.seekBar.requestFocus();
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both user and programmatic changes pass through here, so the progress snapshot
                // is kept current even though only user drags seek.
                lastPercentage = (int) audioService.getProgressPercent();
                if (!fromUser) {
                    return;
                }
                trackEvent("SS_AUDIO_SEEK_BAR_CLICKED");
                // The seek bar counts whole seconds (its max is the duration divided by 1000), so
                // progress is scaled back to milliseconds; for example, progress 90 seeks to 90000
                // ms.
                audioService.seekTo(progress * 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.seekBar.setMax(0);
        // The cast applies before the division, so a 185400 ms duration gives a max of 185
        // seconds.
        binding.seekBar.setMax((int) audioService.getDuration() / 1000);
    }

    /**
     * Reads detail, so it is only valid after onCreate has found an item.
     */
    private void trackEvent(String name) {
        Bundle params = new Bundle();
        params.putString("TEXT", detail.getButtonTitle());
        params.putString("SOURCE", detail.getTitle());
        // Picks the TYPE label: no audio URL gives SRT with the subtitle URL; audio without
        // subtitles gives AUDIO; audio with subtitles gives MEDIA, with both of the last two
        // reporting the audio URL.
        if (TextUtils.isEmpty(detail.getAudioUrl())) {
            params.putString("TYPE", "SRT");
            params.putString("URL", detail.getSrt());
        } else if (!TextUtils.isEmpty(detail.getAudioUrl()) && TextUtils.isEmpty(detail.getSrt())) {
            params.putString("URL", detail.getAudioUrl());
            params.putString("TYPE", "AUDIO");
        } else {
            params.putString("URL", detail.getAudioUrl());
            params.putString("TYPE", "MEDIA");
        }
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData(name, params), true);
    }

    private void scheduleHideControls() {
        // Clears any pending hide first, so only the latest call's five-second timer can hide the
        // controls.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 5000);
    }

    private void setPlaying(boolean isPlaying) {
        if (isPlaying) {
            trackEvent("SS_AUDIO_PLAY_CLICKED");
            // The background view is checked for null, as it is elsewhere in this class, before
            // the animation is paused or resumed along with the audio.
            if (binding.lottieBackground != null) {
                binding.lottieBackground.resumeAnimation();
            }
            audioService.play();
        } else {
            trackEvent("SS_AUDIO_PAUSE_CLICKED");
            if (binding.lottieBackground != null) {
                binding.lottieBackground.pauseAnimation();
            }
            audioService.pause();
        }
    }

    private void reportClosed() {
        // Set before anything else so a second path into finishPlayback or onDestroy skips this
        // method.
        closed = true;
        releaseService();
        Bundle params = new Bundle();
        // lastPercentage holds whatever the seek bar listener last read; if the bar never changed
        // it is still 0.
        params.putString("AUDIO_NAME", AppUtils.getFileNameFromUrl(audioUrl));
        params.putInt("AUDIO_PERCENTAGE", lastPercentage);
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("AUDIO_CLOSED", params), true);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        // Passing null removes every pending callback: the one-second progress loop, the delayed
        // hide, the tap unlock and the delayed toggle, so none of them touch a released service.
        handler.removeCallbacksAndMessages(null);
    }

    private void startProgressUpdates() {
        // Fills the bar and both time labels once immediately, so they are correct even while
        // paused.
        binding.seekBar.setMax((int) audioService.getDuration() / 1000);
        binding.currentTimeText.setText(formatTime((int) audioService.getPosition()));
        binding.totalTimeText.setText(formatTime((int) audioService.getDuration()));
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The loop re-posts itself every second only while playing; pausing ends it, and
                // the next STATE_READY starts it again.
                if (audioService.isPlaying()) {
                    binding.seekBar.setMax((int) (audioService.getDuration()) / 1000);
                    int mCurrentPosition = ((int) (audioService.getPosition())) / 1000;
                    binding.seekBar.setProgress(mCurrentPosition);
                    binding.currentTimeText.setText(formatTime((int) audioService.getPosition()));
                    binding.totalTimeText.setText(formatTime((int) audioService.getDuration()));
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    private void prepareMedia(Uri uri) {
        audioService.setMediaUri(uri);
        audioService.setSubtitleUrl(srtUrl);
        audioService.setNotificationEnabled(true);
        // Only a weak reference to the application context is handed over, so the service holds no
        // strong reference to this activity.
        audioService.setContextRef(new WeakReference<>(getApplicationContext()));
        audioService.setListener(playerListener);
        audioService.play();
        // When the service stops playback itself, this screen closes too.
        audioService.setStopCallback(() -> ActivityTabMedia.this.finish());
        // Subtitle cues produced by the service go through the same showSubtitles used by the
        // local subtitle player.
        audioService.setSubtitleCallback(subtitles -> {
            showSubtitles(subtitles);
        });
    }

    private void startPerfTrace() {
        // The trace starts in onCreate and is stopped on the first ready-while-playing state, so
        // it measures the time from opening the screen to playback.
        perfTrace = FirebasePerformance
                .getInstance()
                .newTrace("audio_play_started");
        perfTrace.putAttribute("filename", AppUtils.getFileNameFromUrl(audioUrl));
        perfTrace.putAttribute("uri", audioUrl);
        try {
            // The domain attribute is added only when audioUrl parses as a URL; otherwise the
            // trace runs without it.
            URL url = new URL(audioUrl);
            String domain = url.getHost();
            perfTrace.putAttribute("domain", domain);
        } catch (MalformedURLException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        perfTrace.start();
    }

    /**
     * Converts milliseconds to H:MM:SS when an hour or more, else MM:SS. For example, 3725000 ms
     * gives 1:02:05 and 65000 ms gives 01:05.
     */
    private String formatTime(int ms) {
        try {
            StringBuilder mFormatBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            int totalSeconds = ms / 1000;
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            mFormatBuilder.setLength(0);
            if (hours > 0) {
                return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } catch (Exception e) {
            // Any formatting failure falls back to a fixed 0:00 label.
            return "0:00";
        }
    }

    private void releaseService() {
        try {
            // Only a connected service is released, stopped and unbound. The
            // IllegalArgumentException that unbindService throws for an unregistered connection is
            // logged instead of propagated.
            if (audioService != null) {
                audioService.releaseIfNeeded();
                stopService(new Intent(this, ExoAudioService.class));
                unbindService(serviceConnection);
            }
        } catch (IllegalArgumentException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    private void bindAudioService() {
        // Binds only while no binder is held; BIND_AUTO_CREATE creates the service if it is not
        // running.
        if (audioService == null) {
            bindService(new Intent(this, ExoAudioService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE:
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    // While buffering, the play button is swapped for the loader.
                    playPauseButton.setVisibility(View.GONE);
                    AppUtils.fadeIn(binding.loader, 100);
                    break;
                case ExoPlayer.STATE_READY:
                    // The first ready state enables background taps and resumes playback on
                    // regained audio focus.
                    prepared = true;
                    binding.loader.setVisibility(View.GONE);
                    AppUtils.fadeOut(binding.loader, 100);
                    startProgressUpdates();
                    // The notification is titled with the on-screen title text and starts only
                    // while trackEnded is still false.
                    if (playWhenReady && !trackEnded) {
                        audioService.startNotification(binding.titleText.getText().toString());
                    }
                    if (playWhenReady && !trackEnded) {
                        // If no trace exists, trackEnded stays false, so later ready states keep
                        // starting the notification. Otherwise, the controls auto-toggle once, 500
                        // ms after playback first becomes ready.
                        if (perfTrace != null) {
                            perfTrace.stop();
                            trackEnded = true;
                            handler.postDelayed(() -> toggleControls(), 500);
                        }
                    }
                    updatePlayState(playWhenReady);
                    break;
                case ExoPlayer.STATE_ENDED:
                    // On completion the service is released, paused and rewound, the wake lock is
                    // dropped, and the screen finishes with a close report.
                    trackEvent("SS_AUDIO_COMPLETED");
                    audioService.releaseIfNeeded();
                    setPlaying(false);
                    audioService.seekTo(0);
                    updatePlayState(false);
                    finishPlayback();
                    break;
            }
        }

        @Override
        public void onPlayerError(com.google.android.exoplayer2.PlaybackException error) {
            // Playback errors are only logged; the loader and controls are left as they are.
            Logger.log("ActivityTabMedia", "onPlaybackError: " + error.getMessage());
        }
    };
    /**
     * Replaced on each acquireWakeLock call and released from updatePlayState when playback stops.
     */
    PowerManager.WakeLock wakeLock = null;

    /**
     * False for 300 ms after each toggle; unlockRunnable restores it.
     */
    boolean controlsIdle = true;
    Runnable unlockRunnable = () -> controlsIdle = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Starts true in onCreate because the layout shows the controls initially; hideControls and
     * showControls return early when the flag already matches.
     */
    private boolean controlsVisible;

    void hideControls() {
        if (!controlsVisible) {
            return;
        }
        controlsVisible = false;
        binding.titleText.setVisibility(View.GONE);
        AppUtils.fadeOut(binding.titleText, 100);
        AppUtils.fadeOut(binding.closeButton, 100);
        AppUtils.fadeOut(binding.shareButton, 100);
        playPauseButton.setVisibility(View.GONE);
        AppUtils.fadeOut(playPauseButton, 100);
        // In subtitle mode, the description view shows the subtitles and the seek bar is unused,
        // so only audio mode fades them with the controls.
        if (TextUtils.isEmpty(srtUrl)) {
            AppUtils.fadeOut(binding.descriptionText, 100);
        }
        if (TextUtils.isEmpty(srtUrl)) {
            binding.seekBarContainer.setVisibility(View.GONE);
            AppUtils.fadeOut(binding.seekBarContainer, 100);
        }
    }

    /**
     * Used only in subtitle-only mode; onDestroy stops and releases it there.
     */
    private SimpleExoPlayer exoPlayer;

    /**
     * Posted by scheduleHideControls and cancelled by repeated taps in toggleControls.
     */
    Runnable hideRunnable = this::hideControls;

    /**
     * Subtitle-only path: requires a non-empty srtUrl. The player is built only once, but each
     * call prepares it again and adds new listeners.
     */
    void initPlayer() {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        SimpleExoPlayer.Builder builder =
                new SimpleExoPlayer.Builder(this, renderersFactory)
                        .setTrackSelector(trackSelector)
                        .setLoadControl(loadControl)
                        .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(this))
                        .setLooper(Util.getCurrentOrMainLooper())
                        .setAnalyticsCollector(new DefaultAnalyticsCollector(Clock.DEFAULT))
                        .setUseLazyPreparation(true)
                        .setClock(Clock.DEFAULT);
        if (exoPlayer == null) {
            exoPlayer = builder.build();
        }
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), null);
        Uri subtitleUri = Uri.parse(srtUrl);
        MediaItem.SubtitleConfiguration textFormat =
                new MediaItem.SubtitleConfiguration.Builder(subtitleUri).setMimeType(MimeTypes.APPLICATION_SUBRIP).setSelectionFlags(-1).setLanguage("en").build();
        SingleSampleMediaSource textMediaSource =
                new SingleSampleMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(
                                textFormat, C.TIME_UNSET);
        // The merged source holds just the subtitle sample, so the player advances through the
        // subtitle timing with no audio track.
        MergingMediaSource merged = new MergingMediaSource(textMediaSource);
        exoPlayer.prepare(merged);
        // Playback starts as soon as the source is ready; reaching the end closes the screen
        // through finishPlayback.
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    finishPlayback();
                }
            }
        });
        // This mode has no pause control, and a background tap closes the screen instead.
        playPauseButton.setVisibility(View.GONE);
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onCues(CueGroup cueGroup) {
                showSubtitles(cueGroup.cues);
            }
        });
    }

    void showSubtitles(List<Cue> subtitles) {
        // Only the first cue's text is shown; an empty cue list fades the previous line out over a
        // second.
        if (subtitles.size() > 0) {
            String subtitleText = subtitles.get(0).text.toString();
            binding.descriptionText.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.descriptionText, 2000);
            binding.descriptionText.setText(subtitleText);
        } else {
            AppUtils.fadeOut(binding.descriptionText, 1000);
        }
    }

    void showControls() {
        if (controlsVisible) {
            return;
        }
        controlsVisible = true;
        binding.titleText.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.titleText, 100);
        AppUtils.fadeIn(binding.closeButton, 100);
        AppUtils.fadeIn(binding.shareButton, 100);
        playPauseButton.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(playPauseButton, 100);
        if (TextUtils.isEmpty(srtUrl)) {
            AppUtils.fadeIn(binding.descriptionText, 100);
        }
        if (TextUtils.isEmpty(srtUrl)) {
            binding.seekBarContainer.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.seekBarContainer, 100);
        }
    }

    // Toggles the controls, ignoring repeated taps within 300 ms.
    void toggleControls() {
        // Every call re-arms the 300 ms unlock, so a burst of taps stays locked until 300 ms after
        // the last one. A tap inside that window also cancels the pending auto-hide and leaves the
        // controls as they are.
        handler.removeCallbacks(unlockRunnable);
        handler.postDelayed(unlockRunnable, 300);
        if (!controlsIdle) {
            handler.removeCallbacks(hideRunnable);
            return;
        }
        controlsIdle = false;
        if (controlsVisible) {
            hideControls();
        } else {
            // Shown controls hide themselves after five seconds unless another toggle intervenes.
            showControls();
            scheduleHideControls();
        }
    }

    public void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // A screen-dim lock with a 120000 ms timeout, so it lapses after two minutes even if
            // never released.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "audioplayer:wakelock");
            wakeLock.acquire(120000);
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and goes through onBackPressed so the back
     * event and cleanup run as for the back key.
     */
    public void closeActivity(View view) {
        onBackPressed();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Focus gain resumes playback only after the first ready state. Focus loss pauses;
                // other changes, such as transient loss, are not handled.
                if (prepared) {
                    setPlaying(true);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                setPlaying(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        trackEvent("SS_AUDIO_BACK_CLICKED");
        // An IllegalStateException from finishing playback is logged and reported, and
        // super.onBackPressed still runs in finally.
        try {
            finishPlayback();
        } catch (IllegalStateException e) {
            Logger.log("EXCEPTION", e.getMessage());
            ChatApplication.logErrorEvent("ActivityTabMedia", e.getMessage(), null);
        } finally {
            super.onBackPressed();
        }
    }

    private void finishPlayback() {
        // Only audio mode sends a close report, and only once; the screen finishes in every case.
        if (!closed && !TextUtils.isEmpty(audioUrl)) {
            reportClosed();
        }
        ActivityTabMedia.this.finish();
    }

    /**
     * Deserialized from the ITEM extra in onCreate; event logging, the animation URL and the
     * background all read it.
     */
    PlansModel.Detail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without an ITEM extra the activity finishes at once and nothing else is set up.
        if (bundle != null && bundle.containsKey("ITEM")) {
            detail = (PlansModel.Detail) bundle.getSerializable("ITEM");
            audioUrl = detail.getAudioUrl();
            srtUrl = detail.getSrt();
            // When the remote flag is on, one host name in the audio URL is replaced with another
            // and every plus sign is encoded as %20.
            if (FirebaseRemoteConfig.getInstance().getBoolean("modify_audio_cdn")) {
                if (!TextUtils.isEmpty(audioUrl)) {
                    audioUrl = audioUrl.replace("content.audio-origin.example", "cdn.audio-cdn.example").replace("+", "%20");
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Window features must be requested before content is set, so this runs ahead of
                // setContentView.
                getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                try {
                    // The background gradient comes from the item's colours; a missing or
                    // malformed gradient is logged and leaves the default background.
                    getWindow().setBackgroundDrawable(ViewUtils.createGradientBackground(detail.getBackground()
                            .getGradient()
                            .getColors()));
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                // Like the background just above, a missing gradient or an invalid first colour
                // keeps the default status bar colour.
                try {
                    getWindow().setStatusBarColor(Color.parseColor(detail.getBackground()
                            .getGradient().getColors().get(0)));
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                android.transition.ChangeBounds changeBounds = new android.transition.ChangeBounds();
                // The shared element moves in over 100 ms.
                changeBounds.setDuration(100);
                getWindow().setSharedElementEnterTransition(changeBounds);
            }
            // Keep the screen always ON.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The layout is inflated only after every window feature and flag is set.
            binding = DataBindingUtil.setContentView(this, R.layout.activity_tab_media);
            binding.titleText.setText(detail.getButtonTitle());
            if (!TextUtils.isEmpty(detail.getDescription())) {
                // The description is item HTML rendered into the text view; it is left empty when
                // absent.
                binding.descriptionText.setText(Html.fromHtml(detail.getDescription()));
            }
            playPauseButton = binding.playPauseButton;
            String scaleType = detail.getScaleType();
            if (!TextUtils.isEmpty(scaleType)) {
                if (binding.lottieBackground != null) {
                    // Only centerCrop and fitCenter are recognised; any other value keeps the
                    // layout's scale type.
                    if (scaleType.equals("centerCrop"))
                        binding.lottieBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    else if (scaleType.equals("fitCenter"))
                        binding.lottieBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
            if (binding.lottieBackground != null) {
                // Loading the animation, whether it loads or fails, is what binds the service or
                // starts the subtitle player, so without a lottieBackground view no playback ever
                // begins.
                handler.postDelayed(this::loadLottieAnimation, 200);
            }
            binding.titleText.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.titleText, 1000);
            // Started in onCreate so the trace includes the delayed animation load and the service
            // bind.
            startPerfTrace();
            // In subtitle mode the description view carries the subtitles, so it gets a larger
            // 18sp medium font.
            if (!TextUtils.isEmpty(srtUrl)) {
                UiUtils.applyQuicksandMediumFont(binding.descriptionText);
                binding.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            controlsVisible = true;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Audio mode reuses reportClosed. Subtitle mode stops and releases the local player, but
        // only if initPlayer has created one.
        if (!closed && !TextUtils.isEmpty(audioUrl)) {
            reportClosed();
        } else if (!closed && !TextUtils.isEmpty(srtUrl) && exoPlayer != null) {
            closed = true;
            exoPlayer.stop();
            exoPlayer.release();
        }
        super.onDestroy();
    }

    void loadLottieAnimation() {
        // Requests the large variant of the animation by replacing _small in its URL.
        LottieTask<LottieComposition> task = LottieCompositionFactory.fromUrl(this,
                detail.getLottieUrl().replace("_small", "_large"));
        task.addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                // A screen the user has already left starts nothing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                binding.lottieBackground.setComposition(result);
                binding.lottieBackground.setRepeatCount(LottieDrawable.INFINITE);
                binding.lottieBackground.playAnimation();
                if (!TextUtils.isEmpty(audioUrl)) {
                    // Audio mode: binding starts playback in onServiceConnected, and taps toggle
                    // the controls once the player is ready.
                    bindAudioService();
                    binding.lottieBackground.setOnClickListener((v) -> {
                        if (prepared) {
                            toggleControls();
                        }
                    });
                } else if (!TextUtils.isEmpty(srtUrl)) {
                    // Subtitle mode with no audio: the local player starts and a tap ends the
                    // screen.
                    initPlayer();
                    binding.lottieBackground.setOnClickListener((v) -> finishPlayback());
                }
            }
        });
        // Without its animation the screen still plays: the service or the subtitle player starts
        // as above.
        task.addFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!TextUtils.isEmpty(audioUrl)) {
                    bindAudioService();
                    binding.lottieBackground.setOnClickListener((v) -> {
                        if (prepared) {
                            toggleControls();
                        }
                    });
                } else if (!TextUtils.isEmpty(srtUrl)) {
                    initPlayer();
                    binding.lottieBackground.setOnClickListener((v) -> finishPlayback());
                }
            }
        });
    }

    /**
     * Holds a wake lock while playing and releases it when paused, then sets the button's icon and
     * spoken label to the action a tap would perform.
     */
    void updatePlayState(boolean isPlaying) {
        if (isPlaying) {
            acquireWakeLock();
        } else {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        playPauseButton.setImageResource(isPlaying ? R.drawable.material_pause : R.drawable.material_play);
        playPauseButton.setContentDescription(getResources().getString(isPlaying ? R.string.pause : R.string.play));
        // The service receives the inverse of isPlaying, so it is told false while playing and
        // true while paused.
        audioService.setForeground(!isPlaying);
    }
}
