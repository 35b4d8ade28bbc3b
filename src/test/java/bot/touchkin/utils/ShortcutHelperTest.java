package bot.touchkin.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import backend.Backend;

import base.wysa.db.ContentPreference;

import host.Screen;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher shortcuts the home screen adds, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {
    private final Backend backend = Backend.start();

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    /** The home screen adds the SOS and coach shortcuts; the SOS shortcut opens the app on its SOS help. */
    @Test
    public void sosShortcutOpensTheSosHelp() {
        Screen.signIn(backend.store.signUp("Sam"));
        ContentPreference prefs = ContentPreference.getInstance();
        prefs.putBoolean(ContentPreference.PreferenceKey.SLEEP_ASSESSMENT_DONE, true);
        // The manager is fetched before launch and then polled until the home screen has added
        // both shortcuts.
        ShortcutManager manager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // The splash plays its animation with its tips, then the home adds the shortcuts.
        assertTrue(new Screen().launch().until(() -> manager.getDynamicShortcuts().size() == 2, 30000));
        List<ShortcutInfo> shortcuts = manager.getDynamicShortcuts();

        // Shortcut 0 is SOS; its intent alone must open the SOS help showing CALL.
        Screen screen = new Screen().start(shortcuts.get(0).getIntent());
        assertNotNull(screen.describe(), screen.await("CALL"));
    }
}
