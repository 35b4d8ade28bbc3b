/*
 * Checks how SliderAdapter routes a tap on a slide card to its PlanView listener. A NoOpPlanView
 * subclass records purchase, close and sms calls in order as strings. Each card gets one sms
 * button and is bound at adapter position 1. The recorded list is compared with what a locked, an
 * unlocked and a button-less slide should trigger.
 */
package bot.touchkin.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.SliderModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SliderAdapterTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * Only these three callbacks are overridden, so any other PlanView call leaves no entry in
     * calls.
     */
    private final PlanView host = new NoOpPlanView() {
        @Override
        public void onPurchaseRequested(boolean subscription, String source) {
            calls.add("purchase " + source);
        }

        @Override
        public void onClose() {
            calls.add("update");
        }

        @Override
        public void sendSms(String number, String body) {
            calls.add("sms " + number + " " + body);
        }
    };

    private View bindCard(boolean locked, String unlockMode) {
        SliderModel.ActionButtons button = new SliderModel.ActionButtons();
        button.setTitle("Go");
        button.setType("sms");
        button.setValue("555");
        button.setBody("hi");
        SliderModel slide = new SliderModel();
        slide.setLocked(locked);
        slide.setUnlockMode(unlockMode);
        slide.setButtons(Collections.singletonList(button));
        // The single slide is bound at position 1, using the view type the adapter reports for
        // that position.
        SliderAdapter adapter = SliderAdapter.create(true);
        adapter.setListener(host);
        adapter.setSlides(Collections.singletonList(slide));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    @Test
    public void lockedCardAsksToUnlockInsteadOfRunningItsButton() {
        // Unlock mode "payment" should request a purchase with source CUSTOM_SLIDER and "update"
        // should call onClose; in neither case may the sms button run.
        bindCard(true, "payment").performClick();
        bindCard(true, "update").performClick();
        assertEquals(Arrays.asList("purchase CUSTOM_SLIDER", "update"), calls);
    }

    @Test
    public void unlockedCardRunsItsFirstButton() {
        // With the lock off, the first button's type "sms" sends value 555 and body "hi" through
        // sendSms.
        bindCard(false, "none").performClick();
        assertEquals(Collections.singletonList("sms 555 hi"), calls);
    }

    @Test
    public void tapOnSlideWithoutButtonsDoesNothing() {
        SliderModel slide = new SliderModel();
        slide.setTitle("Calm");
        // The buttons list is empty rather than null, so a tap has no first button to run.
        slide.setButtons(new ArrayList<>());
        SliderAdapter adapter = SliderAdapter.create(false);
        adapter.setListener(host);
        adapter.setSlides(Collections.singletonList(slide));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);

        holder.itemView.performClick();
        assertEquals(Collections.emptyList(), calls);
    }
}
