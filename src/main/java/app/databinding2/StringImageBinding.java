/*
 * Abstract binding for a layout with a single icon view and a String variable; subclasses
 * implement setText and read text when they bind.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class StringImageBinding extends ViewDataBinding {

  public final ImageView icon;

  protected String text;

  protected StringImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  public abstract void setText(String text);
}
