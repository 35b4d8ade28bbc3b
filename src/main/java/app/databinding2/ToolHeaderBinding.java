/*
 * Abstract data-binding base for a tool header layout that exposes the app bar, collapsing
 * toolbar, toolbar, back button, header image, Lottie background, loading indicator, tag, subtitle
 * and banner CTA texts, and the content RecyclerView. It holds the tool variable as a protected
 * field that a subclass sets through setTool and reads when it rebinds.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.ToolModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class ToolHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RelativeLayout frameParent;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final LottieAnimationView lottieBackground;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView toolBannerCta;

  @NonNull
  public final FrameLayout toolLoadingIndicator;

  @NonNull
  public final TextView toolTag;

  @NonNull
  public final TextView toolsSubtitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Null until setTool is called; subclasses read it in executeBindings.
   */
  protected ToolModel mTool;

  /**
   * Receives every view in a fixed order that must match the concrete subclass's super call.
   */
  protected ToolHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView backButton, TextView bottomSpace,
      CollapsingToolbarLayout collapsingToolbar, FrameLayout fadeLayout, RelativeLayout frameParent,
      FrameLayout toolLoadingIndicator, LottieAnimationView lottieBackground,
      RecyclerView recyclerView, TextView toolTag, TextView toolBannerCta, Toolbar toolbar,
      ImageView headerImage, TextView toolsSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.backButton = backButton;
    this.collapsingToolbar = collapsingToolbar;
    this.frameParent = frameParent;
    this.toolLoadingIndicator = toolLoadingIndicator;
    this.lottieBackground = lottieBackground;
    this.recyclerView = recyclerView;
    this.toolTag = toolTag;
    this.toolBannerCta = toolBannerCta;
    this.toolbar = toolbar;
    this.headerImage = headerImage;
    this.toolsSubtitle = toolsSubtitle;
  }

  /**
   * A subclass must store the tool, mark it dirty and schedule a rebind for the header to update.
   */
  public abstract void setTool(@Nullable ToolModel tool);
}
