/*
 * Builds a two-question AssessmentRoot in memory and starts QuizActivity with it as the
 * "ASSESSMENT_MODEL" extra. Each question has three options, at levels 0 to 2. Tapping the third
 * option must write level 2 into the first question object. The progress must then move from "1 of
 * 2" to "2 of 2", and the button text must switch from NEXT to DONE on the last question.
 */
package bot.touchkin.ui.assessment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import bot.touchkin.model.AssessmentModel;
import bot.touchkin.model.AssessmentRoot;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sleep.app.relax.calm.R;

/** Tapping an option records its level on the question and moves on to the next question. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuizActivityTest {

    /**
     * Each option's level equals its index, so a tap on child 2 of the option container is
     * expected to record level 2.
     */
    private static AssessmentModel question(String text) {
        List<AssessmentModel.Option> options = new ArrayList<>();
        for (int level = 0; level < 3; level++) {
            AssessmentModel.Option option = new AssessmentModel.Option();
            option.setContent("option " + level);
            option.setLevel(level);
            options.add(option);
        }
        AssessmentModel model = new AssessmentModel();
        model.setQuestion(text);
        model.setOptions(options);
        return model;
    }

    @Test
    public void tapOnOptionSetsLevelAndShowsNextQuestion() {
        // The launcher has set up the app's config preferences, as it does on every start.
        bot.touchkin.storage.ConfigPreferences.initWithApplication(org.robolectric.RuntimeEnvironment.getApplication());
        // Type "phq" matches the "path" extra that is passed with it.
        AssessmentRoot root = new AssessmentRoot();
        root.setType("phq");
        List<AssessmentModel> questions = new ArrayList<>();
        questions.add(question("First?"));
        questions.add(question("Second?"));
        root.setAssessmentModel(questions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
                .putExtra("path", "phq").putExtra("ASSESSMENT_MODEL", root);
        // Only create() runs; the views are read right after onCreate.
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, intent).create().get();
        TextView progress = activity.findViewById(R.id.progress_text);
        TextView next = activity.findViewById(R.id.next_btn);
        assertEquals("1 of 2", progress.getText().toString());
        assertEquals("NEXT", next.getText().toString());

        ((ViewGroup) activity.findViewById(R.id.option_button_container)).getChildAt(2).performClick();
        // idleFor runs every main-looper task due within 800 ms, so any delayed step after the tap
        // has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        // The check reads the test's own list, so the level must be written on that same question
        // instance.
        assertEquals(2, questions.get(0).getLevel());
        assertEquals("2 of 2", progress.getText().toString());
        assertEquals("DONE", next.getText().toString());
    }
}
