/*
 * Binds one step row: a selected state on the root layout, plus a step's text and icon.
 * setSelected and setSteps each set one dirty bit and request a rebind. executeBindings applies
 * only the parts whose bits are set, or everything when invalidateAll has set the full-rebind bit.
 * The root view appears twice, as the parent's rootLayout and as mboundView0.
 */
package app.databinding2;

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
import app.adapters.ViewUtils;
import bot.touchkin.model.DataItem;
import sleep.app.relax.calm.R;

/**
 * One step row: the step text, and its icon.
 */
public class StepsLayoutBinding extends StepsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 4 follow the root in slot 0, and the parent receives all five views in slot
    // order.
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.buttons_container, 2);
    sViewsWithIds.put(R.id.icon_view, 3);
    sViewsWithIds.put(R.id.label_view, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Kept as a primitive, so a row that has not been set starts unselected.
   */
  private boolean selected;

  /**
   * Bits: 0x1 selected, 0x2 steps, and 0x4 the full rebind set by invalidateAll.
   */
  private long mDirtyFlags = -1;

  public StepsLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private StepsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (TextView) bindings[1]
        , (LinearLayout) bindings[2]
        , (ImageView) bindings[3]
        , (TextView) bindings[4]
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
    if (24 == variableId) {
      setSelected((Boolean) variable);
    }
    else if (75 == variableId) {
      setSteps((DataItem.Steps) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  public void setSteps(@Nullable DataItem.Steps steps) {
    this.steps = steps;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(75);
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
    boolean selected = this.selected;
    DataItem.Steps steps = this.steps;
    String stepsText = null;
    String stepsIconUrl = null;
    // Example: a new binding has flags 0x4, which meets both masks 0x5 and 0x6, so selection, text
    // and icon are all applied once. A later setSelected gives 0x1 and touches only the selection.
    if ((dirtyFlags & 0x5L) != 0) {
      this.rootLayout.setSelected(selected);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // With no steps, both the text and the icon URL stay null, and they are still passed to both
      // calls below.
      if (steps != null) {
        stepsText = steps.getText();
        stepsIconUrl = steps.getIconUrl();
      }
      TextViewBindingAdapter.setText(this.titleView, stepsText);
      ViewUtils.loadImage(this.iconView, stepsIconUrl);
    }
  }
}
