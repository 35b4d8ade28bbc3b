/*
 * Abstract binding for a country-code picker row. It exposes the container, flag image, text input
 * and input layout views as final fields, and holds the current CountryCode model as its bound
 * variable. Subclasses supply the mapped views through the constructor and implement
 * setCountryCode.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.EmergencyContactModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class CountryPickerBinding extends ViewDataBinding {

  public final LinearLayout container;

  public final ImageView flagImage;

  public final TextInputEditText editText;

  public final TextInputLayout inputLayout;

  public final Guideline guideline;

  public final ConstraintLayout rootLayout;

  /**
   * Read by CountryPickerItemBinding on each binding pass; null there hides the container.
   */
  protected EmergencyContactModel.CountryCode countryCode;

  protected CountryPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ImageView flagImage, TextInputEditText editText,
      TextInputLayout inputLayout, Guideline guideline, ConstraintLayout rootLayout,
      View toolbarShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.flagImage = flagImage;
    this.editText = editText;
    this.inputLayout = inputLayout;
    this.guideline = guideline;
    this.rootLayout = rootLayout;
  }

  public abstract void setCountryCode(EmergencyContactModel.CountryCode countryCode);
}
