/*
 * Checks that a ChipCloud in SINGLE mode keeps at most one chip selected. Clicking a second chip
 * removes the first before adding the new one, and the listener sees both steps in that order.
 */
package bot.touchkin.utils.chips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChipCloudTest {

    @Test
    public void singleModeKeepsOneChipSelected() {
        ChipCloud cloud = new ChipCloud(RuntimeEnvironment.getApplication());
        cloud.setMode(ChipCloud.Mode.SINGLE);
        List<String> calls = new ArrayList<>();
        cloud.setChipListener(new ChipListener() {
            @Override
            public void onChipAdded(int position) {
                calls.add("added " + position);
            }

            @Override
            public void onChipRemoved(int position) {
                calls.add("removed " + position);
            }
        });
        // Two chips are added, Yes at position 0 and No at position 1. The colour and drawable
        // only need to be valid.
        cloud.addChips(new String[]{"Yes", "No"}, 0xFF000000, android.R.drawable.btn_default);

        cloud.getChildAt(0).performClick();
        cloud.getChildAt(1).performClick();

        // Clicking No while Yes is selected yields removed 0 before added 1, so the listener never
        // sees two chips selected.
        assertEquals(Arrays.asList("added 0", "removed 0", "added 1"), calls);
        assertFalse(cloud.getChildAt(0).isSelected());
    }
}
