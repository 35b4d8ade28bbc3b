package app.databinding.bindings;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for one FAQ row; PrivacyTermsAdapter finds the row views by id, so the binding
 * keeps only the root, as NextStepsBinding does.
 */
public class PrivacyTermsAdapterItemBinding extends NextStepsBinding {
  /**
   * Slot count, flags and the empty bind pass all come from NextStepsBinding, with no row views.
   */
  public PrivacyTermsAdapterItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
