/*
 * Abstract binding for one step row. It exposes a container, a title, an icon, a label and a
 * buttons container. It declares a nullable DataItem.Steps variable and a selected flag, whose
 * setters subclasses implement. Only the steps value has a field in this class.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.DataItem;

public abstract class StepsBinding extends ViewDataBinding {

    public final LinearLayout buttonsContainer;
    public final ImageView iconView;
    public final TextView labelView;
    public final LinearLayout rootLayout;
    public final TextView titleView;
    @Nullable
    protected DataItem.Steps steps;

    protected StepsBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout rootLayout, TextView titleView, LinearLayout buttonsContainer, ImageView iconView,
            TextView labelView) {
        super(bindingComponent, root, localFieldCount);

        this.buttonsContainer = buttonsContainer;
        this.iconView = iconView;
        this.labelView = labelView;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
    }

    /**
     * No field here holds the selected value; the implementation decides where it goes.
     */
    public abstract void setSelected(boolean selected);

    public abstract void setSteps(@Nullable DataItem.Steps steps);
}
