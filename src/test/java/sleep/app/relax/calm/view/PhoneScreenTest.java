/*
 * Walks the app on a phone-sized Robolectric screen through the steps listed in a walk file,
 * starting from the launched screen. It collects every fault each screen reports, labelled with
 * its step. It can also save screenshots and print descriptions. Teardown closes the screens and
 * stops the backend between tests.
 */
package sleep.app.relax.calm.view;

import static org.junit.Assert.assertEquals;

import backend.Backend;

import host.Screen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The app on a phone of 360 by 740 dp, from its launcher against the backend stand-in: each screen of
 * the walk `phone.txt` (the ways in within a few touches of the start), reached by a finger's touches,
 * shows every text, picture and control it fills on the screen, none of them 0 px, and no text in the
 * colour of its background.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneScreenTest {

    @After
    public void stopBackend() {
        // Runs after every test, including a failed one, so the next test starts with no open
        // screens or running backend; the null check keeps teardown from throwing when no backend
        // is there.
        Screen.closeAll();
        if (Backend.get() != null) Backend.get().stop();
    }

    @Test
    public void everyScreenOnTheWayShowsItsControls() {
        // The walk file can be swapped through the phone.walk system property.
        List<String> steps = Screen.steps(new File(System.getProperty("phone.walk", "src/test/resources/walks/phone.txt")));
        // Without phone.shots, no screenshots or descriptions are produced.
        String shots = System.getProperty("phone.shots");
        Backend.start();
        Screen screen = new Screen().touches().launch();
        List<String> faults = new ArrayList<>();
        // Runs steps.size() plus one rounds: round 0 checks the launched screen before any step,
        // so three steps give rounds 0 to 3.
        for (int number = 0; number <= steps.size(); number++) {
            String step = number == 0 ? "start" : steps.get(number - 1);
            if (number > 0) screen.step(step);
            // Faults are gathered rather than asserted at once, so every screen is still checked.
            for (String fault : screen.faults(false)) faults.add(step + ": " + screen.top().getClass().getSimpleName() + ": " + fault);
            if (shots != null) {
                // Two-digit names such as 07.png sort in walk order.
                screen.screenshot(new File(shots, String.format("%02d.png", number)));
                System.out.println("== " + number + ": " + step + "\n" + screen.describe() + String.join("\n", screen.faults(true)));
            }
        }
        // Comparing against an empty string makes a failure print every fault.
        assertEquals("", String.join("\n", faults));
    }
}
