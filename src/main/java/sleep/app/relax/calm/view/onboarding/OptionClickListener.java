/*
 * Turns a tap on one assessment option button into a call on the view holder that built it. The
 * holder's bind step creates one listener per inflated option view and stores in it the card
 * binding, view type, item list, the option's check icon, its index, the option and the option
 * view. onClick passes all of these, plus the view the click arrived on, to
 * AssessmentViewHolder.onOptionClicked, which does the selection work.
 */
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
    public final SleepAssessmentAdapter.AssessmentViewHolder holder;
    public final ContentCardBinding cardBinding;
    public final int viewType;
    public final List items;
    public final ImageView selectedIcon;
    public final int index;
    public final CardsItem.SleepSelectionOption option;
    public final View optionView;

    public OptionClickListener(SleepAssessmentAdapter.AssessmentViewHolder holder, ContentCardBinding cardBinding, int viewType, List items, ImageView selectedIcon, int index, CardsItem.SleepSelectionOption option, View optionView) {
        this.holder = holder;
        this.cardBinding = cardBinding;
        this.viewType = viewType;
        this.items = items;
        this.selectedIcon = selectedIcon;
        this.index = index;
        this.option = option;
        this.optionView = optionView;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onOptionClicked(this.cardBinding, this.viewType, this.items, this.selectedIcon, this.index, this.option, this.optionView, view);
    }
}
