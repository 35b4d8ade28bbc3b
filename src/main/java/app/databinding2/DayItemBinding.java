/*
 * Abstract data-binding base for a day item that exposes the date TextView and the FrameLayout
 * background. It holds the day and selection variables, which subclasses write through the
 * abstract setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BookSessionModel;

public abstract class DayItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView dateText;

  @NonNull
  public final FrameLayout offerBg;

  /**
   * Supplies the day-of-month, day-of-week and separator flag when the subclass rebinds.
   */
  protected BookSessionModel.Days mDays;

  /**
   * Boxed so it can be null; the subclass unboxes null as false.
   */
  protected Boolean mSelected;

  protected DayItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateText, FrameLayout offerBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateText = dateText;
    this.offerBg = offerBg;
  }

  public abstract void setDays(@Nullable BookSessionModel.Days days);

  public abstract void setSelected(@Nullable Boolean selected);
}
