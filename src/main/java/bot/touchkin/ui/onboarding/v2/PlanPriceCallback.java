/*
 * Receives the store price results for the single-pack path. It reaches the activity and the pack
 * list through the PlansBillingCallback it was built with. It matches each pack to its store
 * product, copies base-product data onto it and rewrites the pack texts and key-point texts with
 * formatted prices. It then logs the load and runs onLoaded. On error it logs the failure and
 * shows the activity's retry snackbar.
 */
package bot.touchkin.ui.onboarding.v2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.Product;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.utils.PriceFormatter;
import bot.touchkin.utils.StringCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Iterator;
import java.util.List;

class PlanPriceCallback
    implements StringCallback
{
    final PlansBillingCallback billingCallback;

    PlanPriceCallback(PlansBillingCallback plansbillingcallback)
    {
        billingCallback = plansbillingcallback;
    }

    /**
     * Logs the failing product ids and a shortened message the same way as the activity's own
     * billing error handler, then offers a full reload.
     */
    @Override
    public void onError(String message)
    {
        billingCallback.plans.getBillingManager().destroy();
        if(TextUtils.isEmpty(message))
            message = "null";
        String productIds = "";
        for(Iterator iterator = billingCallback.planList.iterator(); iterator.hasNext();)
            productIds = String.format("%s-%s", productIds, ((Product)iterator.next()).getProductId());

        if(productIds.length() > 99)
            productIds = productIds.substring(0, 99);
        // A message of 11 or more characters keeps only its first 9, and the id list is capped at
        // 99 characters.
        if(message.length() > 10)
            message = message.substring(0, 9);
        ChatApplication.logProductError("BILLING_MANAGER_FAILED", message, productIds);
        if(FirebaseRemoteConfig.getInstance().getBoolean("default_price_on_error"))
        {
            billingCallback.plans.getBillingManager().destroy();
        } else
        {
            Toast.makeText(billingCallback.plans, "" + message, Toast.LENGTH_SHORT).show();
        }
        billingCallback.plans.showRetrySnackbar(billingCallback.plans.paymentMode, false, true);
    }

    /**
     * Also serves as the price handler, because onSkuDetailsLoaded delegates to it. An empty list
     * does nothing, so onLoaded never runs and the single pack is not shown.
     */
    @Override
    public void onPurchasesLoaded(List<SubscriptionProduct> list)
    {
        PlansBillingCallback plansbillingcallback = billingCallback;
        Activity activity = plansbillingcallback.plans;
        List planList = plansbillingcallback.planList;
        Runnable onLoaded = plansbillingcallback.onLoaded;
        activity.runOnUiThread(() -> {
            if(list.size() > 0)
            {
                for(BootCampModel.CoachPack pack : (List<BootCampModel.CoachPack>) planList)
                {
                    if(TextUtils.isEmpty(pack.getProductId()))
                        continue;
                    for(SubscriptionProduct subscriptionproduct : list)
                    {
                        if(!pack.getProductId().equals(subscriptionproduct.getProductId()))
                            continue;
                        // A pack that names a base product gets that product's normal price,
                        // durations and id copied onto its own store product.
                        SubscriptionProduct baseProduct = null;
                        if(!TextUtils.isEmpty(pack.getBaseProductId()))
                        {
                            for(SubscriptionProduct candidate : list)
                            {
                                if(candidate.getProductId().equals(pack.getBaseProductId()))
                                {
                                    baseProduct = candidate;
                                    break;
                                }
                            }
                        }
                        if(baseProduct != null)
                        {
                            subscriptionproduct.setBasePriceInMicro(baseProduct.getNormalPriceMicro());
                            subscriptionproduct.setNumberOfWeeksBase(baseProduct.getNumberOfWeeks());
                            subscriptionproduct.setNumberOfMonthsBase(baseProduct.getNumberOfMonths());
                            subscriptionproduct.setNumberOfWeeksBaseRound(baseProduct.getNumberOfWeeksRounded());
                            subscriptionproduct.setBaseProductId(baseProduct.getProductId());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "SINGLE_PLAN");
                        bundle.putString("PRODUCT_ID", subscriptionproduct.getProductId());
                        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("TP_SCREEN_LOADED", bundle), true);
                        subscriptionproduct.setDiscountPercent(pack.getDiscountPercent());
                        // The pack texts are replaced in place with their formatted versions,
                        // using the pack's period.
                        pack.setSubtitle(PriceFormatter.formatSubscriptionPriceForSession(pack.getSubtitle(), subscriptionproduct, pack.getPeriod()));
                        List<BootCampModel.CoachPack> keyPointItems = billingCallback.plans.keyPointItems;
                        if(keyPointItems != null)
                        {
                            // Every key-point row is formatted with the product matched in this
                            // pass.
                            for(BootCampModel.CoachPack coachpack : keyPointItems)
                                coachpack.setText(PriceFormatter.formatSubscriptionPriceForSession(coachpack.getText(), subscriptionproduct, pack.getPeriod()));
                        }
                        pack.setTitle(PriceFormatter.formatSubscriptionPriceForSession(pack.getTitle(), subscriptionproduct, pack.getPeriod()));
                        // Runs once for each pack matched to a store product.
                        onLoaded.run();
                    }
                }
            }
        });
    }

    @Override
    public void onSkuDetailsLoaded(List<SubscriptionProduct> list)
    {
        // This already runs on the UI thread, so the nested runOnUiThread in onPurchasesLoaded
        // executes immediately. Formatting and onLoaded therefore finish before the billing
        // manager is destroyed.
        billingCallback.plans.runOnUiThread(() -> {
            onPurchasesLoaded(list);
            billingCallback.plans.getBillingManager().destroy();
        });
    }
}
