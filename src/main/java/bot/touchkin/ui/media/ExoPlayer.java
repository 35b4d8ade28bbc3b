/*
 * Full-screen audio player activity that resolves an audio address from the launching intent,
 * binds to ExoAudioService and drives playback through the service's binder. onCreate finds the
 * core views and calls setupViews, which after a one-second delay fills in the rest of the UI,
 * adjusts the URL, starts a performance trace and binds the service; the connection callback then
 * loads the media and wires the play button, seek bar and audio focus. Player state callbacks
 * switch between loading, ready and finished layouts, while one shared Handler runs the
 * once-a-second progress refresher, control auto-hide, tap debouncing and cloud animations.
 * Progress goes to a server endpoint through ApiClient once a content-defined threshold is
 * reached, and to analytics as milestones; the closed flag keeps the back and destroy paths from
 * repeating teardown.
 */
package bot.touchkin.ui.media;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.Content;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.services.ExoAudioService;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.UiUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Implements the focus listener itself, so the same instance is registered in initAudioPlayback
 * and abandoned in closePlayer.
 */
public class ExoPlayer extends BillingBaseActivity implements AudioManager.OnAudioFocusChangeListener {
    private ImageView playButton;
    private SeekBar seekBar;
    private AudioManager audioManager;
    private Content content;
    private Handler handler;
    /**
     * Set in onServiceConnected; the play button, seek bar and player listener are wired only
     * after that, so their code uses it directly.
     */
    private ExoAudioService.PlayerBinder audioService;
    /**
     * Holds the percent from getProgressPercent, taken on each seek bar change, and is sent as
     * AUDIO_PERCENTAGE by closePlayer.
     */
    private int playbackSeconds;
    /**
     * Stays true until the server answers the completion post with 200; while true, every
     * qualifying progress change sends another post.
     */
    private boolean percentageLogPending;
    private TextView currentTimeText;
    private TextView totalTimeText;
    /**
     * Fallback used when the intent has no CONTENT extra; setupViews overwrites it before binding,
     * and onServiceConnected parses whatever it holds at that moment.
     */
    private String audioUrl;
    private boolean readyFlag;
    /**
     * Set by closePlayer so onBackPressed and onDestroy skip teardown that already ran.
     */
    private boolean closed;
    private FirebaseRemoteConfig remoteConfig;
    private Player.Listener playerListener;
    private ServiceConnection serviceConnection;
    /**
     * Re-enables taps 300 ms after the latest toggleControls call.
     */
    Runnable tapResetTask;
    View loadingView;
    AVLoadingIndicatorView loadingIndicator;
    TextView retryButton;
    private TextView titleText;
    private View playButtonContainer;
    private View seekBarContainer;
    /**
     * Becomes true the first time playback is ready while playing; it gates both the trace stop
     * and the notification start, so once it is set neither happens again.
     */
    boolean traceStopped;
    private Trace playTrace;
    Runnable hideControlsTask;
    /**
     * Tracks whether controls were last shown or hidden; hideControlsTask reads it so a pending
     * hide does nothing when they are already hidden.
     */
    boolean controlsVisible;
    private View closeButton;
    /**
     * Cleared on each accepted tap and restored by tapResetTask.
     */
    boolean tapAllowed;
    // Progress milestones (25, 50, 75 percent) already reported
    private Map<Integer, Boolean> loggedMilestones =  new HashMap<>();


