/*
 * Binds a chat header layout that has no variables; it only wires seven views into the header base
 * class. viewsWithIds assigns slots 1 to 6 by view id, and slot 0 is the root container. The
 * single dirty bit 0x1 exists so that invalidateAll and hasPendingBindings behave, and
 * executeBindings clears it without touching any view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sleep.app.relax.calm.R;

public class ChatCloseBinding extends ChatHeaderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    // Views found by id carry no binding tag, so only the slot 0 container has its tag cleared in
    // the constructor.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.close_button, 1);
    viewsWithIds.put(R.id.wysa_icon_chat, 2);
    viewsWithIds.put(R.id.coach_title, 3);
    viewsWithIds.put(R.id.sos_btn, 4);
    viewsWithIds.put(R.id.more_button, 5);
    viewsWithIds.put(R.id.container, 6);
  }

  private long dirtyFlags = -1L;

  public ChatCloseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 7, includes, viewsWithIds));
  }

  private ChatCloseBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // By argument order, slot 5 (more_button) becomes iconView, slot 3 (coach_title) becomes
    // titleText and slot 0 becomes containerLayout.
    super(bindingComponent, view, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (FrameLayout) bindings[6]
        , (ImageView) bindings[5]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[4]
        , (ImageView) bindings[2]
        );
    this.containerLayout.setTag(null);
    setRootTag(view);invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Returns true for any id without storing the value.
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No view depends on a variable, so binding only resets the dirty bit that
      // hasPendingBindings checks.
      this.dirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
