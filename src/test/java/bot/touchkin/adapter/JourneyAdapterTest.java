/*
 * Checks that JourneyAdapter tells its RecyclerView observers exactly the row positions its data
 * changes take. The adapter helper builds two section headers, "A" and "B", with "A" already
 * holding one session, so the starting rows are A, a1, B. It registers an observer that writes
 * each notification as text into the caller's events list. Each test then calls addLoader,
 * insertSessionItems and removeLoader in that order and compares both the recorded events and the
 * final item count.
 */
package bot.touchkin.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.JourneyItemModel;
import bot.touchkin.model.JourneyModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A section's page fetched under its header: the rows the adapter tells its list of are the rows it holds. */
@RunWith(RobolectricTestRunner.class)
public class JourneyAdapterTest {

    /**
     * Builds a row typed "session" with only its title set; every other field keeps its default.
     */
    private static JourneyItemModel session(String title) {
        JourneyItemModel item = new JourneyItemModel();
        item.setType("session");
        item.setTitle(title);
        return item;
    }

    /** Two sections, the first loaded with one session: rows "A", "a1", "B". */
    private static JourneyAdapter adapter(List<String> events) {
        JourneyModel.SessionSummary summary = new JourneyModel.SessionSummary();
        // Arrays.asList is fixed-size, so the header order is copied into a growable ArrayList;
        // the session list for "A" is likewise a mutable ArrayList.
        summary.setCalendar(new ArrayList<>(Arrays.asList("A", "B")));
        summary.setSummaries(new ConcurrentHashMap<>());
        summary.getSummaries().put("A", new ArrayList<>(Collections.singletonList(session("a1"))));
        JourneyAdapter adapter = new JourneyAdapter(RuntimeEnvironment.getApplication(), summary);
        // Registered after the constructor, so building the initial rows records nothing and only
        // the calls made in a test reach the events list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Recorded as "inserted start+count": "inserted 3+1" means one row inserted at
                // position 3.
                events.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("removed " + start + "+" + count);
            }

            // Overriding the payload form catches changes notified both with and without a
            // payload, since RecyclerView routes both through it.
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                events.add("changed " + start + "+" + count);
            }

            @Override
            public void onChanged() {
                // A full-data-set notification records "all", which would make the exact
                // event-list comparisons fail.
                events.add("all");
            }
        });
        return adapter;
    }

    /**
     * Builds a page map with a single section key whose fresh session items keep the order of the
     * given titles.
     */
    private static Map<String, List<JourneyItemModel>> page(String section, String... titles) {
        Map<String, List<JourneyItemModel>> page = new HashMap<>();
        List<JourneyItemModel> items = new ArrayList<>();
        for (String title : titles) items.add(session(title));
        page.put(section, items);
        return page;
    }

    @Test
    public void loaderAndFetchedItemsAreToldAtTheRowsTheyTake() {
        List<String> events = new ArrayList<>();
        JourneyAdapter adapter = adapter(events);
        // The last header's page: the loader after it, the items in its place, the loader gone.
        adapter.addLoader(2);
        adapter.insertSessionItems(2, "B", page("B", "b1", "b2"));
        adapter.removeLoader();
        // Trace: the loader goes after header B at row 3 (inserted 3+1), header B is redrawn
        // (changed 2+1), b1 and b2 take rows 3 and 4 and push the loader to 5 (inserted 3+2), then
        // the loader leaves row 5 (removed 5+1), giving the 5 rows A, a1, B, b1, b2.
        assertEquals(Arrays.asList("inserted 3+1", "changed 2+1", "inserted 3+2", "removed 5+1"), events);
        assertEquals(5, adapter.getItemCount());
    }

    @Test
    public void itemsFetchedForTheLastHeaderAreAddedWithoutALoader() {
        List<String> events = new ArrayList<>();
        JourneyAdapter adapter = adapter(events);
        adapter.insertSessionItems(2, "B", page("B", "b1"));
        assertEquals(4, adapter.getItemCount());
        // With no loader, the only events are the header change and one insert right after it, and
        // the count rises from 3 to 4.
        assertEquals(Arrays.asList("changed 2+1", "inserted 3+1"), events);
    }
}
