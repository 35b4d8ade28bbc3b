/*
 * Builds OnBoarding through setup(), clicks the view with id floating, and advances the main
 * looper one second so any delayed start runs. It then reads the recorded next-started intent and
 * checks that it targets AskName.
 */
package sleep.app.relax.calm.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sleep.app.relax.calm.R;

/** The intro's next button leads to the name screen of the sleep flow. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {

    @Test
    public void nextButtonOpensAskName() {
        OnBoarding intro = Robolectric.buildActivity(OnBoarding.class).setup().get();

        intro.findViewById(R.id.floating).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(AskName.class.getName(), next.getComponent().getClassName());
    }
}
