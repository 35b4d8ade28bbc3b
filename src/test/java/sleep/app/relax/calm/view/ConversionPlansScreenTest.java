/*
 * Opens ConversionPlansScreen with source "onboarding" for a user signed up in the local backend,
 * then polls until the coach plan title appears. It checks that the Play connection failure is
 * shown as a toast and that BillingManager reports no subscription, then taps close and expects
 * BaseNavigation on top. Each test gets a fresh Backend, so its Store starts empty.
 */
package sleep.app.relax.calm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import bot.touchkin.billing.BillingManager;

import host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The plans after the sleep assessment: the stand-in's coach plans, unpriced and unpaid with no Play store, and the close button to the home. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConversionPlansScreenTest {
    private Backend backend;
    private final Screen screen = new Screen();

    @Before
    public void signIn() {
        backend = Backend.start();
        Store.User user = backend.store.signUp("Sam");
        // The backend finds the user by this token, so the screen's requests are answered for Sam.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
    }

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    @Test
    public void onboardingPlansStayUnpaidAndCloseToTheHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is started from the Application context rather than from an activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
        app.startActivity(new Intent(app, ConversionPlansScreen.class).putExtra("source", "onboarding")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Settles in 100 ms steps, at most 200 times (about 20 s), and stops as soon as the title
        // is shown. If it never appears, the assertion below fails with the whole screen
        // description as its message.
        for (int i = 0; i < 200 && !screen.texts().contains("pack_title: Sleep better with a coach"); i++) {
            screen.settle(100);
        }

        String shown = screen.describe();
        assertTrue(shown, shown.contains("pack_title: Sleep better with a coach"));
        assertTrue(shown, shown.contains("toast: Could not connect to Google Play"));
        assertFalse(BillingManager.isSubscribed());

        screen.tap("close_button_multiple_plans");
        assertEquals(BaseNavigation.class, screen.top().getClass());
    }
}
