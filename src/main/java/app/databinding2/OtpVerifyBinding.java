package app.databinding2;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.databinding.bindings.NextStepsBinding;

/**
 * Binding for the fragment_otp_verification layout: no variables, only the root view, as in NextStepsBinding.
 */
public class OtpVerifyBinding extends NextStepsBinding {
  public OtpVerifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // All behaviour comes from NextStepsBinding; this class adds no views or variables.
    super(bindingComponent, root);
  }
}
