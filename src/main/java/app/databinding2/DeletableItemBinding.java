/*
 * Abstract data-binding base for a deletable list row; it exposes the checkbox, container,
 * delete-popup icon and label so callers can attach listeners and set content directly.
 */
package app.databinding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DeletableItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView deletePopup;

  @NonNull
  public final TextView label;

  /**
   * Stores each view reference as it is received; the concrete binding supplies them from its
   * mapped view array.
   */
  protected DeletableItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, LinearLayout container, ImageView deletePopup, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.container = container;
    this.deletePopup = deletePopup;
    this.label = label;
  }
}
