/*
 * Holds a loading layout's fragment container and loading indicator as final non-null fields, set
 * once by a concrete binding's constructor.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class BaseLoadingBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final AVLoadingIndicatorView loadingIndicator;

  protected BaseLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentContainer, AVLoadingIndicatorView loadingIndicator) {
    // ViewDataBinding is set up with the component, root and local field count before the two
    // views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.loadingIndicator = loadingIndicator;
  }
}
