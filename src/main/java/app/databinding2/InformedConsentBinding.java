/*
 * Abstract binding for an informed-consent screen. It exposes the header, name input, scroll area,
 * loading indicator, decline and continue buttons and footer views, and declares an
 * InformedConsentModel and an accepted flag as bound variables. The toolbar is itself a nested
 * ConsentBannerBinding. Subclasses supply the mapped views and implement both setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.InformedConsentModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class InformedConsentBinding extends ViewDataBinding {

  public final ImageView closeIcon;

  public final LinearLayout contentLayout;

  public final LinearLayout footerLayout;

  public final ConsentBannerBinding toolbar;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextInputEditText nameInput;

  public final TextInputLayout nameLayout;

  public final FrameLayout progressContainer;

  public final ScrollView scrollView;

  public final AVLoadingIndicatorView loadingIndicator;

  public final TextView declineButton;

  public final TextView continueButton;

  public final ImageView infoIcon;

  public final TextView footerText;

  /**
   * Set through setConsent; subclasses read it when they bind the screen.
   */
  protected InformedConsentModel consent;

  /**
   * Boxed Boolean, so a subclass can receive null as well as true or false.
   */
  protected Boolean accepted;

  protected InformedConsentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeIcon, LinearLayout contentLayout, LinearLayout footerLayout,
      ConsentBannerBinding toolbar, TextView titleText, TextView subtitleText,
      TextInputEditText nameInput, TextInputLayout nameLayout, FrameLayout progressContainer,
      ScrollView scrollView, AVLoadingIndicatorView loadingIndicator, TextView declineButton,
      TextView continueButton, ImageView infoIcon, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.toolbar = toolbar;
    // Registers the nested banner binding with this one as its container, so pending bindings on
    // the banner are executed through this parent binding.
    setContainedBinding(toolbar);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.progressContainer = progressContainer;
    this.scrollView = scrollView;
    this.loadingIndicator = loadingIndicator;
    this.declineButton = declineButton;
    this.continueButton = continueButton;
    this.infoIcon = infoIcon;
    this.footerText = footerText;
  }

  public abstract void setConsent(InformedConsentModel consent);

  public abstract void setAccepted(Boolean accepted);
}
