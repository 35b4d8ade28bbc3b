/*
 * Relays billing-client events for the plan screen: once setup finishes it asks the activity for
 * store prices of the held pack list, passing a ProductPriceCallback that reads this listener's
 * activity, list and ready callback. A failed purchase only shows a short toast.
 */
package bot.touchkin.ui.toolkit;

import android.widget.Toast;

import bot.touchkin.billing.play.BillingManager;
import bot.touchkin.utils.Logger;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONArray;

class PlanBillingListener implements BillingManager.BillingListener {
    final ToolPremiumActivity activity;
    final List planList;
    final Runnable onPricesReady;
    PlanBillingListener(ToolPremiumActivity activity, List planList, Runnable onPricesReady) {
        this.activity = activity;
        this.planList = planList;
        this.onPricesReady = onPricesReady;
    }

    @Override
    public void onPurchaseFailed() {
        String message = "failed";
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchaseCancelled(int responseCode) {

    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        Logger.log("", "");
    }

    @Override
    public void onSetupFinished() {
        // Prices are requested only here, after the billing connection reports that setup is done.
        activity.getPricing(planList, new ProductPriceCallback(this));
    }

    @Override
    public void onPurchasesRestored(JSONArray receipts) {

    }
}
