/*
 * Binds one UserModel.OnboardingScreen to an onboarding layout. setOnboardingScreen stores the
 * screen, sets dirty bit 0x1 and requests a rebind. executeBindings reads the subtitle, image URL
 * and title once, renders the subtitle as HTML into the title text view, puts the raw subtitle on
 * the next button and the title on the skip button, and loads the image URL into the image view. A
 * null screen leaves all three strings null, so the title text view gets an empty string and the
 * other texts are cleared.
 */
package app.databinding2;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.UserModel;

import app.adapters.ViewUtils;

import sleep.app.relax.calm.R;

public class OnboardingBinding4 extends OnboardingBinding3 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    // Slots 5 to 8 are found by view id. Slots 0 to 4 are located by binding tags, and those five
    // views have their tags cleared in the constructor.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.firstHalf, 5);
    viewsWithIds.put(R.id.secondHalf, 6);
    viewsWithIds.put(R.id.anEditText, 7);
    viewsWithIds.put(R.id.button_container, 8);
  }

  @NonNull
  private final ImageView imageView;

  /**
   * Bits: 0x1 screen changed, 0x2 full invalidation. During a pass, 0x4 and 0x8 are set to record
   * whether the subtitle is non-empty or empty.
   */
  private long dirtyFlags = -1L;

  public OnboardingBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
    this(bindingComponent, view, mapBindings(bindingComponent, view, 9, includes, viewsWithIds));
  }

  private OnboardingBinding4(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0
        , (TextView) bindings[3]
        , (EditText) bindings[7]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[0]
        , (CardView) bindings[6]
        );
    this.titleText.setTag(null);
    this.nextButton.setTag(null);
    this.skipButton.setTag(null);
    this.secondContainer.setTag(null);
    this.imageView = (ImageView) bindings[4];
    this.imageView.setTag(null);
    setRootTag(view);invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (45 == variableId) {
      setOnboardingScreen((UserModel.OnboardingScreen) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOnboardingScreen(@Nullable UserModel.OnboardingScreen OnboardingScreen) {
    this.onboardingScreen = (UserModel.OnboardingScreen) OnboardingScreen;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(45);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Takes and clears the pending bits under the lock, so a setter that runs during this pass
    // schedules another one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String subtitle = null;
    java.lang.String imageUrl = null;
    java.lang.String title = null;
    Spanned subtitleHtml = null;
    UserModel.OnboardingScreen onboardingScreen = this.onboardingScreen;
    boolean onboardingScreenSubtitleIsEmpty = false;

    if ((dirtyFlags & 0x3L) != 0) {



        if (onboardingScreen != null) {
            // read onboardingScreen.subtitle
            subtitle = onboardingScreen.getSubtitle();
            // read onboardingScreen.imageUrl
            imageUrl = onboardingScreen.getImageUrl();
            // read onboardingScreen.title
            title = onboardingScreen.getTitle();
        }


        // TextUtils.isEmpty treats both null and "" as empty. For example, the subtitle
        // "<b>Hi</b>" is not empty, so 0x4 is set and Html.fromHtml turns it into a bold Hi for
        // the title text view.
        onboardingScreenSubtitleIsEmpty = TextUtils.isEmpty(subtitle);
        if((dirtyFlags & 0x3L) != 0) {
            if(onboardingScreenSubtitleIsEmpty) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
    }
    // the HTML form is only needed when the subtitle is not empty
    if ((dirtyFlags & 0x4L) != 0) {

        subtitleHtml = Html.fromHtml(subtitle);
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // The title text view shows the HTML subtitle. The next button gets the same subtitle as
        // plain text with the markup included, and the skip button gets the title.
        TextViewBindingAdapter.setText(this.titleText, onboardingScreenSubtitleIsEmpty ? "" : subtitleHtml);
        TextViewBindingAdapter.setText(this.nextButton, subtitle);
        TextViewBindingAdapter.setText(this.skipButton, title);
        ViewUtils.loadImage(this.imageView, imageUrl);
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 falls inside mask 0x3, so invalidating re-reads the screen and refreshes every view.
      this.dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
