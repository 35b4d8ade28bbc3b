package bot.touchkin.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sleep.app.relax.calm.R;

/** The update prompt's button opens the app's store page. */
@RunWith(RobolectricTestRunner.class)
public class UpdateApplicationDialogTest {

    @Test
    public void updateButtonOpensStorePage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpdateApplicationDialog dialog = new UpdateApplicationDialog();
        dialog.show(activity.getSupportFragmentManager(), "update");
        // show only queues the transaction; idling the main looper commits it, so getDialog
        // returns the shown dialog.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.update_app_button).performClick();
        // There is no idle after the click, so the intent must be started inside the click handler
        // itself.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }
}
