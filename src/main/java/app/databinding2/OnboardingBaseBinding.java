/*
 * Exposes six onboarding views as public fields: a LinearLayout container, two images, a Lottie
 * animation, a subtitle and a TypeWriter title. A subclass maps the inflated views and passes them
 * to the constructor in this parameter order, which later code reads through the fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.TypeWriter;

import com.airbnb.lottie.LottieAnimationView;

public abstract class OnboardingBaseBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final ImageView brandImage;
    public final ImageView floatingImage;
    public final LottieAnimationView lottieView;
    public final TextView subtitleView;
    public final TypeWriter titleView;

    protected OnboardingBaseBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout container
            , ImageView brandImage
            , ImageView floatingImage
            , LottieAnimationView lottieView
            , TextView subtitleView
            , TypeWriter titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.brandImage = brandImage;
        this.floatingImage = floatingImage;
        this.lottieView = lottieView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }
}
