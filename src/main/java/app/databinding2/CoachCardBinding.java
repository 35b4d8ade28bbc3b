/*
 * Abstract base for the coach card layout. CoachCardBindingImpl uses position to look up a card in
 * the coach view model, and uses expanded to choose the tag view's visibility. It exposes the
 * card's container and three text views. The constructor takes them in the order container, tag,
 * subtitle, title, so a subclass must pass its views in that order.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.coach.CoachCardsViewModel;

/**
 * Card binding driven by a view model, a position and an expanded flag.
 */
public abstract class CoachCardBinding extends ViewDataBinding {
  public final ConstraintLayout container;

  /**
   * Read on each content pass; while it is null, no card is looked up and every card text is
   * written as null.
   */
  protected CoachCardsViewModel coach;

  protected Boolean expanded;

  protected Integer position;

  public final TextView subtitleView;

  public final TextView titleView;

  public final TextView tagView;

  protected CoachCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ConstraintLayout container, TextView tagView, TextView subtitleView,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.tagView = tagView;
  }
}
