package app.databinding.bindings;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for the text_image layout: no variables, only the root view, as in NextStepsBinding.
 */
public class TextImageBindingImpl extends NextStepsBinding {
  /**
   * Slot count, flags and the empty bind pass all come from NextStepsBinding.
   */
  public TextImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
