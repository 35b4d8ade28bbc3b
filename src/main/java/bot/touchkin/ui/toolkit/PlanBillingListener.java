package bot.touchkin.ui.toolkit;

import android.widget.Toast;

import bot.touchkin.billing.manager.BillingManager;
import bot.touchkin.utils.Logger2;

import com.android.billingclient.api.k_2;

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
    public void onBillingSetupFailed() {
        String message = "failed";
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingResponse(int responseCode) {

    }

    @Override
    public void onPurchasesUpdated(List<k_2> purchases) {
        Logger2.log("", "");
    }

    @Override
    public void onBillingSetupFinished() {
        // Prices are requested only after billing setup succeeds.
        activity.getPricing(planList, new ProductPriceCallback(this));
    }

    @Override
    public void onPurchaseReceipts(JSONArray receipts) {

    }
}
