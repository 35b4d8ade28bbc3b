/*
 * Declares an onboarding card binding with three variables: a card position, a Boolean flag and a
 * HomeViewModel that holds the cards. The variables are protected, so a subclass's setters can
 * store them and read them back when binding. The seven view fields, among them a gradient
 * container, crown, icon and avatar images, and title and hint texts, are public for callers.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class OnboardingCardBinding3 extends ViewDataBinding {

    /**
     * Index passed to the view model to pick the card; it may be null.
     */
    protected Integer position;

    protected Boolean flag;

    protected HomeViewModel cards;

    public final ConstraintLayout gradientView;

    public final ImageView crownIcon;

    public final ImageView iconView;

    public final ImageView avatarView;

    public final TextView titleText;

    public final View hiddenView;

    public final TextView hintText;

    protected OnboardingCardBinding3(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout gradientView, ImageView crownIcon, TextView extraSpaceView,
            ImageView iconView, ImageView avatarView, TextView titleText, View hiddenView,
            TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gradientView = gradientView;
        this.crownIcon = crownIcon;
        this.iconView = iconView;
        this.avatarView = avatarView;
        this.titleText = titleText;
        this.hiddenView = hiddenView;
        this.hintText = hintText;
    }

}
