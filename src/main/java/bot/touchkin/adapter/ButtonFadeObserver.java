/*
 * Boolean callback that, for any value received, fades the sleep-assessment binding's root layout
 * out upward over 700 ms; the holder argument is not stored.
 */
package bot.touchkin.adapter;

import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ValueCallback;

import app.databinding2.AbstractSleepAssessBinding;

class ButtonFadeObserver implements ValueCallback<Boolean> {
    final AbstractSleepAssessBinding binding;

    ButtonFadeObserver(OnboardingAdapter.ClinicalViewHolder clinicalViewHolder, AbstractSleepAssessBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onValue(Boolean value) {
        AppUtils.fadeOutUp(binding.rootLayout, 700);
    }
}
