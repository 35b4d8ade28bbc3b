/*
 * Abstract data-binding base for the home screen's resume-session layout. It exposes the toolbar,
 * header image, title and resume texts, bottom bar views, home container and feed RecyclerView.
 * Four variables, the fragment, the feed adapter, a title string and the resume session, are held
 * as protected fields that subclasses fill through the abstract setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.HomeFeedAdapter;
import bot.touchkin.model.ResumeSession;
import bot.touchkin.ui.onboarding.HomeFragment;
import bot.touchkin.utils.AutoResizeTextView;

public abstract class ResumeSessionBinding extends ViewDataBinding {
  @NonNull
  public final AutoResizeTextView autoTitle;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final ImageView header;

  @NonNull
  public final FrameLayout homeContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView resumeText;

  @NonNull
  public final LinearLayout resumeView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarText;

  /**
   * Held so binding expressions in a subclass can call into the fragment, such as for click
   * handling.
   */
  protected HomeFragment mFragment;

  /**
   * Meant to be attached to recyclerView by a subclass on rebind.
   */
  protected HomeFeedAdapter mAdapter;

  /**
   * May be null; a subclass decides how a missing title is shown.
   */
  protected String mTitle;

  protected ResumeSession mSession;

  /**
   * Views arrive in a fixed order that must match the concrete subclass's super call.
   */
  protected ResumeSessionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomLayout, View divider, ImageView firstIcon, ImageView secondIcon,
      ImageView thirdIcon, RelativeLayout footer, RecyclerView recyclerView, TextView bottomText,
      LinearLayout resumeView, AutoResizeTextView autoTitle, TextView resumeText,
      FrameLayout homeContainer, Toolbar toolbar, View bottomDivider, ImageView header,
      LinearLayout toolbarLayout, TextView toolbarText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.recyclerView = recyclerView;
    this.bottomText = bottomText;
    this.resumeView = resumeView;
    this.autoTitle = autoTitle;
    this.resumeText = resumeText;
    this.homeContainer = homeContainer;
    this.toolbar = toolbar;
    this.header = header;
    this.toolbarText = toolbarText;
  }

  /**
   * Each setter is implemented by a subclass, which stores the value and schedules a rebind.
   */
  public abstract void setFragment(@Nullable HomeFragment fragment);

  public abstract void setAdapter(@Nullable HomeFeedAdapter adapter);

  public abstract void setTitle(@Nullable String title);

  public abstract void setSession(@Nullable ResumeSession session);
}
