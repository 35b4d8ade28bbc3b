/*
 * Declares the binding for one plan item card, with three variables: whether the item is selected,
 * the PlansModel.Item it shows and a ToolListAdapter.ToolHolder used as its listener. Setting them
 * is left abstract for a subclass, which stores the values in the protected fields and binds them;
 * getPlan reads back the plan last stored. Nine views are public for callers, among them the
 * price, name and subtitle texts and the check, badge and lock icons.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.adapter.ToolListAdapter;
import bot.touchkin.model.PlansModel;

public abstract class PlanItemBinding3 extends ViewDataBinding {

    protected Boolean selected;

    protected PlansModel.Item plan;

    protected ToolListAdapter.ToolHolder listener;

    public final ImageView checkIcon;

    public final ImageView badgeIcon;

    public final TextView priceText;

    public final TextView nameText;

    public final ImageView iconView;

    public final CardView cardView;

    public final ImageView lockIcon;

    public final FrameLayout frame;

    public final TextView subtitleText;

    /**
     * Returns the plan field as it stands, which is null before any plan has been stored.
     */
    public PlansModel.Item getPlan() {
        return plan;
    }

    protected PlanItemBinding3(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView checkIcon, Guideline guideline2, Guideline guideline,
            LinearLayout contentLayout, ImageView badgeIcon, CardView cardLayout, TextView priceText,
            TextView nameText, ImageView iconView, CardView cardView, ImageView lockIcon,
            FrameLayout frame, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIcon = checkIcon;
        this.badgeIcon = badgeIcon;
        this.priceText = priceText;
        this.nameText = nameText;
        this.iconView = iconView;
        this.cardView = cardView;
        this.lockIcon = lockIcon;
        this.frame = frame;
        this.subtitleText = subtitleText;
    }

    public abstract void setSelected(@Nullable Boolean selected);

    public abstract void setPlan(@Nullable PlansModel.Item plan);

    public abstract void setListener(@Nullable ToolListAdapter.ToolHolder listener);

}
