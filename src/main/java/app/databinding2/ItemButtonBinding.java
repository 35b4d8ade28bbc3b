/*
 * Abstract binding for a button item that exposes its LinearLayout as itemLayout and declares no
 * data variables.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemButtonBinding extends ViewDataBinding {
  public final LinearLayout itemLayout;

  protected ItemButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemLayout, TextView itemButtonText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
  }
}
