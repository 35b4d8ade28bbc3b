package bot.touchkin.ui.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import com.google.gson.JsonElement;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The to-dos against the stand-in: listed by section, toggled, added (not when empty) and removed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckListActivityTest {
    private final Backend backend = Backend.start();

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    private static String texts(Store.User user, boolean completed) {
        StringBuilder out = new StringBuilder();
        for (JsonElement item : user.list("todos")) {
            if (item.getAsJsonObject().get("completed").getAsBoolean() == completed) {
                out.append(item.getAsJsonObject().get("text").getAsString()).append(';');
            }
        }
        return out.toString();
    }

    @Test
    public void toDosAreListedToggledAddedAndRemoved() {
        Store.User user = backend.store.signUp("Ana");
        user.coachToken = Store.User.newToken();
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, user.coachToken);
        Screen screen = new Screen().start(new Intent(RuntimeEnvironment.getApplication(), CheckListActivity.class));
        screen.until(() -> screen.texts().contains("Your own"), 10000);
        String shown = screen.texts();
        assertTrue(shown, shown.contains("To-dos") && shown.contains("Keep a sleep diary")
                && shown.contains("No screens after 10 pm") && shown.contains("Your own"));

        screen.tap("Keep a sleep diary");
        screen.until(() -> texts(user, true).equals("Keep a sleep diary;"), 10000);
        assertEquals("Keep a sleep diary;", texts(user, true));

        screen.tap("Your own");
        screen.step("done editText");
        assertTrue(ShadowToast.showedToast("Type something"));
        screen.type("editText", "Walk after dinner");
        screen.step("done editText");
        screen.until(() -> texts(user, false).equals("No screens after 10 pm;Walk after dinner;")
                && screen.texts().contains("Walk after dinner"), 10000);
        assertEquals("No screens after 10 pm;Walk after dinner;", texts(user, false));
        assertTrue(screen.describe(), screen.texts().contains("Walk after dinner"));

        screen.tap("delete_popup");
        screen.tap("Delete");
        screen.until(() -> texts(user, false).equals("No screens after 10 pm;") && !screen.texts().contains("Walk after dinner"), 10000);
        assertEquals("No screens after 10 pm;", texts(user, false));
        assertFalse(screen.describe(), screen.texts().contains("Walk after dinner"));
    }
}
