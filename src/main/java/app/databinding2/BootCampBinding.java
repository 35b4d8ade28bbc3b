/*
 * Abstract data-binding base for a coach pack layout. It holds the action, subtitle and title text
 * views that a concrete subclass hands in. The subclass implements setCoachPack, which stores the
 * pack in coachPack and refreshes those views from it.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BootCampModel;

public abstract class BootCampBinding extends ViewDataBinding {
  public final TextView actionView;

  protected BootCampModel.CoachPack coachPack;

  public final TextView subtitleView;

  public final TextView titleView;

  protected BootCampBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionView, TextView coachName, FrameLayout coachSelected, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionView = actionView;
    this.subtitleView = coachName;
    this.titleView = subtitle;
  }

  public abstract void setCoachPack(BootCampModel.CoachPack coachPack);
}
