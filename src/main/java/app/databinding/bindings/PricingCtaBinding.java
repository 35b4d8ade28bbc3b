/*
 * Binds three strings to three text views in a row. Each setter stores its label in a field
 * inherited from LabeledTextBinding, sets its own dirty bit (0x1, 0x2 or 0x4) and asks for a
 * rebind. executeBindings then updates only the views whose own bit, or the full rebind bit 0x8,
 * is set.
 */
package app.databinding.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import sleep.app.relax.calm.R;

/**
 * Price call to action: three labels in a row, each bound to its own text view.
 */
public class PricingCtaBinding extends app.databinding2.LabeledTextBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Only the container has an id; the three label views take slots 1 to 3 and the root slot 0,
    // five slots in all.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;

  private long mDirtyFlags = -1;

  public PricingCtaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PricingCtaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass receives only the root and the container; the label views are kept in this
    // class's own fields.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (LinearLayout) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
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
    // Each id matches the one its setter passes to notifyPropertyChanged; unknown ids return
    // false, and a non-null value that is not a String throws ClassCastException.
    if (13 == variableId) {
      setFirstLabel((String) variable);
    }
    else if (41 == variableId) {
      setSecondLabel((String) variable);
    }
    else if (63 == variableId) {
      setThirdLabel((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setFirstLabel(@Nullable String firstLabel) {
    this.firstLabel = firstLabel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  public void setSecondLabel(@Nullable String secondLabel) {
    this.secondLabel = secondLabel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(41);
    super.requestRebind();
  }

  public void setThirdLabel(@Nullable String thirdLabel) {
    this.thirdLabel = thirdLabel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(63);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock before the labels are read, so a label set
    // during this pass still sets a bit that triggers another one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String firstLabel = this.firstLabel;
    String secondLabel = this.secondLabel;
    String thirdLabel = this.thirdLabel;
    // 0x8 is a full rebind.
    if ((dirtyFlags & 0x9L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView1, firstLabel);
    }
    // Example: after setSecondLabel alone the flags are 0x2, so only this test (0x2 & 0xa) passes
    // and only the second view changes; after invalidateAll, 0x8 makes all three tests pass.
    if ((dirtyFlags & 0xaL) != 0) {
      TextViewBindingAdapter.setText(this.mboundView2, secondLabel);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      TextViewBindingAdapter.setText(this.mboundView3, thirdLabel);
    }
  }
}
