/*
 * Abstract binding base for a tool pack item. It exposes an icon, a card, an auto-resizing title
 * and an image as public final views, holds a protected model field, and leaves setModel to a
 * subclass.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.ToolPackModel;
import bot.touchkin.utils.AutoResizeTextView;

@SuppressWarnings("deprecation")
public abstract class ToolPackItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AutoResizeTextView titleView;

  @NonNull
  public final ImageView imageView;

  protected ToolPackModel.ToolPackBaseModel mModel;

  /**
   * The views are assigned once here; _localFieldCount tells ViewDataBinding how many observable
   * fields the subclass will watch.
   */
  protected ToolPackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, CardView cardView, AutoResizeTextView titleView, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.cardView = cardView;
    this.titleView = titleView;
    this.imageView = imageView;
  }

  public abstract void setModel(@Nullable ToolPackModel.ToolPackBaseModel model);
}
