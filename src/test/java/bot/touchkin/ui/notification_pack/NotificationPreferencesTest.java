/*
 * Checks notification settings and local reminders against a Backend. The fields are set up for
 * each test instance, so every test gets a fresh backend and signed-in user without an @Before.
 * One test goes through NotificationActivity, a category and a subcategory to save a reminder. The
 * others use schedule to run the SessionViewModel's local-notification schedule through
 * LocalNotificationScheduler, as the home screen does, then count alarms with ShadowAlarmManager.
 * Each test first lets exact alarms be scheduled.
 */
package bot.touchkin.ui.notification_pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.Backend;
import backend.Store;

import bot.touchkin.services.LocalNotification.LocalNotificationScheduler;
import bot.touchkin.viewmodel.SessionViewModel;

import com.google.gson.JsonObject;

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
    /**
     * JUnit creates a new instance for each test, so these run per test in declaration order; the
     * backend must exist before the user, since sign-up goes through its store.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = Backend.start();
    private final Store.User user = Screen.signIn(backend.store.signUp("Sam"));

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    /** A reminder turned on and saved is loaded again as saved and set as an alarm. */
    @Test
    public void reminderSavedIsLoadedAgainAndScheduled() {
        // Makes AlarmManager.canScheduleExactAlarms report true for this test.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Screen screen = new Screen().start(new Intent(app, NotificationActivity.class));
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("Allow notifications"), 10000));
        screen.tap("Sleep reminders");
        // Each tap must leave the named screen on top immediately, checked without waiting.
        assertEquals(NotificationCategory.class, screen.top().getClass());
        screen.tap("Bedtime");
        assertEquals(NotificationSubCategory.class, screen.top().getClass());
        screen.tap("clock_switch");
        screen.tap("save_notification");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The wait's result is not asserted itself; the asserts that follow report a timeout with
        // the screen's class and text.
        screen.until(() -> screen.top() instanceof NotificationCategory && alarms.getScheduledAlarms().size() == 3, 10000);
        assertEquals(NotificationCategory.class, screen.top().getClass());
        assertTrue(screen.texts(), screen.texts().contains("Bedtime"));
        // Three alarms after saving, one more than the two the schedule alone sets in the tests
        // below.
        assertEquals(3, alarms.getScheduledAlarms().size());
    }

    /** The schedule the stand-in computes is set as alarms; a fired alarm posts its notification. */
    @Test
    public void firedReminderPostsItsNotification() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Screen screen = new Screen();
        schedule(screen);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Fires the earliest alarm by sending its PendingIntent directly; settle(0) then runs the
        // work it posted.
        alarms.getNextScheduledAlarm().operation.send();
        screen.settle(0);
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The first posted notification's text must end with a period, and that text is the
        // failure message.
        assertTrue(shadowOf(posted).getContentText().toString(), shadowOf(posted).getContentText().toString().endsWith("."));
    }

    /** With all notifications turned off the stand-in schedules nothing, so every alarm is cancelled. */
    @Test
    public void turningAllOffCancelsTheReminders() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Screen screen = new Screen();
        schedule(screen);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());

        screen.start(new Intent(app, NotificationActivity.class)).tap("switch_all_notification");
        // The switch must reach the backend as a false top-level status.
        assertTrue(screen.until(() -> !user.state.getAsJsonObject("preferences").get("status").getAsBoolean(), 10000));
        // Scheduling again from the new, empty schedule cancels the two earlier alarms, leaving
        // none.
        schedule(screen);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    /** Turning all notifications off leaves each topic's own choice as the user made it. */
    @Test
    public void turningAllOffKeepsATopicTurnedOn() {
        // Deep-copied, so editing the user's preferences leaves the backend's default settings as
        // they were.
        JsonObject preferences = backend.store.section("settings").getAsJsonObject("notifications").deepCopy();
        // The second category's first item is the topic shown as "New sleep stories".
        JsonObject stories = preferences.getAsJsonArray("notifications").get(1).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        stories.addProperty("status", true);
        user.state.add("preferences", preferences);
        Screen screen = new Screen().start(new Intent(app, NotificationActivity.class));
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("New sleep stories"), 10000));
        screen.tap("switch_all_notification");
        assertTrue(screen.until(() -> !user.state.getAsJsonObject("preferences").get("status").getAsBoolean(), 10000));
        // Extra settling gives any later save time to land before the topic's saved choice is
        // read.
        screen.settle(2000);
        JsonObject saved = user.state.getAsJsonObject("preferences").getAsJsonArray("notifications").get(1).getAsJsonObject()
                .getAsJsonArray("items").get(0).getAsJsonObject();
        assertTrue(saved.toString(), saved.get("status").getAsBoolean());
    }

    /** Loads the schedule and sets it as alarms, as the home screen does when it starts. */
    private void schedule(Screen screen) {
        // A one-slot array, so the lambda can set a flag that the loop below reads.
        boolean[] done = {false};
        // observeForever needs no lifecycle owner; each value the view model emits is handed
        // straight to the scheduler.
        new SessionViewModel().getLocalNotifications().observeForever(schedule -> {
            LocalNotificationScheduler.getInstance().scheduleNotifications(app, schedule);
            done[0] = true;
        });
        // Bounded to 100 settles: if no schedule ever arrives, the loop ends and the alarm-count
        // assert fails instead of hanging.
        for (int i = 0; i < 100 && !done[0]; i++) screen.settle(0);
    }
}
