/*
 * Renders an onboarding card chosen from a HomeViewModel by position: the HTML title theme,
 * category subtitle, background image, top-to-bottom gradient colours and a content description.
 * The setters for position, visibility and view model each set one dirty bit and request a rebind.
 * executeBindings snapshots and clears the bits. It recomputes the card when the position, the
 * model or a full invalidation changed, and it separately toggles the subtitle from the visibility
 * flag.
 */
package app.databinding2;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.adapters.ViewUtils;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;

import java.util.List;

import sleep.app.relax.calm.R;

public class ExtraSpaceCardBinding extends OnboardingCardBinding5 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only extra_space_view is mapped by id, to slot 5; slots 0 to 4 are filled by mapBindings
        // from the layout.
        sViewsWithIds.put(R.id.extra_space_view, 5);
    }

    private final LinearLayout mContentLayout;
    private final ImageView mImageView;
    /**
     * Dirty bits: 0x1 position, 0x2 visible, 0x4 view model, 0x8 invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ExtraSpaceCardBinding(androidx.databinding.DataBindingComponent binding, View root) {
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 6, sIncludes, sViewsWithIds));
    }

    private ExtraSpaceCardBinding(androidx.databinding.DataBindingComponent binding, View root, Object[] bindings) {
        super(binding, root, 0
                , (ConstraintLayout) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[1]);
        this.progress.setTag(null);
        mContentLayout = (LinearLayout) bindings[0];
        mContentLayout.setTag(null);
        mImageView = (ImageView) bindings[3];
        mImageView.setTag(null);
        title.setTag(null);
        subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable ids 52, 24 and 75 route to position, visibility and view model; any other id
        // returns false.
        if (52 == variableId) {
            setPosition((Integer) variable);
        } else if (24 == variableId) {
            setVisible((Boolean) variable);
        } else if (75 == variableId) {
            setViewModel((HomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVisible(Boolean showSkip) {
        this.showSkip = showSkip;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    public void setPosition(Integer progress) {
        // Stored in progress5, apart from the inherited progress view that receives the gradient.
        this.progress5 = progress;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    public void setViewModel(HomeViewModel step) {
        this.step = step;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer progress = this.progress5;
        Boolean showSkip = this.showSkip;
        HomeViewModel step = this.step;

        boolean showSkipValue = false;
        String titleFmt = null;
        String categoryTitle = null;
        Spanned title = null;
        String cardTitle = null;
        int subtitleVisibility = 0;
        String imageUrl = null;
        CardsItem card = null;
        CardsItem.Background background = null;
        CardsItem.GradientColor gradient = null;

        List colors = null;

        // 13 covers position, view model and invalidateAll. A null position unboxes to index 0,
        // and a null model or card leaves every derived value null.
        if ((dirtyFlags & 13) != 0) {
            int index = safeUnbox(progress);
            card = step != null ? step.getCard(index) : null;

            if (card != null) {
                titleFmt = card.getTitleTheme();
                background = card.getBackground();
                categoryTitle = card.getCategoryTitle();
                cardTitle = card.getTitle();
            }

            // Parsed only when a title theme is present; otherwise the title stays null.
            title = titleFmt != null ? Html.fromHtml(titleFmt) : null;

            // Gradient colours and image URL are read through the background, so both stay null
            // when the card has none.
            if (background != null) {
                gradient = background.getGradient();
                imageUrl = background.getImageUrl();
            }

            if (gradient != null) {
                colors = gradient.getColors();
            }
        }

        // 10 covers visible and invalidateAll; true gives 8, View.GONE, for the subtitle, while
        // false or null keeps it at 0, visible.
        if ((dirtyFlags & 10) != 0) {
            showSkipValue = androidx.databinding.ViewDataBinding.safeUnbox(showSkip);

            if ((dirtyFlags & 10) != 0) {
                // Records the branch on the local copy only; nothing later in this method reads
                // 0x20 or 0x10.
                dirtyFlags |= showSkipValue ? 0x20L : 0x10L;
            }

            subtitleVisibility = showSkipValue ? 8 : 0;
        }

        if ((dirtyFlags & 13) != 0) {
            // this.progress is the constraint layout that takes the gradient, and this.title is
            // the view, unlike the local Spanned title used as its text.
            ViewUtils.setTopBottomGradient(this.progress, colors);
            ViewUtils.loadImage(mImageView, imageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, title);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(subtitle, categoryTitle);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                mContentLayout.setContentDescription(cardTitle);
            }
        }

        if ((dirtyFlags & 10) != 0) {
            subtitle.setVisibility(subtitleVisibility);
        }
    }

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
            // 0x8 lies in both masks, 13 and 10, so a full invalidation rebinds the card and the
            // subtitle visibility.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
