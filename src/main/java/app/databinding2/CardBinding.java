/*
 * Binds one home-screen card to its views. Each setter stores a position, an onboarding model or
 * one of two hide flags, sets a dirty bit and requests a rebind. executeBindings later reads the
 * card at that position from the model and pushes its gradient, icon, first tag, title, subtitle
 * and category title into the views. Bits 0x1, 0x2, 0x4 and 0x8 mark position, hideSubtitle,
 * hideCategory and onboarding, and 0x10 marks a full invalidation, so each group of views is
 * refreshed only when one of its inputs changed. The bit set is shared by the setters and the
 * binding pass and is read or written only under the instance lock.
 */
package app.databinding2;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;

import java.util.ArrayList;
import java.util.List;

public class CardBinding extends OnboardingBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x10, which
     * every mask in executeBindings includes, so the first pass binds every view.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout cardLayout;
    private final TextView tagView;
    private final ImageView iconView;

    /**
     * Finds the seven views of the inflated layout by their binding tags, since there are no
     * id-only views or includes, and hands the array to the private constructor.
     */
    public CardBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Routes a generic variable id to its typed setter and returns true only for the four ids it
     * knows. Each id equals the one its setter passes to notifyPropertyChanged. A value of the
     * wrong type fails the cast with a ClassCastException rather than returning false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 24:
                setHideSubtitle((Boolean) variable);
                return true;
            case 25:
                setHideCategory((Boolean) variable);
                return true;
            case 52:
                setPosition((Integer) variable);
                return true;
            case 75:
                setOnboarding((HomeViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * The flag is kept in the inherited isFirst field, and executeBindings reads it back from
     * there to set actionView's visibility.
     */
    public void setHideSubtitle(Boolean hideSubtitle) {
        this.isFirst = hideSubtitle;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * Kept in the inherited isLast field; it drives only tagView's visibility.
     */
    public void setHideCategory(Boolean hideCategory) {
        this.isLast = hideCategory;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    /**
     * Kept in index. A null position is later unboxed to 0, so getCard is then called with 0.
     */
    public void setPosition(Integer position) {
        this.index = position;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    /**
     * Kept in item. With a null model no card is read, and every card-driven view gets null text,
     * image and colours.
     */
    public void setOnboarding(HomeViewModel onboarding) {
        this.item = onboarding;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    /**
     * Copies and clears the dirty bits under the lock. A setter that runs while views are being
     * written then sets fresh bits and schedules another pass instead of being lost. Values are
     * derived only for the groups whose mask hits the snapshot, and views are written in the same
     * groups at the end.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        Integer position = this.index;
        Boolean hideSubtitle = this.isFirst;
        Boolean hideCategory = this.isLast;
        HomeViewModel onboarding = this.item;

        String subtitle = null;
        int subtitleVisibility = 0;
        Spanned subtitleSpanned = null;
        String iconUrl = null;
        boolean hideSubtitleBool = false;
        boolean hideCategoryBool = false;
        String categoryTag = null;
        String categoryTitle = null;
        Spanned titleSpanned = null;
        String title = null;
        int categoryTagVisibility = 0;
        List<String> colorList = null;

        // Get card, card background, gradient
        if ((dirtyFlags & 0x19L) != 0) {
            // read position
            int cardPosition = ViewDataBinding.safeUnbox(position);
            CardsItem cardsItem = null;
            CardsItem.IconUrl cardIcon = null;
            CardsItem.Background background = null;
            CardsItem.GradientColor gradientColor = null;
            ArrayList<String> tags = null;
            if (onboarding != null) {
                // read onboarding.getCard(cardPosition)
                cardsItem = onboarding.getCard(cardPosition);
            }
            if (cardsItem != null) {
                subtitle = cardsItem.getSubtitle();
                cardIcon = cardsItem.getIconUrl();
                background = cardsItem.getBackground();
                // read card.getCategoryTitle()
                categoryTitle = cardsItem.getCategoryTitle();
                tags = cardsItem.getTags();
                // read card.getTitle()
                title = cardsItem.getTitle();
            }
            // A missing title or subtitle, or a missing card, leaves the matching span null.
            if (subtitle != null)
                subtitleSpanned = Html.fromHtml(subtitle);
            if (title != null)
                titleSpanned = Html.fromHtml(title);
            if (cardIcon != null) {
                iconUrl = cardIcon.getIcon();
            }
            if (background != null)
                gradientColor = background.getGradient();
            // Only the first tag is shown. A null or empty list leaves categoryTag null, which
            // clears tagView's text.
            if (tags != null && !tags.isEmpty())
                categoryTag = tags.get(0);
            if (gradientColor != null)
                colorList = gradientColor.getColors();
        }
        // Runs on bit 0x2 or a full invalidation. safeUnbox turns a null Boolean into false, so a
        // missing flag leaves actionView visible.
        if ((dirtyFlags & 0x12L) != 0) {
            hideSubtitleBool = ViewDataBinding.safeUnbox(hideSubtitle);
            if ((dirtyFlags & 0x12L) != 0) {
                // read hideSubtitle ? true : false
                dirtyFlags |= hideSubtitleBool ? 0x100L : 0x80L;
            }
            // With true the view is removed from layout, not just hidden, so it takes no space.
            if (hideSubtitleBool)
                // read hideSubtitle ? View.GONE : View.VISIBLE
                subtitleVisibility = 8;
            else
                subtitleVisibility = 0;
        }
        // The same unboxing applies to the category flag: null counts as false.
        if ((dirtyFlags & 0x14L) != 0) {
            hideCategoryBool = ViewDataBinding.safeUnbox(hideCategory);
            if ((dirtyFlags & 0x14L) != 0) {
                // read hideCategory ? true : false
                dirtyFlags |= hideCategoryBool ? 0x40L : 0x20L;
            }
            // 4 is View.INVISIBLE, so unlike actionView a hidden tag keeps its space. For example,
            // true gives 4, and false or null gives 0, which is View.VISIBLE.
            if (hideCategoryBool)
                categoryTagVisibility = 4;
            else
                categoryTagVisibility = 0;

        }

        // Every card-driven view is written together, so a change to either the position or the
        // model refreshes the whole card.
        if ((dirtyFlags & 0x19L) != 0) {
            ViewUtils.setTopBottomGradient(this.root, colorList);
            TextViewBindingAdapter.setText(this.tagView, categoryTag);
            ViewUtils.loadImage(this.iconView, iconUrl);
            TextViewBindingAdapter.setText(this.titleView, titleSpanned);
            TextViewBindingAdapter.setText(this.subtitleView, subtitleSpanned);
            TextViewBindingAdapter.setText(this.actionView, categoryTitle);
            // The description gets the unparsed title string, while titleView shows the parsed
            // span; the call is gated on the build SDK level.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.cardLayout.setContentDescription(title);
            }
        }
        // The visibility updates sit in their own groups, so toggling one hide flag leaves texts
        // and images untouched.
        if ((dirtyFlags & 0x14L) != 0) {
            this.tagView.setVisibility(categoryTagVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.actionView.setVisibility(subtitleVisibility);
        }
    }

    /**
     * Returns true while any bit is set, including the 0x10 bit left by invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * The superclass is given zero observed fields, so there is nothing here to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Passes four mapped views to the superclass and keeps three itself. Each cast index must
     * match the slot mapBindings filled, or the cast fails at run time.
     */
    private CardBinding(DataBindingComponent bindingComponent, View root0, Object[] bindings) {
        super(bindingComponent, root0, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
        );
        this.root.setTag(null);
        this.cardLayout = (android.widget.LinearLayout) bindings[0];
        this.cardLayout.setTag(null);
        this.tagView = (android.widget.TextView) bindings[3];
        this.tagView.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[6];
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.actionView.setTag(null);
        // Links the root view back to this binding. invalidateAll comes last, so the first pass
        // runs with every field assigned.
        setRootTag(root0);
        invalidateAll();
    }
}
