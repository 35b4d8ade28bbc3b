/*
 * Feeds LocalNotificationScheduler one notification an hour ahead with an offset of 60 and one two
 * hours past. It then reads Robolectric's alarm manager shadow and the scheduler's saved copy.
 * Exact alarms are allowed first, so scheduling is not refused on that ground.
 */
package bot.touchkin.services.LocalNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;


import base.wysa.db.ContentPreference;

import bot.touchkin.model.LocalNotification;

import com.google.gson.Gson;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.robolectric.Shadows.shadowOf;

/** Items more than ten minutes past due are saved but get no alarm; the others fire at time + offset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalNotificationSchedulerTest {

    @Test
    public void schedulesOnlyItemsStillDue() {
        Application app = RuntimeEnvironment.getApplication();
        ContentPreference.init(app);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Joda's DateTime toString gives ISO text, which is what the time fields of the JSON
        // carry.
        DateTime soon = DateTime.now().plusHours(1);
        String json = "{\"notifications\":[{\"collapseId\":\"soon\",\"time\":\"" + soon + "\",\"offset\":60},"
                + "{\"collapseId\":\"old\",\"time\":\"" + DateTime.now().minusHours(2) + "\",\"offset\":0}]}";

        LocalNotificationScheduler.getInstance().scheduleNotifications(app, new Gson().fromJson(json, LocalNotification.class));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The offset of 60 is read as seconds: an item due at 10:00:00 fires at 10:01:00, that is
        // soon plus 60 000 ms.
        assertEquals(soon.getMillis() + 60_000, alarms.getNextScheduledAlarm().triggerAtTime);
        LocalNotification saved = LocalNotificationScheduler.getInstance().loadNotifications();
        assertNotNull(saved);
        // Both items are saved, including the past one that got no alarm.
        assertEquals(2, saved.getNotifications().size());
    }
}
