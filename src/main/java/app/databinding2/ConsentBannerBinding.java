/*
 * Abstract binding for a consent banner layout with a title, an icon, body text, a button row and
 * a close icon. Each is exposed as a public final field set once in the constructor. The banner
 * model and a checked flag are held as protected fields and supplied through the abstract
 * setBanner and setChecked, which a subclass implements to update its views.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.InformedConsentModel;

public abstract class ConsentBannerBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageView closeIcon;

  protected InformedConsentModel.ConsentBanner banner;

  /**
   * A boxed Boolean, so it may be null as well as true or false.
   */
  protected Boolean checked;

  protected ConsentBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView iconView, TextView bodyText, LinearLayout buttonLayout,
      ImageView closeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconView = iconView;
    this.bodyText = bodyText;
    this.buttonLayout = buttonLayout;
    this.closeIcon = closeIcon;
  }

  public abstract void setBanner(@Nullable InformedConsentModel.ConsentBanner banner);

  public abstract void setChecked(@Nullable Boolean checked);
}
