/*
 * Binds an enabled flag and one card of a HomeViewModel into the coach card layout. enabled drives
 * the root layout's enabled state. viewModel and position together pick a card whose title and
 * subtitle fill two text views, and the card is kept as the root layout's tag. The three setters
 * own bits 0x1, 0x2 and 0x4, and invalidateAll owns 0x8. executeBindings splits the work by mask,
 * so a change to enabled does not re-read the card.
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
import sleep.app.relax.calm.R;

/**
 * Coach card of the home feed: title and subtitle of the card at position. The root carries that
 * card as its tag.
 */
public class OnboardingCardBinding2 extends OnboardingStepBaseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header_layout, 1);
    sViewsWithIds.put(R.id.logo_image, 2);
    sViewsWithIds.put(R.id.footer_layout, 3);
    sViewsWithIds.put(R.id.title_view, 4);
    sViewsWithIds.put(R.id.subtitle_view, 5);
    sViewsWithIds.put(R.id.divider, 6);
    sViewsWithIds.put(R.id.next_image, 7);
  }

  @NonNull
  private final ConstraintLayout mboundView0;
  /**
   * Only enabled is declared here; viewModel and position are fields of the parent.
   */
  @Nullable
  private Boolean enabled;

  private long mDirtyFlags = -1;

  public OnboardingCardBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 8 slots: the root at 0, then ids 1 to 7. Slot 0 is passed to the parent as its
    // second argument as well as kept in mboundView0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private OnboardingCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[2]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (View) bindings[6]
        , (ImageView) bindings[7]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Ids 24, 75 and 52 set enabled, the view model and the position; other ids return false.
    if (24 == variableId) {
      setEnabled((Boolean) variable);
    }
    else if (75 == variableId) {
      setViewModel((HomeViewModel) variable);
    }
    else if (52 == variableId) {
      setPosition((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setEnabled(@Nullable Boolean enabled) {
    this.enabled = enabled;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  public void setViewModel(@Nullable HomeViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }

  public void setPosition(@Nullable Integer position) {
    this.position = position;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(52);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean enabled = this.enabled;
    HomeViewModel viewModel = this.viewModel;
    Integer position = this.position;
    CardsItem card = null;
    String cardTitle = null;
    String cardSubtitle = null;
    // 0x9 means the enabled bit or the invalidate bit. safeUnbox turns a null enabled into false,
    // so the root stays disabled until true is set.
    if ((dirtyFlags & 0x9L) != 0) {
      this.rootLayout.setEnabled(safeUnbox(enabled));
    }
    // 0xe covers the view model, position and invalidate bits, since the card depends on both
    // variables. Example: setPosition(3) alone leaves the flags at 0x4. Then 0x4 & 0x9 = 0 and 0x4
    // & 0xe = 4, so only the card views rebind.
    if ((dirtyFlags & 0xeL) != 0) {
      if (viewModel != null) {
        // A null position unboxes to 0 and reads the card at index 0.
        card = viewModel.getCard(safeUnbox(position));
      }
      if (card != null) {
        cardTitle = card.getTitle();
        cardSubtitle = card.getSubtitle();
      }
      // A null card is still written here, which clears the tag and both texts.
      this.rootLayout.setTag(card);
      TextViewBindingAdapter.setText(this.titleView, cardTitle);
      TextViewBindingAdapter.setText(this.subtitleView, cardSubtitle);
    }
  }
}
