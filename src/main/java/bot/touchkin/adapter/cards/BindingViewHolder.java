/*
 * Wraps any data binding as a row holder and binds a card item into it under a fixed variable id.
 */
package bot.touchkin.adapter.cards;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.CardsItemBinding;

import bot.touchkin.model.CardsItem;

public class BindingViewHolder extends RecyclerView.ViewHolder  {

    ViewDataBinding binding;

    public BindingViewHolder(ViewDataBinding itemView) {
        super(itemView.getRoot());
        binding = itemView;
    }

    public void bindCard(CardsItem item) {
       binding.setVariable(5, item);
    }

    /**
     * Casts on each call, so it throws ClassCastException unless the holder was built from a
     * CardsItemBinding.
     */
    public CardsItemBinding getBinding() {
        return (CardsItemBinding) binding;
    }
}
