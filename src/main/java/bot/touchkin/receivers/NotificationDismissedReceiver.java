package bot.touchkin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;

/**
 * Delete intent of the notifications NotificationHelper shows: logs the dismissal with the
 * notification's own event params (SOURCE, TYPE).
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras are copied, so removing a key leaves the intent's own extras untouched. An
        // intent with no extras still logs the event, with empty params.
        Bundle params = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        // The notification id only told the intents apart; it is not an event param.
        params.remove("bot.touchkin.notification.dismiss");
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("NOTIFICATION_DISMISSED", params), true);
    }
}
