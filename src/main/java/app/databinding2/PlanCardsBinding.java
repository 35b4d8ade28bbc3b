/*
 * Abstract binding for a plan selection card. It exposes the card's views, three included child
 * bindings (plan details, a dot pager footer and a status-text action button) and three
 * PlanDetailsModel variables: popular, annual and current. Subclasses store these variables
 * through the abstract setters. The constructor links each included binding to this one so that it
 * takes part in this binding's pass.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.PlanDetailsModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class PlanCardsBinding extends ViewDataBinding {

    public final LottieAnimationView lottieView;

    public final ImageView iconImage;

    public final ImageView checkImage;

    public final TextView priceText;

    public final CardView planCard;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView descriptionText;

    public final AbstractPlanDetailsBinding planInfo;

    public final DotPagerBinding footer;

    public final FrameLayout priceContainer;

    public final StatusTextBinding actionButton;

    public final CardView badgeCard;

    public final FrameLayout badgeContainer;

    public final TextView badgeText;

    public final CardView highlightCard;

    /**
     * The popular, annual and current plan models are held for subclass bindings and set through
     * their matching abstract setters.
     */
    protected PlanDetailsModel mPopularPlan;

    protected PlanDetailsModel mAnnualPlan;

    protected PlanDetailsModel mCurrentPlan;

    protected PlanCardsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView LottieView
        , ImageView iconImage
        , ImageView checkImage
        , TextView priceText
        , CardView planCard
        , TextView titleText
        , TextView subtitleText
        , TextView descriptionText
        , AbstractPlanDetailsBinding planInfo
        , DotPagerBinding footer
        , FrameLayout priceContainer
        , StatusTextBinding actionButton
        , CardView badgeCard
        , FrameLayout badgeContainer
        , TextView badgeText
        , CardView highlightCard
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lottieView = LottieView;
        this.iconImage = iconImage;
        this.checkImage = checkImage;
        this.priceText = priceText;
        this.planCard = planCard;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.planInfo = planInfo;
        // setContainedBinding records this binding as the container of planInfo, so requests to
        // run the child's pending bindings are handed to this binding. The field is assigned first
        // because the call reads it.
        setContainedBinding(this.planInfo);
        this.footer = footer;
        // The footer pager binding gets the same container link.
        setContainedBinding(this.footer);
        this.priceContainer = priceContainer;
        this.actionButton = actionButton;
        // The action button binding gets the same link. Plain views such as priceContainer have no
        // binding of their own and need no such call.
        setContainedBinding(this.actionButton);
        this.badgeCard = badgeCard;
        this.badgeContainer = badgeContainer;
        this.badgeText = badgeText;
        this.highlightCard = highlightCard;
    }

    public abstract void setPopularPlan(PlanDetailsModel PopularPlan);

    public abstract void setAnnualPlan(PlanDetailsModel AnnualPlan);

    public abstract void setCurrentPlan(PlanDetailsModel CurrentPlan);
}
