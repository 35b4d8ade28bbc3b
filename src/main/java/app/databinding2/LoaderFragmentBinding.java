/*
 * Concrete binding for a loader fragment layout with no binding variables. It maps a frame root, a
 * fragment container and a loading indicator into a three-slot array and hands the last two to
 * BaseLoadingBinding. The dirty flags only track whether the first pass has run: invalidateAll
 * sets them and executeBindings clears them.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.wang.avi.AVLoadingIndicatorView;

import sleep.app.relax.calm.R;

public class LoaderFragmentBinding extends BaseLoadingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final FrameLayout root;

  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    // The container and loader are found by id and go to slots 1 and 2; slot 0 is the root, found
    // through its tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.loader, 2);
  }

  public LoaderFragmentBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array is built once so it can feed both the super call and the root field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private LoaderFragmentBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order must match the superclass constructor: fragment container first, then the
    // indicator.
    super(bindingComponent, root, 0
        , (FragmentContainerView) bindings[1]
        , (AVLoadingIndicatorView) bindings[2]
        );
    // Only the root was located by tag, so only its tag is reset.
    this.root = (FrameLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // No expressions to evaluate; clearing the flags ends the pending state.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Marks the binding as pending so hasPendingBindings is true until the scheduled pass runs.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports every id as handled even though there are no variables to store.
    return true;
  }

  @Override
  protected boolean onFieldChange(int index, @Nullable Object localFieldId, int fieldId) {
    return false;
  }
}
