/*
 * Binds an InAppModel into a rating dialog layout that includes a star row as a child binding. The
 * model's title fills the message text and its image is loaded into the icon. The child binding is
 * invalidated, checked for pending work and executed together with this one. setInAppModel marks
 * bit 0x1, setTimerValue marks 0x2 and invalidateAll marks 0x4. executeBindings tests 0x5, so the
 * model views redraw on a model change or a full rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.adapters.ViewUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.wang.avi.AVLoadingIndicatorView;
import inapp.wysa.InAppModel;
import sleep.app.relax.calm.R;

/**
 * Rating prompt: the message and icon of the in-app model over a star row included from
 * stars.
 */
public class RatingFeedbackDialogBinding extends InAppBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The star row is included in the root and lands in slot 13.
    sIncludes = new ViewDataBinding.IncludedLayouts(19);
    // mapBindings stores the included binding object in that slot, not a view, which is why the
    // constructor casts the slot to IconRowBinding.
    sIncludes.setIncludes(0, new String[] {"stars"}, new int[] {13}, new int[] {R.layout.stars});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.animation_view, 1);
    sViewsWithIds.put(R.id.overlay_card, 2);
    sViewsWithIds.put(R.id.overlay_view, 3);
    sViewsWithIds.put(R.id.divider_view, 4);
    sViewsWithIds.put(R.id.icon_image, 5);
    sViewsWithIds.put(R.id.message_text, 6);
    sViewsWithIds.put(R.id.loading_view, 7);
    sViewsWithIds.put(R.id.close_icon, 8);
    sViewsWithIds.put(R.id.options_layout, 9);
    sViewsWithIds.put(R.id.options_group, 10);
    sViewsWithIds.put(R.id.left_frame, 11);
    sViewsWithIds.put(R.id.right_frame, 12);
    // Slot 13 is left out of this list because the include takes it, so the option texts continue
    // at 14.
    sViewsWithIds.put(R.id.option_text1, 14);
    sViewsWithIds.put(R.id.option_text2, 15);
    sViewsWithIds.put(R.id.option_text3, 16);
    sViewsWithIds.put(R.id.option_text4, 17);
    sViewsWithIds.put(R.id.option_text5, 18);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1;

  public RatingFeedbackDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 19 slots: the root, 17 views by id, and the included binding.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private RatingFeedbackDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LottieAnimationView) bindings[1]
        , (CardView) bindings[2]
        , (View) bindings[3]
        , (View) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (AVLoadingIndicatorView) bindings[7]
        , (ImageView) bindings[8]
        , (RelativeLayout) bindings[9]
        , (RadioGroup) bindings[10]
        , (FrameLayout) bindings[11]
        , (FrameLayout) bindings[12]
        , (IconRowBinding) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        , (TextView) bindings[17]
        , (TextView) bindings[18]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    // Invalidating the child as well makes a full rebind also redraw the star row.
    this.includedBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The binding is pending if it or the star row has work, so a caller waiting on pending
    // bindings also waits for the child.
    return this.includedBinding.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 21 sets the model and id 70 sets the timer value; other ids return false.
    if (21 == variableId) {
      setInAppModel((InAppModel) variable);
    }
    else if (70 == variableId) {
      setTimerValue((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setInAppModel(@Nullable InAppModel inAppModel) {
    this.inAppModel = inAppModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  public void setTimerValue(@Nullable Integer timerValue) {
    this.timerValue = timerValue;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(70);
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
    InAppModel inAppModel = this.inAppModel;
    String modelTitle = null;
    String modelImage = null;
    if ((dirtyFlags & 0x5L) != 0) {
      if (inAppModel != null) {
        modelTitle = inAppModel.getTitle();
        modelImage = inAppModel.getImage();
      }
      // With no model both values stay null, which clears the message and passes null to
      // loadImage.
      TextViewBindingAdapter.setText(this.messageText, modelTitle);
      ViewUtils.loadImage(this.iconImage, modelImage);
    }
    // Runs the child's bindings at the end of every pass, whatever the flags, so star row changes
    // are flushed with the parent.
    executeBindingsOn(this.includedBinding);
  }
}
