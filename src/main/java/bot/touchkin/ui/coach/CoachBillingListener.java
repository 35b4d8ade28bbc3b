/*
 * Relays Play billing callbacks for the coach screen to CoachFragment. Reported purchases become a
 * JSON array of data, signature, order id and pending flag, which goes to the fragment's
 * acknowledgePurchases with the onComplete runnable. Restored purchases arrive as JSON already and
 * take the same route. Once setup finishes it queries existing purchases. A failed purchase runs
 * onComplete and tears the billing manager down.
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

class CoachBillingListener implements BillingManager.BillingListener {
    final CoachFragment fragment;
    final Runnable onComplete;
    final BillingBaseActivity activity;

    CoachBillingListener(CoachFragment fragment, Runnable onComplete, BillingBaseActivity activity) {
        this.fragment = fragment;
        this.onComplete = onComplete;
        this.activity = activity;
    }

    /**
     * onComplete runs before teardown. The manager is looked up through the fragment's current
     * host, which is null once the fragment is detached, and then nothing is destroyed.
     */
    @Override
    public void onPurchaseFailed() {
        onComplete.run();
        BillingBaseActivity activity = (BillingBaseActivity) fragment.getActivity();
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
                    // In the Play Billing library the pending purchase state is 2, so this flags
                    // purchases still awaiting payment.
                    object.put("pending", purchase.getPurchaseState() == 2);
                    array.put(object);
                }
                fragment.acknowledgePurchases(onComplete, array);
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
        fragment.acknowledgePurchases(onComplete, jsonArray);
    }
}
