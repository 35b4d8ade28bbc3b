/*
 * Checks an ExpandableLayout with a header child and a content child. Clicking the header toggles
 * the content. Calling expand on an already expanded layout reports nothing to the toggle
 * listener.
 */
package bot.touchkin.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpandableLayoutTest {

    @Test
    public void headerTapTogglesContentAndRepeatedExpandIsSilent() {
        ExpandableLayout layout = new ExpandableLayout(RuntimeEnvironment.getApplication(), null);
        View header = new View(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        layout.addView(header);
        layout.addView(content);
        // The layout is built in code, so onFinishInflate is called by hand after both children
        // are added, as inflation would call it.
        layout.onFinishInflate();
        List<Boolean> states = new ArrayList<>();
        layout.setOnChildToggleListener((view, expanded) -> states.add(expanded));

        header.performClick();
        layout.expand();
        assertEquals(View.VISIBLE, content.getVisibility());
        header.performClick();

        assertEquals(Arrays.asList(true, false), states);
        assertEquals(View.GONE, content.getVisibility());
    }
}
