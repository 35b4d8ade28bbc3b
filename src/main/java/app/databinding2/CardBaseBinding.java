/*
 * Abstract binding base for a card view. It exposes four text views as final fields and holds a
 * card index plus a HomeViewModel as bound variables. Subclasses set those variables through the
 * abstract setters and read them when they rebind. A concrete subclass maps the views and passes
 * them into the constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class CardBaseBinding extends ViewDataBinding {

  public final TextView ctaButton;

  public final TextView sessionLabel;

  public final TextView categoryTitle;

  public final TextView titleText;

  /**
   * Boxed, so it can be null; each subclass decides how a null index is read.
   */
  protected Integer cardIndex;

  protected HomeViewModel cards;

  protected CardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ctaButton, TextView sessionLabel, Guideline guideline, TextView categoryTitle,
      LinearLayout linearLayout, LottieAnimationView lottieView, TextView titleText,
      View toolbarShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctaButton = ctaButton;
    this.sessionLabel = sessionLabel;
    this.categoryTitle = categoryTitle;
    this.titleText = titleText;
  }

  public abstract void setCardIndex(Integer cardIndex);

  public abstract void setCards(HomeViewModel cards);
}
