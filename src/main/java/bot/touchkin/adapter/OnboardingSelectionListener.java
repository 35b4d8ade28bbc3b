/*
 * Reacts to option toggles on an onboarding screen by enabling or disabling its footer button.
 * Once enough options are selected, the footer turns orange with white text and shows the selected
 * CTA title; otherwise it turns gray and shows the plain CTA title. Scroll requests are ignored.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel;

import java.util.List;

import sleep.app.relax.calm.R;

class OnboardingSelectionListener implements CardsAdapter.CardsListener {
    final OnboardingAdapter.ScreenViewHolder holder;
    final UserModel.OnboardingScreen screen;
    final Context context;

    OnboardingSelectionListener(OnboardingAdapter.ScreenViewHolder holder, UserModel.OnboardingScreen screen, Context context) {
        this.holder = holder;
        this.screen = screen;
        this.context = context;
    }

    @Override
    public void onItemToggled(CardsItem cardsItem) {
        List<CardsItem> selectedItems = holder.optionsAdapter.getSelectedItems();
        // Recounts the selection from the options adapter on every toggle and compares it with the
        // screen's at-least count, so the footer follows the latest tap.
        if (holder.hasAtLeastSelected(selectedItems, screen.getAtLeastCount())) {

            holder.binding.footerText.setBackgroundResource(R.drawable.rounded_button_orange_bg);
            holder.binding.footerText.setTextColor(ContextCompat.getColor(context, R.color.white));
            // The screen's enabled flag is kept in step with the footer's look.
            screen.setEnabled(true);
            holder.binding.footerText.setText(holder.screen.getSelectedCta().getTitle());
            // setElevation exists only from API 21, so older devices skip the shadow change.
            if (Build.VERSION.SDK_INT >= 21) {
                holder.binding.footerText.setElevation(5f);
            }

        } else {
            screen.setEnabled(false);
            holder.binding.footerText.setBackgroundResource(R.drawable.light_gray_round_circle);
            holder.binding.footerText.setTextColor(ContextCompat.getColor(context, R.color.button_disabled));
            holder.binding.footerText.setText(holder.screen.getCta().getTitle());
            if (Build.VERSION.SDK_INT >= 21) {
                holder.binding.footerText.setElevation(0f);
            }
        }
    }

    @Override
    public void scrollToItem(int position, int count, int bottom) {

    }
}
