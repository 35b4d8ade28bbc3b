/*
 * Lists a card's shield items for therapy, binding each item's image URL, title and highlight flag
 * to a row. A tap on a disabled item goes to the coach-card action listener. Any other tap goes to
 * the home-feed listener, which opens the plan with the row as a shared element named shieldView
 * and the fixed source therapy_shield. Instances come only from obtain, since the constructor is
 * private.
 */
package bot.touchkin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlansModel;

import app.databinding2.ActionTextBinding;

import sleep.app.relax.calm.R;

public class TherapyShieldAdapter extends RecyclerView.Adapter<TherapyShieldAdapter.TherapyShieldViewHolder> {

    private CardsItem card;
    private HomeFeedAdapter.CardActionListener navigator;
    private CoachCardsAdapter.CardActionListener actions;

    private TherapyShieldAdapter() {
    }

    /**
     * Returns a new adapter holding the given card and both listeners, so each list keeps its own
     * card.
     */
    public static TherapyShieldAdapter obtain(CardsItem card, HomeFeedAdapter.CardActionListener navigator,
                                              CoachCardsAdapter.CardActionListener actions) {
        TherapyShieldAdapter adapter = new TherapyShieldAdapter();
        adapter.card = card;
        adapter.navigator = navigator;
        adapter.actions = actions;
        return adapter;
    }

    @Override
    public void onBindViewHolder(TherapyShieldViewHolder holder, int position) {
        PlansModel.Item item = (PlansModel.Item) card.getShieldList().get(position);
        // The layout's title variable receives the image URL and its subtitle receives the item
        // title.
        holder.binding.setTitle(item.getImageUrl());
        holder.binding.setSubtitle(item.getTitle());
        holder.itemView.setContentDescription(item.getTitle());
        holder.itemView.setTag(item);
        // Highlighted items are bound in their expanded state.
        holder.binding.setExpanded(item.isHighlight());

        holder.itemView.setOnClickListener(v -> {
            Pair<View, String> options = new Pair<>(v, "shieldView");
            PlansModel.Item data = (PlansModel.Item) v.getTag();
            // The tag was set from the item at bind, so it is non-null here; the position passed
            // on is the one captured at bind.
            if (data.isDisabled()) {
                actions.onItemOpen(data);
            } else {
                navigator.onCardPlanOpened(card, data, options, position, "therapy_shield");
            }
        });
    }

    @Override
    public TherapyShieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActionTextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.therapy_shield_item, parent, false);
        return new TherapyShieldViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // The row count follows the card's shield list size at each call.
        return card.getShieldList().size();
    }

    public static class TherapyShieldViewHolder extends RecyclerView.ViewHolder {
        ActionTextBinding binding;

        public TherapyShieldViewHolder(ActionTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


}
