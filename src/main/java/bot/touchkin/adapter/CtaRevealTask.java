/*
 * Runnable that reveals the floating call-to-action: it sets the button text from the onboarding
 * screen's CTA title, then fades the floating layout in over 700 ms.
 */
package bot.touchkin.adapter;

import android.view.View;

import bot.touchkin.model.UserModel;
import bot.touchkin.utils.AppUtils;

import app.databinding2.AbstractSleepAssessBinding;

class CtaRevealTask implements Runnable {
    final AbstractSleepAssessBinding binding;
    final UserModel.OnboardingScreen screen;

    CtaRevealTask(OnboardingAdapter.ClinicalViewHolder clinicalViewHolder, AbstractSleepAssessBinding binding, UserModel.OnboardingScreen screen) {
        this.binding = binding;
        this.screen = screen;
    }

    @Override
    public void run() {
        binding.ctaButton.setText(screen.getCta().getTitle());
        AppUtils.fadeIn(binding.floatingLayout, 700);
        // Visibility is forced to VISIBLE in case the layout started out hidden or gone.
        binding.floatingLayout.setVisibility(View.VISIBLE);
    }
}
