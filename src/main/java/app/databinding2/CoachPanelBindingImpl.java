/*
 * Binds a coach panel that has no variables. The constructor maps twelve named views and the root
 * into thirteen slots and hands them all to SwipeRefreshBinding, and the binding methods track
 * only one dirty bit. setVariable returns false for every id and executeBindings just clears the
 * flags, so this class supplies the superclass's view fields and nothing else.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import sleep.app.relax.calm.R;

/**
 * Coach chat panel. No variables: the fragments find their views through the root.
 */
public class CoachPanelBindingImpl extends SwipeRefreshBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Named views take slots 1 to 12 and the root slot 0, the 13 given to mapBindings; each slot
    // number must match its cast in the constructor below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progress, 1);
    sViewsWithIds.put(R.id.subtitle, 2);
    sViewsWithIds.put(R.id.plans_recycler, 3);
    sViewsWithIds.put(R.id.toolbar_list, 4);
    sViewsWithIds.put(R.id.tooltip_toolbar_tip, 5);
    sViewsWithIds.put(R.id.input_container, 6);
    sViewsWithIds.put(R.id.window_guide, 7);
    sViewsWithIds.put(R.id.decor, 8);
    sViewsWithIds.put(R.id.content_layout, 9);
    sViewsWithIds.put(R.id.wrapper, 10);
    sViewsWithIds.put(R.id.swipe_refresh, 11);
    sViewsWithIds.put(R.id.title, 12);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1;

  public CoachPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private CoachPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root in slot 0 also reaches the superclass as a RelativeLayout argument, besides being
    // kept as mboundView0.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (TextView) bindings[2]
        , (RecyclerView) bindings[3]
        , (TextView) bindings[4]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[6]
        , (View) bindings[7]
        , (RelativeLayout) bindings[0]
        , (ImageView) bindings[8]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[10]
        , (SwipeRefreshLayout) bindings[11]
        , (TextView) bindings[12]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only bit; it only keeps hasPendingBindings true until the next pass.
      mDirtyFlags = 0x1L;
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
    // No variables in this layout.
    boolean variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Clearing the flags is the whole pass, which is what makes hasPendingBindings return false
    // afterwards.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
