/*
 * Loads an image URL into the icon view of a progress card layout through ViewUtils.loadImage. The
 * title, progress bar and other icons are exposed only as views and are not bound. setImageUrl
 * marks bit 0x1 and invalidateAll marks bit 0x2. executeBindings reloads the image when either bit
 * is set.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.adapters.ViewUtils;
import sleep.app.relax.calm.R;

/**
 * Chat image bubble: the image url is loaded into the icon view.
 */
public class ProgressCardBindingImpl extends ProgressCardBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Seven ids fill slots 1 to 7 of the 8-slot array from mapBindings. Slot 0 is the LinearLayout
    // root held in mboundView0.
    sViewsWithIds.put(R.id.badge_icon, 1);
    sViewsWithIds.put(R.id.card_view, 2);
    sViewsWithIds.put(R.id.title_view, 3);
    sViewsWithIds.put(R.id.left_icon, 4);
    sViewsWithIds.put(R.id.right_icon, 5);
    sViewsWithIds.put(R.id.progress_bar, 6);
    sViewsWithIds.put(R.id.icon_view, 7);
  }

  @NonNull
  private final LinearLayout mboundView0;
  /**
   * The URL is declared in this class rather than the parent, so only this binding stores it.
   */
  @Nullable
  private String imageUrl;

  private long mDirtyFlags = -1;

  public ProgressCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ProgressCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (CardView) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (ProgressBar) bindings[6]
        , (ImageView) bindings[7]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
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
    // Only id 5 is accepted. A value that is not a String throws ClassCastException.
    if (5 == variableId) {
      setImageUrl((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setImageUrl(@Nullable String imageUrl) {
    this.imageUrl = imageUrl;
    synchronized(this) {
      // The lock matches the snapshot in executeBindings, so a URL set during a pass keeps its bit
      // for the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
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
    String imageUrl = this.imageUrl;
    // Every pass with a dirty bit calls loadImage again, even for an unchanged URL. A null URL is
    // passed to loadImage as it is.
    if ((dirtyFlags & 0x3L) != 0) {
      ViewUtils.loadImage(this.iconView, imageUrl);
    }
  }
}
