/*
 * Abstract data-binding holder for a pager layout: it keeps final references to a dot indicator,
 * an image, a pager and a parent layout, which a concrete subclass passes in once through the
 * constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.layoututils.pager.CustomDotView;
import bot.touchkin.utils.layoututils.pager.WrapViewPager;

public abstract class DotPagerBinding extends ViewDataBinding {

  protected DotPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            CustomDotView customDotView, ImageView imageView, WrapViewPager pager,
                            LinearLayout parentLayout) {
    // The framework constructor has to run first; the four view fields are then assigned once and
    // cannot change afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.customDotView = customDotView;
    this.imageView = imageView;
    this.pager = pager;
    this.parentLayout = parentLayout;
  }

  public final CustomDotView customDotView;

  public final ImageView imageView;

  public final WrapViewPager pager;

  public final LinearLayout parentLayout;
}
