/*
 * Consumes each purchase the billing manager reports, one asynchronous consume per product ID, and
 * then calls its own empty onSubscriptionActivated.
 */
package bot.touchkin.ui.chat;

import bot.touchkin.billing.BillingManager;

import java.util.List;

class ProductsCallback implements BillingManager.SubscriptionListener {

    final ChatFragment fragmentHolder;

    ProductsCallback(final ChatFragment fragment_holder) {
        this.fragmentHolder = fragment_holder;
    }

    @Override
    public void onSubscriptionActivated() {

    }

    @Override
    public void onPurchasesLoaded(List<String> productDetails) {
        for (String product : productDetails) {
            // The host activity and its billing manager are checked for each product, so a product
            // is skipped if either is missing. The consume result is ignored.
            if (fragmentHolder.hostActivity != null &&
                    fragmentHolder.hostActivity.getBillingManager() != null) {
                fragmentHolder.hostActivity.getBillingManager()
                        .consumeAsync(product, (billingResult, history) -> {
                        });
            }
        }
        onSubscriptionActivated();
    }

    @Override
    public void onSubscriptionCancelled() {

    }
}
