/*
 * Delayed step of the scratch card reveal that fades in the card title first (500 ms) and then the
 * subtitle (800 ms) on the activity's bound views.
 */
package bot.touchkin.ui.offers;

import android.view.View;

import bot.touchkin.utils.AppUtils;

class ScratchRevealRunnable implements Runnable {
    final ScratchCardActivity activity;

    ScratchRevealRunnable(ScratchCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.fadeIn(activity.binding.detailsCardTitle3, 500);
        activity.binding.detailsCardTitle3.setVisibility(View.VISIBLE);

        AppUtils.fadeIn(activity.binding.detailsSubtitle, 800);
        activity.binding.detailsSubtitle.setVisibility(View.VISIBLE);
    }
}
