/*
 * Binds a sleep screen layout that holds a content LinearLayout with a seek bar and a recycler,
 * plus a loading indicator, with no binding expressions. mapBindings fills five slots, the root at
 * 0 and the four id-only views at 1 to 4, and the constructor passes them to the superclass. There
 * are no variables, so setVariable returns true for any id without storing anything.
 * executeBindings only clears the 0x1 bit that invalidateAll sets.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import sleep.app.relax.calm.R;

@SuppressWarnings("deprecation")
public class SleepSeekBarBinding extends LoadingSeekBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.sleep_content, 1);
    sViewsWithIds.put(R.id.seek_bar, 2);
    sViewsWithIds.put(R.id.sleep_assessment_recycler, 3);
    sViewsWithIds.put(R.id.loader, 4);
  }

  @NonNull
  private final FrameLayout rootLayout;

  private long dirtyFlags = -1;

  public SleepSeekBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private SleepSeekBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the superclass's parameter order: loader, seek bar, recycler, then the
    // content layout.
    super(bindingComponent, root, 0
    , (AVLoadingIndicatorView) bindings[4]
    , (AppCompatSeekBar) bindings[2]
    , (RecyclerView) bindings[3]
    , (LinearLayout) bindings[1]
    );
    this.rootLayout = (FrameLayout) bindings[0];
    // Clears the tag on the root, the one view that mapBindings found by tag.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    synchronized(this) {
        // There is nothing to bind, so the pass just marks the binding clean.
        this.dirtyFlags = 0;
    }
  }
}
