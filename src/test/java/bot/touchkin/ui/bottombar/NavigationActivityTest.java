package bot.touchkin.ui.bottombar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.model.TextHolder;
import backend.Backend;

import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.referral.ReferralActivity;

import host.Screen;

import inapp.wysa.InAppModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** An in-app button's action name picks the screen started (handleUriAction). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationActivityTest {

    @Test
    public void buttonActionOpensItsScreen() {
        // The launcher has set up the app's config and content preferences, as it does on every start.
        bot.touchkin.storage.ConfigPreferences.initWithApplication(org.robolectric.RuntimeEnvironment.getApplication());
        base.wysa.db.ContentPreference.init(org.robolectric.RuntimeEnvironment.getApplication());
        // Only get() is called, with no lifecycle step, so onButtonClick must work before
        // onCreate.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).get();
        InAppModel.Button button = new InAppModel.Button();
        button.setAction("trigger_bot");
        button.setUri("wysa://chat?trigger=sleep_check");
        activity.onButtonClick(button);
        // Takes the next recorded start-for-result and removes it, so each check sees the intent
        // from the click just before it.
        IntentForResult chat = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WysaChatActivity.class.getName(), chat.intent.getComponent().getClassName());
        assertEquals("sleep_check", chat.intent.getStringExtra("questionId"));
        assertEquals(432, chat.requestCode);

        // The URI is kept from the first click; only the action changes.
        button.setAction("referral_screen");
        activity.onButtonClick(button);
        IntentForResult referral = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ReferralActivity.class.getName(), referral.intent.getComponent().getClassName());
        assertEquals("uri", referral.intent.getStringExtra("SOURCE"));
        assertEquals(6745, referral.requestCode);
    }

    /** The app's reset posts "logout" on the event bus, and the open home screen closes. */
    @Test
    @Config(application = bot.touchkin.application.ChatApplication.class)
    public void logoutClosesTheHomeScreen() {
        // Started inside this test rather than as a field, so the first test runs with no backend;
        // the finally block stops it even when an assertion fails.
        Backend backend = Backend.start();
        try {
            Screen.signIn(backend.store.signUp("Sam"));
            Screen screen = new Screen().start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NavigationActivity.class));
            NavigationActivity home = (NavigationActivity) screen.top();
            TextHolder logout = new TextHolder();
            logout.setText("logout");
            EventBus.getDefault().post(logout);
            // Checked right after post with no looper idle, so the home screen must react within
            // the post call itself.
            assertTrue(home.isFinishing());
        } finally {
            Screen.closeAll();
            backend.stop();
        }
    }
}
