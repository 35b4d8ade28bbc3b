/*
 * Abstract binding for a progress card holding several icons, a title and a ProgressBar. An image
 * URL is supplied through setImageUrl, which a subclass implements. The constructor stores six of
 * the views it receives, and the CardView argument gets no field.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressCardBinding extends ViewDataBinding {

    public final ImageView badgeIcon;
    public final ImageView iconView;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final ProgressBar progressBar;
    public final TextView titleView;

    protected ProgressCardBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView badgeIcon, CardView cardView, TextView textView, ImageView leftIcon, ImageView rightIcon,
            ProgressBar progressBar, ImageView iconView) {
        super(bindingComponent, root, localFieldCount);

        this.badgeIcon = badgeIcon;
        // titleView is filled from the argument named textView.
        this.titleView = textView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.progressBar = progressBar;
        this.iconView = iconView;
    }

    /**
     * Accepts null.
     */
    public abstract void setImageUrl(@Nullable String imageUrl);
}
