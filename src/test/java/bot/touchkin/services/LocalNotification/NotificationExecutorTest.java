/*
 * Follows a reminder from the backend to a posted notification. SessionViewModel fetches the
 * user's local notifications as LiveData, and an observer hands each value to
 * LocalNotificationScheduler. The next scheduled alarm's intent is then delivered to
 * NotificationExecutor.onReceive. The fields start a Backend and sign up a user when the test
 * instance is built, and @After closes screens and stops the backend.
 */
package bot.touchkin.services.LocalNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.lifecycle.LiveData;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.LocalNotification;
import bot.touchkin.viewmodel.SessionViewModel;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Reminders: the schedule from the stand-in set as alarms as the home sets it; a fired alarm posts its notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationExecutorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so each test gets its own backend.
     */
    private final Backend backend = Backend.start();
    private final Store.User user = backend.store.signUp("Sam");

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    @Test
    public void scheduledReminderFiresAsNotification() {
        // The token is stored before the view model fetches, so the request is made as this user.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        LiveData<LocalNotification> schedule = new SessionViewModel().getLocalNotifications();
        // observeForever needs no lifecycle owner, and the observer stays registered for the rest
        // of the test.
        schedule.observeForever(notifications -> LocalNotificationScheduler.getInstance().scheduleNotifications(app, notifications));
        // The content has two reminders on (wind down, morning check-in); the bedtime one is off.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The schedule arrives asynchronously, so this waits up to 10 000 ms for the first alarm.
        assertTrue(new Screen().until(() -> !alarms.getScheduledAlarms().isEmpty(), 10000));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The saved intent of the alarm's PendingIntent is what the alarm would have broadcast.
        android.content.Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        new NotificationExecutor().onReceive(app, fired);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification means onReceive posted one for the single fired alarm.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        String title = shadowOf(manager.getActiveNotifications()[0].getNotification()).getContentTitle().toString();
        // The earliest alarm may be either reminder, so both titles are accepted.
        assertEquals(true, title.equals("Wind down") || title.equals("Morning check-in"));
    }
}
