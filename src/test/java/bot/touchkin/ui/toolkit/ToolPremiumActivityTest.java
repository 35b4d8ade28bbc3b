/*
 * Opens the premium plans screen from the tools source and checks how leaving it behaves: a
 * purchase attempt without Play Billing, and the leaving dialog after the activity is recreated.
 * The looper is paused, so time moves only through screen.settle. A new Backend and user are made
 * before each test, and each test first calls leaveThePlan to reach the leaving dialog.
 */
package bot.touchkin.ui.toolkit;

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

/** Buying premium goes through the app's billing code to Play Billing, which is absent here: the user stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ToolPremiumActivityTest {
    private Backend backend;
    private Store.User user;
    private final Screen screen = new Screen();

    @Before
    public void signIn() {
        backend = Backend.start();
        user = backend.store.signUp("Sam");
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
    }

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    /** The plan came from the stand-in (the first HTTPS call of a run can take seconds). */
    private boolean planShown() throws ReflectiveOperationException {
        java.lang.reflect.Field plan = ToolPremiumActivity.class.getDeclaredField("planDetails");
        plan.setAccessible(true);
        // A non-null private planDetails field, read through reflection, means the screen has
        // received its plan.
        return screen.isOpen() && plan.get(screen.top()) != null;
    }

    /** The plans screen from the tools, left by back: its leaving dialog shows. */
    private void leaveThePlan() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        app.startActivity(new Intent(app, ToolPremiumActivity.class).putExtra("SOURCE", "tools")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Polls at most 200 times with 50 ms steps, so it waits about 10 seconds of screen time at
        // most.
        for (int i = 0; i < 200 && !planShown(); i++) {
            screen.settle(50);
        }
        screen.settle(3000);
        screen.back();
        assertTrue(screen.describe(), screen.texts().contains("Before you go"));
    }

    @Test
    public void buyingWithoutPlayLeavesTheUserUnpaid() throws Exception {
        leaveThePlan();
        screen.tap("make_payment");
        String shown = screen.describe();
        assertTrue(shown, shown.contains("toast: Could not connect to Google Play"));
        assertEquals(ToolPremiumActivity.class, screen.top().getClass());
        // A failed billing connection changes neither the subscription flag nor the backend's
        // purchases list.
        assertFalse(BillingManager.isSubscribed());
        assertEquals(0, user.list("purchases").size());
    }

    @Test
    public void leavingDialogMadeAgainByARotationClosesItself() throws Exception {
        leaveThePlan();
        // recreate() rebuilds the activity the way a configuration change such as a rotation does.
        screen.top().recreate();
        screen.settle(1000);
        assertEquals(ToolPremiumActivity.class, screen.top().getClass());
        assertTrue(screen.describe(), screen.until(() -> !screen.texts().contains("Before you go"), 5000));
    }
}
