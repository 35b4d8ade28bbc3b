/*
 * Fills an onboarding card from the card that the HomeViewModel returns for the current position,
 * and toggles two views from a Boolean flag. Each setter stores its value, sets its dirty bit,
 * notifies observers of its variable id and asks for a rebind; invalidateAll sets bit 0x8.
 * executeBindings then runs two independent passes. A card pass, run when position, cards or the
 * full bit changed, sets the gradient and crown visibility, passes three image URLs to
 * ViewUtils.loadImage and sets three texts. A flag pass, run when the flag or the full bit
 * changed, sets the visibility of hiddenView and hintText.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import bot.touchkin.model.CardsItem;

import app.adapters.ViewUtils;

public class OnboardingCardBindingImpl extends OnboardingCardBinding3 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only extra_space_view is found by id, into slot 10; mapBindings fills the other slots of
        // the eleven-slot array without an id entry.
        sViewsWithIds.put(sleep.app.relax.calm.R.id.extra_space_view, 10);
    }

    @NonNull
    private final android.widget.LinearLayout root;
    @NonNull
    private final android.widget.ImageView iconView2;
    @NonNull
    private final android.widget.TextView coachText;
    // bit 0x1: position, 0x2: flag, 0x4: cards, 0x8: everything
    private long dirtyFlags = -1;

    public OnboardingCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private OnboardingCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order given here decides which view each public field of the parent receives,
        // so it must match the layout's numbering.
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[10]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.view.View) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.gradientView.setTag(null);
        this.crownIcon.setTag(null);
        this.iconView.setTag(null);
        this.avatarView.setTag(null);
        // The root, iconView2 and coachText are kept only in this class. iconView2 receives the
        // background image URL and coachText receives the first tag.
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.iconView2 = (android.widget.ImageView) bindings[4];
        this.iconView2.setTag(null);
        this.coachText = (android.widget.TextView) bindings[9];
        this.coachText.setTag(null);
        this.titleText.setTag(null);
        this.hiddenView.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 52, 24 and 75 route to the position, flag and cards setters. Any other id returns
        // false, and a value of the wrong type fails the cast.
        if (52 == variableId) {
            setPosition((java.lang.Integer) variable);
        } else if (24 == variableId) {
            setFlag((java.lang.Boolean) variable);
        } else if (75 == variableId) {
            setCards((bot.touchkin.ui.onboarding.HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFlag(
            @Nullable java.lang.Boolean Flag) {
        this.flag = Flag;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    public void setPosition(
            @Nullable java.lang.Integer Position) {
        this.position = Position;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    public void setCards(
            @Nullable bot.touchkin.ui.onboarding.HomeViewModel Cards) {
        this.cards = Cards;
        synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer position = this.position;
        java.lang.Boolean flag = this.flag;
        bot.touchkin.ui.onboarding.HomeViewModel cards = this.cards;
        java.lang.String categoryTitle = null;
        java.lang.String title;
        int crownIconVisibility;
        java.lang.String backgroundIconUrl;
        java.lang.String tagsGet0;
        java.lang.String coachAvatar;
        java.lang.String imageUrl;
        java.util.List gradientColors;
        // Mask 0xd combines position (0x1), cards (0x4) and full invalidation (0x8). A change to
        // the flag alone leaves this zero and skips the card pass.
        long cardDirtyFlags = dirtyFlags & 0xdL;
        if (cardDirtyFlags != 0) {
            // safeUnbox turns a null position into 0, so when cards are set but no position has
            // been, the first card is requested with getCard(0).
            int positionUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(position);
            CardsItem card;
            if (cards != null) {
                card = cards.getCard(positionUnboxed);
            } else {
                card = null;
            }
            boolean crown;
            CardsItem.Background background;
            java.util.ArrayList<java.lang.String> tags;
            // A null view model or a missing card leaves every value null and crown false, so the
            // texts are cleared and the crown icon is set to GONE.
            if (card != null) {
                crown = card.isCrown();
                background = card.getBackground();
                categoryTitle = card.getCategoryTitle();
                tags = card.getTags();
                title = card.getTitle();
            } else {
                title = null;
                background = null;
                categoryTitle = null;
                tags = null;
                crown = false;
            }
            if (cardDirtyFlags != 0) {
                dirtyFlags |= crown ? 0x80L : 0x40L;
            }
            // Example: a card whose isCrown() is true gives View.VISIBLE, while a card without a
            // crown, or no card at all, gives View.GONE.
            crownIconVisibility = crown ? View.VISIBLE : View.GONE;
            CardsItem.GradientColor gradient;
            if (background != null) {
                gradient = background.getGradient();
                coachAvatar = background.getCoachAvatar();
                imageUrl = background.getImageUrl();
                backgroundIconUrl = background.getIconUrl();
            } else {
                backgroundIconUrl = null;
                gradient = null;
                coachAvatar = null;
                imageUrl = null;
            }
            // Only the first tag is shown. A non-null but empty list shows no tag.
            tagsGet0 = tags != null && !tags.isEmpty() ? tags.get(0) : null;
            // A missing background or gradient passes a null colour list on to
            // ViewUtils.setTopBottomGradient.
            gradientColors = gradient != null ? gradient.getColors() : null;
        } else {
            title = null;
            backgroundIconUrl = null;
            gradientColors = null;
            tagsGet0 = null;
            imageUrl = null;
            coachAvatar = null;
            crownIconVisibility = 0;
        }
        // Mask 0xa combines the flag bit 0x2 with the full bit 0x8, so setPosition or setCards
        // alone does not change these visibilities.
        long flagDirtyFlags = dirtyFlags & 0xaL;
        int flagVisibility;
        if (flagDirtyFlags != 0) {
            // A null flag unboxes to false, which keeps both views visible.
            boolean flagValue = androidx.databinding.ViewDataBinding.safeUnbox(flag);
            if (flagDirtyFlags != 0) {
                dirtyFlags |= flagValue ? 0x20L : 0x10L;
            }
            // a set flag hides the extra views
            flagVisibility = flagValue ? View.GONE : View.VISIBLE;
        } else {
            flagVisibility = 0;
        }
        // Example: after setFlag(true) the flags hold only 0x2, so 0x2 & 0xd is 0 and the card
        // views keep their old contents while the flag pass below still runs.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewUtils.setTopBottomGradient(this.gradientView, gradientColors);
            this.crownIcon.setVisibility(crownIconVisibility);
            ViewUtils.loadImage(this.iconView, backgroundIconUrl);
            ViewUtils.loadImage(this.avatarView, coachAvatar);
            ViewUtils.loadImage(this.iconView2, imageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coachText, tagsGet0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, categoryTitle);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // hintText takes its text from the card pass and its visibility from here, so either
            // one can change without the other.
            this.hiddenView.setVisibility(flagVisibility);
            this.hintText.setVisibility(flagVisibility);
        }
    }

}
