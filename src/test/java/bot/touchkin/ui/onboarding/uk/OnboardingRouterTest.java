/*
 * Calls navigateToScreen on a minimal OnboardingBaseActivity subclass with four screen types and
 * checks where each one goes. "pain_challenges#2" must open ClinicalAssessment with that whole
 * string as screen_type. "council_selection" must open ActivityChoseCouncil. "SLEEP_ASSESSMENT"
 * must be handed to onSecondaryIntent instead of being started. An unknown type must start
 * NavigationActivity with NEW_TASK and CLEAR_TASK.
 */
package bot.touchkin.ui.onboarding.uk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import bot.touchkin.ui.assessment.ClinicalAssessment;
import bot.touchkin.ui.bottombar.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The server's screen type picks the screen started; unknown types end at the feed in a new task. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingRouterTest {

    /**
     * The smallest concrete subclass: the retry hook does nothing, and a secondary intent is kept
     * in secondary instead of being started, so the test can read it.
     */
    public static class Host extends OnboardingBaseActivity {
        Intent secondary;

        @Override
        protected void onRetryConnection() {
        }

        @Override
        public void onSecondaryIntent(Intent intent) {
            secondary = intent;
        }
    }

    @Test
    public void screenTypePicksScreen() {
        // Only create() runs; the activity needs no other lifecycle steps for routing.
        Host host = Robolectric.buildActivity(Host.class).create().get();

        host.navigateToScreen(null, "pain_challenges#2", null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ClinicalAssessment.class.getName(), next.getComponent().getClassName());
        assertEquals("pain_challenges#2", next.getStringExtra("screen_type"));

        host.navigateToScreen(null, "council_selection", null);
        assertEquals(ActivityChoseCouncil.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        host.navigateToScreen(null, "SLEEP_ASSESSMENT", null);
        // No started activity is checked here; the type is read from the intent kept by the Host.
        assertEquals("SLEEP_ASSESSMENT", host.secondary.getStringExtra("type"));

        host.navigateToScreen(null, "no_such_screen", null);
        next = shadowOf(host).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // assertEquals on getFlags requires exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
