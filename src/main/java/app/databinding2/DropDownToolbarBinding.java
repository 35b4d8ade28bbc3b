/*
 * Abstract data-binding holder for a toolbar layout with a text label, a drop-down image and their
 * parent row; a concrete subclass hands in the views, and they are kept in final fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DropDownToolbarBinding extends ViewDataBinding {

  protected DropDownToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView dropDown, LinearLayout parent, TextView text,
                                   View toolbarShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dropDown = dropDown;
    this.parent = parent;
    this.text = text;
  }

  public final ImageView dropDown;

  public final LinearLayout parent;

  public final TextView text;
}
