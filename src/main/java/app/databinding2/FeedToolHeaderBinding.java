/*
 * Binds a header layout made of a title, a see-all text, a recycler and a shadow view, none of
 * which carry binding expressions. mapBindings fills five slots: the root at 0 and the four views
 * by id at 1 to 4. There are no variables, so setVariable stores nothing and returns true for any
 * id. executeBindings only clears the 0x1 bit set by invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import sleep.app.relax.calm.R;

@SuppressWarnings("deprecation")
public class FeedToolHeaderBinding extends RecyclerTextBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.toolbar_shadow, 1);
    sViewsWithIds.put(R.id.feed_tool_header, 2);
    sViewsWithIds.put(R.id.see_all_toolpack, 3);
    sViewsWithIds.put(R.id.toolAdapter, 4);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1;

  public FeedToolHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FeedToolHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the superclass's parameter order, not slot order: 2, 3 and 4, then the
    // shadow view from slot 1.
    super(bindingComponent, root, 0
    , (TextView) bindings[2]
    , (TextView) bindings[3]
    , (RecyclerView) bindings[4]
    , (View) bindings[1]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    // The root is the only tagged view, so it is the only one whose binding tag is cleared.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single bit 0x1 exists only to mark that a pass is pending.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole pass; hasPendingBindings then returns false until the next
    // invalidateAll.
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
