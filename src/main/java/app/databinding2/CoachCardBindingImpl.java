/*
 * Binds one coach card. The position selects a CardsItem from the CoachCardsViewModel, and that
 * item's title, subtitle, tag, first tag and background gradient are written to the views; the
 * expanded flag decides whether the tag view shows. Setters mark bits in a dirty mask: position
 * 0x1, expanded 0x2, coach 0x4 and full invalidate 0x8. executeBindings takes the mask once under
 * the lock and redoes only the affected group. Card content is refreshed when the mask touches 0xd
 * (position, coach or invalidate), and tag visibility when it touches 0xa (expanded or
 * invalidate).
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.coach.CoachCardsViewModel;

import java.util.ArrayList;
import java.util.List;

import sleep.app.relax.calm.R;

public class CoachCardBindingImpl extends CoachCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the card view is looked up by id, into slot 6; slots 0 to 5 come from the binding tags
     * on the other views.
     */
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout root;
    // shows the first entry of the card's tag list
    private final TextView tagText;

    /**
     * Starts fully set; the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 6);
    }

    public CoachCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots, 0 to 6, are filled from the inflated tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }

    private CoachCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order: card 6, container 1, tag 5, subtitle
        // 2, title 3. Slot 4 is the first-tag text view, which is kept privately in tagText.
        super(bindingComponent, root, 0
                , (CardView) bindings[6]
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.container.setTag(null);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.tagText = (TextView) bindings[4];
        this.tagText.setTag(null);
        this.tagView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);

        setRootTag(root);
        // Ensures the first pass runs both the content branch and the visibility branch.
        invalidateAll();
    }

    /**
     * Executes pending bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals, so the rest of the pass works from these values.
        Integer position = this.position;
        Boolean expanded = this.expanded;
        CoachCardsViewModel coach = this.coach;
        String coachCardTitle = null;
        int coachCardSubtitleVISIBILITY = 0;
        String coachCardSubtitle = null;
        String coachCardTag = null;
        int tagViewVISIBILITY = 0;
        List<String> coachCard$getBackground$getGradient$getColors = null;
        String firstTag = null;
        CardsItem dataCoach = null;
        boolean coachCardHasSubtitle = false;
        ArrayList<String> coachCard$getTags = null;
        CardsItem.Background coachCard$getBackground = null;
        boolean expandedValue = false;
        CardsItem.GradientColor coachCard$getBackground$getGradient = null;
        int dataPositionValue = 0;

        // 0xd is 0x1|0x4|0x8 (position, coach, invalidate); a change to expanded alone (0x2) skips
        // the card lookup.
        if ((dirtyFlags & 0xdL) != 0) {
            // safeUnbox turns a null position into 0, so the first card is requested.
            dataPositionValue = safeUnbox(position);
            // With no view model, dataCoach stays null and every text below is written as null.
            if (coach != null) {
                dataCoach = coach.getCard(dataPositionValue);
            }

            if (dataCoach != null) {
                coachCardSubtitle = dataCoach.getSubtitle();
                coachCardHasSubtitle = dataCoach.hasSubtitle();
                coachCard$getBackground = dataCoach.getBackground();
                coachCardTag = dataCoach.getTag();
                coachCard$getTags = dataCoach.getTags();
                coachCardTitle = dataCoach.getTitle();
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (coachCardHasSubtitle) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }

            // A card without a subtitle, or no card at all, leaves hasSubtitle false; the subtitle
            // then becomes GONE and takes no space.
            coachCardSubtitleVISIBILITY = ((coachCardHasSubtitle) ? (View.VISIBLE) : (View.GONE));

            if (coachCard$getBackground != null) {
                coachCard$getBackground$getGradient = coachCard$getBackground.getGradient();
            }
            // A null or empty tag list leaves firstTag null; otherwise only element 0 is shown.
            if (coachCard$getTags != null && !coachCard$getTags.isEmpty()) {
                firstTag = coachCard$getTags.get(0);
            }
            // The colors stay null unless the card has both a background and a gradient; that null
            // is still passed to setTopLeftGradient.
            if (coachCard$getBackground$getGradient != null) {
                coachCard$getBackground$getGradient$getColors = coachCard$getBackground$getGradient.getColors();
            }
        }

        // 0xa is 0x2|0x8 (expanded, invalidate); a null expanded unboxes to false, which leaves
        // the tag VISIBLE.
        if ((dirtyFlags & 0xaL) != 0) {
            expandedValue = safeUnbox(expanded);
            if ((dirtyFlags & 0xaL) != 0) {
                if (expandedValue) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }

            // INVISIBLE keeps the tag's space while the card is expanded (it has no tag), so the
            // layout does not shift.
            tagViewVISIBILITY = ((expandedValue) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // Example: after setCoach alone the mask is 0x4. 0x4 & 0xd is nonzero, so all card content
        // is rewritten, while 0x4 & 0xa is zero, so tag visibility keeps its previous value.
        if ((dirtyFlags & 0xdL) != 0) {
            // The gradient is applied to the inner container, not to the card view.
            ViewUtils.setTopLeftGradient(this.container, coachCard$getBackground$getGradient$getColors);
            TextViewBindingAdapter.setText(this.tagText, firstTag);
            TextViewBindingAdapter.setText(this.tagView, coachCardTag);
            TextViewBindingAdapter.setText(this.subtitleView, coachCardSubtitle);
            this.subtitleView.setVisibility(coachCardSubtitleVISIBILITY);
            TextViewBindingAdapter.setText(this.titleView, coachCardTitle);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.tagView.setVisibility(tagViewVISIBILITY);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 falls inside both 0xd and 0xa, so the next pass rewrites every view.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object dataBinding, int mDirtyFlagsLocale) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variableVal) {
        // Ids 52, 25 and 75 route to position, expanded and coach; any other id changes nothing
        // and returns false. A value of the wrong type throws ClassCastException in the cast.
        switch (variableId) {
            case 52 :
            {
                setPosition((java.lang.Integer) variableVal);
                return true;
            }
            case 25 :
            {
                setExpanded((java.lang.Boolean) variableVal);
                return true;
            }
            case 75 :
            {
                setCoach((CoachCardsViewModel) variableVal);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the expanded.
     *
     * @param Expanded the expanded
     */
    public void setExpanded(java.lang.Boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            // Example: a rebind after only this setter sees 0x2, which matches 0xa but not 0xd, so
            // only tag visibility changes.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    /**
     * Sets the position.
     *
     * @param Position the position
     */
    public void setPosition(java.lang.Integer Position) {
        this.position = Position;
        synchronized(this) {
            // 0x1 matches 0xd but not 0xa, so the card is looked up again at the new position
            // without touching tag visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    /**
     * Sets the coach.
     *
     * @param Coach the coach
     */
    public void setCoach(CoachCardsViewModel Coach) {
        this.coach = Coach;
        synchronized(this) {
            // 0x4 matches only 0xd, so swapping the view model refreshes card content at the
            // current position.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

}
