/*
 * Drives SleepAssessmentAdapter in a RecyclerView on a bare Activity, with listeners that do
 * nothing, and advances the paused main looper so each card's delayed reveal runs. The first test
 * checks that a number_picker card's response is "8" with no touch. The second binds a
 * single_select card with two options and rebinds it at 500 ms, before its reveal. It then counts
 * the views under header_container.
 */
package sleep.app.relax.calm.view.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.CardsItem;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sleep.app.relax.calm.R;

/**
 * A sleep-hours card records the picker's default, 8 hours, before the user touches it; a
 * selection card bound again while it is still revealing shows each option once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SleepAssessmentAdapterTest {

    @Test
    public void numberPickerAnswersEightHoursByDefault() {
        // Only the type is set, so the adapter must fill in the response itself.
        CardsItem card = new CardsItem();
        card.setType("number_picker");
        List<CardsItem> cards = new ArrayList<>();
        cards.add(card);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The listeners are not checked: each result is read back from the CardsItem.
        list.setAdapter(new SleepAssessmentAdapter(cards, new SleepAssessmentAdapter.AssessmentListener() {
            @Override
            public void onProgressChanged(int position, int percentage, int comingFrom) {
            }

            @Override
            public void onNext(List<CardsItem> items, int position, int selectedCount) {
            }

            @Override
            public void onItemShown() {
            }
        }));
        // Attaching the list lets the first layout pass bind the card.
        activity.setContentView(list);

        // The card's controls appear two seconds after it is bound on the first frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The picker's default is written into the card as the string "8".
        assertEquals("8", card.getResponse());
    }

    @Test
    public void reboundSelectionCardShowsEachOptionOnce() {
        // Parsed from JSON with Gson, so the options and their gradient backgrounds are built as
        // from a server answer.
        CardsItem card = new Gson().fromJson("{\"type\":\"single_select\",\"options\":["
                + "{\"cta\":\"Noise\",\"background\":{\"gradient\":{\"colors\":[\"#2A3684\",\"#3E8D93\"]}}},"
                + "{\"cta\":\"Light\",\"background\":{\"gradient\":{\"colors\":[\"#2A3684\",\"#3E8D93\"]}}}]}",
                CardsItem.class);
        List<CardsItem> cards = new ArrayList<>();
        cards.add(card);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, notifyItemChanged rebinds the existing holder. The default
        // animator would bind a second holder for the change animation, and the second bind would
        // not land on the same views.
        list.setItemAnimator(null);
        SleepAssessmentAdapter adapter = new SleepAssessmentAdapter(cards, new SleepAssessmentAdapter.AssessmentListener() {
            @Override
            public void onProgressChanged(int position, int percentage, int comingFrom) {
            }

            @Override
            public void onNext(List<CardsItem> items, int position, int selectedCount) {
            }

            @Override
            public void onItemShown() {
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        // 500 ms falls before the two-second reveal, so the first bind's options have not appeared
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The card changes before its options have appeared, so the same holder is bound again.
        adapter.notifyItemChanged(0);
        // Three more seconds let the reveal scheduled by either bind run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ViewGroup options = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.header_container);
        // Two options, each shown once, give exactly two children. A duplicate from the first
        // bind's reveal would make four.
        assertEquals(2, options.getChildCount());
    }
}
