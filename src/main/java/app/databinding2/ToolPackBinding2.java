/*
 * Abstract binding for a tool-pack card. It exposes the icon, card container, auto-resizing name
 * text and arrow icon as final fields, with a ToolPackBaseModel as the bound variable. Subclasses
 * map the views, pass them into the constructor and implement setToolPack.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.ToolPackModel;
import bot.touchkin.utils.AutoResizeTextView;

public abstract class ToolPackBinding2 extends ViewDataBinding {

  public final ImageView iconImage;

  public final CardView cardView;

  public final AutoResizeTextView nameText;

  public final ImageView arrowIcon;

  protected ToolPackModel.ToolPackBaseModel toolPack;

  protected ToolPackBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, CardView cardView, AutoResizeTextView nameText, ImageView arrowIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.cardView = cardView;
    this.nameText = nameText;
    this.arrowIcon = arrowIcon;
  }

  public abstract void setToolPack(ToolPackModel.ToolPackBaseModel toolPack);
}
