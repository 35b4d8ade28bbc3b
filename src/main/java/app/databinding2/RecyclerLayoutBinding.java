/*
 * Base type that keeps public references to two icons, a title, a subtitle and a footer text view,
 * plus an included status-text binding. The constructor stores these references after handing the
 * binding component, root and field count to ViewDataBinding.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerLayoutBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ImageView leftIcon;
  @NonNull
  public final ImageView rightIcon;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final StatusTextBinding toastBinding;
  @NonNull
  public final TextView footerView;

  protected RecyclerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, LinearLayout recyclerViewLayout,
      TextView titleView, TextView subtitleView, RecyclerView recyclerViewLayoutSub,
      StatusTextBinding toastBinding, TextView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.toastBinding = toastBinding;
    // Registering the included binding as a child ties it to this binding's lifecycle.
    setContainedBinding(this.toastBinding);
    this.footerView = footerView;
  }
}
