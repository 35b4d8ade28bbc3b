/*
 * Binds one coach card. It uses a position and a CoachCardsViewModel to fetch a CardsItem, then
 * writes that item's gradient, icon, first tag, texts, colours and subtitle visibility into the
 * card's views. A Boolean flag separately controls one text view's visibility. Each setter stores
 * its value in an inherited field, sets a dirty bit, notifies observers and requests a rebind.
 * executeBindings later takes and clears the bits and only touches the view group whose inputs
 * changed: the card group for mask 0xd and the flag group for mask 0xa. Bit 3, which invalidateAll
 * sets, belongs to both groups.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.coach.CoachCardsViewModel;

import app.adapters.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import sleep.app.relax.calm.R;

public class CoachCardBinding2 extends CoachCardAltBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the card view, in slot 7, is located by id; slots 0 to 6 are not listed in this
        // table.
        sViewsWithIds.put(R.id.card_view, 7);
    }

    // views
    private final FrameLayout cardContainer;
    /**
     * These views are kept only by this subclass and are written in executeBindings.
     */
    private final ImageView iconView;
    private final TextView tagView2;

    // bit 0: card position, bit 1: hidden, bit 2: cards source, bit 3: rebind everything
    private long mDirtyFlags = -1;


    public CoachCardBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 8 covers slots 0 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CoachCardBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CardView) bindings[7]
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        // Clears the lookup tags on every view that mapBindings located.
        this.root.setTag(null);
        this.cardContainer = (FrameLayout) bindings[0];
        this.cardContainer.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.tagView2 = (TextView) bindings[5];
        this.tagView2.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.tagView.setTag(null);
        setRootTag(root);
        // Sets bit 3 so that the first pass runs both the card group and the flag group.
        invalidateAll();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Each id is routed to its setter, which notifies observers with the same id. A null value
        // passes the cast, a value of the wrong type throws ClassCastException, and an unknown id
        // returns false.
        if (52 == variableId) {
            setCardPosition((Integer) variable);
        } else if (25 == variableId) {
            setHidden((Boolean) variable);
        } else if (75 == variableId) {
            setCardsSource((CoachCardsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHidden(Boolean Hidden) {
        // The flag is stored in the inherited field expanded, which is where executeBindings reads
        // it.
        this.expanded = Hidden;
        synchronized (this) {
            // Bit 1 falls only inside mask 0xa, so changing the flag reruns the visibility step
            // without looking up the card again.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public void setCardPosition(Integer CardPosition) {
        this.position = CardPosition;
        synchronized (this) {
            // Bit 0 falls inside mask 0xd, so a new position fetches the card again and rewrites
            // every card view.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    public void setCardsSource(CoachCardsViewModel CardsSource) {
        this.coach = CardsSource;
        synchronized (this) {
            // Bit 2 is also inside 0xd, so a new source rebinds the card views just as a new
            // position does.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(75);
        // requestRebind schedules executeBindings instead of running it immediately, so several
        // setter calls in a row can be handled in one pass.
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the same lock. A setter that runs during the
            // pass therefore sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Copies the fields into locals so that the whole pass works from one set of values.
        Integer position = this.position;
        Boolean expanded = this.expanded;
        CoachCardsViewModel coach = this.coach;

        // When a group is not dirty, its locals keep these defaults and the views for that group
        // are not written.
        String firstTag = null;
        List<String> gradientColors = null;
        String icon = null;
        int subtitleVisibility = 0;
        String title = null;
        String subtitle = null;
        String titleTextColor = null;
        String subtitleTextColor = null;
        String tag = null;
        int tagVisibility = 0;

        // Mask 0xd covers bits 0, 2 and 3: position, source, or a full rebind.
        if ((dirtyFlags & 0xdL) != 0) {
            // safeUnbox turns a null position into 0, so an unset position asks the view model for
            // card 0.
            int cardPosition = ViewDataBinding.safeUnbox(position);
            // Without a view model the card stays null. Every card-derived value then stays null
            // or false, and hasSubtitle stays false.
            CardsItem card = (coach != null) ? coach.getCard(cardPosition) : null;

            CardsItem.IconUrl iconUrl = null;
            boolean hasSubtitle = false;
            CardsItem.Background background = null;
            ArrayList<String> tags = null;
            if (card != null) {
                subtitleTextColor = card.getSubtitleTextColor();
                subtitle = card.getSubtitle();
                iconUrl = card.getIconUrl();
                hasSubtitle = card.hasSubtitle();
                background = card.getBackground();
                titleTextColor = card.getTitleTextColor();
                tag = card.getTag();
                tags = card.getTags();
                title = card.getTitle();
            }
            if ((dirtyFlags & 0xdL) != 0) {
                dirtyFlags |= hasSubtitle ? 0x80L : 0x40L;
            }
            icon = (iconUrl != null) ? iconUrl.getIcon() : null;
            // For example, a card whose hasSubtitle() is false, or no card at all, gives GONE,
            // which removes the subtitle from the layout.
            subtitleVisibility = hasSubtitle ? View.VISIBLE : View.GONE;
            CardsItem.GradientColor gradient = (background != null) ? background.getGradient() : null;
            // Only the first entry of the tag list is shown; a null or empty list gives null text.
            firstTag = (tags != null && !tags.isEmpty()) ? tags.get(0) : null;
            // Each step of the background, gradient and colours chain yields null when the step
            // before it is null.
            gradientColors = (gradient != null) ? gradient.getColors() : null;
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // safeUnbox turns a null flag into false, which leaves the view visible.
            boolean hidden = ViewDataBinding.safeUnbox(expanded);
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= hidden ? 0x20L : 0x10L;
            }
            // For example, true gives INVISIBLE, which hides the view but keeps its space in the
            // layout, unlike the GONE used for the subtitle.
            tagVisibility = hidden ? View.INVISIBLE : View.VISIBLE;
        }

        if ((dirtyFlags & 0xdL) != 0) {
            // All card views are written together whenever the card group is dirty; changing only
            // the flag leaves them untouched.
            ViewUtils.setTopLeftGradient(this.root, gradientColors);
            ViewUtils.loadImage(this.iconView, icon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagView2, firstTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, tag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitle);
            ViewUtils.setTextColor(this.subtitleView, subtitleTextColor);
            this.subtitleView.setVisibility(subtitleVisibility);
            ViewUtils.setTextColor(this.tagView, titleTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagView, title);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // This is the only view the flag affects.
            this.titleView.setVisibility(tagVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with bit 3, which both masks include, so the next pass rebinds
            // every view.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

}
