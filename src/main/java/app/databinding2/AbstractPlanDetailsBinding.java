/*
 * Base binding for a plan details row. It holds title and subtitle texts, a container layout,
 * check and icon images and a Lottie animation view, and declares the setter for the
 * PlanDetailsModel that the concrete binding reads.
 */
package app.databinding2;

import android.view.View;

public abstract class AbstractPlanDetailsBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.LinearLayout containerLayout;
    public final android.widget.ImageView checkImage;
    public final android.widget.ImageView iconImage;
    public final com.airbnb.lottie.LottieAnimationView lottieView;
    /**
     * The model set through setPlanDetails, kept for the concrete binding to read when it binds.
     */
    protected bot.touchkin.model.PlanDetailsModel planDetails;

    protected AbstractPlanDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleText, android.widget.TextView subtitleText, android.widget.LinearLayout containerLayout, android.widget.ImageView checkImage, android.widget.ImageView iconImage, com.airbnb.lottie.LottieAnimationView lottieView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.containerLayout = containerLayout;
        this.checkImage = checkImage;
        this.iconImage = iconImage;
        this.lottieView = lottieView;
    }
    /**
     * Implemented by the concrete binding to store the model and schedule a rebind.
     */
    public abstract void setPlanDetails(bot.touchkin.model.PlanDetailsModel planDetails);
}
