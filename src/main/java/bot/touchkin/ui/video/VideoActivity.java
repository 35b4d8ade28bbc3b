/*
 * Plays one video full screen with ExoPlayer, taking it from a passed model, a direct URL or a
 * server lookup. Optional SubRip subtitles are shown as fading text, and the screen orientation
 * follows the video. onCreate picks the data source, and bindVideoModel or the URL path fill
 * videoUrl, subtitleUrl and nextScreen before calling startPlayback, which builds a fresh player
 * each time. Player listeners toggle the controls layout on ready, end and error, and setupCards
 * renders option cards that navigate or replay. Lifecycle callbacks pause and resume the shared
 * player field, and back or dismiss releases it before nextScreen decides where to go.
 */
package bot.touchkin.ui.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.databinding2.VideoPlayerBinding;

import bot.touchkin.model.CardsItem;
import bot.touchkin.model.VideoDataModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.assessment.AssessmentActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.CacheDataSourceFactory;
import bot.touchkin.utils.ErrorCallback;
import bot.touchkin.utils.Logger;
import com.google.android.exoplayer2.DefaultLoadControl;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Extends the onboarding base for its renderCards and navigateToScreen helpers, which setupCards
 * and the cards' default action rely on.
 */
public class VideoActivity extends OnboardingBaseActivity {

  private static final String KEY_NEXT_SCREEN = "nextScreen";

  /**
   * Rebuilt by every startPlayback and set to null by releasePlayer, which is what the lifecycle
   * null checks detect.
   */
  private ExoPlayer player;
  private VideoPlayerBinding binding;
  private VideoDataModel videoData;
  /**
   * Starts true and is overwritten with the player's own flag in releasePlayer, so a later
   * startPlayback resumes with that choice.
   */
  private boolean playWhenReady = true;
  private String videoUrl;
  /**
   * Action name read on back press; when it is empty, back behaves normally and handleDismiss is
   * not reached.
   */
  private String nextScreen;
  private CacheDataSourceFactory cache;
  private String subtitleUrl;
  /**
   * Holds only the most recent lock from acquireWakeLock; it is released when playback ends and in
   * onDestroy.
   */
  PowerManager.WakeLock wakeLock = null;

  @Override
  protected void onRetryConnection() {}

  /**
   * Used when neither a model nor a URL was passed: the "type" extra, or "undefined" if it is
   * absent, selects the record to fetch.
   */
  private void loadVideoData(Bundle bundle) {
    String type = bundle.getString("type", "undefined");
    Call<VideoDataModel> call = ApiClient.getInstance().getBotService().getVideoData(type);
    call.enqueue(
        new Callback<VideoDataModel>() {
          @Override
          public void onResponse(Call<VideoDataModel> call, Response<VideoDataModel> response) {

            // Only a 200 status counts as success; any other code, like a network failure, shows a
            // toast and closes the screen.
            if (response.code() == 200) {
              videoData = response.body();
              bindVideoModel(videoData);
            } else {
              Toast.makeText(VideoActivity.this, "Record not found...", Toast.LENGTH_SHORT).show();
              finish();
            }
          }

          @Override
          public void onFailure(Call<VideoDataModel> call, Throwable t) {
            Toast.makeText(VideoActivity.this, "Record not found...", Toast.LENGTH_SHORT).show();
            finish();
          }
        });
  }

  @SuppressLint("InlinedApi")
  private void hideSystemUi() {
    // Flags are set on the player view; sticky immersive mode lets a swipe show the bars briefly
    // before they hide again.
    binding
        .playerView
        .setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
  }

