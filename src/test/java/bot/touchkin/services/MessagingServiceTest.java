/*
 * Runs the same push check against MessagingService and SleepMessagingService. Each service is
 * built by Robolectric with an intent carrying from and body extras, then created and started. The
 * first posted notification must show that body. Notifications are cancelled before each service,
 * so get(0) refers to that service's notification.
 */
package bot.touchkin.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import sleep.app.relax.calm.view.services.SleepMessagingService;

/** A data push delivered to either messaging service is posted as a notification with its body. */
@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    @Test
    public void dataPushIsPostedWithItsText() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        for (Class<? extends Service> service : java.util.List.of(MessagingService.class, SleepMessagingService.class)) {
            // The service name makes each pass's text unique, so a notification left from the
            // previous service cannot satisfy the assert.
            String body = "Wind down with " + service.getSimpleName();
            // No message id, so no acknowledgement goes to the server.
            Intent push = new Intent().putExtra("from", "fcm").putExtra("body", body);
            ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            // startCommand delivers the intent given to buildService, which is how the push extras
            // reach the service.
            Robolectric.buildService(service, push).create().startCommand(0, 1);
            assertEquals(body, shadowOf(notifications.getAllNotifications().get(0)).getContentText());
        }
    }
}
