/*
 * Base binding for a referral card that exposes a Lottie animation, a title, a share button and
 * the root layout, and holds the ReferralModel in mModel; subclasses implement setModel to show
 * it.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.ReferralModel;

public abstract class ReferralBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animation;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView shareButton;
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView titleText;
    // variables
    protected ReferralModel mModel;

    /**
     * The arguments arrive as animation, root, title and share button, an order that differs from
     * the field declarations.
     */
    protected ReferralBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.airbnb.lottie.LottieAnimationView animation,
        android.widget.LinearLayout rootLayout,
        android.widget.TextView titleText,
        androidx.appcompat.widget.AppCompatTextView shareButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animation = animation;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.shareButton = shareButton;
    }
    /**
     * Accepts null, so an implementation has to render without a model.
     */
    public abstract void setModel(@Nullable ReferralModel model);
}
