package bot.touchkin.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import sleep.app.relax.calm.R;

/**
 * Base of the activities that show a YouTube player. A failed player setup that the user can fix
 * (the YouTube app is missing) opens its store page, and the player is set up again on return;
 * any other failure is shown and the screen closes.
 */
public abstract class BaseYouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Tells the return from the store page apart from other activity results.
     */
    private static final int RECOVERY_REQUEST = 1;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            try {
                // Needs an app that handles market links. Without one, ActivityNotFoundException
                // falls through to the toast and finish below.
                startActivityForResult(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.youtube")), RECOVERY_REQUEST);
                // Keeps the screen open while the store page is shown.
                return;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RECOVERY_REQUEST) {
            // Runs whatever the result code is. A second failure goes through
            // onInitializationFailure again.
            getPlayerProvider().initialize(getString(R.string.google_api_key), this);
        }
    }

    /**
     * The player view or fragment that is initialized again on return from the store.
     */
    protected abstract YouTubePlayer.Provider getPlayerProvider();
}
