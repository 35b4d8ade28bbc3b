/*
 * Binds a scratch card offer to two models. A PlanDetailsModel supplies a title, an expiry text
 * and an icon url, and a BootCampModel.CoachPack supplies a second title, a subtitle and an image
 * url. The setters store each model in a field inherited from PlanDetailsBinding2 and set dirty
 * bit 0x1 or 0x2, while invalidateAll sets 0x4. executeBindings refreshes each model's group of
 * views when its own bit or 0x4 is set.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.adapters.ViewUtils;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.utils.layoututils.scratch.ScratchCardLayout;
import com.airbnb.lottie.LottieAnimationView;
import sleep.app.relax.calm.R;

/**
 * Scratch card offer: title, subtitle and image of the plan details, and the coach pack image.
 */
public class ActivityScratchCardBinding extends PlanDetailsBinding2 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Named views take slots 1 to 13 and the root slot 0, matching the 14 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scratch_card, 1);
    sViewsWithIds.put(R.id.details_card_icon, 2);
    sViewsWithIds.put(R.id.details_card_image_view, 3);
    sViewsWithIds.put(R.id.details_card_title, 4);
    sViewsWithIds.put(R.id.details_card_title2, 5);
    sViewsWithIds.put(R.id.start_plan_button, 6);
    sViewsWithIds.put(R.id.start_plan_popup, 7);
    sViewsWithIds.put(R.id.details_card_title3, 8);
    sViewsWithIds.put(R.id.details_layout, 9);
    sViewsWithIds.put(R.id.details_subtitle, 10);
    sViewsWithIds.put(R.id.footer_view, 11);
    sViewsWithIds.put(R.id.price, 12);
    sViewsWithIds.put(R.id.time_view, 13);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1;

  public ActivityScratchCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private ActivityScratchCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root, slot 0, is handed to the superclass as one of its views as well as being kept here
    // as mboundView0.
    super(bindingComponent, root, 0
        , (ScratchCardLayout) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (LottieAnimationView) bindings[6]
        , (LinearLayout) bindings[7]
        , (TextView) bindings[8]
        , (FrameLayout) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[13]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is neither model bit, so it only marks a full rebind that refreshes both groups of
      // views.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Unknown ids return false; a non-null value of the wrong model type throws
    // ClassCastException.
    if (16 == variableId) {
      setPlanDetails((PlanDetailsModel) variable);
    }
    else if (50 == variableId) {
      setCoachPack((BootCampModel.CoachPack) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Setting the plan leaves the coach pack bit untouched, so the next pass refreshes only the plan
   * views.
   */
  public void setPlanDetails(@Nullable PlanDetailsModel planDetails) {
    this.planDetails = planDetails;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  public void setCoachPack(@Nullable BootCampModel.CoachPack coachPack) {
    this.coachPack = coachPack;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(50);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The locals below start as null, so a null model clears its texts and passes a null url to
    // ViewUtils.loadImage.
    PlanDetailsModel planDetails = this.planDetails;
    BootCampModel.CoachPack coachPack = this.coachPack;
    String planTitle = null;
    String planImage = null;
    String planExpiry = null;
    String packTitle = null;
    String packSubtitle = null;
    String packImage = null;
    // 0x5 is the plan bit plus the full rebind bit: after setPlanDetails alone the flags are 0x1,
    // so this block runs and the 0x6 block below is skipped.
    if ((dirtyFlags & 0x5L) != 0) {
      if (planDetails != null) {
        planTitle = planDetails.getTitle();
        planImage = planDetails.getImage();
        planExpiry = planDetails.getExpiryText();
      }
      TextViewBindingAdapter.setText(this.detailsCardTitle, planTitle);
      TextViewBindingAdapter.setText(this.timeView, planExpiry);
      ViewUtils.loadImage(this.detailsCardIcon, planImage);
    }
    // 0x6 is the coach pack bit plus the full rebind bit; after setCoachPack alone the flags are
    // 0x2, so only this block runs, and after invalidateAll both blocks run.
    if ((dirtyFlags & 0x6L) != 0) {
      if (coachPack != null) {
        packTitle = coachPack.getTitle();
        packSubtitle = coachPack.getSubtitle();
        packImage = coachPack.getImage();
      }
      TextViewBindingAdapter.setText(this.detailsCardTitle2, packTitle);
      TextViewBindingAdapter.setText(this.detailsSubtitle, packSubtitle);
      ViewUtils.loadImage(this.detailsCardImageView, packImage);
    }
  }
}
