/*
 * Abstract binding for one country-code entry that exposes the flag image and the dial code text
 * as public final fields. The CountryCode model is held in a protected field and supplied through
 * the abstract setCountryCode, which a subclass implements to fill those views.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.EmergencyContactModel;

public abstract class CountryCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final TextView dialCodeText;

  protected EmergencyContactModel.CountryCode countryCode;

  protected CountryCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView flagIcon, TextView dialCodeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flagIcon = flagIcon;
    this.dialCodeText = dialCodeText;
  }

  public abstract void setCountryCode(@Nullable EmergencyContactModel.CountryCode countryCode);
}
