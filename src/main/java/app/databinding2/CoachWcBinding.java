/*
 * Binds a layout with a header and a footer LinearLayout and no binding expressions. setVariable
 * accepts id 75 and passes the value to setModel, which stores nothing and sets no dirty bit;
 * other ids return false. The only dirty bit is 0x2 from invalidateAll, and executeBindings just
 * clears it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BaseModel;

import sleep.app.relax.calm.R;

@SuppressWarnings("deprecation")
public class CoachWcBinding extends LinearBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The header and footer are found by id into slots 1 and 2, which the constructor passes to
    // the superclass in reverse order, slot 2 first.
    sViewsWithIds.put(R.id.header_coach_wc, 1);
    sViewsWithIds.put(R.id.footer_coach_wc, 2);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1;

  public CoachWcBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private CoachWcBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
    , (LinearLayout) bindings[2]
    , (LinearLayout) bindings[1]
    );
    // The root in slot 0 is the only view with a binding tag, and that tag is cleared here.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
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
    if (75 == variableId) {
      // A value that is not a BaseModel throws ClassCastException on this cast, even though
      // setModel ignores it.
      setModel((BaseModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setModel(@Nullable BaseModel model) {
    // no expression in this layout reads the model
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to bind, so a pass only marks the binding clean, after which
    // hasPendingBindings returns false.
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
