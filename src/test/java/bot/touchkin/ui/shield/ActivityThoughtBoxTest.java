/*
 * Checks ActivityThoughtBox with an item of three details parsed from JSON. The second detail's
 * title is shown in the two_box view. Tapping it starts WysaChatActivity for a result, passing
 * that detail and the gradient colours of the first detail. Feeding back an OK result that carries
 * a tab_index bundle must finish the box with RESULT_OK.
 */
package bot.touchkin.ui.shield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.chat.WysaChatActivity;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import sleep.app.relax.calm.R;

/** A box opens the chat for its own card in the first card's colours; a tab result closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityThoughtBoxTest {

    @Test
    public void boxOpensItsCardAndTabResultIsPassedOn() {
        // Only the first detail has a background gradient, so any colours reaching the chat can
        // only come from it.
        PlansModel.Item item = new Gson().fromJson("{\"title\":\"Thoughts\",\"details\":[{\"title\":\"Reframe\","
                + "\"background\":{\"gradient\":{\"colors\":[\"#203040\",\"#405060\"]}}},{\"title\":\"Let go\"},{\"title\":\"Solve\"}]}",
                PlansModel.Item.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityThoughtBox.class).putExtra("ITEM", item);
        ActivityThoughtBox activity = Robolectric.buildActivity(ActivityThoughtBox.class, intent).setup().get();
        TextView box = activity.findViewById(R.id.two_box);
        assertEquals("Let go", box.getText().toString());

        box.performClick();
        // The click starts the chat for a result. The recorded request is the one the box later
        // receives its result for.
        IntentForResult chat = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WysaChatActivity.class.getName(), chat.intent.getComponent().getClassName());
        assertEquals("Let go", ((PlansModel.Detail) chat.intent.getSerializableExtra("cardItem")).getTitle());
        assertEquals(Arrays.asList("#203040", "#405060"), chat.intent.getStringArrayListExtra("window_background"));

        Bundle result = new Bundle();
        result.putInt("tab_index", 2);
        // The result bundle sits under the result extra with tab_index 2. Receiving it for the
        // same intent is what must make the box finish.
        shadowOf(activity).receiveResult(chat.intent, Activity.RESULT_OK, new Intent().putExtra("result", result));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
