// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android
// Player API, not served by any package registry).
package com.google.android.youtube.player;

/**
 * Only SERVICE_MISSING counts as recoverable here; the real enum has more results.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING;

    /** A missing YouTube app can be installed by the user. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }
}
