/*
 * Abstract binding for a referral layout that exposes a Lottie animation, a loading indicator, two
 * screen containers, the main content and a share icon as public final fields. It holds a
 * ReferralViewModel that subclasses read in their bindings, supplied through the abstract
 * setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.viewmodel.ReferralViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.baoyachi.stepview.HorizontalStepView;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class LottieLoaderBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView likeAnimation;

  @NonNull
  public final LinearLayout firstScreen;

  @NonNull
  public final AVLoadingIndicatorView loadingIndicator;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final LinearLayout secondScreen;

  @NonNull
  public final ImageView shareIcon;

  protected ReferralViewModel viewModel;

  /**
   * ReferralBinding2 calls this with a local field count of 1, reserving observer slot 0 for the
   * referral LiveData.
   */
  protected LottieLoaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView likeAnimation, LinearLayout firstScreen,
      AVLoadingIndicatorView loadingIndicator, LinearLayout mainContent,
      LinearLayout secondScreen, ImageView shareIcon, HorizontalStepView stepView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.likeAnimation = likeAnimation;
    this.firstScreen = firstScreen;
    this.loadingIndicator = loadingIndicator;
    this.mainContent = mainContent;
    this.secondScreen = secondScreen;
    this.shareIcon = shareIcon;
  }

  public abstract void setViewModel(@Nullable ReferralViewModel viewModel);
}
