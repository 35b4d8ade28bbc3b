/*
 * Wraps one Play BillingClient for an activity and sends every Play operation through
 * executeServiceRequest, which runs it at once when connected or first starts a connection and
 * runs it from the setup callback. The constructor builds the client with this object as its
 * purchases listener and connects immediately, so onSetupFinished is normally the first event a
 * caller sees. Queries, purchase flows and consumes are asynchronous: their outcomes come back
 * through BillingEvents or a caller's listener, never as return values. The connected flag is the
 * only mutable state, shared by the connection callbacks, every request and destroy.
 */
package bot.touchkin.billing.play;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * One connection to Google Play Billing for one activity. Purchases reach the app only as Play
 * reports them; this class never makes one up.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private final Activity activity;
    private final BillingEvents events;
    private final BillingClient billingClient;
    /**
     * Set true only after an OK setup result and cleared on a disconnect or by destroy, so the
     * next request reconnects before it runs.
     */
    private boolean connected;

    public BillingManager(Activity activity, BillingEvents events) {
        this.activity = activity;
        this.events = events;
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        // Because the constructor connects, a failed setup reaches the caller as onError instead
        // of onSetupFinished.
        executeServiceRequest(events::onSetupFinished);
    }

    /**
     * Runs the request at once when connected, else connects first; a failed setup reports the
     * response code through onError and drops the request.
     */
    public void executeServiceRequest(final Runnable request) {
        if (connected) {
            request.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    request.run();
                } else {
                    // The request is not retried; the caller learns only the response code.
                    events.onError(result.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    public void querySkuDetails(final String skuType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        // skuType picks subscriptions or in-app items; Play's answer goes straight to the
        // listener, with no BillingEvents call.
        executeServiceRequest(() -> billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(skuType).build(), listener));
    }

    public void initiatePurchaseFlow(final SkuDetails skuDetails) {
        executeServiceRequest(() -> {
            BillingResult result = billingClient.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
            // A non-OK launch means the purchase screen never opened; an OK launch only means it
            // did, and the purchase itself arrives later through onPurchasesUpdated.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                events.onPurchaseError(result.getResponseCode());
            }
        });
    }

    /**
     * Only an OK result passes purchases on; every other code (1 = user cancelled) is an error.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Purchases are recorded through the same-named class in bot.touchkin.billing before
            // the events see them.
            bot.touchkin.billing.BillingManager.notePurchases(purchases);
            events.onPurchasesUpdated(purchases);
        } else {
            events.onPurchaseError(result.getResponseCode());
        }
    }

    /**
     * Asks Play for the owned subscriptions and in-app items and reports both in one list.
     */
    public void queryPurchases() {
        // The in-app query starts only inside the subscription callback, so both results land in
        // one list; for example two subscriptions and one in-app item yield a list of three.
        executeServiceRequest(() -> billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subsResult, subs) -> {
            final List<Purchase> owned = new ArrayList<>();
            if (subs != null) owned.addAll(subs);
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inappResult, inapp) -> {
                if (inapp != null) owned.addAll(inapp);
                bot.touchkin.billing.BillingManager.notePurchases(owned);
                // Only the subscription query's response code is passed on, and a null list from
                // either query adds nothing.
                events.onPurchasesRestored(subsResult.getResponseCode(), owned);
            });
        }));
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        executeServiceRequest(() -> billingClient.consumeAsync(ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken).build(), (result, token) -> {
            // The events hear of the consume before the caller's listener does.
            events.onConsumeFinished(token, result.getResponseCode());
            listener.onConsumeResponse(result, token);
        }));
    }

    public void destroy() {
        connected = false;
        // connected is cleared first, so no later request runs directly on the ended client.
        billingClient.endConnection();
    }

    /**
     * What the wrapper reports to BillingBaseActivity.
     */
    public interface BillingEvents {
        void onSetupFinished();

        void onError(int responseCode);

        void onPurchaseError(int resultCode);

        void onPurchasesUpdated(List<Purchase> purchases);

        void onConsumeFinished(String token, int responseCode);

        void onPurchasesRestored(int resultCode, List<Purchase> purchases);
    }

    /**
     * What BillingBaseActivity.initBillingManager reports to a screen.
     */
    public interface BillingListener {
        void onSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);

        void onPurchaseFailed();

        void onPurchaseCancelled(int resultCode);

        void onPurchasesRestored(JSONArray purchases);
    }
}
