package host;

import backend.Backend;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start: runs the backend stand-in and the app from its launcher, then plays a walk, a text file
 * of user steps (one a line, '#' for a comment, "play FILE" for the steps of another walk beside it)
 * named by -Dwalk (the first run by default). After
 * each step it prints what is on the screen and saves a screenshot under the build directory
 * (walk/NN.png).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Walk {

    @After
    public void stopBackend() {
        // Null if the test failed before Backend.start. Stopping frees the backend for the next
        // test.
        if (Backend.get() != null) Backend.get().stop();
    }

    @Test
    public void walk() throws Exception {
        File file = new File(System.getProperty("walk", "src/test/resources/walks/first-run.txt"));
        File shots = new File(System.getProperty("walk.shots", "target/walk"));
        // The walk is read before the backend starts, so a missing file fails first.
        List<String> steps = Screen.steps(file);
        Backend.start();
        Screen screen = new Screen().launch();
        int number = 0;
        // Shot 00 is the screen right after launch; the steps follow from 01.
        show(screen, shots, number, "start");
        for (String step : steps) {
            screen.step(step);
            show(screen, shots, ++number, step);
        }
    }

    private static void show(Screen screen, File shots, int number, String step) {
        // Two digits keep the files in order up to 99.
        File shot = new File(shots, String.format("%02d.png", number));
        screen.screenshot(shot);
        System.out.println("== " + number + ": " + step + "  (" + shot + ")");
        System.out.println(screen.describe());
    }
}
