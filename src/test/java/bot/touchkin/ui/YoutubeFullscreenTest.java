/*
 * Drives the chat screen through Screen, against a Backend that is started for each test instance
 * and stopped in stop(). The same YouTube content is shown twice. First, with no YouTube package
 * installed, the chat must open YoutubeWebView with the original URL. Then, after the YouTube
 * package is registered with Robolectric's package manager, it must open YoutubeFullscreen with
 * the cued video id. The order matters, because the package stays installed for the rest of the
 * test.
 */
package bot.touchkin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.fragment.app.FragmentActivity;

import backend.Backend;
import base.wysa.db.ContentPreference;
import bot.touchkin.model.Content;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;

import com.google.gson.Gson;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sleep.app.relax.calm.R;

/** A YouTube video shown in the chat opens the in-app YouTube player when the YouTube app is there, else the web page. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeFullscreenTest {
    /**
     * A field initializer, and JUnit creates a new instance for each test method, so each test
     * gets its own backend.
     */
    private final Backend backend = Backend.start();

    /**
     * Runs even when the test fails; screens are closed first, then the backend is stopped.
     */
    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    @Test
    public void youtubeVideoOpensWhereTheDeviceCanPlayIt() {
        // The chat token from signing up is stored before the chat starts, so the screen opens as
        // that user.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN,
                backend.store.signUp("Ana").chatToken);
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), WysaChatActivity.class));
        ChatFragment chat = (ChatFragment) ((FragmentActivity) screen.top()).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The URL carries the v id plus a t parameter; the full-screen player later shows only
        // "abc123", so the id must be taken from v alone.
        Content video = new Gson().fromJson("{\"value\":\"https://www.youtube.com/watch?v=abc123&t=5\"}", Content.class);

        chat.showContent(video);
        screen.settle(500);
        assertTrue(screen.top() instanceof YoutubeWebView);
        assertEquals(video.getValue(), screen.top().getIntent().getStringExtra("url"));
        // Returns to the chat so that the second showContent starts from the same screen.
        screen.back();

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // installPackage makes the package visible to the app's PackageManager queries for the
        // rest of this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        chat.showContent(video);
        screen.settle(500);
        assertTrue(screen.top() instanceof YoutubeFullscreen);
        // The stand-in's player keeps the cued video on its view.
        assertEquals("abc123", screen.top().findViewById(R.id.player).getContentDescription());
        // Cancelling the player must return to the chat activity beneath it.
        screen.tap("cancel_youtube_view");
        assertTrue(screen.top() instanceof WysaChatActivity);
    }
}
