/*
 * Relays Play billing callbacks for the coach chat to CoachChatFragment. Reported purchases become
 * a JSON array of data, signature, order id and pending flag, which is passed with the activity
 * and onComplete to runFlavourCall. Restored purchases skip the conversion. Setup completion
 * triggers a purchase query, and a failed purchase runs onComplete and then destroys the billing
 * manager.
 */
package bot.touchkin.ui.coach;

import bot.touchkin.billing.play.BillingManager;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.Logger;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CoachChatBillingListener implements BillingManager.BillingListener {
    final CoachChatFragment fragment;
    final BillingBaseActivity activity;
    final Runnable onComplete;

    CoachChatBillingListener(CoachChatFragment fragment, BillingBaseActivity activity, Runnable onComplete) {
        this.fragment = fragment;
        this.activity = activity;
        this.onComplete = onComplete;
    }

    /**
     * Teardown uses the activity given at construction, so it does not depend on the fragment
     * still being attached.
     */
    @Override
    public void onPurchaseFailed() {
        onComplete.run();
        if (activity != null && activity.getBillingManager() != null)
            activity.getBillingManager().destroy();
        Logger.log("in failed billing manager call", "");
    }

    @Override
    public void onPurchaseCancelled(int responseCode) {
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // A null or empty list does nothing, and onComplete is not run on that path.
        if (purchases != null && !purchases.isEmpty()) {
            try {
                JSONArray array = new JSONArray();
                for (Purchase purchase : purchases) {
                    JSONObject object = new JSONObject();
                    object.put("data", purchase.getOriginalJson());
                    object.put("signature", purchase.getSignature());
                    object.put("orderId", purchase.getOrderId());
                    // The Play Billing library uses 2 for a pending purchase, one that is not yet
                    // paid.
                    object.put("pending", purchase.getPurchaseState() == 2);
                    array.put(object);
                }
                fragment.runFlavourCall(activity, onComplete, array);
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    @Override
    public void onSetupFinished() {
        BillingManager billingManager = activity.getBillingManager();
        if (billingManager != null) {
            billingManager.queryPurchases();
        }
    }

    @Override
    public void onPurchasesRestored(JSONArray jsonArray) {
        Logger.log("in success", "");
        fragment.runFlavourCall(activity, onComplete, jsonArray);
    }
}
