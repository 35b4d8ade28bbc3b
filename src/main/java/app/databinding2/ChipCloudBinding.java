/*
 * Abstract binding for a chip cloud layout; its subclass binds an Integer count and a
 * HomeViewModel item, which are kept in the protected fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.utils.chips.ChipCloud;

public abstract class ChipCloudBinding extends ViewDataBinding {
  protected Integer count;

  protected HomeViewModel item;

  protected ChipCloudBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChipCloud chipCloudView, LinearLayout chipLayout) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
