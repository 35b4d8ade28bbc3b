/*
 * Drives the referral screen under Robolectric against a local Backend, with a user signed up as
 * Sam and passed to Screen.signIn. One test shortens the referral instructions in the backend's
 * data before the screen fetches them. The other follows the whole flow: sharing the code, two
 * refused codes, three invitees redeeming it, claiming the reward, and checking that the unlocked
 * pack lets a locked tool play.
 */
package bot.touchkin.ui.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import backend.Backend;
import backend.Store;

import base.wysa.db.ContentPreference;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.ui.media.ExoPlayer;
import bot.touchkin.ui.toolkit.ToolsActivity;

import host.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The referral screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReferralActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test gets its own backend and signed-in
     * user, and stop() releases them.
     */
    private final Backend backend = Backend.start();
    private final Store.User user = Screen.signIn(backend.store.signUp("Sam"));

    @After
    public void stop() {
        // Runs after each test, pass or fail, so no screen or backend carries over into the next
        // test.
        Screen.closeAll();
        backend.stop();
    }

    /** A status with two steps shows those two. */
    @Test
    public void statusWithTwoStepsShowsThem() {
        // Drops the third instruction before the screen starts, so the screen's fetch already sees
        // the shorter list.
        backend.store.data.getAsJsonObject("settings").getAsJsonObject("referral").getAsJsonObject("screen")
                .getAsJsonArray("instructions").remove(2);
        Screen screen = new Screen().start(new Intent(app, ReferralActivity.class));
        // The screen's texts are the assert message, so a failed 10-second wait shows what was on
        // screen. The goal still reads 3 friends although only two steps are left.
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("0 of 3 friends joined"), 10000));
        assertTrue(screen.texts(), screen.texts().contains("They get a week of sleep stories free"));
    }

    /** The status shows the code and the steps; once friends joined with the code, the reward is redeemed and unlocks a pack. */
    @Test
    public void statusSharedAndRewardRedeemed() {
        ContentPreference prefs = ContentPreference.getInstance();
        Screen screen = new Screen().start(new Intent(app, ReferralActivity.class));
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("0 of 3 friends joined"), 10000));
        // Reads the code the screen actually received, so the test depends on no fixed code.
        String code = ((ReferralActivity) screen.top()).referralCode;
        screen.tap("Invite friends");
        // Invite leaves the app through a share chooser intent, which describe() reports.
        assertTrue(screen.describe().contains("left the app: Intent { act=android.intent.action.CHOOSER"));

        // A wrong code and one's own code are refused; three friends join with the code.
        ((ReferralActivity) screen.top()).redeemAccessCode("NOSUCH", null);
        assertTrue(screen.until(() -> screen.describe().contains("toast: Invalid Code"), 10000));
        ((ReferralActivity) screen.top()).redeemAccessCode(code, null);
        assertTrue(screen.until(() -> screen.describe().contains("toast: Invalid Code"), 10000));
        for (String friend : new String[]{"Ana", "Bo", "Cy"}) {
            Store.User invitee = backend.store.signUp(friend);
            // Storing the invitee's chat token makes the next redeem call go out as that friend.
            // The code is sent lower-cased and is still accepted.
            prefs.putString(ContentPreference.PreferenceKey.CHAT_TOKEN, invitee.chatToken);
            ((ReferralActivity) screen.top()).redeemAccessCode(code.toLowerCase(), null);
            // Waits until the backend records this friend's redemption before the token changes
            // again.
            screen.until(() -> invitee.state.has("redeemed_code"), 10000);
        }
        // Puts Sam's token back, so the reloaded status and the reward belong to the inviter.
        prefs.putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);

        // A fresh start fetches the status again, now counting the three friends.
        screen.start(new Intent(app, ReferralActivity.class));
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("3 of 3 friends joined"), 10000));
        screen.tap("Redeem your reward");
        screen.until(() -> screen.top() instanceof CelebrationActivity && screen.texts().contains("Reward unlocked!"), 10000);
        assertEquals(CelebrationActivity.class, screen.top().getClass());
        assertTrue(screen.texts(), screen.texts().contains("Reward unlocked!"));

        // The reward earned unlocks the Sleep better pack: its locked tool then plays.
        ToolPackModel.ToolPackBaseModel pack = new ToolPackModel.ToolPackBaseModel();
        pack.setToolPackId("sleep-better");
        Bundle model = new Bundle();
        model.putSerializable("TOOL_PACK_BASE_MODEL", pack);
        // The pack goes in the same shape ToolsActivityTest.open builds: a serialized model with
        // only its id, inside a Bundle under model.
        Screen tools = new Screen().start(new Intent(app, ToolsActivity.class).putExtra("model", model));
        tools.tap("Body scan");
        tools.tap("Unlock");
        // Waits up to 5 seconds for the free unlock offer to go away after Unlock is tapped.
        assertTrue(tools.describe(), tools.until(() -> tools.find("Unlock for free") == null, 5000));
        // The screen builds its list again 500 ms (of its clock) after the pack's data arrives.
        tools.settle(1000);
        // The backend lists exactly this one pack as unlocked for Sam.
        assertEquals("[\"sleep-better\"]", user.list("unlocked_packs").toString());
        tools.tap("Body scan");
        assertTrue(tools.describe(), tools.until(() -> tools.top() instanceof ExoPlayer, 5000));
    }
}
