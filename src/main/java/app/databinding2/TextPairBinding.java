/*
 * Abstract binding for an image paired with a text view. The title and subtitle strings are kept
 * in protected fields, and setTitle and setSubtitle are left to a subclass, which applies them.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {
  public final ImageView imageView;

  protected String subtitle;

  public final TextView textView;

  protected String title;

  protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.textView = textView;
  }

  public abstract void setSubtitle(String subtitle);

  public abstract void setTitle(String title);
}
