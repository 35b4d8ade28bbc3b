/*
 * Binds a screen layout whose root and one inner LinearLayout carry binding tags, and whose inner
 * layout includes two child layouts that have their own bindings. mapBindings fills a 17-slot
 * array from the tagged views, the included bindings and the id table, and the private constructor
 * hands those slots to the superclass fields. The layout has no variables, so executeBindings only
 * clears the dirty flags and runs the two child bindings. hasPendingBindings and invalidateAll
 * likewise cover this binding and both children. The two children are watched as local fields 0
 * and 1, and each sets its own dirty bit when it changes.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.wang.avi.AVLoadingIndicatorView;

import sleep.app.relax.calm.R;

@SuppressWarnings("deprecation")
public class CalendarSessionBinding extends CoachAppBarBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Seventeen slots: 0 is the root, 1 the inner LinearLayout, 2 and 3 the included bindings, and
    // 4 to 16 the views listed by id below.
    sIncludes = new ViewDataBinding.IncludedLayouts(17);
    // Includes found inside slot 1 by their tags are bound with the given layouts into slots 2 and
    // 3, in array order.
    sIncludes.setIncludes(1, new String[] {"consent_banner", "upcoming_session"}, new int[] {2, 3}, new int[] {R.layout.consent_banner,
        R.layout.upcoming_session});
    // These views have an id but no binding tag; mapBindings finds each one by id and puts it into
    // the given slot.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back_btn, 4);
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.toolbar_title, 6);
    sViewsWithIds.put(R.id.parent, 7);
    sViewsWithIds.put(R.id.app_bar, 8);
    sViewsWithIds.put(R.id.collapsing_toolbar, 9);
    sViewsWithIds.put(R.id.current_month, 10);
    sViewsWithIds.put(R.id.next_month, 11);
    sViewsWithIds.put(R.id.calendar_recycler, 12);
    sViewsWithIds.put(R.id.session_adapter, 13);
    sViewsWithIds.put(R.id.book_session, 14);
    sViewsWithIds.put(R.id.session_btn_text, 15);
    sViewsWithIds.put(R.id.loader, 16);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Starts at -1 with every bit set, so the binding reads as pending until the first
   * executeBindings clears it.
   */
  private long dirtyFlags = -1;

  public CalendarSessionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private CalendarSessionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the local field count, matching the two included bindings that onFieldChange
    // handles as ids 0 and 1.
    super(bindingComponent, root, 2
    , (AppBarLayout) bindings[8]
    , (ImageView) bindings[4]
    , (ConsentBannerBinding) bindings[2]
    , (LinearLayout) bindings[14]
    , (RecyclerView) bindings[12]
    , (CollapsingToolbarLayout) bindings[9]
    , (TextView) bindings[10]
    , (AVLoadingIndicatorView) bindings[16]
    , (TextView) bindings[11]
    , (CoordinatorLayout) bindings[7]
    , (RelativeLayout) bindings[0]
    , (RecyclerView) bindings[13]
    , (TextView) bindings[15]
    , (Toolbar) bindings[5]
    , (TextView) bindings[6]
    , (UpcomingSessionBinding) bindings[3]
    );
    this.rootLayout = (LinearLayout) bindings[1];
    // Clears the binding tag that mapBindings used to find this view, so the tag does not stay on
    // the view after mapping.
    this.rootLayout.setTag(null);
    this.overlayLayout.setTag(null);
    // Stores this binding on the root view so it can be looked up again from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning rather than OR-ing drops any pending 0x1 or 0x2 change bits, but 0x4 alone
        // still makes hasPendingBindings return true.
        dirtyFlags = 0x4L;
    }
    // The children are invalidated too, so a full rebind also refreshes the included layouts.
    this.includeBinding.invalidateAll();
    this.toolbarBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // A child with its own pending work counts as pending here, even when this binding's own flags
    // are zero.
    if (this.includeBinding.hasPendingBindings()) {
        return true;
    }
    if (this.toolbarBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the consent banner binding and 1 the upcoming session binding; any other id
    // is ignored and returns false.
    switch (localFieldId) {
      case 0 :
        return onConsentBannerChanged((ConsentBannerBinding) object, fieldId);
      case 1 :
        return onUpcomingSessionChanged((UpcomingSessionBinding) object, fieldId);
    }
    return false;
  }
  private boolean onConsentBannerChanged(ConsentBannerBinding ConsentBannerBinding, int fieldId) {
    switch (fieldId) {
      // Only fieldId 0 marks this binding dirty; other field ids return false and leave the flags
      // alone.
      case 0: {
        synchronized(this) {
                dirtyFlags |= 0x1L;
            }
        return true;
      }
    }
    return false;
  }
  private boolean onUpcomingSessionChanged(UpcomingSessionBinding UpcomingSessionBinding, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                dirtyFlags |= 0x2L;
            }
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Nothing is stored, and every variable id is reported as set.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // The flags are cleared under the lock before the children run, so a change that arrives
        // while the children bind sets a fresh bit instead of being wiped.
        this.dirtyFlags = 0;
    }
    // Each child runs its pending bindings here in turn, includeBinding first and then
    // toolbarBinding.
    ViewDataBinding.executeBindingsOn(this.includeBinding);
    ViewDataBinding.executeBindingsOn(this.toolbarBinding);
  }
}
