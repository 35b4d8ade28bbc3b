/*
 * Abstract holder for a coach card's views and two nullable bindable inputs, a CoachCardsViewModel
 * and a selected index. The constructor only stores views and passes the local field count up to
 * ViewDataBinding.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.coach.CoachCardsViewModel;

public abstract class CoachCardBinding5 extends ViewDataBinding {

    public final ImageView arrowView;
    public final ImageView iconView;
    public final ConstraintLayout rootLayout;
    public final TextView subtitleView;
    public final TextView titleView;
    /**
     * Neither input is assigned anywhere in this class, so both stay null until something sets
     * them.
     */
    @Nullable
    protected CoachCardsViewModel coachItem;
    @Nullable
    protected Integer selectedIndex;

    protected CoachCardBinding5(Object bindingComponent, View root, int localFieldCount,
            LinearLayout placeholderView, ConstraintLayout rootLayout, ImageView iconView, LinearLayout titleView,
            TextView subtitleView, TextView textView, ImageView arrowView) {
        super(bindingComponent, root, localFieldCount);

        this.arrowView = arrowView;
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.subtitleView = subtitleView;
        // titleView is filled from the TextView argument named textView.
        this.titleView = textView;


    }
}
