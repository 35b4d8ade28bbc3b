/*
 * Abstract binding that pairs an image view with an AppCompatEditText, exposing both as public
 * final fields set once by the constructor. It declares no variables.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

public abstract class ImageEditTextBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatEditText editText;

  protected ImageEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, AppCompatEditText editText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.editText = editText;
  }
}
