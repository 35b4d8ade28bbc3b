/*
 * Binds a card whose image is loaded from an icon url and whose text shows a title. Unlike the
 * other bindings here, it extends ViewDataBinding directly and keeps icon and title in its own
 * fields. setIcon and setTitle set dirty bits 0x1 and 0x2, invalidateAll sets 0x4, and
 * executeBindings touches only the views those bits call for.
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
import app.adapters.ViewUtils;
import sleep.app.relax.calm.R;

/**
 * Shield item: an icon loaded from a url and a title.
 */
public class ToolPackCardBindingImpl extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // With no id map, the image and text views still fill slots 1 and 2 of the three slots, and
    // the root fills slot 0.
    sViewsWithIds = null;
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final ImageView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @Nullable
  private String icon;
  @Nullable
  private String title;

  /**
   * Starts with every bit set until the constructor's invalidateAll sets it to 0x4.
   */
  private long mDirtyFlags = -1;

  public ToolPackCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ToolPackCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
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
    // 30 and 65 match the ids the setters notify with; other ids return false, and a non-null
    // value that is not a String throws ClassCastException.
    if (30 == variableId) {
      setIcon((String) variable);
    }
    else if (65 == variableId) {
      setTitle((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setIcon(@Nullable String icon) {
    this.icon = icon;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  public void setTitle(@Nullable String title) {
    this.title = title;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(65);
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
    String icon = this.icon;
    String title = this.title;
    // Example: after setIcon alone the flags are 0x1, so 0x1 & 0x5 passes and 0x1 & 0x6 does not,
    // and only the image is reloaded; 0x4 from invalidateAll passes both tests.
    if ((dirtyFlags & 0x5L) != 0) {
      ViewUtils.loadImage(this.mboundView1, icon);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView2, title);
    }
  }
}
