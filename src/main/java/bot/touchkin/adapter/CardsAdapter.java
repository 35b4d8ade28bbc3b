/*
 * Lists generic cards in a RecyclerView and flips each card's selected flag when its row is
 * tapped, then logs the change and tells a CardsListener. configure() chooses between single
 * choice, where a tap first clears every card, and multi-choice, where cards toggle independently.
 * The same call also switches the medium font for titles and descriptions on or off. Selection
 * state lives on the CardsItem objects in the caller's list, and getSelectedItems reads it back.
 */
package bot.touchkin.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.cards.BindingViewHolder;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.CardsItem;
import bot.touchkin.utils.UiUtils;

import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

import sleep.app.relax.calm.R;

/**
 * Shows generic cards that are toggled on click
 */
public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, held directly; selection flags are written onto its items.
     */
    private List<CardsItem> cards;


    /**
     * True for single choice; stays false until configure() runs.
     */
    private boolean selectionMode;
    private boolean animationEnabled;

    private CardsListener listener;

    public CardsAdapter(List<CardsItem> cards, CardsListener listener) {
        this.cards = cards;
        this.listener = listener;
    }

    private void clearSelection(List<CardsItem> cards) {
        for (CardsItem card : cards) {
            card.setSelected(false);
        }
    }

    public List<CardsItem> getCards() {
        return cards;
    }

    /**
     * Builds a new list on each call in list order; it is empty when nothing is selected.
     */
    public List<CardsItem> getSelectedItems() {
        List<CardsItem> selectedItems = new ArrayList<>();
        for (CardsItem item : cards) {
            if (item.isSelected()) selectedItems.add(item);
        }
        return selectedItems;
    }

    public void configure(boolean selectionMode, boolean animationsEnabled) {
        this.selectionMode = selectionMode;
        this.animationEnabled = animationsEnabled;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BindingViewHolder) {
            BindingViewHolder bindingViewHolder = (BindingViewHolder) holder;
            bindingViewHolder.bindCard(cards.get(position));
            // The animation flag also controls the Roboto Medium font on the title and
            // description.
            if (animationEnabled) {
                UiUtils.applyRobotoMediumFont(bindingViewHolder.getBinding().titleText);
                UiUtils.applyRobotoMediumFont(bindingViewHolder.getBinding().descriptionText);
            }
            ((BindingViewHolder) holder).itemView.setTag(position);
            ((BindingViewHolder) holder).itemView.setContentDescription(cards.get(position).getTitle());
            ((BindingViewHolder) holder).itemView.clearAnimation();
            ((BindingViewHolder) holder).itemView.setOnClickListener(v -> {

                // Plays a 500 ms scale pulse on the tapped row before the state changes.
                YoYo.with(new ScalePulseAnimator(this)).repeatMode(2).duration(500).interpolate(new DecelerateInterpolator()).playOn(v);

                int tag = (int) v.getTag();
                CardsItem card = cards.get(tag);

                // single choice: every other card gets deselected
                if (selectionMode) {
                    clearSelection(cards);
                }

                Bundle params = new Bundle();
                params.putString("TEXT", card.getTitle());
                params.putString("ELEMENT_ID", card.getElementId());
                params.putInt("INDEX", tag);
                // In single-choice mode the card was just cleared, so this always logs
                // PST_SELECTED and the card ends selected; tapping a selected card keeps it
                // selected. In multi-choice mode the event name follows the new state.
                ChatApplication.logEventData(new EventHelper.EventData(!card.isSelected() ? "PST_SELECTED" : "PST_DESELECTED", params));
                card.selected(!card.isSelected());

                // Only a card that became selected asks the listener to scroll, passing the
                // bind-time position, the card count and the row's bottom edge.
                if (card.isSelected())
                    listener.scrollToItem(position, getItemCount(), ((BindingViewHolder) holder).itemView.getBottom());

                // Single choice may have deselected other rows, so every row is redrawn;
                // multi-choice redraws only the tapped one.
                if (selectionMode) {
                    notifyDataSetChanged();
                } else {
                    notifyItemChanged(tag);
                }
                listener.onItemToggled(card);

            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.generic_card_item, parent, false);
        return new BindingViewHolder(binding);
    }

    /**
     * Notified when a card is toggled or should be scrolled to
     */
    public interface CardsListener {

        void onItemToggled(CardsItem cardsItem);

        void scrollToItem(int position, int count, int bottom);
    }


}
