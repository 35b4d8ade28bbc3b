/*
 * Binds one card view to a card fetched by position from a view model, plus a highlighted flag.
 * Each of the three setters stores its value in a superclass field, sets its own dirty bit,
 * notifies its property id and asks for a rebind; setVariable routes the numeric ids 52, 25 and 75
 * to those setters. executeBindings takes a copy of the flags, clears them, and then uses two
 * masks to decide which views to update. Position, view model or a full invalidate refresh the
 * card's texts, images, gradient and crown icon. Highlighted or a full invalidate refresh only the
 * title's visibility.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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
import bot.touchkin.ui.coach.CoachCardsViewModel;

import app.adapters.ViewUtils;

import java.util.List;

import sleep.app.relax.calm.R;

@SuppressWarnings("deprecation")
public class CardItemBinding3 extends CoachCardBinding3 {
  /**
   * Null because this layout includes no other layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // These views have ids but no binding expressions; they reach the superclass through slots 9
    // and 10, and their tags are never cleared.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.red_dot, 9);
    sViewsWithIds.put(R.id.tags_container, 10);
  }

  /**
   * This view and the two below sit in slots 0, 2 and 7 and are held by this class rather than by
   * the superclass.
   */
  @NonNull
  private final FrameLayout rootLayout4;

  @NonNull
  private final ImageView backgroundImage;

  @NonNull
  private final TextView tagText;

  /**
   * Stored in the superclass field selected, under dirty bit 0x2 and property id 25; setVariable
   * routes the same id here.
   */
  public void setHighlighted(@Nullable Boolean Highlighted) {
    this.selected = Highlighted;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }
  public void setPosition(@Nullable Integer Position) {
    this.count = Position;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(52);
    super.requestRebind();
  }
  public void setCoachViewModel(@Nullable CoachCardsViewModel CoachViewModel) {
    this.viewModel = CoachViewModel;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }

  /**
   * The constructor's invalidateAll replaces the initial -1 with 0x8, which both masks in
   * executeBindings include, so the first pass binds every view.
   */
  private long dirtyFlags = -1;

  public CardItemBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private CardItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because nothing observable is watched, which is why onFieldChange
    // always returns false.
    super(bindingComponent, root, 0
    , (ConstraintLayout) bindings[1]
    , (ImageView) bindings[4]
    , (TextView) bindings[8]
    , (ImageView) bindings[3]
    , (ImageView) bindings[5]
    , (ImageView) bindings[9]
    , (LinearLayout) bindings[10]
    , (TextView) bindings[6]
    );
    this.rootLayout.setTag(null);
    this.iconLeft.setTag(null);
    this.titleText.setTag(null);
    this.iconRight.setTag(null);
    this.closeIcon.setTag(null);
    this.rootLayout4 = (FrameLayout) bindings[0];
    this.rootLayout4.setTag(null);
    this.backgroundImage = (ImageView) bindings[2];
    this.backgroundImage.setTag(null);
    this.tagText = (TextView) bindings[7];
    this.tagText.setTag(null);
    this.descriptionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 falls in both 0xd and 0xa, so the next executeBindings rebinds every view.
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
    // Unknown ids return false; a value of the wrong type throws ClassCastException on its cast.
    if (52 == variableId) {
      setPosition((Integer) variable);
    }
    else if (25 == variableId) {
      setHighlighted((Boolean) variable);
    }
    else if (75 == variableId) {
      setCoachViewModel((CoachCardsViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and resetting under the lock means setters called during the pass set bits in
        // the field for the next pass rather than being lost.
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // dirty bits: 0x1 position, 0x2 highlighted, 0x4 view model, 0x8 everything
    java.lang.Integer position = this.count;
    java.lang.Boolean highlighted = this.selected;
    CoachCardsViewModel coachViewModel = this.viewModel;
    int highlightedVisibility = 0;
    List<String> gradientColors = null;
    java.lang.String iconUrl = null;
    java.lang.String cardTag = null;
    java.lang.String cardTitle = null;
    int crownVisibility = 0;
    java.lang.String coachAvatar = null;
    java.lang.String imageUrl = null;

    // 0xd is 0x1|0x4|0x8. Example: after setPosition alone the flags are 0x1, which passes here
    // (0x1 & 0xd = 0x1) but fails the 0xa checks, so titleText's visibility is left as it was.
    if ((dirtyFlags & 0xdL) != 0) {
        // A null position unboxes to 0, so the card at index 0 is requested.
        int positionValue = ViewDataBinding.safeUnbox(position);
        // With no view model, cardsItem stays null. Every derived string and the gradient list
        // then stay null, the views below receive nulls, and the crown icon is hidden.
        CardsItem cardsItem = coachViewModel != null ? coachViewModel.getCard(positionValue) : null;
        boolean isCrown = false;
        CardsItem.Background background = null;
        if (cardsItem != null) {
            isCrown = cardsItem.isCrown();
            background = cardsItem.getBackground();
            cardTag = cardsItem.getTag();
            cardTitle = cardsItem.getTitle();
        }
        if ((dirtyFlags & 0xdL) != 0) {
            dirtyFlags |= isCrown ? 0x80L : 0x40L;
        }
        // GONE takes the crown icon out of the layout when the card is not a crown card.
        crownVisibility = isCrown ? View.VISIBLE : View.GONE;
        CardsItem.GradientColor gradient = null;
        if (background != null) {
            gradient = background.getGradient();
            coachAvatar = background.getCoachAvatar();
            imageUrl = background.getImageUrl();
            iconUrl = background.getIconUrl();
        }
        gradientColors = gradient != null ? gradient.getColors() : null;
    }
    if ((dirtyFlags & 0xaL) != 0) {
        // A null highlighted value unboxes to false.
        boolean isHighlighted = ViewDataBinding.safeUnbox(highlighted);
        if ((dirtyFlags & 0xaL) != 0) {
            dirtyFlags |= isHighlighted ? 0x20L : 0x10L;
        }
        // When highlighted, the title becomes INVISIBLE and keeps its space; otherwise it stays at
        // 0, which is View.VISIBLE.
        if (isHighlighted) {
            highlightedVisibility = View.INVISIBLE;
        }
    }

    if ((dirtyFlags & 0xdL) != 0) {
        ViewUtils.setTopLeftGradient(this.rootLayout, gradientColors);
        this.iconLeft.setVisibility(crownVisibility);
        // titleText and tagText both show the card's tag, while descriptionText shows the card's
        // title.
        TextViewBindingAdapter.setText(this.titleText, cardTag);
        ViewUtils.loadImage(this.iconRight, iconUrl);
        ViewUtils.loadImage(this.closeIcon, coachAvatar);
        ViewUtils.loadImage(this.backgroundImage, imageUrl);
        TextViewBindingAdapter.setText(this.tagText, cardTag);
        TextViewBindingAdapter.setText(this.descriptionText, cardTitle);
    }
    // 0xa is 0x2|0x8, so only a highlight change or a full refresh touches the title's visibility.
    if ((dirtyFlags & 0xaL) != 0) {
        this.titleText.setVisibility(highlightedVisibility);
    }
  }
}
