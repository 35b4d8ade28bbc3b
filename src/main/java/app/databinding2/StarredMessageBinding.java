/*
 * Abstract data-binding holder for a starred-message layout. It keeps final references to an app
 * icon, a star icon, title and description texts, a loading indicator and the message frame. It
 * also has variable slots for a dialog, a message item and a loading flag, each set through an
 * abstract setter that the concrete subclass implements.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.DataItem;
import bot.touchkin.ui.coach.StarredMessageDialog;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class StarredMessageBinding extends ViewDataBinding {

  protected StarredMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  AppCompatImageView appIconIv, TextView descTv, AVLoadingIndicatorView loader,
                                  FrameLayout messageView, AppCompatImageView starIc, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appIconIv = appIconIv;
    this.descTv = descTv;
    this.loader = loader;
    this.messageView = messageView;
    this.starIc = starIc;
    this.titleTv = titleTv;
  }

  @NonNull
  public final AppCompatImageView appIconIv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final AVLoadingIndicatorView loader;

  @NonNull
  public final FrameLayout messageView;

  @NonNull
  public final AppCompatImageView starIc;

  @NonNull
  public final TextView titleTv;

  @Nullable
  protected StarredMessageDialog dialog;

  /**
   * A primitive, so it starts false and can never be null, unlike the dialog and message slots.
   */
  protected boolean loading;

  @Nullable
  protected DataItem message;

  public abstract void setDialog(@Nullable bot.touchkin.ui.coach.StarredMessageDialog dialog);

  public abstract void setLoading(boolean loading);

  public abstract void setMessage(@Nullable bot.touchkin.model.DataItem message);
}
