// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API,
// not served by any package registry). A plain FrameLayout: initialize() answers later on the main
// thread, with SERVICE_MISSING when the YouTube app is absent, else with a player that keeps the
// cued video and the fullscreen flags (the playback itself belongs to the YouTube app).
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getContext());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == YouTubeInitializationResult.SUCCESS)
                listener.onInitializationSuccess(this, new Player(), false);
            else
                listener.onInitializationFailure(this, result);
        });
    }

    private class Player implements YouTubePlayer {
        private int flags;
        private OnFullscreenListener fullscreenListener;

        @Override
        public void release() {
            fullscreenListener = null;
        }

        @Override
        public void pause() {
        }

        @Override
        public void cueVideo(String videoId) {
            // Only keeps the id as content description; the real player loads the video.
            setContentDescription(videoId);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public int getFullscreenControlFlags() {
            return flags;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            this.flags = flags;
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            flags |= flag;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
