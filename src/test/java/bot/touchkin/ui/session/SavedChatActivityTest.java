/*
 * Checks SavedChatActivity with a locally cached session. It builds a two-message chat and stores
 * it under CACHE_CHAT as a JSON map keyed by session id. It then opens the activity with that
 * session and isLocal set, and counts the list rows. Finally it deletes through the confirmation
 * dialog and checks three things: the cache map is empty, the activity finishes with RESULT_OK,
 * and the index it was given comes back.
 */
package bot.touchkin.ui.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.Content;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sleep.app.relax.calm.R;

/** A locally saved session is shown, and deleting it drops it from the cache and returns its row. */
@RunWith(RobolectricTestRunner.class)
public class SavedChatActivityTest {

    @Test
    public void localSessionIsShownAndDeletedFromCache() {
        List<Content> chat = new ArrayList<>();
        for (String text : new String[] {"How was your day?", "Calm"}) {
            Content message = new Content();
            message.setType("text");
            message.setMessage(text);
            // Only the second message is marked as the current user's, because chat.size() is 0
            // for the first message and 1 for the second.
            message.setCurrentUser(chat.size() == 1);
            chat.add(message);
        }
        SessionAdapter.Model session = new SessionAdapter.Model();
        session.setSessionId("s1");
        session.setName("Monday");
        session.setChat(chat);
        ContentPreference prefs = ContentPreference.getInstance();
        prefs.putString(ContentPreference.PreferenceKey.CACHE_CHAT, new Gson().toJson(Collections.singletonMap("s1", session)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedChatActivity.class)
                .putExtra("data", session).putExtra("name", "Monday").putExtra("isLocal", true).putExtra("index", 4);
        SavedChatActivity activity = Robolectric.buildActivity(SavedChatActivity.class, intent).setup().get();
        // Work posted to the main looper is run for 100 ms of simulated time, so the list is
        // filled before its rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // The adapter is expected to show one row more than the two messages, three rows in all.
        assertEquals(chat.size() + 1, list.getAdapter().getItemCount());

        activity.findViewById(R.id.delete_bar_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the deletion's posted work before the cache and the result are read. Once s1
        // is removed, the cache holds an empty JSON object.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{}", prefs.getString(ContentPreference.PreferenceKey.CACHE_CHAT));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The index extra 4 passed in must come back unchanged in the result intent; the -1
        // default would show it was missing.
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("index", -1));
        assertTrue(activity.isFinishing());
    }
}
