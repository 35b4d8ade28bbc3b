/*
 * Abstract binding for an emergency contact layout. It exposes the avatar, name and number views,
 * an action layout, the container, a loading indicator and a message list. setContact is left to a
 * subclass, which stores an EmergencyContactModel in contact and refreshes the views from it.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.EmergencyContactModel;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class EmergencyContactBinding extends ViewDataBinding {
  public final ImageView avatar;

  public final LinearLayout actionLayout;

  public final ConstraintLayout emergencyContainer;

  protected EmergencyContactModel contact;

  public final AVLoadingIndicatorView loader;

  public final RecyclerView messageRecycler;

  public final TextView name;

  public final TextView number;

  /**
   * Receives every view from the concrete subclass in a fixed order. The avatar, action layout,
   * container, name, number, loader and recycler are kept as the public fields. A subclass that
   * swaps two arguments of the same type would not be caught by the casts.
   */
  protected EmergencyContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, LinearLayout actionLayout, ConstraintLayout emergencyContainer,
      TextView name, Guideline guidelineEnd, Guideline guidelineStart, TextView number,
      AVLoadingIndicatorView loader, RecyclerView messageRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.actionLayout = actionLayout;
    this.emergencyContainer = emergencyContainer;
    this.name = name;
    this.number = number;
    this.loader = loader;
    this.messageRecycler = messageRecycler;
  }

  public abstract void setContact(EmergencyContactModel contact);
}
