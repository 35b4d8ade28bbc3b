/*
 * Abstract binding for an alternate coach card that exposes its root layout and its title,
 * subtitle and tag text views. The card's content is chosen by three protected variables: a
 * CoachCardsViewModel, a position and an expanded flag. A subclass reads these when it refreshes
 * the views.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.coach.CoachCardsViewModel;

public abstract class CoachCardAltBinding extends ViewDataBinding {
  protected CoachCardsViewModel coach;

  protected Boolean expanded;

  protected Integer position;

  public final ConstraintLayout root;

  public final TextView subtitleView;

  public final TextView tagView;

  public final TextView titleView;

  protected CoachCardAltBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ConstraintLayout root, TextView titleView, TextView subtitleView,
      TextView tagView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.tagView = tagView;
  }
}
