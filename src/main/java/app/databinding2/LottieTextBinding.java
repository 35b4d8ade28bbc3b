/*
 * Abstract binding that holds a Lottie animation view, four text views and a button container as
 * public final fields, each set once in the constructor. Each parameter ending in TextView lands
 * in the field with the same prefix, so primaryTextView becomes primaryText and bodyTextView
 * becomes bodyText.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieTextBinding extends ViewDataBinding {
    public final TextView primaryText;
    public final TextView secondaryText;
    public final LottieAnimationView animationView;
    public final TextView footerText;
    public final LinearLayout buttonContainer;
    public final TextView bodyText;

    protected LottieTextBinding(Object bindingComponent, View view, int flags, TextView primaryTextView, TextView secondaryTextView, LottieAnimationView animationView, TextView footerTextView, LinearLayout buttonContainer, TextView bodyTextView) {
        super(bindingComponent, view, flags);
        this.primaryText = primaryTextView;
        this.secondaryText = secondaryTextView;
        this.animationView = animationView;
        this.footerText = footerTextView;
        this.buttonContainer = buttonContainer;
        this.bodyText = bodyTextView;
    }
}
