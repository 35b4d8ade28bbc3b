/*
 * Abstract binding for an onboarding row that keeps only four of the views it receives, plus
 * protected isVisible, position and handler fields for subclasses. The fields follow argument
 * position rather than parameter names. iconImage is the ImageView passed as checkbox, titleText
 * is the TextView passed as imageView, and descriptionText is the TextView passed as statusText.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class OnboardingBinding6 extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView descriptionText;
    protected Boolean isVisible;
    protected Integer position;
    protected HomeViewModel onboardingHandler;

    protected OnboardingBinding6(Object bindingComponent, View rootView, int positionVal, ConstraintLayout rootLayout, ImageView expandIcon, TextView checkText, ImageView warningImage, ImageView descriptionText, ImageView checkbox, LottieAnimationView iconImage, TextView animationView, TextView imageView, View titleText, TextView statusText) {
        super(bindingComponent, rootView, positionVal);
        this.rootLayout = rootLayout;
        this.iconImage = checkbox;
        this.titleText = imageView;
        this.descriptionText = statusText;
    }
}
