/*
 * Turns a store price response into display text for the plan packs. On error it tears down
 * billing, logs a trimmed error event and offers a retry snackbar that reloads the plan. On
 * success it matches each pack's product ID to a returned product, links any base product for
 * discount pricing, rewrites the pack's title, subtitle and text with formatted prices and runs
 * the ready callback. The activity, pack list and callback all come from the owning
 * PlanBillingListener.
 */
package bot.touchkin.ui.toolkit;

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

import java.util.List;

class ProductPriceCallback implements StringCallback {
    final PlanBillingListener listener;
    /**
     * Keeps the plan-screen-loaded event to one send per instance, even when loads repeat.
     */
    boolean analyticsSent;
    ProductPriceCallback(PlanBillingListener listener) {
        this.listener = listener;
        this.analyticsSent = false;
    }

    @Override
    public void onError(String billingResponseCode) {
        listener.activity.getBillingManager().destroy();

        // An empty or null code is logged as the text "null".
        if (TextUtils.isEmpty(billingResponseCode)) {
            billingResponseCode = "null";
        }
        String productIdsString = "";
        // Builds a dash-joined ID string with a leading dash, e.g. packs a and b give "-a-b"; each
        // element is cast to Product here.
        for (Object item : listener.planList) {
            productIdsString = String.format("%s-%s", productIdsString, ((Product) item).getProductId());
        }
        // IDs are capped at 99 characters, and codes longer than 10 are cut to their first 9, so a
        // 10-character code passes whole.
        if (productIdsString.length() > 99) {
            productIdsString = productIdsString.substring(0, 99);
        }
        if (billingResponseCode.length() > 10) {
            billingResponseCode = billingResponseCode.substring(0, 9);
        }

        ChatApplication.logProductError("BILLING_MANAGER_FAILED", billingResponseCode, productIdsString);
        // The remote flag only chooses between destroying billing and a toast of the code; the
        // retry snackbar below shows either way.
        if(FirebaseRemoteConfig.getInstance().getBoolean("default_price_on_error")) {
            listener.activity.getBillingManager().destroy();
        } else {
            Toast.makeText(listener.activity, "" + billingResponseCode, Toast.LENGTH_SHORT).show();
        }
        listener.activity.showLoadError(true, listener.planList, listener.onPricesReady);
    }
    @Override
    public void onPurchasesLoaded(List<SubscriptionProduct> subsProductDetails) {
        Activity activity = listener.activity;
        List planList = listener.planList;
        Runnable onPricesReady = listener.onPricesReady;
        activity.runOnUiThread(() -> {
            if (subsProductDetails.size() > 0) {
                if (!this.analyticsSent) {
                    this.analyticsSent = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "MULTI_PLAN");
                    ChatApplication.logEventData(new EventHelper.EventData("PAYMENT_PLAN_SCREEN_LOADED", bundle));
                }
                // onPricesReady runs once for every pack-product match, so three priced packs
                // trigger it three times.
                for (BootCampModel.CoachPack pack : (List<BootCampModel.CoachPack>) planList) {
                    if (!TextUtils.isEmpty(pack.getProductId())) {
                        for (StringCallback.SubscriptionProduct product : subsProductDetails) {
                            if (pack.getProductId().equals(product.getProductId())) {
                                // The base product is the first returned product whose ID equals
                                // the pack's base ID; with none, the product gets no base price.
                                StringCallback.SubscriptionProduct baseProduct = null;
                                if (!TextUtils.isEmpty(pack.getBaseProductId())) {
                                    for (StringCallback.SubscriptionProduct temp : subsProductDetails) {
                                        if (temp.getProductId().equals(pack.getBaseProductId())) {
                                            baseProduct = temp;
                                            break;
                                        }
                                    }
                                }
                                if (baseProduct != null) {
                                    product.setBasePriceInMicro(baseProduct.getNormalPriceMicro());
                                    product.setBaseProductId(baseProduct.getProductId());
                                }
                                product.setDiscountPercent(pack.getDiscountPercent());
                                pack.setSubtitle(PriceFormatter.formatSubscriptionPriceForSession(pack.getSubtitle(), product, pack.getPeriod()));
                                pack.setTitle(PriceFormatter.formatSubscriptionPriceForSession(pack.getTitle(), product, pack.getPeriod()));
                                pack.setText(PriceFormatter.formatSubscriptionPriceForSession(pack.getText(), product, pack.getPeriod()));
                                onPricesReady.run();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSkuDetailsLoaded(List<SubscriptionProduct> subsProductDetails) {
        // This lambda is already on the UI thread, so the runOnUiThread inside onPurchasesLoaded
        // runs at once and the packs are formatted before billing is destroyed.
        listener.activity.runOnUiThread(() -> {
            onPurchasesLoaded(subsProductDetails);
            listener.activity.getBillingManager().destroy();
        });
    }

}
