/*
 * Binds three values to a card layout: a subtitle string shown in the subtitle text view, a title
 * string passed to ViewUtils.loadImage for the icon image, and an expanded flag that makes the
 * title text view VISIBLE or GONE. Each setter stores its value, sets its bit in dirtyFlags under
 * the object lock, notifies its property id and requests a rebind. executeBindings later takes and
 * clears those bits and updates only the views whose masks match.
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

import app.adapters.ViewUtils;

public class ActionCardBinding extends ActionTextBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds = null;

  @NonNull
  private final LinearLayout container;

  @NonNull
  private final TextView subtitleText;

  /**
   * Bits: 0x1 title, 0x2 subtitle, 0x4 expanded, 0x8 full invalidation. Each view's mask in
   * executeBindings includes 0x8, so invalidateAll refreshes every view.
   */
  private long dirtyFlags = -1L;

  public ActionCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
    // The layout has four bound slots, all located by binding tags because viewsWithIds is null.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 4, includes, viewsWithIds));
  }

  private ActionCardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // Slot 2 becomes the title text view and slot 1 the icon image. The local field count is 0
    // because nothing observable is registered.
    super(bindingComponent, view, 0
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        );
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.subtitleText = (TextView) bindings[3];
    this.subtitleText.setTag(null);
    this.iconImage.setTag(null);
    this.titleText.setTag(null);
    // Tags the root so the binding can be found from the view, then marks everything dirty and
    // schedules the first bind.
    setRootTag(view);invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (30 == variableId) {
      setTitle((String) variable);
    }
    else if (65 == variableId) {
      setSubtitle((String) variable);
    }
    else if (18 == variableId) {
      setExpanded((Boolean) variable);
    }
    else {
      // An unknown variable id is ignored and reported with false.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setExpanded(boolean Expanded) {
    this.expanded = Expanded;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public void setTitle(@Nullable String Title) {
    this.title = (String) Title;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  public void setSubtitle(@Nullable String Subtitle) {
    this.subtitle = (String) Subtitle;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(65);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the bits under the lock. A setter that runs during this pass sets a fresh
    // bit and triggers another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String title = this.title;
    java.lang.String subtitle = this.subtitle;
    boolean expanded = this.expanded;
    int expandedViewVISIBLEViewGONE = 0;

    // Mask 0xc means expanded or full invalidation. For example, setExpanded(false) leaves
    // dirtyFlags at 0x4, so the visibility becomes GONE while the subtitle and icon stay
    // untouched.
    if ((dirtyFlags & 0xcL) != 0) {



        if ((dirtyFlags & 0xcL) != 0) {
            if(expanded) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }


        expandedViewVISIBLEViewGONE = ((expanded) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0xaL) != 0) {

        TextViewBindingAdapter.setText(this.subtitleText, subtitle);
    }
    if ((dirtyFlags & 0xcL) != 0) {

        this.titleText.setVisibility(expandedViewVISIBLEViewGONE);
    }
    // Mask 0x9: the title string, not the subtitle, is what loads into the icon image.
    if ((dirtyFlags & 0x9L) != 0) {

        ViewUtils.loadImage(this.iconImage, title);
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
      this.dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
