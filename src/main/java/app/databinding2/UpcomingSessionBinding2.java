/*
 * Binds a session row whose only variable is an upcoming session. The session's description
 * becomes the title text, while the icons and container are found by id but left untouched here.
 * setSession sets dirty bit 0x1 and invalidateAll sets 0x2, both requesting a rebind, and
 * executeBindings acts when either bit is set.
 */
package app.databinding2;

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
import bot.touchkin.model.BookSessionModel;
import sleep.app.relax.calm.R;

/**
 * Upcoming session row: the session description.
 */
public class UpcomingSessionBinding2 extends UpcomingSessionBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 4 follow the root in slot 0 and reach the parent in that order.
    sViewsWithIds.put(R.id.icon_view, 1);
    sViewsWithIds.put(R.id.title_view, 2);
    sViewsWithIds.put(R.id.status_icon, 3);
    sViewsWithIds.put(R.id.container_layout, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Every bit is set at first, until the constructor's invalidateAll replaces the value with 0x2.
   */
  private long mDirtyFlags = -1;

  public UpcomingSessionBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private UpcomingSessionBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (ImageView) bindings[3]
        , (LinearLayout) bindings[4]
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
    // Only id 53 is accepted. Any other id returns false, so the caller can tell this layout has
    // no such variable.
    if (53 == variableId) {
      setSession((BookSessionModel.UpcomingSession) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSession(@Nullable BookSessionModel.UpcomingSession session) {
    this.session = session;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(53);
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
      // Reading and clearing happen under one lock, so a setSession that races this pass sets its
      // bit again and gets its own rebind.
      mDirtyFlags = 0;
    }
    BookSessionModel.UpcomingSession session = this.session;
    String sessionDescription = null;
    // Example: after setSession the flags are 0x1, and 0x1 & 0x3 is nonzero, so the description is
    // read. A null session leaves the description null, and setText receives that null.
    if ((dirtyFlags & 0x3L) != 0) {
      if (session != null) {
        sessionDescription = session.getDescription();
      }
      TextViewBindingAdapter.setText(this.titleView, sessionDescription);
    }
  }
}
