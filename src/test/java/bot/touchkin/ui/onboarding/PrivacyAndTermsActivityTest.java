/*
 * Starts PrivacyAndTermsActivity with QUERY "privacy" as a user signed up on a per-test Backend,
 * and waits for the "Your privacy" content. The test then taps the full-policy link. The link must
 * open in a dialog whose webview_full WebView has loaded the policy URL.
 */
package bot.touchkin.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAndTermsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created per test instance; stop() closes the screens and then stops it.
     */
    private final Backend backend = Backend.start();

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    /** The privacy screen comes from the stand-in; its link opens in the app's web page. */
    @Test
    public void privacyFromTheStandInAndItsPageInTheWebView() {
        Store.User user = backend.store.signUp("Sam");
        // The token is saved before the screen starts, so it is already set when the activity is
        // created.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
        Screen screen = new Screen().start(new Intent(app, PrivacyAndTermsActivity.class).putExtra("QUERY", "privacy"));
        screen.await("Your privacy");
        assertTrue(screen.texts().contains("Who can read my chats?"));
        screen.tap("Read the full policy");
        // The link opens in a dialog, not a new activity, so the WebView is looked up on
        // screen.dialog().
        WebView web = screen.dialog().findViewById(sleep.app.relax.calm.R.id.webview_full);
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals("https://legal.app.example/privacy", shadowOf(web).getLastLoadedUrl());
    }
}
