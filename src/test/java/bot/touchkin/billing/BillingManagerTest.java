/*
 * Tests the static subscription state in BillingManager and the Play billing wrapper in the play
 * package. The first test feeds server statuses parsed by Gson into updateStatus and checks the
 * static flags and listener calls they produce. The second sends Play purchase results straight to
 * the wrapper's onPurchasesUpdated and checks that only the wrapper's events fire while the
 * subscription flags stay off. BillingManager's flags are static, so state carries from one
 * updateStatus call to the next within a test.
 */
package bot.touchkin.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.SubscriptionStatus;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Access comes only from the server's status; Play results never grant it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingManagerTest {

    /**
     * Listener calls in arrival order, compared as a whole at the end of the first test.
     */
    private final List<String> heard = new ArrayList<>();

    private final BillingManager.SubscriptionListener listener = new BillingManager.SubscriptionListener() {
        @Override
        public void onPurchasesLoaded(List<String> purchaseTokens) {
            heard.add("tokens " + purchaseTokens);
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
    public void setUp() {
        // Clearing the stored server status means the first isSubscribed check cannot see a status
        // saved by another test.
        ContentPreference.init(RuntimeEnvironment.getApplication())
                .remove(ContentPreference.PreferenceKey.SUBSCRIBED_SERVER_DATA);
    }

    private static SubscriptionStatus status(String json) {
        return new Gson().fromJson(json, SubscriptionStatus.class);
    }

    @Test
    public void serverStatusSetsTheFlagsAndTellsTheListener() {
        assertFalse(BillingManager.isSubscribed());
        // Subscription and coach both true, with a payment mode and a flavor_details map, should
        // activate the listener and expose the mode and the partner config.
        BillingManager.withListener(listener).updateStatus(status(
                "{\"subscription\":true,\"coach\":true,\"coachPaymentMode\":\"upgrade\",\"flavor_details\":{\"coach_url\":\"u\"}}"));
        assertTrue(BillingManager.isSubscribed());
        assertTrue(BillingManager.isCoachSubscribed());
        assertFalse(BillingManager.isSubscriptionExpired());
        assertEquals("upgrade", BillingManager.getPaymentMode());
        assertEquals("u", BillingManager.getPartnerConfig().get("coach_url"));

        // Coach without subscription, plus a consume token, turns the expired flag on.
        BillingManager.withListener(listener).updateStatus(status("{\"coach\":true,\"consumeTokens\":[\"t1\"]}"));
        assertTrue(BillingManager.isSubscriptionExpired());
        BillingManager.withListener(listener).updateStatus(status("{}"));
        // A null status must be handled without throwing.
        BillingManager.withListener(listener).updateStatus(null);
        // Four updateStatus calls must yield exactly these four entries in this order, so an extra
        // or missing callback from any status fails the test.
        assertEquals(List.of("activated", "tokens [t1]", "cancelled", "cancelled"), heard);
        assertFalse(BillingManager.isCoachSubscribed());
    }

    @Test
    public void playResultsNeverGrantAccess() throws Exception {
        // A created Activity is built because the Play wrapper takes one in its constructor.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        List<String> events = new ArrayList<>();
        bot.touchkin.billing.play.BillingManager wrapper = new bot.touchkin.billing.play.BillingManager(activity,
                new bot.touchkin.billing.play.BillingManager.BillingEvents() {
                    public void onSetupFinished() { events.add("setup"); }
                    public void onError(int code) { }
                    public void onPurchaseError(int code) { events.add("error " + code); }
                    public void onPurchasesUpdated(List<Purchase> purchases) { events.add("updated " + purchases.size()); }
                    public void onConsumeFinished(String token, int code) { }
                    public void onPurchasesRestored(int code, List<Purchase> purchases) { }
                });
        // Built by the billing library's Purchase constructor from JSON and a signature string;
        // the same object is reported in both calls below.
        Purchase pending = new Purchase("{\"productId\":\"p\",\"purchaseToken\":\"t\",\"purchaseState\":4}", "sig");

        // A non-zero response code should reach onPurchaseError with that code, and code 0 should
        // pass the list to onPurchasesUpdated.
        wrapper.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).build(), Collections.singletonList(pending));
        wrapper.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(pending));

        assertEquals(List.of("error 1", "updated 1"), events);
        // The update leaves a pending purchase visible through the static BillingManager, yet
        // neither isSubscribed nor isPremium turns on.
        assertTrue(BillingManager.hasPendingPurchase());
        assertFalse(BillingManager.isSubscribed());
        assertFalse(BillingManager.isPremium());
    }
}
