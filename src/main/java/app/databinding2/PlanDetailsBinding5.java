/*
 * Concrete plan-details binding that wraps two included layouts, a coach-packs list and a
 * privacy-terms block, and binds the plan's header text into the title view. setPlanDetails sets
 * bit 0x4 and requests a rebind. executeBindings updates the title when that bit or the invalidate
 * bit 0x8 is set, then executes both included bindings on every pass. Invalidation and pending
 * checks are forwarded to the included bindings as well.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.PlanDetailsModel;

import sleep.app.relax.calm.R;

public class PlanDetailsBinding5 extends PlanDetailsBinding4  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Eleven slots. The view in slot 0 holds the activity_coach_packs include at slot 4, and the
    // view in slot 1 holds the privacy_terms include at slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(
        0,
        new String[] {"activity_coach_packs"},
        new int[] {4},
        new int[] {R.layout.activity_coach_packs});
    sIncludes.setIncludes(
        1,
        new String[] {"privacy_terms"},
        new int[] {3},
        new int[] {R.layout.privacy_terms});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.single_pack_layout, 5);
    sViewsWithIds.put(R.id.close_action, 6);
    sViewsWithIds.put(R.id.close_button_single_plan, 7);
    sViewsWithIds.put(R.id.cp_subtitle, 8);
    sViewsWithIds.put(R.id.cp_recycler, 9);
    sViewsWithIds.put(R.id.lottie_view, 10);
  }
  private final LinearLayout root;

  public PlanDetailsBinding5(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private PlanDetailsBinding5(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 2 matches the two cases handled in onFieldChange.
    super(bindingComponent, root, 2
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.RelativeLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (com.airbnb.lottie.LottieAnimationView) bindings[10]
        , (RecyclerLayoutBinding) bindings[4]
        , (StatusTextBinding) bindings[3]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[2]
        );
    container.setTag(null);
    // This field is the LinearLayout in slot 1, while slot 0 is the RelativeLayout passed on as
    // container.
    this.root = (LinearLayout) bindings[1];
    this.root.setTag(null);
    titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Resets to only the invalidate bit 0x8 and invalidates both included bindings, so the
        // next pass rebinds everything.
        dirtyFlags = 8L;
    }
    includedFooter.invalidateAll();
    includedHeader.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // A pending change in either included binding counts as pending here, even when this binding's
    // own flags are clear.
    if (includedFooter.hasPendingBindings()) {
        return true;
    }
    if (includedHeader.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (16 == variableId) {
      setPlanDetails((PlanDetailsModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setPlanDetails(PlanDetailsModel PlanDetails) {
    this.planDetails = PlanDetails;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onCoachPacksChanged((RecyclerLayoutBinding) object, fieldId);
      case 1 :
        return onPrivacyTermsChanged((StatusTextBinding) object, fieldId);
    }
    return false;
  }
  private boolean onCoachPacksChanged(RecyclerLayoutBinding CoachPacks, int fieldId) {
    // Only field id 0 is handled: it sets 0x1 and returns true. 0x1 is outside the 0xc mask, so
    // this alone leaves the title untouched.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onPrivacyTermsChanged(StatusTextBinding PrivacyTerms, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String planDetailsHeaderText = null;
    bot.touchkin.model.PlanDetailsModel planDetails = this.planDetails;

    // Mask 0xc is planDetails (0x4) plus invalidate (0x8); a null model sets the title to null
    // text.
    if ((dirtyFlags & 0xcL) != 0) {

        if (planDetails != null) {
          // read planDetails.headerText
          planDetailsHeaderText = planDetails.getHeaderText();
        }
    }
    // batch finished
    if ((dirtyFlags & 0xcL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, planDetailsHeaderText);
    }
    // Runs after the title update whatever the flags, so the included layouts bind even when only
    // they changed.
    ViewDataBinding.executeBindingsOn(includedFooter);
    ViewDataBinding.executeBindingsOn(includedHeader);
  }
  // dirty flag
  private long dirtyFlags = -1;
  /* flag mapping
      flag 0 (0x1L): coachPacks
      flag 1 (0x2L): privacyTerms
      flag 2 (0x4L): planDetails
      flag 3 (0x8L): null
    flag mapping end*/
}
