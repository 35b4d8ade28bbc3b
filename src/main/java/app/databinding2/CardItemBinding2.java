/*
 * Declares a card layout binding with a title and a subtitle text view bound to one CardsItem
 * variable; storing the item and refreshing the views from it is left to a subclass such as
 * CardItemBindingImpl.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.CardsItem;

public abstract class CardItemBinding2 extends ViewDataBinding {

    /**
     * Card being shown, written by the subclass's setItem and read when bindings run.
     */
    protected CardsItem item;

    public final TextView subtitleText;

    public final TextView titleText;

    protected CardItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            TextView subtitleText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public abstract void setItem(@Nullable CardsItem item);

}
