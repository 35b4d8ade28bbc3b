/*
 * Binds a JourneyAdapter into the recycler list and a JourneyFragment into a click listener on the
 * imageView field. setItemAdapter marks bit 0x1 and setJourneyFragment marks bit 0x2.
 * invalidateAll marks 0x4, which both tests in executeBindings include, so the first pass sets
 * both. Only these two object references are watched; later changes inside the adapter or the
 * fragment do not start a pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import bot.touchkin.adapter.JourneyAdapter;
import bot.touchkin.ui.journey.JourneyFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import sleep.app.relax.calm.R;

/**
 * Journey tab: the list shows the item adapter, and the share button calls the fragment.
 */
public class JourneyBindingImpl extends JourneyBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // mapBindings fills 9 slots: slot 0 holds the root and slots 1 to 8 come from these ids. The
    // constructor casts each slot to a fixed view type, so moving an id to another slot breaks
    // that cast.
    sViewsWithIds.put(R.id.appbar, 1);
    sViewsWithIds.put(R.id.header_image, 2);
    sViewsWithIds.put(R.id.header_wrapper_tip, 3);
    sViewsWithIds.put(R.id.collapsing, 4);
    sViewsWithIds.put(R.id.share_button, 5);
    sViewsWithIds.put(R.id.list, 6);
    sViewsWithIds.put(R.id.toolbar, 7);
    sViewsWithIds.put(R.id.window_decor, 8);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * Stays pending from construction until the first pass clears it.
   */
  private long mDirtyFlags = -1;

  public JourneyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private JourneyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (ImageView) bindings[2]
        , (View) bindings[3]
        , (CollapsingToolbarLayout) bindings[4]
        , (ImageView) bindings[5]
        , (RecyclerView) bindings[6]
        , (Toolbar) bindings[7]
        , (View) bindings[8]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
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
    // Id 1 is the adapter and id 27 is the fragment. Either cast throws if a value of another type
    // is passed.
    if (1 == variableId) {
      setItemAdapter((JourneyAdapter) variable);
    }
    else if (27 == variableId) {
      setJourneyFragment((JourneyFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItemAdapter(@Nullable JourneyAdapter itemAdapter) {
    this.itemAdapter = itemAdapter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  public void setJourneyFragment(@Nullable JourneyFragment journeyFragment) {
    this.journeyFragment = journeyFragment;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(27);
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
    JourneyAdapter itemAdapter = this.itemAdapter;
    JourneyFragment journeyFragment = this.journeyFragment;
    View.OnClickListener shareClick = null;
    // 0x5 means the adapter bit or the invalidate bit. A new adapter or a full rebind resets the
    // list's adapter, and a null adapter detaches it.
    if ((dirtyFlags & 0x5L) != 0) {
      this.recyclerView.setAdapter(itemAdapter);
    }
    // 0x6 means the fragment bit or the invalidate bit. Example: if only setJourneyFragment ran,
    // the flags are 0x2. Then 0x2 & 0x5 = 0 skips the list, and 0x2 & 0x6 = 2 rebinds the click.
    if ((dirtyFlags & 0x6L) != 0) {
      if (journeyFragment != null) {
        // The listener calls onNavClick of the current fragment. With no fragment, a null listener
        // removes the click.
        shareClick = journeyFragment::onNavClick;
      }
      this.imageView.setOnClickListener(shareClick);
    }
  }
}
