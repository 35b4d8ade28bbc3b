/*
 * Abstract data-binding holder for one onboarding step screen. It keeps final references to its
 * buttons, titles, image, phone text and question-number view. It also holds nullable variable
 * slots for the step model, progress, total steps and a skip flag. Callers set these values
 * through the abstract setters, whose bodies the concrete subclass supplies.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.HomeViewModel;

public abstract class OnboardingStepBinding2 extends ViewDataBinding {

  protected OnboardingStepBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                   TextView actionBtn, ImageView img, TextView mainTitle,
                                   TextView onboardNextButton, TextView onboardSkipBtn,
                                   TextView onboardTitle, LinearLayout onboardingLayout,
                                   TextView phone, View progressBottom, AppCompatTextView questionNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBtn = actionBtn;
    this.img = img;
    this.mainTitle = mainTitle;
    this.onboardNextButton = onboardNextButton;
    this.onboardSkipBtn = onboardSkipBtn;
    this.onboardTitle = onboardTitle;
    this.phone = phone;
    this.questionNumber = questionNumber;
  }

  public final TextView actionBtn;

  public final ImageView img;

  public final TextView mainTitle;

  public final TextView onboardNextButton;

  public final TextView onboardSkipBtn;

  public final TextView onboardTitle;

  /**
   * Null until a value is assigned; like the other variable slots here it is protected and
   * nullable, so any code reading it has to handle null.
   */
  @Nullable
  protected Integer progress;

  public final TextView phone;

  @Nullable
  protected Boolean showSkip;

  @Nullable
  protected HomeViewModel step;

  @Nullable
  protected Integer totalSteps;

  public final AppCompatTextView questionNumber;

  public abstract void setShowSkip(@Nullable java.lang.Boolean showSkip);

  /**
   * Unlike the other setters, setLastStep has no matching field in this class, so the implementing
   * subclass decides where that value is kept.
   */
  public abstract void setLastStep(@Nullable java.lang.Boolean lastStep);

  public abstract void setProgress(@Nullable java.lang.Integer progress);

  public abstract void setTotalSteps(@Nullable java.lang.Integer totalSteps);

  public abstract void setStep(@Nullable bot.touchkin.ui.onboarding.HomeViewModel step);
}
