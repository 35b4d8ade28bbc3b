/*
 * Abstract base binding for a plan details screen. It keeps its images, container, list, animation
 * and title view as public fields, along with two included layout bindings for the header and
 * footer. Subclasses supply setPlanDetails, which works with the PlanDetailsModel held in the
 * protected planDetails field.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.PlanDetailsModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class PlanDetailsBinding4 extends ViewDataBinding {

    public final ImageView ivBackground;

    public final ImageView ivAvatar;

    public final RelativeLayout container;

    public final RecyclerView recyclerView;

    public final LottieAnimationView animationView;

    public final RecyclerLayoutBinding includedHeader;

    public final StatusTextBinding includedFooter;

    public final TextView titleView;
    protected PlanDetailsModel planDetails;

    protected PlanDetailsBinding4(Object binding, View root, int localFieldCount
            , ImageView ivBackground
            , ImageView ivAvatar
            , RelativeLayout container
            , RecyclerView recyclerView
            , TextView titleTv
            , LottieAnimationView animationView
            , RecyclerLayoutBinding includedHeader
            , StatusTextBinding includedFooter
            , LinearLayout layoutFooter
            , TextView titleView) {
        super(binding, root, localFieldCount);
        this.ivBackground = ivBackground;
        this.ivAvatar = ivAvatar;
        this.container = container;
        this.recyclerView = recyclerView;
        this.animationView = animationView;
        this.includedHeader = includedHeader;
        // Registering each included binding as contained ties it to this binding, so its rebind
        // requests are routed through this one rather than scheduled on their own.
        setContainedBinding(this.includedHeader);
        this.includedFooter = includedFooter;
        setContainedBinding(this.includedFooter);
        this.titleView = titleView;
    }

    public abstract void setPlanDetails(PlanDetailsModel planDetails);
}
