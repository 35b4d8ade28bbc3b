/*
 * Abstract binding for a chat entry row with a title, a subtitle and a content layout. The title
 * and subtitle strings are held in protected fields, and a subclass pushes them into their text
 * views through setTitle and setSubtitle.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ChatEntryBinding extends ViewDataBinding {
  public final LinearLayout contentLayout;

  public final TextView subtitleView;

  protected String subtitle;

  public final TextView titleView;

  protected String title;

  protected ChatEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitleView, ImageView expandCardIc, LinearLayout contentLayout,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleView = subtitleView;
    this.contentLayout = contentLayout;
    this.titleView = titleView;
  }

  public abstract void setSubtitle(String subtitle);

  public abstract void setTitle(String title);
}
