/*
 * Abstract data-binding base for the privacy and terms screen. It exposes the back button, accept
 * and decline buttons, header and title texts, welcome text and the terms RecyclerView. Three
 * variables, the activity, the terms model and the list adapter, are held as protected fields that
 * subclasses fill through the abstract setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.PrivacyTermsAdapter;
import bot.touchkin.model.PrivacyTermsModel;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;

public abstract class PrivacyTermsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView termsList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWelcome;

  /**
   * Held for binding expressions in a subclass, such as click handlers on the buttons.
   */
  protected PrivacyAndTermsActivity mActivity;

  /**
   * Supplies the content a subclass binds into the texts and list.
   */
  protected PrivacyTermsModel mTerms;

  /**
   * Meant to be attached to termsList by a subclass when it rebinds.
   */
  protected PrivacyTermsAdapter mAdapter;

  /**
   * Receives all views of the layout in a fixed order; that order must match the subclass's call.
   */
  protected PrivacyTermsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerText, TextView tvTitle, LinearLayout layout, ImageView closeIcon,
      ImageView backButton, Button btnAccept, ProgressBar progressBar, RecyclerView termsList,
      Toolbar toolbar, TextView tvWelcome, View view, Button btnDecline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.tvTitle = tvTitle;
    this.backButton = backButton;
    this.btnAccept = btnAccept;
    this.termsList = termsList;
    this.tvWelcome = tvWelcome;
    this.btnDecline = btnDecline;
  }

  /**
   * Each setter is implemented by a subclass, which stores the value and schedules a rebind.
   */
  public abstract void setActivity(@Nullable PrivacyAndTermsActivity activity);

  public abstract void setTerms(@Nullable PrivacyTermsModel terms);

  public abstract void setAdapter(@Nullable PrivacyTermsAdapter adapter);
}
