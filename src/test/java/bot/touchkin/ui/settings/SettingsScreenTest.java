package bot.touchkin.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import bot.touchkin.ui.ApplicationPinScreen;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.utils.AppUtils;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings menu of the home screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = Backend.start();
    /**
     * Every test signs in as this user and checks user.state afterwards to see what the server
     * kept.
     */
    private final Store.User user = Screen.signIn(backend.store.signUp("Sam"));
    private final ContentPreference prefs = ContentPreference.getInstance();

    {
        // Runs after prefs is assigned, because instance initializers follow textual order, and
        // before any screen starts.
        prefs.putBoolean(ContentPreference.PreferenceKey.SLEEP_ASSESSMENT_DONE, true);
    }

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    /**
     * Each character picks its keypad id by its offset from '0', so pin may hold only digits or
     * the index falls outside the array.
     */
    private static void enter(Screen screen, String pin) {
        for (char digit : pin.toCharArray()) {
            screen.tap(new String[]{"tv_zero", "tv_one", "tv_two", "tv_three", "tv_four", "tv_five", "tv_six",
                    "tv_seven", "tv_eight", "tv_nine"}[digit - '0']);
        }
        screen.tap("tick");
    }

    /** A PIN set with its questions locks the next start and refuses a wrong PIN; the questions remove it. */
    @Test
    public void pinIsSetCheckedAndRemoved() {
        Screen screen = new Screen().start(new Intent(app, ApplicationPinScreen.class));
        // The PIN is entered twice, and the getLockPin check below shows that the pair sets 1234.
        enter(screen, "1234");
        enter(screen, "1234");
        // Exactly three questions are ticked; the next test shows that Next turns off again with
        // only two.
        screen.tap("In what city did you meet your spouse/significant other?");
        screen.tap("In what city or town was your first job?");
        screen.tap("What was the name of your first stuffed animal?");
        screen.tap("nextbtn_forget_password");
        // Leeds, York and Rex become the answers that the forgot-PIN path must repeat later.
        answer(screen, "Leeds");
        assertEquals("1234", AppUtils.getLockPin());

        // A fresh launch must stop at the PIN screen, and 30 s leaves time for the splash.
        Screen launched = new Screen().launch();
        assertTrue(launched.describe(), launched.until(() -> launched.top() instanceof ApplicationPinScreen, 30000));
        screen = launched;
        // A wrong PIN shows a toast and stays on the PIN screen, so the forgot-PIN link is still
        // there to tap.
        enter(screen, "9999");
        assertTrue(screen.describe().contains("toast: Incorrect PIN"));
        screen.tap("forget_password_tv");
        // One wrong answer, Paris for Leeds, refuses the whole set; the right set removes the PIN
        // and opens home.
        answer(screen, "Paris");
        assertTrue(screen.describe().contains("toast: Invalid answer"));
        answer(screen, "Leeds");
        assertFalse(AppUtils.hasLockPin());
        assertTrue(screen.top() instanceof NavigationActivity);
    }

    /** Unticking one of the three chosen questions turns Next off again. */
    @Test
    public void untickingAQuestionTurnsNextOff() {
        Screen screen = new Screen().start(new Intent(app, ApplicationPinScreen.class));
        enter(screen, "1234");
        enter(screen, "1234");
        screen.tap("In what city did you meet your spouse/significant other?");
        screen.tap("In what city or town was your first job?");
        screen.tap("What was the name of your first stuffed animal?");
        assertTrue(screen.find("nextbtn_forget_password").isEnabled());
        // Tapping a ticked question again unticks it.
        screen.tap("What was the name of your first stuffed animal?");
        assertFalse(screen.find("nextbtn_forget_password").isEnabled());
    }

    /**
     * Only the first answer varies between calls; the second and third are always York and Rex.
     */
    private static void answer(Screen screen, String first) {
        screen.type("forget_password_answer_one", first);
        screen.type("forget_password_answer_two", "York");
        screen.type("forget_password_answer_three", "Rex");
        screen.tap("nextbtn_forget_password");
    }

    /** Opens the home screen's settings menu, as its tabs' more buttons do. */
    private Screen settings() {
        Screen screen = new Screen().launch();
        // The splash plays its animation with its tips; then the home loads its tabs and menu, and
        // shows a new user the partner-access popup.
        assertTrue(screen.describe(), screen.until(() -> screen.texts().contains("For Now"), 30000));
        screen.tap("Later");
        ((NavigationActivity) screen.top()).onSharingChanged(true);
        // The pause lets the sharing change reach the home screen before Settings is tapped.
        screen.settle(500);
        screen.tap("Settings");
        return screen;
    }

    /** Data sharing, the research opt-out and the consent revoke are posted, kept by the stand-in and shown. */
    @Test
    public void sharingResearchAndConsentArePostedAndShown() {
        // Consent starts true so that the last step can see it turn false.
        user.state.addProperty("consent", true);
        Screen screen = settings();
        screen.tap("Authorize data sharing");
        screen.tap("Yes");
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("Unauthorize data sharing"), 10000));
        assertTrue(user.state.get("share_data").getAsBoolean());

        // Each action waits 1 s so the previous dialog is gone before the next menu item is
        // tapped.
        screen.settle(1000);
        screen.tap("Opt out of research");
        screen.tap("Yes");
        assertTrue(screen.describe(), screen.until(() -> ShadowToast.showedToast("You have opted out of research data sharing"), 10000));
        assertTrue(user.state.has("clinicalProgramOptedOut"));

        screen.settle(1000);
        screen.tap("Stop sharing data with coach");
        screen.tap("Yes");
        assertTrue(screen.describe(), screen.until(() -> !user.state.get("consent").getAsBoolean(), 10000));
    }

    /** Reset asks first, clears the data on the stand-in and on the device: the next start is a first run. */
    @Test
    public void resetReturnsToTheFirstRun() {
        // The old token is kept so the test can show that reset gives the user a new one.
        String token = user.token;
        Screen screen = settings();
        screen.tap("Reset app");
        screen.tap("Yes");
        // Reset closes every screen of the app.
        assertTrue(screen.describe(), screen.until(() -> !screen.isOpen(), 10000));
        assertFalse(token.equals(user.token));
        assertFalse(prefs.contains(ContentPreference.PreferenceKey.TOKEN));

        // With the token cleared, the next launch goes to onboarding, as on a first run.
        Screen next = new Screen().launch();
        assertTrue(next.describe(), next.until(() -> next.isOpen() && next.top() instanceof sleep.app.relax.calm.view.OnBoarding, 10000));
    }
}
