/*
 * Base type for a plan details binding. It keeps public references to a scratch card layout, image
 * views, text views and container layouts, and declares two model variables. Subtypes must supply
 * the setters for those variables. The constructor hands the binding component, root and local
 * field count to ViewDataBinding and then stores the view references.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.layoututils.scratch.ScratchCardLayout;

import com.airbnb.lottie.LottieAnimationView;

public abstract class PlanDetailsBinding2 extends ViewDataBinding {
  // variables
  @Nullable
  protected bot.touchkin.model.PlanDetailsModel planDetails;
  /**
   * Like planDetails above, this field is protected so that a subtype's setter can store the value
   * for its own executeBindings to read.
   */
  @Nullable
  protected bot.touchkin.model.BootCampModel.CoachPack coachPack;
  // views
  @NonNull
  public final ScratchCardLayout scratchCard;
  @NonNull
  public final ImageView detailsCardIcon;
  @NonNull
  public final ImageView detailsCardImageView;
  @NonNull
  public final TextView detailsCardTitle;
  @NonNull
  public final TextView detailsCardTitle2;
  @NonNull
  public final TextView detailsCardTitle3;
  @NonNull
  public final FrameLayout detailsLayout;
  @NonNull
  public final TextView detailsSubtitle;
  @NonNull
  public final TextView footerView;
  @NonNull
  public final TextView price;
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final TextView timeView;

  /**
   * The views arrive in parameter order from a subtype's constructor. Each stored view is kept in
   * a final field, so the set of bound views is fixed once construction finishes.
   */
  protected PlanDetailsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ScratchCardLayout scratchCard, ImageView detailsCardIcon,
      ImageView detailsCardImageView, TextView detailsCardTitle, TextView detailsCardTitle2,
      LottieAnimationView startPlanButton, LinearLayout startPlanPopup,
      TextView detailsCardTitle3, FrameLayout detailsLayout, TextView detailsSubtitle,
      TextView footerView, TextView price, RelativeLayout rootLayout, TextView timeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scratchCard = scratchCard;
    this.detailsCardIcon = detailsCardIcon;
    this.detailsCardImageView = detailsCardImageView;
    this.detailsCardTitle = detailsCardTitle;
    this.detailsCardTitle2 = detailsCardTitle2;
    this.detailsCardTitle3 = detailsCardTitle3;
    this.detailsLayout = detailsLayout;
    this.detailsSubtitle = detailsSubtitle;
    this.footerView = footerView;
    this.price = price;
    this.rootLayout = rootLayout;
    this.timeView = timeView;
  }

  /**
   * Subtypes implement these setters, usually by storing the value, marking it dirty and
   * requesting a rebind.
   */
  public abstract void setPlanDetails(@Nullable bot.touchkin.model.PlanDetailsModel planDetails);
  public abstract void setCoachPack(@Nullable bot.touchkin.model.BootCampModel.CoachPack coachPack);
}
