/*
 * Abstract binding for a data-item row. It exposes the root, container and body layout plus three
 * text views as final fields, with a DataItem as the bound variable. Subclasses map the views,
 * pass them into the constructor and implement setItem.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.DataItem;

public abstract class DataItemBinding2 extends ViewDataBinding {

  public final LinearLayout root;

  public final FrameLayout container;

  public final LinearLayout bodyLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView actionText;

  /**
   * Set through setItem and read by subclasses when they bind.
   */
  protected DataItem item;

  protected DataItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root, FrameLayout container, LinearLayout bodyLayout, TextView titleText,
      LinearLayout layout, TextView subtitleText, TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.container = container;
    this.bodyLayout = bodyLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }

  public abstract void setItem(DataItem item);
}
