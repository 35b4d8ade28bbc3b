/*
 * Abstract binding for a layout with a chip cloud and a hint text, both exposed as public final
 * fields. It holds a HomeViewModel presenter and a selected index for a subclass's bindings, and
 * callers supply them through the abstract setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.utils.chips.ChipCloud;

public abstract class ChipCloudBinding2 extends ViewDataBinding {
  @NonNull
  public final ChipCloud chipCloud;

  @NonNull
  public final TextView hintText;

  protected HomeViewModel presenter;

  protected Integer selectedIndex;

  protected ChipCloudBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ChipCloud chipCloud, LinearLayout contentContainer, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipCloud = chipCloud;
    this.hintText = hintText;
  }

  public abstract void setPresenter(@Nullable HomeViewModel presenter);

  public abstract void setSelectedIndex(@Nullable Integer selectedIndex);
}
