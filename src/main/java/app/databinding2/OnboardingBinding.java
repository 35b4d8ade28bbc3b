/*
 * Abstract binding for one onboarding page that exposes the root and its title, subtitle and
 * action views. A subclass binds these from a HomeViewModel item, together with the page index and
 * the isFirst and isLast flags held in the protected fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class OnboardingBinding extends ViewDataBinding {
  public final TextView actionView;

  protected Integer index;

  protected Boolean isFirst;

  protected Boolean isLast;

  public final ConstraintLayout root;

  protected HomeViewModel item;

  public final TextView subtitleView;

  public final TextView titleView;

  protected OnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, TextView subtitle, TextView title, TextView actionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionView = actionView;
    this.root = root;
    this.subtitleView = subtitle;
    this.titleView = title;
  }
}
