/*
 * Base type for a title and subtitle layout. It keeps public references to an action text, content
 * and footer layouts and a title text view, and declares two string variables whose setters
 * subtypes must supply.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TitleSubtitleBinding extends ViewDataBinding {
  // variables
  @Nullable
  protected String title;
  /**
   * Like title above, this field is protected so that a subtype's setter can store the value for
   * its own bind pass.
   */
  @Nullable
  protected String subtitle;
  // views
  @NonNull
  public final TextView actionView;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final LinearLayout footerLayout;
  @NonNull
  public final TextView titleView;

  protected TitleSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionView, LinearLayout contentLayout, LinearLayout footerLayout, 
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionView = actionView;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.titleView = titleView;
  }

  /**
   * Subtypes implement both setters, usually by storing the value, marking it dirty and requesting
   * a rebind.
   */
  public abstract void setTitle(@Nullable String title);
  public abstract void setSubtitle(@Nullable String subtitle);
}
