/*
 * Abstract binding for a status row that exposes a title, subtitle, time and counter text plus a
 * status layout and an action layout. Each is a public final field assigned once in the
 * constructor. It declares no variables, so a subclass supplies all six views from its binding
 * array.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class StatusTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView counterText;

  protected StatusTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, LinearLayout statusLayout, LinearLayout actionLayout,
      TextView subtitleText, TextView timeText, TextView counterText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.statusLayout = statusLayout;
    this.actionLayout = actionLayout;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.counterText = counterText;
  }
}
