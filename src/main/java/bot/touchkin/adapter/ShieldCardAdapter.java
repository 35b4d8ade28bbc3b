/*
 * Lists a card's shield items with an image and title per row. Tapping a row either reports a
 * disabled item through a value callback or asks the card listener to open that plan. When
 * opening, it passes the row view as a shared element named shieldView and the source tag given at
 * construction.
 */
package bot.touchkin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.cards.TextBindingViewHolder;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.utils.ValueCallback;

import sleep.app.relax.calm.R;

public class ShieldCardAdapter extends RecyclerView.Adapter<TextBindingViewHolder> {


    private CardsItem card;
    private HomeFeedAdapter.CardActionListener listener;
    /**
     * Passed unchanged as the source of every plan opened from this list.
     */
    private final String sourceTag;
    private final ValueCallback<PlansModel.Item> disabledItemListener;

    ShieldCardAdapter(CardsItem card, HomeFeedAdapter.CardActionListener listener, String src, ValueCallback<PlansModel.Item> callback) {
        this.card = card;
        this.listener = listener;
        this.sourceTag = src;
        this.disabledItemListener = callback;
    }

    @Override
    public void onBindViewHolder(TextBindingViewHolder holder, int position) {

        // Every entry in the card's shield list must be a PlansModel.Item.
        PlansModel.Item item = (PlansModel.Item) card.getShieldList().get(position);
        holder.bindTexts(item.getImageUrl(), item.getTitle());
        holder.itemView.setContentDescription(item.getTitle());
        // The item is stored on the row so the click handler can read it back from the view.
        holder.itemView.setTag(card.getShieldList().get(position));

        holder.itemView.setOnClickListener(v -> {
            PlansModel.Item clickedItem = (PlansModel.Item) v.getTag();
            // A null tag counts as enabled and goes on to open the plan with the bind-time
            // position.
            if (clickedItem != null && clickedItem.isDisabled()) {
                disabledItemListener.onValue(clickedItem);
            } else {
                Pair<View, String> options = new Pair<>(v, "shieldView");
                listener.onCardPlanOpened(card, (PlansModel.Item) v.getTag(), options, position, sourceTag);
            }
        });
    }


    @Override
    public TextBindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_shield, parent, false);
        return new TextBindingViewHolder(binding);
    }


    @Override
    public int getItemCount() {
        return card.getShieldList().size();
    }


}
