/*
 * Abstract data-binding base for an icon container layout; it exposes the image view and the top
 * LinearLayout for callers to fill directly.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IconContainerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout topView;

  protected IconContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, LinearLayout topView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.topView = topView;
  }
}
