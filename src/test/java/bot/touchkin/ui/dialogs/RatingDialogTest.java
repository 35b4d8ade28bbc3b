package bot.touchkin.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import base.wysa.db.ContentPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sleep.app.relax.calm.R;

/** Submitting the rating prompt records it as rated and sends the user to the store page. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void submitMarksRatedAndOpensStorePage() throws Exception {
        ContentPreference prefs = ContentPreference.getInstance();
        // The preference holds a JSON string; submit must rewrite that same string, which is
        // parsed again below.
        prefs.putString(ContentPreference.PreferenceKey.RATE_US, "{\"rate_us\":true}");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new RatingDialog().show(activity.getSupportFragmentManager(), "rating");
        // show only queues a fragment transaction; idling the main looper commits it, so that
        // findFragmentByTag can find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        RatingDialog dialog = (RatingDialog) activity.getSupportFragmentManager().findFragmentByTag("rating");

        dialog.getDialog().findViewById(R.id.submit_).performClick();
        // Idles again so that the dismissal commits before the tag lookup, which must then return
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        JSONObject rateUs = new JSONObject(prefs.getString(ContentPreference.PreferenceKey.RATE_US));
        assertTrue(rateUs.getBoolean("rated"));
        assertFalse(rateUs.getBoolean("rate_us"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("rating"));
    }
}