  /**
   * Can run more than once (overlay tap, replay card), so the previous player is released first;
   * each call builds a new player, new sources and new listeners from the current videoUrl and
   * subtitleUrl.
   */
  private void startPlayback() {

    if (player != null) {
      player.release();
    }

    acquireWakeLock();
    // Controls stay hidden while the video loads; the state listener shows them again on end or
    // error.
    binding.controlsLayout.setVisibility(View.GONE);

    com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory =
        new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
    DefaultLoadControl.Builder factory = new DefaultLoadControl.Builder();

    DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
    player =
        new ExoPlayer.Builder(this, renderersFactory)
                .setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(this, trackSelectionFactory))
                .setLoadControl(factory.build())
                .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(this))
                .setLooper(Util.getCurrentOrMainLooper())
                .setAnalyticsCollector(new com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector(Clock.DEFAULT))
                .setUseLazyPreparation(true)
                .setClock(Clock.DEFAULT)
            .build();

    Uri uri = Uri.parse(videoUrl);
    DefaultHttpDataSource.Factory mediaDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(this, "videoplayer"));
    SingleSampleMediaSource textMediaSource = null;
    // Subtitles are optional; an empty or null URL leaves textMediaSource null, so only the video
    // source is prepared.
    if (!TextUtils.isEmpty(subtitleUrl)) {
      Uri uri_subtitle = Uri.parse(subtitleUrl);
      MediaItem.SubtitleConfiguration subtitleFormat =
          new MediaItem.SubtitleConfiguration.Builder(uri_subtitle).setMimeType("application/x-subrip").setSelectionFlags(-1).setLanguage("en").build();
      // The subtitle duration is left unset.
      textMediaSource = new SingleSampleMediaSource.Factory(mediaDataSourceFactory)
                      .createMediaSource(subtitleFormat, -9223372036854775807L);
    }

    // Orientation follows the decoded size. With square pixels (ratio 1.0) the frame dimensions
    // decide: 1920x1080 gives landscape and 720x1280 portrait. Any other ratio decides alone, so a
    // ratio of 1.33 gives landscape and 0.9 gives portrait, whatever the width and height.
    Player.Listener s = new Player.Listener() {

      @Override
      public void onVideoSizeChanged(VideoSize videoSize) {
        int width = videoSize.width, height = videoSize.height;
        float ratio = videoSize.pixelWidthHeightRatio;
        if (ratio == 1.0) {
          if (width > height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          }
        } else if (ratio > 1) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
      }
    };

    player.addListener(s);

    MediaSource mediaSource;
    // HLS is chosen by a substring match, so a playlist URL with query parameters after .m3u8
    // still matches; everything else goes through the progressive source.
    if (videoUrl.contains(".m3u8")) {
      HlsMediaSource.Factory mediaSourceFactory =
          new HlsMediaSource.Factory(mediaDataSourceFactory);
      mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
    } else {
      ProgressiveMediaSource.Factory dataSourceFactory =
          new ProgressiveMediaSource.Factory(
              mediaDataSourceFactory); // Create a factory for reading the data from the network.
      mediaSource =
          dataSourceFactory
              .createMediaSource(MediaItem.fromUri(uri)); // Create a MediaSource pointing to a stream uri.
    }
    // Merging lets the subtitle sample play alongside the video timeline; without subtitles the
    // wrapper holds the video alone.
    MergingMediaSource mergedSource = new MergingMediaSource(mediaSource);
    if (textMediaSource != null) {
      mergedSource = new MergingMediaSource(mediaSource, textMediaSource);
    }

    binding.playerView.setPlayer(player);
    // Remove old cue rendering
    binding.playerView.getSubtitleView().setVisibility(View.GONE);
    // Cues are drawn in durationText instead. Only the first cue of a group is shown, faded in
    // with AppUtils.fadeIn given 2000, and an empty group fades the text out with 1000.
    player.addListener(new Player.Listener() {
        @Override
        public void onCues(CueGroup cueGroup) {
          List<Cue> list = cueGroup.cues;
          if (list.size() > 0) {
            Cue cue = list.get(0);
            CharSequence sbs = cue.text;
            String text = sbs.toString();
            binding.durationText.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.durationText, 2000);
            binding.durationText.setText(text);
          } else {
            AppUtils.fadeOut(binding.durationText, 1000);
          }
        }});
    // Preparing with the merged source before setPlayWhenReady means playback starts as soon as
    // the player is ready, if playWhenReady is true.
    player.prepare(mergedSource);
    player.setPlayWhenReady(playWhenReady);

    // Tapping the container acts like back, so it also releases the player and follows nextScreen.
    binding.container.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onBackPressed();
          }
        });

    // Tapping the overlay restarts playback from the beginning with a brand new player.
    binding.overlayLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            startPlayback();
          }
        });

    player.addListener(
        new Player.Listener() {
          @Override
          public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // 3: ready
            if (playbackState == 3) {
              binding.playerView.setVisibility(View.VISIBLE);
              binding.controlsLayout.setVisibility(View.GONE);
            }
            // 4: ended
            if (playbackState == 4) {
              // Ending releases the wake lock early rather than waiting for its timeout.
              if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
              }
              binding.controlsLayout.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void onPlayerError(PlaybackException error) {
            // An error shows the controls so the user can pick a card such as replay.
            Toast.makeText(VideoActivity.this, "Unable to play video", Toast.LENGTH_SHORT).show();
            binding.controlsLayout.setVisibility(View.VISIBLE);
          }
        });
  }

  /**
   * Copies the model's URLs and dismiss action into fields before startPlayback reads them; the
   * player view stays invisible until the ready state. Cards are set up only on this path, since
   * the direct URL path in onCreate has no options to render.
   */
  private void bindVideoModel(VideoDataModel model) {
    videoData = model;
    videoUrl = videoData.getVideoUrl();
    subtitleUrl = videoData.getSubTitleUrl();
    nextScreen = videoData.getOnDismiss().getAction();
    binding.playerView.setVisibility(View.INVISIBLE);
    startPlayback();
    setupCards();
  }

  /**
   * Reached only from onBackPressed with a non-empty nextScreen. "feed" clears the task instead of
   * calling finish, "wysa_chat" and "open_assessment" open their screen and finish, and any other
   * value just finishes.
   */
  private void handleDismiss() {

    if (!TextUtils.isEmpty(nextScreen)) {
      switch (nextScreen) {
        case "wysa_chat":
          Intent chat = new Intent(this, WysaChatActivity.class);
          startActivity(chat);
          finish();

          break;

        case "feed":
          Intent navigate = new Intent(this, NavigationActivity.class);
          navigate.putExtra("ONBOARDING", true);
          navigate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(navigate);
          overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
          break;
        case "open_assessment":
          Intent assessmentIntent = new Intent(this, AssessmentActivity.class);
          // The assessment path comes from the "assessment_type" entry of the dismiss payload.
          assessmentIntent.putExtra(
              "path",
              (String) videoData.getOnDismiss().getPayload().get("assessment_type"));
          startActivity(assessmentIntent);
          overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
          finish();
          break;
        default:
          finish();
          break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Setting the status bar colour needs API 21; below that the window keeps its theme colours.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

      Bundle extras = getIntent().getExtras();
      if (extras != null
          && extras.containsKey("isFromChat")
          && extras.getBoolean("isFromChat")) {
        getWindow().setBackgroundDrawableResource(R.color.black);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
      } else {
        getWindow().setBackgroundDrawableResource(R.color.secondary_theme);
        getWindow()
            .setStatusBarColor(ContextCompat.getColor(this, R.color.secondary_theme));
      }
    }
    binding = DataBindingUtil.setContentView(this, R.layout.video_activitiy);
    // Shared cache factory obtained here; releasePlayer releases it together with the player.
    cache =
        CacheDataSourceFactory.getInstance(
            this, 104857600L, 10485760L);

    hideSystemUi();

    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      Toast.makeText(this, "Record not found...", Toast.LENGTH_SHORT).show();
      finish();
      return;
    } else {
      // Three sources, in priority order: a serialized model, a direct video_url with optional
      // nextScreen and subtitle_url, or a server lookup.
      if (extras.containsKey("model")) {
        videoData = (VideoDataModel) extras.getSerializable("model");
        bindVideoModel(videoData);
      } else if (extras.containsKey("video_url")) {
        videoUrl = extras.getString("video_url");

        if (extras.containsKey(KEY_NEXT_SCREEN)) {
          nextScreen = extras.getString(KEY_NEXT_SCREEN);
        }

        if (extras.containsKey("subtitle_url")) {
          subtitleUrl = extras.getString("subtitle_url");
        }
        binding.playerView.setVisibility(View.INVISIBLE);
        startPlayback();
      } else {
        loadVideoData(extras);
      }

      // Chat launches get a white spinner so it shows against the black background set above.
      if (extras.containsKey("isFromChat") && extras.getBoolean("isFromChat")) {
        binding
            .progressBar
            .getIndeterminateDrawable()
            .setColorFilter(
                getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
      }
    }
  }

  @Override
  protected void onDestroy() {
    // The player is released before super.onDestroy and the wake lock after, in case playback
    // never reached its end state.
    releasePlayer();

    super.onDestroy();
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Pauses only when actively playing; setting playWhenReady to false keeps the position, so
    // onStart or onResume can continue from it.
    if (player != null) {
      if (player.isPlaying()) player.setPlayWhenReady(false);
    }
  }

  private void releasePlayer() {
    if (player != null) {
      // Saved so a later startPlayback reuses the current play-when-ready choice.
      playWhenReady = player.getPlayWhenReady();
      player.getCurrentPosition();
      player.getCurrentMediaItemIndex();
      player.release();

      try {
        // Cache failures are logged and swallowed, so the player field is still cleared below.
        cache.release();
      } catch (Cache.CacheException e) {
        Logger.log("EXCEPTION", e.getMessage());
      }
      // Nulling the field makes the lifecycle callbacks skip a released player.
      player = null;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Resumes only when not already playing, and hides the system bars again, since they can
    // reappear while the activity is in the background.
    if (player != null) {
      if (!player.isPlaying()) {
        hideSystemUi();
        player.setPlayWhenReady(true);
      }
    }
  }

  private void setupCards() {
    // Cards render into controlsLayout, which becomes visible only after playback ends or fails. A
    // card with an empty action does nothing, and unknown actions defer to navigateToScreen with
    // nextScreen.
    renderCards(binding.controlsLayout, videoData.getOptions(), new ErrorCallback<CardsItem>() {
      @Override
      public void onValue(CardsItem cardsItem) {
        if (!TextUtils.isEmpty(cardsItem.getAction())) {
          Intent intent;
          switch (cardsItem.getAction()) {
            case "open_assessment":
              intent = new Intent(VideoActivity.this, AssessmentActivity.class);
              intent.putExtra(
                  "path",
                  (String) cardsItem.getPayload().get("assessment_type"));
              startActivity(intent);
              overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

              break;
            case "open_feed":
              intent = new Intent(VideoActivity.this, NavigationActivity.class);
              intent.putExtra("ONBOARDING", true);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              startActivity(intent);
              overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

              break;

            case "open_wysa_chat":
              intent = new Intent(VideoActivity.this, WysaChatActivity.class);
              startActivity(intent);
              overridePendingTransition(0, 0);
              finish();
              break;

            // Replay builds a new player from the same URLs and hides the controls again.
            case "replay":
              startPlayback();
              break;
            default:
              navigateToScreen(null, nextScreen, null);
              break;
          }
        }
      }

      @Override
      public void onError(String error) {}
    });
  }

  @Override
  protected void onStart() {
    super.onStart();

    // Mirrors onResume; both run when the activity returns from a stopped state, and the second
    // call finds playWhenReady already set.
    if (player != null) {
      if (!player.isPlaying()) {
        player.setPlayWhenReady(true);
        hideSystemUi();
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (player != null) {
      if (player.isPlaying()) player.setPlayWhenReady(false);
    }
  }

  @SuppressLint("InvalidWakeLockTag")
  public void acquireWakeLock() {
    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    if (powerManager != null) {
      // A dim screen lock keeps the display on during playback.
      wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "videoplayer:wakelock");
      // The timeout 2 * 60 * 1000 is 120000 ms, so the lock frees itself after two minutes even if
      // it is never released.
      wakeLock.acquire(2 * 60 * 1000);
    }
  }

  @Override
  public void onBackPressed() {
    // The player is released first, so every back press stops playback and frees the cache before
    // navigation.
    releasePlayer();
    if (!TextUtils.isEmpty(nextScreen)) {

      handleDismiss();

    } else {
      super.onBackPressed();
    }
  }
}
