/*
 * Drives DayAdapter by hand: a view holder is created on a bare FrameLayout, bound to position 0
 * and clicked. The test then checks the DayModel's selected flag and the lists passed to the
 * callback. The adapter's enabled switch decides whether a bound item is clickable and how opaque
 * it is.
 */
package bot.touchkin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.DayModel;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DayAdapterTest {

    @Test
    public void tapOnEnabledDayTogglesItAndReportsTheDays() {
        ArrayList<DayModel> days = new ArrayList<>();
        days.add(new DayModel());
        days.get(0).setDisplayLetter("M");
        days.get(0).setSelected(false);
        ArrayList<ArrayList<DayModel>> reported = new ArrayList<>();
        // reported::add records each list the adapter hands to its callback, so the list's size
        // counts the callbacks.
        DayAdapter adapter = new DayAdapter(days, reported::add);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        // setEnabled comes before binding, because the bind step is where the state reaches the
        // item view.
        adapter.setEnabled(true);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        assertTrue(days.get(0).getSelected());
        assertEquals(1, reported.size());

        // After disabling, the holder is bound again so the new state reaches the view. The 0.3
        // alpha is compared with a delta of 0, so it must match exactly.
        adapter.setEnabled(false);
        adapter.onBindViewHolder(holder, 0);
        assertFalse(holder.itemView.isClickable());
        assertEquals(0.3f, holder.itemView.getAlpha(), 0f);
    }

    @Test
    public void dayWithoutSelectedKeyShowsUnselectedAndTapSelectsIt() {
        ArrayList<DayModel> days = new ArrayList<>();
        // Gson fills only displayLetter and enabled here. The test expects the missing selected
        // key to read as unselected and a tap to select the day.
        days.add(new Gson().fromJson("{\"displayLetter\":\"T\",\"enabled\":true}", DayModel.class));
        ArrayList<ArrayList<DayModel>> reported = new ArrayList<>();
        DayAdapter adapter = new DayAdapter(days, reported::add);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        adapter.setEnabled(true);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        assertTrue(days.get(0).getSelected());
        assertEquals(1, reported.size());
    }
}
