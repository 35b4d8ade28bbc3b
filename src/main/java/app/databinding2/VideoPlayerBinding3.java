/*
 * Abstract data-binding holder for a video player screen. Its constructor receives the screen's
 * views from a concrete subclass and publishes the root constraint layout as a final field.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.layoututils.tablayout.HorizontalPageStrip;

import com.airbnb.lottie.LottieAnimationView;

public abstract class VideoPlayerBinding3 extends ViewDataBinding {

  protected VideoPlayerBinding3(Object _bindingComponent, View _root, int _localFieldCount,
                                LinearLayout centerView, TextView descriptionText, Guideline guidelineRight,
                                HorizontalPageStrip horizontalTablayout, LinearLayout linearLayout2,
                                LottieAnimationView lottieBackground, ConstraintLayout root,
                                ImageView playButton, ImageView shareBtn, LottieAnimationView staticLoader,
                                TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    // The parameter named root is the constraint layout, which is distinct from the _root view
    // handed to the framework constructor.
    this.root = root;
  }

  public final ConstraintLayout root;
}
