/*
 * Exposes fifteen views of a scrolling layout. These are the ScrollView, three LinearLayout
 * sections, title, subtitle and detail texts, a Lottie animation view, an edit text, an image, an
 * empty text, and a terms container with its terms, joining and privacy policy texts. No data
 * variables are declared, so screens set content through these fields directly. The constructor
 * takes all fifteen views from the concrete subclass and assigns each to the field of the same
 * name.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Base binding for a scrolling layout with a Lottie view. Only the views kept as fields can be
 * reached from outside.
 */
public abstract class ScrollLottieBinding extends ViewDataBinding {
  public final TextView andTv;

  public final TextView anDetailTv;

  public final EditText anEditText;

  public final LottieAnimationView anLottieView;

  public final TextView anTitle;

  public final TextView empty;

  public final ImageView floating;

  public final TextView privacyPolicyTv;

  public final ScrollView scrollView;

  public final LinearLayout secondHalf;

  public final LinearLayout termsContainer;

  public final TextView termsTv;

  public final LinearLayout thirdHalf;

  public final LinearLayout firstHalf;

  public final TextView anSubtitle;

  /**
   * After scrollView, the parameters are in name order. The subclass must pass its views in
   * exactly this order; many of them share a type, so swapping two TextViews would not be caught
   * by any cast.
   */
  protected ScrollLottieBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView scrollView, TextView anDetailTv, EditText anEditText, LottieAnimationView anLottieView,
      TextView anSubtitle, TextView anTitle, TextView andTv, TextView empty, LinearLayout firstHalf,
      ImageView floating, TextView privacyPolicyTv, LinearLayout secondHalf,
      LinearLayout termsContainer, TextView termsTv, LinearLayout thirdHalf) {
    super(_bindingComponent, _root, _localFieldCount);
    this.andTv = andTv;
    this.anDetailTv = anDetailTv;
    this.anEditText = anEditText;
    this.anLottieView = anLottieView;
    this.anTitle = anTitle;
    this.empty = empty;
    this.floating = floating;
    this.privacyPolicyTv = privacyPolicyTv;
    this.scrollView = scrollView;
    this.secondHalf = secondHalf;
    this.termsContainer = termsContainer;
    this.termsTv = termsTv;
    this.thirdHalf = thirdHalf;
    this.firstHalf = firstHalf;
    this.anSubtitle = anSubtitle;
  }
}
