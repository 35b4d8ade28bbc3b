/*
 * Declares the view fields and model slot for an item layout bound through the data binding
 * library, with setModel left for a concrete subclass to push a BaseModel into those views. The
 * constructor hands the binding component, root view and observed-field count to ViewDataBinding,
 * then keeps seven of the passed views as public fields for callers to reach directly.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BaseModel;

public abstract class BaseItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView badgeImage;
    @NonNull
    public final android.widget.TextView bodyText;
    @NonNull
    public final android.widget.TextView actionText;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.ImageView closeImage;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView titleText;
    // variables
    protected BaseModel mModel;

    protected BaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView iconImage,
        android.widget.LinearLayout icon,
        android.widget.ImageView badgeImage,
        android.widget.TextView titleText,
        android.widget.TextView bodyText,
        android.widget.LinearLayout footer,
        android.widget.TextView actionText,
        com.airbnb.lottie.LottieAnimationView animation,
        android.widget.LinearLayout textFrame,
        android.widget.ImageView closeImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeImage = badgeImage;
        this.bodyText = bodyText;
        this.actionText = actionText;
        // container holds the footer layout argument, so code that uses container is working with
        // the footer row.
        this.container = footer;
        this.closeImage = closeImage;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }
    /**
     * Null is permitted by the annotation, so an implementation has to render sensibly when no
     * model is given.
     */
    public abstract void setModel(@Nullable BaseModel model);
}
