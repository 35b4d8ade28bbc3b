/*
 * Abstract binding for a list-item layout that keeps typed references to its containers, a label,
 * an image, a progress bar and two texts. It declares setItem so subclasses can bind a DataItem.
 * The constructor stores views by argument position, not by parameter name: the TextView named
 * imageView becomes primaryText and titleText becomes secondaryText. The last LinearLayout is not
 * kept.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.DataItem;

public abstract class DataItemBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final FrameLayout frameLayout;
    public final LinearLayout contentLayout;
    public final TextView labelText;
    protected DataItem item;
    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final TextView primaryText;
    public final TextView secondaryText;

    protected DataItemBinding(Object bindingComponent, View rootView, int viewId, LinearLayout rootLayout, FrameLayout clickableFrame, LinearLayout contentLayout, TextView statusText, ImageView iconImage, ProgressBar animationView, TextView imageView, TextView titleText, LinearLayout hintText) {
        super(bindingComponent, rootView, viewId);
        this.rootLayout = rootLayout;
        this.frameLayout = clickableFrame;
        this.contentLayout = contentLayout;
        this.labelText = statusText;
        this.imageView = iconImage;
        this.progressBar = animationView;
        this.primaryText = imageView;
        this.secondaryText = titleText;
    }

    public abstract void setItem(DataItem item);
}
