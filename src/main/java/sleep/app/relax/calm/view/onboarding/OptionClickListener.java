package sleep.app.relax.calm.view.onboarding;

import android.view.View;
import android.widget.ImageView;

import bot.touchkin.model.CardsItem;

import app.databinding2.ContentCardBinding;

import java.util.List;

/**
 * Forwards a click on an assessment option to the view holder that created it.
 */
public final class OptionClickListener implements View.OnClickListener {
    /**
     * All eight values are captured when the option view is inflated, so a click reports the state
     * of that moment, not the current binding.
     */
    public final SleepAssessmentAdapter.AssessmentViewHolder holder;
    public final ContentCardBinding cardBinding;
    public final int viewType;
    public final List items;
    public final ImageView selectedIcon;
    public final int index;
    public final CardsItem.SleepSelectionOption option;
    public final View optionView;

    public OptionClickListener(SleepAssessmentAdapter.AssessmentViewHolder assessmentViewHolder, ContentCardBinding contentCardBinding, int i, List list, ImageView imageView, int i2, CardsItem.SleepSelectionOption sleepSelectionOption, View view) {
        this.holder = assessmentViewHolder;
        this.cardBinding = contentCardBinding;
        this.viewType = i;
        this.items = list;
        this.selectedIcon = imageView;
        this.index = i2;
        this.option = sleepSelectionOption;
        this.optionView = view;
    }

    @Override
    public final void onClick(View view) {
        // The first seven arguments come from construction; only the clicked view comes from the
        // click itself. It may differ from optionView if the listener is attached elsewhere.
        this.holder.onOptionClicked(this.cardBinding, this.viewType, this.items, this.selectedIcon, this.index, this.option, this.optionView, view);
    }
}
