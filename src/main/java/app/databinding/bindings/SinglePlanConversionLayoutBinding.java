/*
 * Binds a single plan screen that has no variables of its own but includes two layouts, whose
 * bindings arrive as the footer and statusHolder fields of CoachListBinding. invalidateAll,
 * hasPendingBindings and executeBindings each forward to both included bindings. As a result the
 * screen rebinds, reports pending work and flushes its pending work as one unit.
 */
package app.databinding.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding2.RecyclerLayoutBinding;
import app.databinding2.StatusTextBinding;
import sleep.app.relax.calm.R;

/**
 * Single plan screen: the plan list, the plans footer and the status holder, included from
 * activity_coach_packs and privacy_terms. No variables.
 */
public class SinglePlanConversionLayoutBinding extends app.databinding2.CoachListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The plans footer and the status holder are included in the root and land in slots 6 and 9.
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    // The name, slot and layout id arrays are parallel, so entries at the same position must
    // describe the same include; the first argument 0 is the slot of the parent view, here the
    // root.
    sIncludes.setIncludes(0, new String[] {"activity_coach_packs", "privacy_terms"}, new int[] {6, 9},
        new int[] {R.layout.activity_coach_packs, R.layout.privacy_terms});
    // Slots 6 and 9 are absent here because the includes own them; with the root at 0 the slots
    // run to 12, matching the 13 given to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_view1, 1);
    sViewsWithIds.put(R.id.image_view2, 2);
    sViewsWithIds.put(R.id.container, 3);
    sViewsWithIds.put(R.id.coach_list_recycler, 4);
    sViewsWithIds.put(R.id.caption, 5);
    sViewsWithIds.put(R.id.info_icon_layout, 7);
    sViewsWithIds.put(R.id.nested_scroll, 8);
    sViewsWithIds.put(R.id.info_layout, 10);
    sViewsWithIds.put(R.id.linear_layout, 11);
    sViewsWithIds.put(R.id.header, 12);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1;

  public SinglePlanConversionLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private SinglePlanConversionLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 6 and 9 hold binding objects for the included layouts rather than views, hence the
    // casts to binding types.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (ConstraintLayout) bindings[3]
        , (RecyclerView) bindings[4]
        , (TextView) bindings[5]
        , (RecyclerLayoutBinding) bindings[6]
        , (LinearLayout) bindings[7]
        , (ScrollView) bindings[8]
        , (StatusTextBinding) bindings[9]
        , (NestedScrollView) bindings[10]
        , (LinearLayout) bindings[11]
        , (TextView) bindings[12]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Both included bindings are invalidated too, so a full rebind here also rebinds the footer
    // and the status holder.
    this.footer.invalidateAll();
    this.statusHolder.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending when this binding's flags are set or when either included binding has pending work
    // of its own.
    return this.footer.hasPendingBindings() || this.statusHolder.hasPendingBindings();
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs each included binding's pending work inside this pass, footer before statusHolder; the
    // flags read above are only cleared, since this layout binds nothing itself.
    executeBindingsOn(this.footer);
    executeBindingsOn(this.statusHolder);
  }
}
