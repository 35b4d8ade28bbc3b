/*
 * Abstract data-binding base for a layout holding a linear layout and a text view; it only
 * forwards the binding component, the root and the local field count to the framework.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LinearTextBinding2 extends ViewDataBinding {

  protected LinearTextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                               LinearLayout linearLayout, TextView textview) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
