package bot.touchkin.ui.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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

/** The referral screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReferralActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = Backend.start();
    private final Store.User user = Screen.signIn(backend.store.signUp("Sam"));

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    /** The status shows the code and the steps; once friends joined with the code, the reward is redeemed. */
    @Test
    public void statusSharedAndRewardRedeemed() {
        ContentPreference prefs = ContentPreference.getInstance();
        Screen screen = new Screen().start(new Intent(app, ReferralActivity.class));
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("0 of 3 friends joined"), 10000));
        String code = ((ReferralActivity) screen.top()).referralCode;
        screen.tap("Invite friends");
        assertTrue(screen.describe().contains("left the app: Intent { act=android.intent.action.CHOOSER"));

        // A wrong code and one's own code are refused; three friends join with the code.
        ((ReferralActivity) screen.top()).redeemAccessCode("NOSUCH", null);
        assertTrue(screen.until(() -> screen.describe().contains("toast: Invalid Code"), 10000));
        ((ReferralActivity) screen.top()).redeemAccessCode(code, null);
        assertTrue(screen.until(() -> screen.describe().contains("toast: Invalid Code"), 10000));
        for (String friend : new String[]{"Ana", "Bo", "Cy"}) {
            Store.User invitee = backend.store.signUp(friend);
            prefs.putString(ContentPreference.PreferenceKey.CHAT_TOKEN, invitee.chatToken);
            ((ReferralActivity) screen.top()).redeemAccessCode(code.toLowerCase(), null);
            screen.until(() -> invitee.state.has("redeemed_code"), 10000);
        }
        prefs.putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);

        screen.start(new Intent(app, ReferralActivity.class));
        assertTrue(screen.texts(), screen.until(() -> screen.texts().contains("3 of 3 friends joined"), 10000));
        screen.tap("Redeem your reward");
        screen.until(() -> screen.top() instanceof CelebrationActivity && screen.texts().contains("Reward unlocked!"), 10000);
        assertEquals(CelebrationActivity.class, screen.top().getClass());
        assertTrue(screen.texts(), screen.texts().contains("Reward unlocked!"));
    }
}
