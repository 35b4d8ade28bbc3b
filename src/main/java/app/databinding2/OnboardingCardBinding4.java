/*
 * Binds an onboarding card to a card fetched by position from a HomeViewModel, plus a selected
 * flag that hides the description. There are setters for position (id 52, bit 0x1), selected (id
 * 24, bit 0x2) and the view model (id 75, bit 0x4); each stores into a superclass field, notifies
 * and requests a rebind, while invalidateAll sets 0x8. executeBindings copies the flags and clears
 * them. Mask 0xd then refreshes the gradient, coach avatar, title, category text and content
 * description, and mask 0xa refreshes only the description's visibility.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;

import com.airbnb.lottie.LottieAnimationView;

import app.adapters.ViewUtils;

import java.util.List;

import sleep.app.relax.calm.R;

@SuppressWarnings("deprecation")
public class OnboardingCardBinding4 extends OnboardingBinding6 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These id-only views have no expressions and are mapped into slots 5 to 11.
    sViewsWithIds.put(R.id.toolbar_shadow, 5);
    sViewsWithIds.put(R.id.imageView3, 6);
    sViewsWithIds.put(R.id.crown, 7);
    sViewsWithIds.put(R.id.talk_now_btn, 8);
    sViewsWithIds.put(R.id.first_icon_iv, 9);
    sViewsWithIds.put(R.id.lottie_view, 10);
    sViewsWithIds.put(R.id.extra_space_view, 11);
  }

  /**
   * The outer LinearLayout in slot 0 is held here because it receives the card title as its
   * content description.
   */
  @NonNull
  private final LinearLayout rootLayout5;

  private long dirtyFlags = -1;

  public OnboardingCardBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private OnboardingCardBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because nothing is observed, so onFieldChange always returns
    // false.
    super(bindingComponent, root, 0
    , (ConstraintLayout) bindings[2]
    , (ImageView) bindings[7]
    , (TextView) bindings[11]
    , (ImageView) bindings[9]
    , (ImageView) bindings[6]
    , (ImageView) bindings[3]
    , (LottieAnimationView) bindings[10]
    , (TextView) bindings[8]
    , (TextView) bindings[4]
    , (View) bindings[5]
    , (TextView) bindings[1]
    );
    this.rootLayout.setTag(null);
    this.iconImage.setTag(null);
    this.rootLayout5 = (LinearLayout) bindings[0];
    this.rootLayout5.setTag(null);
    this.titleText.setTag(null);
    this.descriptionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 falls in both masks, so the pass that follows rebinds every view.
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // These ids match the ones the setters notify with; a value of the wrong type throws
    // ClassCastException on the cast.
    if (52 == variableId) {
      setPosition((Integer) variable);
    }
    else if (24 == variableId) {
      setSelected((Boolean) variable);
    }
    else if (75 == variableId) {
      setOnboardingViewModel((HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setSelected(@Nullable Boolean Selected) {
    // Stored in the superclass field isVisible, which executeBindings reads as the selected flag.
    this.isVisible = Selected;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }
  public void setPosition(@Nullable Integer Position) {
    this.position = Position;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(52);
    super.requestRebind();
  }
  public void setOnboardingViewModel(@Nullable HomeViewModel OnboardingViewModel) {
    this.onboardingHandler = OnboardingViewModel;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and resetting under the lock means setter calls made during the pass land in the
        // field for the next one.
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // dirty bits: 0x1 position, 0x2 selected, 0x4 view model, 0x8 everything
    java.lang.Integer position = this.position;
    java.lang.Boolean selected = this.isVisible;
    HomeViewModel onboardingViewModel = this.onboardingHandler;
    List<String> gradientColors = null;
    java.lang.String categoryTitle = null;
    java.lang.String title = null;
    java.lang.String coachAvatar = null;

    // Example: after setOnboardingViewModel alone the flags are 0x4. 0x4 & 0xd is nonzero, so the
    // card views rebind; 0x4 & 0xa is zero, so the description's visibility is left as it was.
    if ((dirtyFlags & 0xdL) != 0) {
        // A null position unboxes to 0, so card 0 is requested.
        int positionValue = ViewDataBinding.safeUnbox(position);
        // No view model or no card leaves every string and the gradient list null, and those nulls
        // are passed to the views below.
        CardsItem cardsItem = onboardingViewModel != null ? onboardingViewModel.getCard(positionValue) : null;
        CardsItem.Background background = null;
        if (cardsItem != null) {
            background = cardsItem.getBackground();
            categoryTitle = cardsItem.getCategoryTitle();
            title = cardsItem.getTitle();
        }
        CardsItem.GradientColor gradient = null;
        if (background != null) {
            gradient = background.getGradient();
            coachAvatar = background.getCoachAvatar();
        }
        if (gradient != null) {
            gradientColors = gradient.getColors();
        }
    }
    int descriptionVisibility = 0;
    if ((dirtyFlags & 0xaL) != 0) {
        // A null selected value unboxes to false, which leaves the description at 0, that is
        // View.VISIBLE.
        boolean isSelected = ViewDataBinding.safeUnbox(selected);
        if ((dirtyFlags & 0xaL) != 0) {
            dirtyFlags |= isSelected ? 0x20L : 0x10L;
        }
        // GONE removes the description from the layout when the card is selected.
        if (isSelected) {
            descriptionVisibility = View.GONE;
        }
    }

    if ((dirtyFlags & 0xdL) != 0) {
        ViewUtils.setTopBottomGradient(this.rootLayout, gradientColors);
        ViewUtils.loadImage(this.iconImage, coachAvatar);
        TextViewBindingAdapter.setText(this.titleText, title);
        TextViewBindingAdapter.setText(this.descriptionText, categoryTitle);
        // The content description is set only when the build SDK level is at least 4.
        if (ViewDataBinding.getBuildSdkInt() >= 4) {
            // The outer layout's content description is the card title, the same text that
            // titleText shows.
            this.rootLayout5.setContentDescription(title);
        }
    }
    if ((dirtyFlags & 0xaL) != 0) {
        this.descriptionText.setVisibility(descriptionVisibility);
    }
  }
}
