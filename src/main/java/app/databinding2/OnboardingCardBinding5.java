/*
 * Abstract data-binding holder for an onboarding card layout. It keeps final view references and
 * nullable protected slots for a progress number, a skip flag and a step model, and each slot
 * stays null until something assigns it.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class OnboardingCardBinding5 extends ViewDataBinding {

  protected OnboardingCardBinding5(Object _bindingComponent, View _root, int _localFieldCount,
                                   ConstraintLayout container, TextView progress, TextView subtitle,
                                   TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = container;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final ConstraintLayout progress;

  public final TextView subtitle;

  @Nullable
  protected Integer progress5;

  public final TextView title;

  @Nullable
  protected Boolean showSkip;

  @Nullable
  protected HomeViewModel step;
}
