/*
 * Abstract data-binding base for a card layout; its constructor only forwards the binding
 * component, root view and local field count to ViewDataBinding.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardBinding2 extends ViewDataBinding {
  protected CardBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label, CardView shortedCard) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
