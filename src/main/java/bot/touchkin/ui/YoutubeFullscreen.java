/*
 * Plays one YouTube video, using the built-in id unless a "VIDEO_ID" extra overrides it. The
 * player is delivered asynchronously to onInitializationSuccess, which stores it, registers this
 * activity for fullscreen changes and cues the video on a fresh start. Configuration changes and
 * fullscreen callbacks both lead to applyOrientationLayout. The cancel view and onDestroy release
 * the player.
 */
package bot.touchkin.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubePlayer;

import sleep.app.relax.calm.R;

public class YoutubeFullscreen extends BaseYouTubeActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,YouTubePlayer.OnFullscreenListener {

    private String videoId = "7gawJlzV99s";
    View cancelView;

    private YouTubePlayerView playerView;
    private YouTubePlayer youTubePlayer;
    /**
     * Updated only by the onFullscreen callback; onClick asks the player for the opposite state.
     */
    private boolean isFullscreen;

    /**
     * Sets or clears the 4 bit while keeping the other flag bits, and locks or frees the
     * orientation to match. For example, flags 9 become 13 when checked and return to 9 when
     * unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (youTubePlayer != null) {
            int flags = youTubePlayer.getFullscreenControlFlags();
            if (isChecked) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                flags |= 4;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                flags &= ~4;
            }
            youTubePlayer.setFullscreenControlFlags(flags);
        }
    }

    @Override
    public void onClick(View v) {
        if (youTubePlayer != null) {
            youTubePlayer.setFullscreen(!isFullscreen);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientationLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("VIDEO_ID")) {
            videoId = intent.getStringExtra("VIDEO_ID");
        }
        setContentView(R.layout.fullscreen_youtube);
        playerView = findViewById(R.id.player);
        // Player setup runs asynchronously; the player is usable only after onInitializationSuccess() has run, so every
        // use is guarded by a null check.
        playerView.initialize(getResources().getString(R.string.google_api_key), this);
        cancelView = findViewById(R.id.cancel_youtube_view);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing until the player exists. If pause throws, the catch still
                // releases the player and finishes.
                try{
                    if (youTubePlayer != null) {
                        youTubePlayer.pause();
                        youTubePlayer.release();
                        finish();
                    }
                }catch (Exception e){
                    youTubePlayer.release();
                    finish();
                }
            }
        });
        applyOrientationLayout();
    }

    @Override
    protected void onDestroy() {
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        return playerView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        // Adds the 8 bit to the player's fullscreen control flags before the listener is attached.
        player.addFullscreenControlFlag(8);
        player.setOnFullscreenListener(this);
        // A restored player keeps its current video and position; otherwise cueVideo loads the
        // video without starting playback.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
    }

    @Override
    public void onFullscreen(boolean b) {
        isFullscreen = b;
        applyOrientationLayout();
    }

    /**
     * Works from the current configuration rather than isFullscreen. Landscape hides the cancel
     * view and stretches the player, while portrait only shows the view again and leaves the size
     * as it is.
     */
    private void applyOrientationLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cancelView.setVisibility(View.GONE);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            cancelView.setVisibility(View.VISIBLE);
        }
    }
}
