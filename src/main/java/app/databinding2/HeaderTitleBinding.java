/*
 * Abstract binding for a title and subtitle text pair, both exposed as public final fields. It
 * holds a SosModel.HeaderTitle and a SosContentAdapter in protected fields but declares no setters
 * for them.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.adapter.SosContentAdapter;
import bot.touchkin.model.SosModel;

public abstract class HeaderTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  protected SosModel.HeaderTitle headerTitle;

  protected SosContentAdapter adapter;

  protected HeaderTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
