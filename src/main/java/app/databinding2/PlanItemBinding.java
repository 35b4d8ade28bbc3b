/*
 * Abstract data-binding base for a plan list item that exposes the icon, offer text, main text and
 * vertical divider, and declares a setter for the plan item that subclasses implement.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.PlansModel;

public abstract class PlanItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView offer;

  @NonNull
  public final TextView text;

  @NonNull
  public final View verticalDivider;

  /**
   * Set through setItem in a subclass and read there when rebinding.
   */
  protected PlansModel.Item mItem;

  protected PlanItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView offer, View verticalDivider, CardView materialCardView,
      TextView text, LinearLayout linearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.offer = offer;
    this.verticalDivider = verticalDivider;
    this.text = text;
  }

  /**
   * A subclass must store the item and schedule a rebind for the views to reflect it.
   */
  public abstract void setItem(@Nullable PlansModel.Item item);
}
