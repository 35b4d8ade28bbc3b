/*
 * Abstract data-binding base that exposes the call-to-action TextView and holds the CoachSlider
 * variable, which a concrete subclass assigns in its setter and reads when it rebinds.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.CardsItem;

public abstract class CoachSliderBinding extends ViewDataBinding {
  @NonNull
  public final TextView ctaText;

  /**
   * Null until a slider is set; subclasses read it inside executeBindings rather than through a
   * getter.
   */
  protected CardsItem.CoachSlider mCoachSlider;

  protected CoachSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ctaText, CardView textCard, ImageView thumbnailImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctaText = ctaText;
  }
}
