package bot.touchkin.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import bot.touchkin.model.SosModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sleep.app.relax.calm.R;

/** A helpline with a phone number in the SOS list opens the dialer on that number when tapped. */
@RunWith(RobolectricTestRunner.class)
public class SosDialogTest {

    @Test
    public void helplineTapOpensDialer() throws ReflectiveOperationException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SosDialog dialog = new SosDialog();
        dialog.show(activity.getSupportFragmentManager(), "sos");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list the server would answer with (GET /config/screens), handed to the view model the dialog observes.
        List<SosModel> sos = new Gson().fromJson("[{\"type\":\"helpline\",\"header\":{\"header_title\":\"Talk\"},"
                + "\"helpline\":[{\"action\":\"phone_number\",\"value\":\"988\",\"cta\":\"Call\"}]}]",
                new TypeToken<List<SosModel>>() {}.getType());
        Field field = HomeViewModel.class.getDeclaredField("sosList");
        field.setAccessible(true);
        ((MutableLiveData<List<SosModel>>) field.get(new ViewModelProvider(activity).get(HomeViewModel.class))).setValue(sos);
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getDialog().findViewById(R.id.helpline_button).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:988", dial.getDataString());
    }
}
