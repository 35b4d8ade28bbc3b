/*
 * Two tests of SosDialog. The first shows the dialog on a plain activity with no backend and hands
 * an SOS list straight to the sosList LiveData of the activity-scoped HomeViewModel, through
 * reflection. The helpline button's phone_number action must then open ACTION_VIEW on tel:988. The
 * second test uses a Backend and Screen, opens the dialog through showSosDialog and taps TEXT; an
 * sms: VIEW intent must have left the app. stopBackend stops a backend only when one is running,
 * because the first test starts none.
 */
package bot.touchkin.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.SosModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sleep.app.relax.calm.R;

/** A helpline with a phone number in the SOS list opens the dialer on that number when tapped. */
@RunWith(RobolectricTestRunner.class)
public class SosDialogTest {

    @Test
    public void helplineTapOpensDialer() throws ReflectiveOperationException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SosDialog dialog = new SosDialog();
        dialog.show(activity.getSupportFragmentManager(), "sos");
        // Runs main-looper work due within one second, so the dialog is shown and set up before
        // its data is replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list the server would answer with (GET /config/screens), handed to the view model the dialog observes.
        List<SosModel> sos = new Gson().fromJson("[{\"type\":\"helpline\",\"header\":{\"header_title\":\"Talk\"},"
                + "\"helpline\":[{\"action\":\"phone_number\",\"value\":\"988\",\"cta\":\"Call\"}]}]",
                new TypeToken<List<SosModel>>() {}.getType());
        // sosList is a declared field of HomeViewModel read by reflection; setAccessible lets the
        // test reach it whatever its access.
        Field field = HomeViewModel.class.getDeclaredField("sosList");
        field.setAccessible(true);
        ((MutableLiveData<List<SosModel>>) field.get(new ViewModelProvider(activity).get(HomeViewModel.class))).setValue(sos);
        // Idles so that observers of the LiveData have run and the button is bound before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getDialog().findViewById(R.id.helpline_button).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // Example: the helpline value "988" must become "tel:988".
        assertEquals("tel:988", dial.getDataString());
    }

    @After
    public void stopBackend() {
        Screen.closeAll();
        // Backend.get() is checked for null, so nothing is stopped after the first test, which
        // starts no backend.
        if (Backend.get() != null) Backend.get().stop();
    }

    /** The entries come from the stand-in's /config/screens; a helpline's text message leaves the app. */
    @Test
    public void entriesFromTheStandInOpenOutsideTheApp() {
        Store.User user = Backend.start().store.signUp("Sam");
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
        Screen screen = new Screen().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), AppCompatActivity.class.getName()));
        // Opens the dialog through showSosDialog with a new transaction, rather than show() as in
        // the first test.
        new SosDialog().showSosDialog(((FragmentActivity) screen.top()).getSupportFragmentManager().beginTransaction(), "sos");
        screen.await("TEXT");
        screen.tap("TEXT");
        String shown = screen.describe();
        // describe() lists intents that left the app; the check stops at "sms:", so the number is
        // not fixed by this test.
        assertTrue(shown, shown.contains("left the app: Intent { act=android.intent.action.VIEW dat=sms:"));
    }
}
