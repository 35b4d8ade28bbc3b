/*
 * Runs AssessmentActivity and VideoActivity through Screen, against a Backend created per test
 * instance. The first test waits for QuizActivity with the mood questions and answers them. It
 * checks that nothing is stored for the user while the last question is unanswered. The score must
 * then appear both on a VideoActivity and in the user's assessments. The second test starts an
 * intro video and follows its check-in button to the quiz.
 */
package bot.touchkin.ui.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.Backend;
import backend.Store;
import base.wysa.db.ContentPreference;
import bot.touchkin.ui.video.VideoActivity;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A check-in from the stand-in answered one question at a time, scored by the stand-in and shown. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentActivityTest {
    /**
     * Created per test instance and stopped in stop() after each test, after all screens are
     * closed.
     */
    private final Backend backend = Backend.start();

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    @Test
    public void answersArePostedAndTheScoreIsShown() {
        Store.User user = backend.store.signUp("Ana");
        // The token is saved before the activity starts, so the first request already goes out as
        // this user.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), AssessmentActivity.class)
                .putExtra("path", "mood"));
        // until polls for up to 10000 ms; describe() supplies the failure message with what is on
        // screen.
        assertTrue(screen.describe(), screen.until(() -> screen.top() instanceof QuizActivity
                && screen.texts().contains("Little interest or pleasure in doing things?"), 10000));

        screen.tap("Several days");
        screen.settle(1000);
        screen.tap("Several days");
        screen.settle(1000);
        // DONE is tapped on the third question before any option is picked; the quiz must stay on
        // "3 of 3" and post nothing.
        screen.tap("DONE");
        screen.settle(1000);
        assertTrue(screen.texts().contains("3 of 3"));
        assertFalse(user.object("assessments").has("mood"));

        // The backend scores the three answers; "4 of 9 (Mild)" on screen and the stored JSON
        // below must both match its result.
        screen.tap("More than half the days");
        screen.tap("DONE");
        assertTrue(screen.describe(), screen.until(() -> screen.top() instanceof VideoActivity
                && screen.texts().contains("Your score: 4 of 9 (Mild)"), 10000));
        // The stored value must be exactly this JSON, in this key order.
        assertEquals("{\"score\":4,\"result\":\"Mild\"}", user.object("assessments").get("mood").toString());
    }

    @Test
    public void interactiveVideoFromTheStandInLeadsToTheCheckIn() {
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN,
                backend.store.signUp("Ana").chatToken);
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("type", "intro"));
        // Lets the intro video screen run for four seconds before its check-in button is tapped.
        screen.settle(4000);
        screen.tap("Take the check-in");
        assertTrue(screen.describe(), screen.until(() -> screen.top() instanceof QuizActivity, 10000));
    }
}
