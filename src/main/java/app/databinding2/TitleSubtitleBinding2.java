/*
 * Abstract data-binding holder for a title-and-subtitle layout with a linear layout, an image and
 * a text view, plus nullable title and subtitle strings that the abstract setters assign in a
 * concrete subclass.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TitleSubtitleBinding2 extends ViewDataBinding {

  protected TitleSubtitleBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                  LinearLayout linearLayout, ImageView loader, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.icon = loader;
    this.loader = subtitle;
  }

  public final LinearLayout linearLayout;

  public final ImageView icon;

  public final TextView loader;

  /**
   * Null until setSubtitle assigns it; the title slot below behaves the same way.
   */
  @Nullable
  protected String subtitle;

  @Nullable
  protected String title;

  public abstract void setTitle(@Nullable java.lang.String title);

  public abstract void setSubtitle(@Nullable java.lang.String subtitle);
}
