/*
 * Abstract binding for a card layout. It keeps typed references to the card's root, its title and
 * description texts and three images. It also has protected slots for a view model, a count and a
 * selected flag that subclasses can bind. The options icon and the inner linear layout passed to
 * the constructor are not stored.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.coach.CoachCardsViewModel;

public abstract class CoachCardBinding3 extends ViewDataBinding {
    protected CoachCardsViewModel viewModel;
    protected Integer count;
    protected Boolean selected;
    public final ConstraintLayout rootLayout;
    public final ImageView iconLeft;
    public final TextView titleText;
    public final ImageView iconRight;
    public final ImageView closeIcon;
    public final TextView descriptionText;

    /**
     * Each view is stored once in a final field, so an instance stays tied to a single inflated
     * view tree.
     */
    protected CoachCardBinding3(Object component, View rootView, int divisor, ConstraintLayout rootLayout, ImageView iconLeft, TextView titleText, ImageView iconRight, ImageView closeIcon, ImageView optionsIcon, LinearLayout linearLayout, TextView descriptionText) {
        super(component, rootView, divisor);
        this.rootLayout = rootLayout;
        this.iconLeft = iconLeft;
        this.titleText = titleText;
        this.iconRight = iconRight;
        this.closeIcon = closeIcon;
        this.descriptionText = descriptionText;
    }
}
