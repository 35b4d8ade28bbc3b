/*
 * Declares the views of an onboarding screen layout as final non-null fields, plus an
 * OnboardingScreen model for subclasses to bind. Concrete bindings pass the views in through the
 * constructor and implement setOnboardingScreen.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.UserModel;

public abstract class OnboardingBinding5 extends ViewDataBinding {
  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Held for subclasses; filling it is left to their setOnboardingScreen.
   */
  protected UserModel.OnboardingScreen mOnboardingScreen;

  protected OnboardingBinding5(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mainContainer, EditText inputField, LinearLayout topLayout, ImageView leftIcon,
      ScrollView scrollView, ImageView rightIcon, TextView titleText, TextView subtitleText,
      LinearLayout footerLayout, LinearLayout bottomLayout) {
    // ViewDataBinding receives the component, root and local field count before any view is
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.mainContainer = mainContainer;
    this.inputField = inputField;
    this.leftIcon = leftIcon;
    this.scrollView = scrollView;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerLayout = footerLayout;
  }

  public abstract void setOnboardingScreen(@Nullable UserModel.OnboardingScreen onboardingScreen);
}
