package app.databinding.bindings;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for the privacy_closed_layout layout: no variables, only the root view, as in NextStepsBinding.
 */
public class PrivacyClosedLayoutBinding extends NextStepsBinding {
  /**
   * Slot count, flags and the empty bind pass all come from NextStepsBinding.
   */
  public PrivacyClosedLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
