/*
 * Abstract base for a chat header binding that keeps the title text, icon view and container
 * layout as public final fields for code holding the binding. Subclasses pass all seven header
 * views from their mapped binding array, and ViewDataBinding receives the component, root and
 * local field count.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ChatHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout containerLayout;

  protected ChatHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, TextView titleText, FrameLayout iconFrame, ImageView iconView,
      LinearLayout containerLayout, TextView statusText, ImageView menuIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconView = iconView;
    this.containerLayout = containerLayout;
  }
}
