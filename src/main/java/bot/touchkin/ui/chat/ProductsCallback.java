package bot.touchkin.ui.chat;

import bot.touchkin.billing.BillingManager;

import java.util.List;

/**
 * Triggers the billing manager's f call for each loaded product, but only while the host activity
 * and its billing manager exist.
 */
class ProductsCallback implements BillingManager.SubscriptionListener {

    final ChatFragment.BillingCallback fragmentHolder;

    ProductsCallback(final ChatFragment.BillingCallback fragment_holder) {
        this.fragmentHolder = fragment_holder;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onProductsLoaded(List<String> productDetails) {
        // An empty list goes straight to onComplete.
        for (String product : productDetails) {
            if (fragmentHolder.chatFragment.hostActivity != null &&
                    fragmentHolder.chatFragment.hostActivity.getBillingManager() != null) {
                fragmentHolder.chatFragment.hostActivity.getBillingManager()
                        .f(product, (billingResult, history) -> {
                        });
            }
        }
        onComplete();
    }

    @Override
    public void onCancelled() {

    }
}
