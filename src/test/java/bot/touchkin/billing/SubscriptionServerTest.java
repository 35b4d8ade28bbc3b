/*
 * Runs BillingManager's refresh and purchase verification against a Backend started for each test,
 * with a user signed up and its chat token stored. The looper is paused, so replies reach the
 * listener only while answered() drives the main looper through Screen.settle. Each result is read
 * as the first string the listener recorded. After each test every Screen is closed and the
 * backend is stopped.
 */
package bot.touchkin.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import backend.PlanRoutes;
import backend.Store;

import base.wysa.db.ContentPreference;

import host.Screen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The subscription status and the purchase check against the stand-in: unpaid until a receipt the store issued is verified. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SubscriptionServerTest {
    private Backend backend;
    private Store.User user;
    private final Screen screen = new Screen();
    /**
     * answered() polls this list, and verify removes the entry it returns, so the next check
     * starts from an empty list.
     */
    private final List<String> heard = new ArrayList<>();
    private final BillingManager.SubscriptionListener listener = new BillingManager.SubscriptionListener() {
        @Override
        public void onPurchasesLoaded(List<String> purchaseTokens) {
            heard.add("tokens");
        }

        @Override
        public void onSubscriptionActivated() {
            heard.add("activated");
        }

        @Override
        public void onSubscriptionCancelled() {
            heard.add("cancelled");
        }
    };

    @Before
    public void signIn() {
        backend = Backend.start();
        user = backend.store.signUp("Sam");
        // Requests from BillingManager carry this user's token.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CHAT_TOKEN, user.chatToken);
    }

    @After
    public void stop() {
        Screen.closeAll();
        backend.stop();
    }

    /** Runs the main looper until the stand-in's answer reached the listener. */
    private void answered() throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds, stopping once the listener has recorded
        // something. If nothing arrives the loop just ends and the caller fails on the empty list.
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            // With the looper paused, posted callbacks run only when settle advances it.
            screen.settle(0);
        }
    }

    private String verify(String productId, String token) throws Exception {
        // Shapes a receipt like a Play purchase: the purchase JSON goes in as a string under data,
        // beside an order id and a signature.
        JSONObject purchase = new JSONObject().put("productId", productId).put("purchaseToken", token).put("purchaseState", 1);
        JSONObject receipt = new JSONObject().put("data", purchase.toString()).put("orderId", "GPA.1").put("signature", "sig");
        BillingManager.withListener(listener).verifyPurchases(new JSONArray().put(receipt));
        answered();
        return heard.remove(0);
    }

    @Test
    public void aNewUserIsUnpaid() throws Exception {
        BillingManager.withListener(listener).refreshSubscription();
        answered();

        assertEquals(List.of("cancelled"), heard);
        assertFalse(BillingManager.isSubscribed());
        assertFalse(BillingManager.isPremium());
        // A new user still gets tool-pack and referrer data: the home tool pack is titled Home and
        // the plan is free.
        assertEquals("Home", BillingManager.getToolPackFlavour().get("home").getTitle());
        assertEquals("free", BillingManager.getReferrerParams().get("plan"));
    }

    @Test
    public void onlyAnIssuedTokenForItsProductPasses() throws Exception {
        // A token the backend never issued is rejected.
        assertEquals("cancelled", verify("sleep_coach_monthly", "made-up-token"));
        assertFalse(BillingManager.isSubscribed());

        // The issued token belongs to sleep_coach_monthly, so presenting it for another product is
        // rejected.
        String token = PlanRoutes.issuePurchase(backend.store, user, "sleep_coach_monthly");
        assertEquals("cancelled", verify("sleep_premium_monthly", token));
        assertFalse(BillingManager.isSubscribed());

        // Only the issued token with its own product activates.
        assertEquals("activated", verify("sleep_coach_monthly", token));
        assertTrue(BillingManager.isSubscribed());
        assertTrue(BillingManager.isCoachSubscribed());
        // The coach plan turns on the subscribed and coach flags but not premium, and the referrer
        // plan becomes paid.
        assertFalse(BillingManager.isPremium());
        assertEquals("paid", BillingManager.getReferrerParams().get("plan"));
    }
}