    /**
     * Builds the listeners and runnables up front so the same instances can be registered and
     * later removed from the handler; the no-argument Handler binds to the looper of the
     * constructing thread.
     */
    public ExoPlayer() {
        this.closed = false;
        this.percentageLogPending = true;
        this.controlsVisible = true;
        this.handler = new Handler();
        this.audioUrl = "https://content.media-host.example/audio/Observing%20Thoughts.mp3";
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                // The cast assumes the service returns its PlayerBinder from onBind.
                final ExoAudioService.PlayerBinder b = (ExoAudioService.PlayerBinder) service;
                ExoPlayer.this.audioService = b;
                final Uri videoUri = Uri.parse(audioUrl);
                // Media is loaded before initAudioPlayback because setupSeekBar reads the duration
                // from the service.
                ExoPlayer.this.loadMedia(videoUri);
                ExoPlayer.this.initAudioPlayback();
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {
            }
        };
        this.playerListener = new Player.Listener() {
            @Override
            public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
                // Only states 2, 3 and 4 are handled; state 2 shows the spinner and hides the play
                // and retry buttons, and any other state leaves the views as they are.
                switch (playbackState) {
                    case 2: {
                        ExoPlayer.this.loadingView.setVisibility(View.VISIBLE);
                        ExoPlayer.this.playButton.setVisibility(View.GONE);
                        ExoPlayer.this.retryButton.setVisibility(View.GONE);
                        ExoPlayer.this.loadingIndicator.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 3: {
                        ExoPlayer.this.readyFlag = true;
                        ExoPlayer.this.loadingView.setVisibility(View.INVISIBLE);
                        ExoPlayer.this.playButton.setVisibility(View.VISIBLE);
                        ExoPlayer.this.retryButton.setVisibility(View.GONE);
                        ExoPlayer.this.loadingIndicator.setVisibility(View.GONE);
                        // Restarts the once-a-second refresher, which ends by itself whenever the
                        // service is not playing.
                        startProgressUpdates();
                        // This check must read traceStopped before the block below sets it, or the
                        // notification would never start.
                        if (playWhenReady && !traceStopped)
                            ExoPlayer.this.audioService.startNotification(ExoPlayer.this.titleText.getText().toString());
                        // Each ready-while-playing event flips the controls, subject to the 300 ms
                        // tap lockout in toggleControls.
                        if (playWhenReady)
                            ExoPlayer.this.toggleControls();
                        if (playWhenReady && !traceStopped && ExoPlayer.this.playTrace != null) {
                            ExoPlayer.this.playTrace.stop();
                            traceStopped = true;
                        }
                        ExoPlayer.this.updatePlayButton(playWhenReady);
                        break;
                    }
                    case 4: {
                        // Passing 100 meets any threshold up to 100, so reaching the end sends the
                        // completion post even if progress callbacks never crossed the threshold.
                        if (content != null && content.getMarkCompletePercentage() != null)
                            ExoPlayer.this.logAudioPercentage(ExoPlayer.this.content.getQuestionId(), 100, content.getMarkCompletePercentage());

                        ExoPlayer.this.loadingView.setVisibility(View.INVISIBLE);
                        ExoPlayer.this.playButton.setVisibility(View.VISIBLE);
                        ExoPlayer.this.retryButton.setVisibility(View.GONE);
                        ExoPlayer.this.loadingIndicator.setVisibility(View.GONE);
                        // Releases and pauses, rewinds to position 0, then shows the quote screen.
                        ExoPlayer.this.audioService.releaseIfNeeded();
                        ExoPlayer.this.setPlaying(false);
                        ExoPlayer.this.audioService.seekTo(0);
                        ExoPlayer.this.showCompletionScreen();
                        break;
                    }
                }
            }

            @Override
            public void onPlayerError(final PlaybackException error) {
                // The cast assumes every error from this player is an ExoPlaybackException.
                final ExoPlaybackException e = (ExoPlaybackException) error;
                // Only source errors caused by HTTP failures close the player; other errors leave
                // the current layout in place.
                if (e.type == ExoPlaybackException.TYPE_SOURCE && e.getSourceException() instanceof HttpDataSource.HttpDataSourceException) {
                    Toast.makeText(getApplicationContext(), "Playback error, internet connectivity issue", Toast.LENGTH_LONG).show();
                    closePlayer();
                    finish();
                }
            }

            @Override
            public void onPositionDiscontinuity(final int sID) {
            }
        };
        // Posted 5 s after controls are shown; it checks controlsVisible at run time because the
        // user may already have hidden them.
        this.hideControlsTask = new Runnable() {
            @Override
            public void run() {
                if (ExoPlayer.this.controlsVisible)
                    ExoPlayer.this.hideControls();
            }
        };
        this.tapAllowed = true;
        this.tapResetTask = () -> tapAllowed = true;
    }

    /**
     * Immersive flags hide both status and navigation bars; they are applied only on API 19 and
     * above.
     */
    private void hideSystemUi() {
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        if (Build.VERSION.SDK_INT >= 19)
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * Wires the controls once the service exists, then requests media focus with the builder API
     * on API 26 and above and the stream-based call below that; later focus changes arrive at
     * onAudioFocusChange.
     */
    private void initAudioPlayback() {
        setupPlayButton();
        setupSeekBar();
        initTimeViews();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(this)
                        .build();
                audioManager.requestAudioFocus(request);
            } else {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    private void setupPlayButton() {
        // Reads the service's playing state on each tap and requests the opposite, instead of
        // relying on the icon.
        playButton.setOnClickListener(v -> ExoPlayer.this.setPlaying(!ExoPlayer.this.audioService.isPlaying()));
    }

    private void setupSeekBar() {
        seekBar = findViewById(R.id.seek_bar);
        seekBar.requestFocus();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Runs both for user drags and for the refresher's setProgress calls, so progress
                // logging happens during normal playback too.
                playbackSeconds = (int) audioService.getProgressPercent();
                if(content != null && content.getMarkCompletePercentage()!=null)
                    logAudioPercentage(content.getQuestionId(), playbackSeconds, content.getMarkCompletePercentage());

                // logProgressMilestones does its own per-threshold checks; this guard only skips
                // the call at 25 percent or below.
                if (playbackSeconds > 25)
                    logProgressMilestones();
                // Programmatic updates stop here so the refresher does not seek the player to
                // where it already is.
                if (!fromUser)
                    return;
                // Seek bar progress is in seconds, the player works in milliseconds
                audioService.seekTo(progress * 1_000);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
        seekBar.setMax(0);
        // Max is in whole seconds and the cast applies before the division; a 612400 ms duration
        // gives 612.
        seekBar.setMax((int) audioService.getDuration() / 1_000);
    }

    private void initTimeViews() {
        currentTimeText = findViewById(R.id.current_audio_time);
        totalTimeText = findViewById(R.id.total_audio_time);
    }

    /**
     * Only forwards to the service; the button icon is set separately in updatePlayButton.
     */
    private void setPlaying(final boolean playing) {
        if (playing) {
            audioService.play();
        } else {
            audioService.pause();
        }
    }

    /**
     * Posts the question id once progress reaches markCompletePercentage: with a threshold of 80,
     * progress 79 returns early and 80 sends the post. The flag clears only on a 200 response, so
     * a failed or unanswered request lets later changes post again.
     */
    private void logAudioPercentage(final String questionId, final int playbackSeconds, final int markCompletePercentage) {
        if (!percentageLogPending || playbackSeconds < markCompletePercentage)
            return;
        final Map<String, String> params = new HashMap<>();
        params.put("questionId", questionId);
        ApiClient.getInstance().getBotService().postAudioPercentage(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Logger.log("ExoPlayer", "onResponse: audio evemt done ");
                    percentageLogPending = false;
                }
            }

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                Logger.log("ExoPlayer", "onFailure: audio logging failed");
            }
        });
    }

    /**
     * Syncs the seek bar range and both labels at once, then posts a task that repeats each second
     * while the service reports playing; once it is not, the chain ends until the next ready state
     * calls this again.
     */
    private void startProgressUpdates() {
        seekBar.setMax((int) audioService.getDuration() / 1_000);
        currentTimeText.setText(formatTime((int) audioService.getPosition()));
        totalTimeText.setText(formatTime((int) audioService.getDuration()));
        // The constructor normally sets the handler; this only covers a null field.
        if (this.handler == null)
            this.handler = new Handler();
        // Refreshes the seek bar and time labels every second while playing
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (audioService.isPlaying()) {
                    seekBar.setMax((int) audioService.getDuration() / 1_000);
                    // Converts to the seek bar's seconds, so 61500 ms becomes 61.
                    final int position = (int) audioService.getPosition() / 1_000;
                    seekBar.setProgress(position);
                    currentTimeText.setText(formatTime((int) audioService.getPosition()));
                    totalTimeText.setText(formatTime((int) audioService.getDuration()));
                    handler.postDelayed(this, 1_000L);
                }
            }
        });
    }

    /**
     * Keeps the layout flags so content stays laid out behind the bars while they reappear.
     */
    private void showSystemUi() {
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (android.os.Build.VERSION.SDK_INT >= 19)
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * The listener is attached before play so the first state changes reach it; the stop callback
     * lets the service finish this activity.
     */
    private void loadMedia(final Uri uri) {
        this.audioService.setMediaUri(uri);
        this.audioService.setNotificationEnabled(true);
        this.audioService.setContextRef(new WeakReference<>(this.getApplicationContext()));
        this.audioService.setListener(this.playerListener);
        this.audioService.play();
        this.audioService.setStopCallback(this::finish);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, showing hours only when non-zero:
     * 3725000 ms gives 1, 2 and 5, shown as 1:02:05, while 83000 ms shows as 01:23. Any exception
     * falls back to 0:00.
     */
    private String formatTime(final int timeMs) {
        try {
            StringBuilder formatBuilder = new StringBuilder();
            Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
            int total = timeMs / 1_000 % 60;
            int minutes = timeMs / 1_000 / 60 % 60;
            int hours = timeMs / 1_000 / 3600;
            formatBuilder.setLength(0);
            return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, total).toString() : formatter.format("%02d:%02d", minutes, total).toString();
        } catch (Exception e) {
            return "0:00";
        }
    }

    /**
     * Releases the player, stops the started service and unbinds; unbindService throws
     * IllegalArgumentException when the connection is not bound, which is logged instead of
     * breaking teardown.
     */
    private void releaseAudioService() {
        try {
            if (this.audioService != null) {
                this.audioService.releaseIfNeeded();
                final Intent intent = new Intent(this, ExoAudioService.class);
                this.stopService(intent);
                this.unbindService(this.serviceConnection);
            }
        } catch (IllegalArgumentException e) {
            Logger.log("EXCEPTION",e.getMessage());
        }
    }

    /**
     * Binds only when no binder is held; the connection callback, not this call, starts playback.
     */
    private void bindAudioService() {
        if (this.audioService == null) {
            final Intent serviceIntent = new Intent(this, ExoAudioService.class);
            this.bindService(serviceIntent, this.serviceConnection, 1);
        }
    }

    /**
     * Sets the status bar colour and a one-second ChangeBounds shared-element enter transition on
     * API 21 and above, then posts the remaining setup one second later.
     */
    void setupViews() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.media_status_bar));
            final Transition enterTransition = new ChangeBounds();
            enterTransition.setDuration(1_000L);
            getWindow().setSharedElementEnterTransition(enterTransition);
        }
        this.handler.postDelayed(() -> {
            ExoPlayer.this.closeButton = ExoPlayer.this.findViewById(R.id.close_media);
            ExoPlayer.this.closeButton.setOnClickListener(v -> {
                ExoPlayer.this.closePlayer();
                ExoPlayer.this.finish();
            });
            ExoPlayer.this.findViewById(R.id.duration_container).setPadding(50, 0, 30, 0);
            ExoPlayer.this.seekBar = findViewById(R.id.seek_bar);
            ExoPlayer.this.seekBar.setPadding(30, 10, 30, 10);
            ExoPlayer.this.seekBarContainer = ExoPlayer.this.findViewById(R.id.seek_bar_container);
            ExoPlayer.this.playButtonContainer = ExoPlayer.this.findViewById(R.id.play_button_container);
            final TextView currentTime = findViewById(R.id.current_audio_time);
            ExoPlayer.this.titleText = findViewById(R.id.title_audio_screen);
            final TextView done = ExoPlayer.this.findViewById(R.id.done_quotes);
            UiUtils.applyRobotoRegularFonts(done, currentTime, titleText);
            done.setOnClickListener(v -> {
                ExoPlayer.this.closePlayer();
                ExoPlayer.this.finish();
            });
            // The CONTENT extra supplies the title and audio address; without it the default
            // audioUrl is kept.
            final Bundle b = getIntent().getExtras();
            if (b != null) {
                content = (Content) b.getSerializable("CONTENT");
                if (content != null) {
                    titleText.setText(content.getTitle());
                    audioUrl = content.getValue();
                    // A remote config flag switches the host and turns plus signs into %20
                    // escapes.
                    if (remoteConfig.getBoolean("modify_audio_cdn")) {
                        audioUrl = audioUrl.replace("content.media-host.example", "cdn.media-host.example");
                        audioUrl = audioUrl.replace("+", "%20");
                    }
                    if (!audioUrl.contains("https"))
                        audioUrl = audioUrl.replace("http", "https");
                }
            }
            // The trace runs from here to the first ready-while-playing event in the player
            // listener.
            playTrace = FirebasePerformance.getInstance().newTrace("audio_play_started");
            playTrace.putAttribute("filename", AppUtils.getFileNameFromUrl(audioUrl));
            playTrace.putAttribute("uri", audioUrl);
            // A malformed address only drops the domain attribute; the trace still starts.
            try {
                final String name = new URL(audioUrl).getHost();
                playTrace.putAttribute("domain", name);
            } catch (MalformedURLException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            playTrace.start();
            final ImageView mCloudImg1 = findViewById(R.id.cloud_a);
            final ImageView tCloud = findViewById(R.id.cloud_b);
            final ImageView oCloud = findViewById(R.id.cloud_c);
            // Each cloud gets its own pass time and start delay in ms, for example 120 s per pass
            // starting after 4 s.
            animateCloud(mCloudImg1, 120_000, 4_000);
            animateCloud(tCloud, 50_000, 1_000);
            animateCloud(oCloud, 70_000, 9_000);
            // A tap on the area outside the controls toggles them.
            ExoPlayer.this.findViewById(R.id.touch_outside).setOnClickListener(v -> ExoPlayer.this.toggleControls());
            logEvent("AUDIO_OPENED");
            // Comes last because onServiceConnected parses audioUrl, which is final only after the
            // code above.
            bindAudioService();
        }, 1_000L);
    }

    /**
     * The event name comes from the caller; the bundle carries the file name derived from the
     * current audioUrl.
     */
    void logEvent(final String audioOpened) {
        final Bundle bundle = new Bundle();
        bundle.putString("AUDIO_NAME", AppUtils.getFileNameFromUrl(audioUrl));
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData(audioOpened, bundle), true);
    }

    void updatePlayButton(final boolean playing) {
        // Pause icon while playing, play icon otherwise; the service receives the negated flag
        // through setForeground.
        this.playButton.setImageResource(playing ? R.drawable.pause_dr : R.drawable.play_dark);
        this.audioService.setForeground(!playing);
    }

    /**
     * Start offset and duration both equal delay, so 100 waits 100 ms then fades over 100 ms;
     * visibility is set before the animation and again at its end.
     */
    void fadeInView(final View view, final int delay) {
        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setStartOffset((long) delay);
        animation.setDuration((long) delay);
        view.setAnimation(animation);
        view.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
    }

    /**
     * Mirrors fadeInView; INVISIBLE keeps the view's layout space, so hiding controls does not
     * shift the rest of the screen.
     */
    void fadeOutView(final View view, final int delay) {
        final Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setStartOffset((long) delay);
        animation.setDuration((long) delay);
        view.setAnimation(animation);
        view.setVisibility(View.INVISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
    }

    /**
     * Marks controls hidden first so a pending hideControlsTask becomes a no-op, then enters
     * immersive mode and fades out the four control views.
     */
    void hideControls() {
        this.controlsVisible = false;
        this.hideSystemUi();
        this.fadeOutView(this.closeButton, 100);
        this.fadeOutView(this.titleText, 100);
        this.fadeOutView(this.seekBarContainer, 100);
        this.fadeOutView(this.playButtonContainer, 100);

    }

    /**
     * Thresholds are strict, so exactly 25 percent logs nothing, and a jump from 10 to 80 percent
     * logs all three in one call. onCreate seeds each key with false before any lookup here, and
     * the flags reset only with a new activity instance.
     */
    void logProgressMilestones() {
        int percentage = (int) audioService.getProgressPercent();
        if (percentage > 25  && !loggedMilestones.get(25)) {
            logEvent("AUDIO_25_PERCENT_COMPLETE");
            loggedMilestones.put(25,true);
        }
        if (percentage > 50 && !loggedMilestones.get(50)) {
            logEvent("AUDIO_50_PERCENT_COMPLETE");
            loggedMilestones.put(50,true);
        }
        if (percentage > 75 && !loggedMilestones.get(75)) {
            logEvent("AUDIO_75_PERCENT_COMPLETE");
            loggedMilestones.put(75,true);
        }
    }

    /**
     * Removing first keeps a single pending hide, so the 5 s count restarts from the latest call.
     */
    void scheduleAutoHide() {
        this.handler.removeCallbacks(this.hideControlsTask);
        this.handler.postDelayed(this.hideControlsTask, 5000L);
    }

    /**
     * Releases the service, reports AUDIO_CLOSED with the last progress percent and gives up audio
     * focus. The null token then removes every pending task on the handler, which stops the
     * refresher, auto-hide and any cloud start not yet run.
     */
    void closePlayer() {
        this.closed = true;
        this.releaseAudioService();
        final Bundle bundle = new Bundle();
        bundle.putString("AUDIO_NAME", AppUtils.getFileNameFromUrl(this.audioUrl));
        bundle.putInt("AUDIO_PERCENTAGE", this.playbackSeconds);
        final EventHelper.EventData data = new EventHelper.EventData("AUDIO_CLOSED", bundle);
        ChatApplication.logEventDataOrDelay(data, true);
        if (this.audioManager != null) {
            this.audioManager.abandonAudioFocus(this);
        }
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Restores the system bars and fades the controls in; toggleControls then schedules the
     * auto-hide.
     */
    void showControls() {
        this.controlsVisible = true;
        this.showSystemUi();
        this.fadeInView(this.titleText, 100);
        this.fadeInView(this.closeButton, 100);
        this.fadeInView(this.seekBarContainer, 100);
        this.fadeInView(this.playButtonContainer, 100);
    }

    /**
     * Fills the quote and author from the content's quotation map when those keys exist, fades in
     * the finish view through AppUtils and logs completion.
     */
    void showCompletionScreen() {
        final TextView quoteText = findViewById(R.id.quotes);
        final TextView authorText = findViewById(R.id.author);
        if (content != null && content.getQuotation() != null) {
            if (content.getQuotation().containsKey("author"))
                authorText.setText((CharSequence) content.getQuotation().get("author"));
            if (content.getQuotation().containsKey("quote"))
                quoteText.setText((CharSequence) content.getQuotation().get("quote"));
        }
        UiUtils.applyRobotoRegularFont(authorText);
        final View finishId = findViewById(R.id.audio_finish_id);
        AppUtils.fadeIn(finishId, 300);
        logEvent("AUDIO_100_PERCENT_COMPLETE");
        finishId.setVisibility(View.VISIBLE);
    }

    // A tap within 300 ms of the previous one is ignored and cancels the pending auto-hide
    void toggleControls() {
        // The reset is rescheduled on every call, so rapid taps keep extending the 300 ms lockout.
        this.handler.removeCallbacks(this.tapResetTask);
        this.handler.postDelayed(this.tapResetTask, 300L);
        if (!this.tapAllowed) {
            this.handler.removeCallbacks(this.hideControlsTask);
            return;
        }
        this.tapAllowed = false;
        if (this.controlsVisible) {
            this.hideControls();
        } else {
            this.showControls();
            this.scheduleAutoHide();
        }
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        switch (focusChange) {
            case -3: {
                break;
            }
            case AudioManager.AUDIOFOCUS_GAIN: {
                if (this.audioService != null && this.audioService.isPlaying()) {
                    this.setPlaying(true);
                    break;
                }
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS: {
                this.setPlaying(false);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The guard prevents a second teardown when a button or error path already ran
        // closePlayer.
        if (!this.closed)
            this.closePlayer();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loggedMilestones.put(25,false);
        loggedMilestones.put(50,false);
        loggedMilestones.put(75,false);
        this.setContentView(R.layout.activity_media_player);
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        this.retryButton = (TextView) findViewById(R.id.retry);
        UiUtils.applyRobotoRegularFont(this.retryButton);
        this.loadingIndicator = findViewById(R.id.process);
        this.loadingView = findViewById(R.id.loading_media);
        this.playButton = findViewById(R.id.btn);
        this.retryButton.setOnClickListener(this::retry);
        this.setupViews();
    }

    @Override
    protected void onDestroy() {
        if (!this.closed)
            this.closePlayer();
        super.onDestroy();
    }

    /**
     * Asks the service to prepare the current media again; state callbacks then drive the loading
     * and ready views.
     */
    public void retry(final View view) {
        ChatApplication.logEventName("AUDIO_RETRY_CLICKED");
        this.audioService.prepare();
    }

    /**
     * After delay ms, slides the cloud right by screen width plus its own width, so with a 1080 px
     * screen and a 200 px cloud it moves 1280 px, taking cloudSpeed ms per pass. A repeat count of
     * -1 makes it loop without end, and the width is read when the task runs.
     */
    void animateCloud(final ImageView cloud, final int cloudSpeed, final int delay) {
        this.handler.postDelayed(() -> {
            final DisplayMetrics metrics = new DisplayMetrics();
            ExoPlayer.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final int xWith = metrics.widthPixels;
            cloud.setVisibility(View.VISIBLE);
            final TranslateAnimation move = new TranslateAnimation(0.0f, (float) (xWith + cloud.getWidth()), 0.0f, 0.0f);
            move.setDuration((long) cloudSpeed);
            move.setFillAfter(false);
            move.setRepeatCount(-1);
            cloud.startAnimation(move);
        }, (long) delay);
    }
}
