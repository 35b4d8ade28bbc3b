/*
 * Delivers a push intent to SleepMessagingService and checks the shown notification and the
 * "received" acknowledgment recorded on the user. It then starts the notification's content intent
 * through Screen, as a tap would. It waits for an "opened" acknowledgment carrying the message id,
 * the push token on the user, and the chat activity on top. JUnit makes a new instance for each
 * test method, so the field initializers start a new Backend and sign a user in each time.
 */
package sleep.app.relax.calm.view.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;

import bot.touchkin.ui.chat.WysaChatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push from the messaging stand-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SleepMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = Backend.start();
    /**
     * signIn hands back the same Store.User, so what the backend records for this account is read
     * straight from user.
     */
    private final Store.User user = Screen.signIn(backend.store.signUp("Sam"));

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    /** The push is shown and acknowledged; its tap opens the chat it names and is acknowledged as opened; the token is sent. */
    @Test
    public void pushIsShownAcknowledgedAndRoutedOnTap() {
        ContentPreference prefs = ContentPreference.getInstance();
        prefs.putBoolean(ContentPreference.PreferenceKey.SLEEP_ASSESSMENT_DONE, true);
        Screen screen = new Screen();
        // The extras are the message as the service reads it. Its id, "m-42", comes back as
        // notificationId in the opened acknowledgment.
        Intent push = new Intent().putExtra("from", "fcm").putExtra("google.message_id", "m-42")
                .putExtra("type", "trigger-bot").putExtra("questionId", "sleep_check_in")
                .putExtra("title", "Sleep check-in").putExtra("body", "How did you sleep last night?");
        // Creates the service and delivers the intent as one start command (flags 0, start id 1).
        Robolectric.buildService(SleepMessagingService.class, push).create().startCommand(0, 1);
        // Waits up to 10 s for the acknowledgment request, which is sent off the test thread.
        assertTrue(screen.until(() -> user.list("acknowledged").size() == 1, 10000));
        // The first notification posted, the only one expected here.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("How did you sleep last night?", shadowOf(shown).getContentText().toString());
        assertEquals("received", user.list("acknowledged").get(0).getAsJsonObject().get("eventType").getAsString());

        // getSavedIntent unwraps the PendingIntent, and Screen starts it the way tapping the
        // notification would.
        screen.start(shadowOf(shown.contentIntent).getSavedIntent());
        // The second acknowledgment and the token arrive independently, so the wait covers both
        // before the asserts.
        assertTrue(screen.describe(), screen.until(() -> user.list("acknowledged").size() == 2 && user.string("push_token") != null, 10000));
        assertEquals(WysaChatActivity.class, screen.top().getClass());
        assertEquals("opened", user.list("acknowledged").get(1).getAsJsonObject().get("eventType").getAsString());
        assertEquals("m-42", user.list("acknowledged").get(1).getAsJsonObject().get("notificationId").getAsString());
        // The stored push_token must be the token FirebaseMessaging gives in this process.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), user.string("push_token"));
    }
}
