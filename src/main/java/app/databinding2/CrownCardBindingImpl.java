/*
 * Binds one card from a HomeViewModel into the check-in layout. The option position picks the card
 * through getCard. The card's title, subtitle and call-to-action text fill three text views, and
 * the card object itself is stored as a tag on rootLayout. The two setters record dirty bits in
 * mDirtyFlags and ask for a rebind. executeBindings later reads and clears those bits under the
 * same lock, and redraws when any of them or the invalidate bit is set. Changes inside the card or
 * the view model are not watched, so a new value must go through a setter to show.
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
import sleep.app.relax.calm.R;

/**
 * Check-in card of the home feed: texts of the card at optionPosition. The root carries that
 * card as its tag, which the holder reads on a click.
 */
public class CrownCardBindingImpl extends OnboardingOptionBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // mapBindings puts each view with these ids at the given slot of a 14-slot array, with the
    // root at slot 0. The constructor casts the slots by number, so a slot here must match its
    // cast there.
    sViewsWithIds.put(R.id.content_layout, 1);
    sViewsWithIds.put(R.id.text_layout, 2);
    sViewsWithIds.put(R.id.view_indicator, 3);
    sViewsWithIds.put(R.id.view_indicator_selected, 4);
    sViewsWithIds.put(R.id.left_image, 5);
    sViewsWithIds.put(R.id.right_image, 6);
    sViewsWithIds.put(R.id.lottie_view, 7);
    sViewsWithIds.put(R.id.title_text, 8);
    sViewsWithIds.put(R.id.subtitle_text, 9);
    sViewsWithIds.put(R.id.button_text, 10);
    sViewsWithIds.put(R.id.footer_text, 11);
    sViewsWithIds.put(R.id.divider, 12);
    sViewsWithIds.put(R.id.extra_text, 13);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set, so the binding counts as pending until the constructor's
   * invalidateAll narrows the flags to 0x4.
   */
  private long mDirtyFlags = -1;

  public CrownCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private CrownCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (LottieAnimationView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[11]
        , (View) bindings[12]
        , (TextView) bindings[13]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the binding tag that mapBindings read from the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 lies outside both variable bits (0x1 for position, 0x2 for item), so the next
      // executeBindings passes its 0x7 test and rebinds everything.
      mDirtyFlags = 0x4L;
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
    // Ids 52 and 75 route to the two setters, and any other id returns false. A value of the wrong
    // type throws ClassCastException at the cast.
    if (52 == variableId) {
      setOptionPosition((Integer) variable);
    }
    else if (75 == variableId) {
      setOptionItem((HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setOptionPosition(@Nullable Integer optionPosition) {
    this.optionPosition = optionPosition;
    synchronized(this) {
      // The OR keeps the bits of other pending changes. The lock pairs with the snapshot in
      // executeBindings, so a bit set in between is not lost.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(52);
    super.requestRebind();
  }

  public void setOptionItem(@Nullable HomeViewModel optionItem) {
    this.optionItem = optionItem;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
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
      // Reading and zeroing the flags in one locked step means a setter that runs during this pass
      // leaves its bit for the next pass instead of having it cleared unseen.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Integer optionPosition = this.optionPosition;
    HomeViewModel optionItem = this.optionItem;
    CardsItem card = null;
    String cardTitle = null;
    String cardSubtitle = null;
    String cardCta = null;
    // Any of the three bits rebinds all the views, because every text depends on both variables.
    // For example, if only setOptionPosition(2) ran, the flags are 0x1 and 0x1 & 0x7 = 1.
    if ((dirtyFlags & 0x7L) != 0) {
      // safeUnbox turns a null position into 0, so an unset position reads the card at index 0.
      int position = safeUnbox(optionPosition);
      if (optionItem != null) {
        card = optionItem.getCard(position);
      }
      if (card != null) {
        cardTitle = card.getTitle();
        cardSubtitle = card.getSubtitle();
        cardCta = card.getCta();
      }
      // The tag is written even when card is null, so a card from an earlier position does not
      // stay on the root. The texts are likewise cleared to null.
      this.rootLayout.setTag(card);
      TextViewBindingAdapter.setText(this.titleText, cardTitle);
      TextViewBindingAdapter.setText(this.subtitleText, cardSubtitle);
      TextViewBindingAdapter.setText(this.buttonText, cardCta);
    }
  }
}
