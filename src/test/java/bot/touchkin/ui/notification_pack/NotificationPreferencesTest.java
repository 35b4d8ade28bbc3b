package bot.touchkin.ui.notification_pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Notification preferences and reminders, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferencesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = Backend.start();
    private final Store.User user = backend.store.signUp("Sam");

    {
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.TOKEN, user.token);
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** A reminder turned on and saved is loaded again as saved and set as an alarm. */
    @Test
    public void reminderSavedIsLoadedAgainAndScheduled() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Screen screen = new Screen().start(new Intent(app, NotificationActivity.class));
        assertTrue(screen.texts(), screen.texts().contains("Allow notifications"));
        screen.tap("Sleep reminders");
        assertEquals(NotificationCategory.class, screen.top().getClass());
        screen.tap("Bedtime");
        assertEquals(NotificationSubCategory.class, screen.top().getClass());
        screen.tap("clock_switch");
        screen.tap("save_notification");
        screen.settle(2500);
        System.out.println(screen.describe());
        assertEquals(NotificationCategory.class, screen.top().getClass());
        assertTrue(screen.texts(), screen.texts().contains("Bedtime"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(3, alarms.getScheduledAlarms().size());
    }
}
