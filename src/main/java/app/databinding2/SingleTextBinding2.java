/*
 * Abstract data-binding holder for a layout whose only exposed view is one text view, which the
 * constructor stores in a final field.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding2 extends ViewDataBinding {

  protected SingleTextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                               TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public final TextView textView;
}
