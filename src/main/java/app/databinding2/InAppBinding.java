/*
 * Abstract binding for an in-app message layout. It holds a Lottie animation, message text, an
 * icon, a loading view, a close icon, a radio group with five option texts, two side frames and a
 * nested icon-row binding. A subclass locates these views and passes them in. It must also
 * implement setInAppModel and setTimerValue, and the protected inAppModel and timerValue fields
 * sit alongside those setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.wang.avi.AVLoadingIndicatorView;

import inapp.wysa.InAppModel;

public abstract class InAppBinding extends ViewDataBinding {
    public final LottieAnimationView animationView;
    public final View overlayView;
    public final View dividerView;
    public final ImageView iconImage;
    public final TextView messageText;
    public final AVLoadingIndicatorView loadingView;
    public final ImageView closeIcon;
    public final RelativeLayout optionsLayout;
    public final RadioGroup optionsGroup;
    public final FrameLayout leftFrame;
    public final FrameLayout rightFrame;
    public final IconRowBinding includedBinding;
    public final TextView optionText1;
    public final TextView optionText2;
    public final TextView optionText3;
    public final TextView optionText4;
    public final TextView optionText5;
    protected InAppModel inAppModel;
    protected Integer timerValue;

    /**
     * The CardView passed as overlayCard is not stored; only overlayView is kept.
     */
    protected InAppBinding(Object o, View view, int i, LottieAnimationView animationView,
                           CardView overlayCard, View overlayView, View dividerView,
                           ImageView iconImage, TextView messageText,
                           AVLoadingIndicatorView loadingIndicatorView, ImageView closeIcon,
                           RelativeLayout optionsLayout, RadioGroup optionsGroup,
                           FrameLayout leftFrame, FrameLayout rightFrame,
                           IconRowBinding includedBinding, TextView optionText1,
                           TextView optionText2, TextView optionText3, TextView optionText4,
                           TextView optionText5) {
        super(o, view, i);
        this.animationView = animationView;
        this.overlayView = overlayView;
        this.dividerView = dividerView;
        this.iconImage = iconImage;
        this.messageText = messageText;
        this.loadingView = loadingIndicatorView;
        this.closeIcon = closeIcon;
        this.optionsLayout = optionsLayout;
        this.optionsGroup = optionsGroup;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.includedBinding = includedBinding;
        // Registers the icon-row binding as a child, so this binding's pending-binding pass also
        // runs it; the same instance stored in the field is registered.
        setContainedBinding(includedBinding);
        this.optionText1 = optionText1;
        this.optionText2 = optionText2;
        this.optionText3 = optionText3;
        this.optionText4 = optionText4;
        this.optionText5 = optionText5;
    }

    public abstract void setInAppModel(InAppModel inAppModel);

    public abstract void setTimerValue(Integer timerValue);
}
