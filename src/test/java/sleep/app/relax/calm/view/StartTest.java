package sleep.app.relax.calm.view;

import static org.junit.Assert.assertEquals;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start against the backend stand-in: where the launcher sends a user, and the home it opens. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    private Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A user who signed up and finished the check-in, as the app stored them. */
    private Store.User signedIn() {
        Store.User user = backend.store.signUp("Sam");
        ContentPreference preferences = ContentPreference.init(RuntimeEnvironment.getApplication());
        preferences.putString(ContentPreference.PreferenceKey.TOKEN, user.token);
        preferences.putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
        preferences.putString(ContentPreference.PreferenceKey.ID, user.id);
        preferences.putBoolean(ContentPreference.PreferenceKey.SLEEP_ASSESSMENT_DONE, true);
        preferences.putBoolean(ContentPreference.PreferenceKey.SUBMITTED_ATTRIBUTION, true);
        return user;
    }

    static void dump(android.view.View v, String in) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println(in + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), in + "  ");
    }

    @Test
    public void signedInUserGoesHome() {
        signedIn();
        Screen screen = new Screen().launch();
        screen.settle(3000);
        System.out.println(screen.describe());
        dump(screen.top().getWindow().getDecorView(), "");
        screen.screenshot(new java.io.File("target/walk/start.png"));
        assertEquals(BaseNavigation.class, screen.top().getClass());
    }
}
