/*
 * Binds a coach card to one card chosen from a CoachCardsViewModel by an index. setCoachItem and
 * setSelectedIndex store their values in fields inherited from CoachCardBinding5 and set dirty
 * bits 0x1 and 0x2, and invalidateAll sets 0x4. The card shown depends on both values, so any of
 * the three bits makes executeBindings look the card up again. It then binds the card's title,
 * subtitle and image url and stores the card as the root's tag.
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
import app.adapters.ViewUtils;
import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.coach.CoachCardsViewModel;
import sleep.app.relax.calm.R;

/**
 * Coach card with a row of buttons under it. Shows the title and subtitle of the card at
 * selectedIndex; the root carries that card as its tag.
 */
public class CoachCardBinding6 extends CoachCardBinding5 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Named views take slots 1 to 6 and the root slot 0, the 7 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.button_cloud, 1);
    sViewsWithIds.put(R.id.icon_view, 2);
    sViewsWithIds.put(R.id.title_layout, 3);
    sViewsWithIds.put(R.id.subtitle_view, 4);
    sViewsWithIds.put(R.id.title_view, 5);
    sViewsWithIds.put(R.id.arrow_view, 6);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1;

  public CoachCardBinding6(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private CoachCardBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[2]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (ImageView) bindings[6]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Ids 75 and 52 match the setters' notifications; a value of the wrong type throws
    // ClassCastException, while null is accepted for both.
    if (75 == variableId) {
      setCoachItem((CoachCardsViewModel) variable);
    }
    else if (52 == variableId) {
      setSelectedIndex((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCoachItem(@Nullable CoachCardsViewModel coachItem) {
    this.coachItem = coachItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }

  public void setSelectedIndex(@Nullable Integer selectedIndex) {
    this.selectedIndex = selectedIndex;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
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
    CoachCardsViewModel coachItem = this.coachItem;
    Integer selectedIndex = this.selectedIndex;
    CardsItem card = null;
    String cardTitle = null;
    String cardSubtitle = null;
    String cardImage = null;
    // 0x7 covers all three bits: changing only the index (0x2) still passes, because the card to
    // show depends on the item and the index together.
    if ((dirtyFlags & 0x7L) != 0) {
      // A null index unboxes to 0, so the first card is shown.
      int index = safeUnbox(selectedIndex);
      // With no coachItem the card stays null, and the title, subtitle, image url and tag are all
      // set from null.
      if (coachItem != null) {
        // Example: with selectedIndex 2 the card comes from getCard(2); with a null index it comes
        // from getCard(0).
        card = coachItem.getCard(index);
      }
      if (card != null) {
        cardTitle = card.getTitle();
        cardSubtitle = card.getSubtitle();
        cardImage = card.getImageUrl();
      }
      // The tag holds the card itself, so a reader of the root's tag gets the card at the index,
      // or null.
      this.mboundView0.setTag(card);
      TextViewBindingAdapter.setText(this.titleView, cardTitle);
      TextViewBindingAdapter.setText(this.subtitleView, cardSubtitle);
      ViewUtils.loadImage(this.iconView, cardImage);
    }
  }
}
