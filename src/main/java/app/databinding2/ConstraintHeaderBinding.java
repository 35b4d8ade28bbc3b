/*
 * Abstract binding for a header built on a ConstraintLayout. It passes only the component, root
 * and local field count to ViewDataBinding and exposes no views or variables of its own.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ConstraintHeaderBinding extends ViewDataBinding {
  protected ConstraintHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, ConstraintLayout constraintLayout, TextView contentDescriptionText,
      TextView contentText, AppCompatTextView styledHintTextView, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
