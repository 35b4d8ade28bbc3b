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
        backend.stop();
    }

    /** The status shows the code and the steps; once friends joined with the code, the reward is redeemed. */
    @Test
    public void statusSharedAndRewardRedeemed() {
        ContentPreference prefs = ContentPreference.getInstance();
        Screen screen = new Screen().start(new Intent(app, ReferralActivity.class));
        String code = ((ReferralActivity) screen.top()).referralCode;
        assertTrue(screen.texts().contains("0 of 3 friends joined"));
        screen.tap("Invite friends");
        assertTrue(screen.describe().contains("left the app: Intent { act=android.intent.action.CHOOSER"));

        // A wrong code and one's own code are refused; three friends join with the code.
        ((ReferralActivity) screen.top()).redeemAccessCode("NOSUCH", null);
        screen.settle(0);
        assertTrue(screen.describe().contains("toast: Invalid Code"));
        ((ReferralActivity) screen.top()).redeemAccessCode(code, null);
        screen.settle(0);
        assertTrue(screen.describe().contains("toast: Invalid Code"));
        for (String friend : new String[]{"Ana", "Bo", "Cy"}) {
            prefs.putString(ContentPreference.PreferenceKey.CHAT_TOKEN, backend.store.signUp(friend).chatToken);
            ((ReferralActivity) screen.top()).redeemAccessCode(code.toLowerCase(), null);
            screen.settle(0);
        }
        prefs.putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);

        screen = new Screen().start(new Intent(app, ReferralActivity.class));
        assertTrue(screen.texts(), screen.texts().contains("3 of 3 friends joined"));
        screen.tap("Redeem your reward");
        assertEquals(CelebrationActivity.class, screen.top().getClass());
        assertTrue(screen.texts(), screen.texts().contains("Reward unlocked!"));
    }
}
