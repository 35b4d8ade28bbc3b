/*
 * Concrete card binding that looks up one card from a HomeViewModel by index. It fills the
 * category title, title and call-to-action texts and sets the visibility of the call-to-action and
 * the session label. setCardIndex and setCards each set their own dirty bit and request a rebind.
 * executeBindings runs when either bit or the full-invalidate bit is set, fetches the card with
 * getCard and pushes its fields to the views. Index and view model can arrive in either order,
 * since a missing model only yields null texts until both are set.
 */
package app.databinding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;

import sleep.app.relax.calm.R;

public class OnboardingCardBinding6 extends CardBaseBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 5 to 8 come from view IDs. Slots 0 to 4 hold the root, category title, title, session
    // label and call-to-action, which the constructor reads by index.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar_shadow, 5);
    sViewsWithIds.put(R.id.lottie_view, 6);
    sViewsWithIds.put(R.id.linear_layout, 7);
    sViewsWithIds.put(R.id.guideline, 8);
  }
  private final LinearLayout root;

  public OnboardingCardBinding6(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private OnboardingCardBinding6(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (androidx.constraintlayout.widget.Guideline) bindings[8]
        , (android.widget.TextView) bindings[1]
        , (android.widget.LinearLayout) bindings[7]
        , (com.airbnb.lottie.LottieAnimationView) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[5]
        );
    this.ctaButton.setTag(null);
    this.sessionLabel.setTag(null);
    this.categoryTitle.setTag(null);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-invalidate bit and is part of the 0xd mask, so the first pass binds the
        // card even before any setter runs.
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 52 and 75 are the ids setCardIndex and setCards pass to notifyPropertyChanged, and 24 goes
    // to setExpanded; any other id returns false.
    if (52 == variableId) {
      setCardIndex((Integer) variable);
    }
    else if (24 == variableId) {
      setExpanded((Boolean) variable);
    }
    else if (75 == variableId) {
      setCards((HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setCardIndex(Integer cardIndex) {
    this.cardIndex = cardIndex;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(52);
    super.requestRebind();
  }
  public void setExpanded(Boolean Expanded) {
  }
  @Override
  public void setCards(HomeViewModel cards) {
    this.cards = cards;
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
      // Snapshot then clear, so bits set by a setter during this pass schedule another rebind.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.Integer cardIndex = this.cardIndex;
    bot.touchkin.ui.onboarding.HomeViewModel cards = this.cards;
    CardsItem cardsItem = null;
    java.lang.String cardsItemCta = null;
    java.lang.String cardsItemSessionTime = null;
    java.lang.String cardsItemCtaType = null;
    java.lang.String cardsItemCategoryTitle = null;
    java.lang.String cardsItemTitle = null;
    boolean sessionTimeEmpty = false;
    boolean ctaTypeEmpty = false;
    int sessionTimeVisibility = 0;
    int ctaTypeVisibility = 0;

    // Mask 0xd covers cardIndex (0x1), cards (0x4) and invalidate (0x8). Bit 0x2 for expanded is
    // outside it, so setExpanded alone never changes the views.
    if ((dirtyFlags & 0xdL) != 0) {

                // safeUnbox turns a null index into 0, so an unset index reads the card at 0
                // instead of throwing.
                int cardIndexUnboxed = ViewDataBinding.safeUnbox(cardIndex);
                if (cards != null) {
                    // read cards.getCard(cardIndex)
                    cardsItem = cards.getCard(cardIndexUnboxed);
                }
                // If cards is null or getCard returns null, all five strings stay null and both
                // isEmpty checks below are true.
                if (cardsItem != null) {
                    cardsItemCta = cardsItem.getCta();
                    cardsItemSessionTime = cardsItem.getSessionTime();
                    cardsItemCtaType = cardsItem.getCtaType();
                    cardsItemCategoryTitle = cardsItem.getCategoryTitle();
                    cardsItemTitle = cardsItem.getTitle();
                }

                // read TextUtils.isEmpty(cards.getCard(cardIndex).sessionTime)
                sessionTimeEmpty = TextUtils.isEmpty(cardsItemSessionTime);
                // read TextUtils.isEmpty(cards.getCard(cardIndex).ctaType)
                ctaTypeEmpty = TextUtils.isEmpty(cardsItemCtaType);
            if((dirtyFlags & 0xdL) != 0) {
                if(sessionTimeEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(ctaTypeEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read TextUtils.isEmpty(cards.getCard(cardIndex).sessionTime) ? View.INVISIBLE : View.VISIBLE
                sessionTimeVisibility = ((sessionTimeEmpty) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(cards.getCard(cardIndex).ctaType) ? View.VISIBLE : View.GONE
                ctaTypeVisibility = ((ctaTypeEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0xdL) != 0) {

            // The call-to-action text doubles as its content description, which is applied only
            // from API level 4.
            if(ViewDataBinding.getBuildSdkInt() >= 4) {
                this.ctaButton.setContentDescription(cardsItemCta);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ctaButton, cardsItemCta);
            // Example: a card with an empty sessionTime and a non-empty ctaType leaves the session
            // label INVISIBLE, still taking space, and removes the call-to-action with GONE; when
            // ctaType is empty, the call-to-action is VISIBLE.
            this.ctaButton.setVisibility(ctaTypeVisibility);
            // The session label's text is not bound here; only its visibility follows sessionTime.
            this.sessionLabel.setVisibility(sessionTimeVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryTitle, cardsItemCategoryTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, cardsItemTitle);
    }
  }
  // dirty flag
  private long dirtyFlags = -1;
  /* flag mapping
      flag 0 (0x1L): cardIndex
      flag 1 (0x2L): expanded
      flag 2 (0x4L): cards
      flag 3 (0x8L): null
      flag 4 (0x10L): TextUtils.isEmpty(cards.getCard(cardIndex).sessionTime) ? View.INVISIBLE : View.VISIBLE, not empty
      flag 5 (0x20L): TextUtils.isEmpty(cards.getCard(cardIndex).sessionTime) ? View.INVISIBLE : View.VISIBLE, empty
      flag 6 (0x40L): TextUtils.isEmpty(cards.getCard(cardIndex).ctaType) ? View.VISIBLE : View.GONE, not empty
      flag 7 (0x80L): TextUtils.isEmpty(cards.getCard(cardIndex).ctaType) ? View.VISIBLE : View.GONE, empty
    flag mapping end*/
}
