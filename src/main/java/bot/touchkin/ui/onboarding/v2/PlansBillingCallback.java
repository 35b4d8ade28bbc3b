/*
 * Billing listener for the single-pack path. When setup finishes, it requests prices for its pack
 * list through the activity and passes a PlanPriceCallback, which reads planList, onLoaded and the
 * activity back from this object.
 */
package bot.touchkin.ui.onboarding.v2;

import android.widget.Toast;

import bot.touchkin.billing.play.BillingManager;
import bot.touchkin.utils.Logger;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONArray;

class PlansBillingCallback implements BillingManager.BillingListener
{
    final List planList;
    final Runnable onLoaded;
    final ConversionPlans plans;

    PlansBillingCallback(ConversionPlans plans, List list, Runnable runnable) {
        this.plans = plans;
        this.planList = list;
        this.onLoaded = runnable;
    }

    @Override
    public void onPurchaseFailed()
    {
        Toast.makeText(plans, "failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> list1)
    {
        Logger.log("", "");
    }

    @Override
    public void onSetupFinished()
    {
        // Prices can only be requested here, after the billing connection is ready.
        plans.getPricing(planList, new PlanPriceCallback(this));
    }

    @Override
    public void onPurchaseCancelled(int i)
    {
    }

    @Override
    public void onPurchasesRestored(JSONArray jsonarray)
    {
    }
}
