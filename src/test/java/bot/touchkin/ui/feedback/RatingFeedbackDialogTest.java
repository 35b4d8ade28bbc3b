/*
 * Opens a bare AppCompatActivity through Screen with a signed-in user and shows the rating welcome
 * through AppUtils.showRatingWelcome, keyed "RATE_US". The test then taps the first star, a
 * feedback option and "Send feedback". It passes when the "Thank you" toast has shown and the
 * user's first stored rating has value 1.
 */
package bot.touchkin.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import backend.Backend;
import backend.Store;

import bot.touchkin.utils.AppUtils;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rating popup, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RatingFeedbackDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fields initialise in order, so the backend exists before the user below is signed up and
     * signed in; each test instance gets its own.
     */
    private final Backend backend = Backend.start();
    private final Store.User user = Screen.signIn(backend.store.signUp("Sam"));

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    /** The popup comes from the sleep rating file; a star and its feedback are posted and thanked. */
    @Test
    public void ratingAndFeedbackArePosted() {
        // Starts the plain AppCompatActivity by class name, so the popup has a FragmentActivity to
        // show in.
        Screen screen = new Screen().start(new Intent().setClassName(app, AppCompatActivity.class.getName()));
        AppUtils.showRatingWelcome(((FragmentActivity) screen.top()).getSupportFragmentManager(), false, null, "RATE_US");
        screen.await("star_one");
        screen.tap("star_one");
        screen.tap("option_text3");
        screen.tap("Send feedback");
        // Polled for up to 10 s; describe() supplies the failure message.
        assertTrue(screen.describe(), screen.until(() -> ShadowToast.showedToast("Thank you"), 10000));
        // Tapping star_one must store a rating value of 1.
        assertEquals(1, user.list("ratings").get(0).getAsJsonObject().get("value").getAsInt());
    }
}
