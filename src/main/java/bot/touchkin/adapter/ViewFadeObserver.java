/*
 * Boolean callback that, for any value received, fades the screen holder's content layout out
 * upward over 700 ms.
 */
package bot.touchkin.adapter;

import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ValueCallback;

class ViewFadeObserver implements ValueCallback<Boolean> {
    final OnboardingAdapter.ScreenViewHolder holder;

    ViewFadeObserver(OnboardingAdapter.ScreenViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onValue(Boolean value) {
        AppUtils.fadeOutUp(holder.binding.contentLayout, 700);
    }
}
