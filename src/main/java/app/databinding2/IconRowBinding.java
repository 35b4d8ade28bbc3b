/*
 * Abstract binding for a row of five icons inside a LinearLayout, exposing each ImageView as a
 * final field. It declares no bound variables, so the fields are its only interface.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class IconRowBinding extends ViewDataBinding {

  public final LinearLayout root;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public final ImageView fourthIcon;

  public final ImageView fifthIcon;

  protected IconRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon,
      ImageView fourthIcon, ImageView fifthIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
  }
}
