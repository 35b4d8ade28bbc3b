/*
 * When billing data becomes ready, refreshes the activity's pager pages if the adapter exists,
 * clears its onboardingShown flag and re-reads the navigation titles.
 */
package bot.touchkin.ui.bottombar;

import bot.touchkin.billing.BillingManager;

class NavigationCallback extends BillingManager.BillingStateListener {

    final NavigationActivity activity;

    NavigationCallback(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReady() {
        if (activity.pagerAdapter != null) {
            activity.pagerAdapter.notifyDataSetChanged();
        }
        activity.onboardingShown = false;
        activity.updateNavTitles();
    }
}
