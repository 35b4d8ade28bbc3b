/*
 * Binds one InAppModel.Button to a card layout of four views: a container, a CardView, and title
 * and subtitle TextViews. setButton stores the button, sets a dirty bit under the object's lock
 * and asks the library for a rebind. executeBindings later takes and clears the bits, reads title,
 * subtitle and style from the button, and writes text, colours and subtitle visibility.
 * invalidateAll forces the same full pass and runs from the constructor, so the views are first
 * bound from a null button.
 */
package inapp.wysa.databinding;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import inapp.wysa.InAppModel;
import inapp.wysa.InAppConstants;

public class InAppCardButtonBindingImpl extends InAppButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout container;
    private final CardView cardView;
    private final TextView subtitleView;
    private final TextView titleView;
    /**
     * Bit 1 means a new button was set and bit 2 means invalidateAll asked for a full rebind;
     * executeBindings acts only when one of them is present (mask 3). The -1 start value is
     * replaced by 2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public InAppCardButtonBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings collects the four tagged views of the layout into an array indexed 0 to 3;
        // with no include or id tables, each view is found by its binding tag.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private InAppCardButtonBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objs) {
        super(bindingComponent, view, 0);
        this.container = (LinearLayout) objs[0];
        this.container.setTag(null);
        this.cardView = (CardView) objs[1];
        this.cardView.setTag(null);
        this.titleView = (TextView) objs[2];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) objs[3];
        this.subtitleView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the variable id InAppConstants.MAX_SIZE is accepted; any other id returns false, so
        // the caller knows this layout has no such variable.
        if (InAppConstants.MAX_SIZE == variableId) {
            setButton((InAppModel.Button) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setButton(InAppModel.Button button) {
        this.button = button;
        // The lock guards mDirtyFlags, which setters and executeBindings may touch from different
        // threads; requestRebind then schedules the pass that runs executeBindings.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(InAppConstants.MAX_SIZE);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int backgroundColor;
        int subTitleVisibility;
        String subTitle;
        int titleTextColor;
        CharSequence titleText = null;
        // Flags are read and cleared under the lock, so a setButton arriving during this pass sets
        // its bit again for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        InAppModel.Button button = this.button;
        if ((dirtyFlags & 3L) != 0L) {
            String title;
            InAppModel.Style style;
            if (button != null) {
                title = button.getTitle();
                style = button.getStyle();
                subTitle = button.getSubTitle();
            } else {
                subTitle = null;
                title = null;
                style = null;
            }
            // Title is parsed as HTML when present.
            Spanned htmlTitle = title != null ? Html.fromHtml(title) : null;
            // TextUtils.isEmpty treats null and "" alike, so either hides the subtitle: subtitle
            // "" makes hasSubTitle false and the visibility below 8 (View.GONE), while "Tip" gives
            // 0 (View.VISIBLE).
            boolean isEmpty = TextUtils.isEmpty(subTitle);
            String background = null;
            String titleColor;
            if (style != null) {
                background = style.getBackground();
                titleColor = style.getTitleColor();
            } else {
                titleColor = null;
            }
            boolean hasSubTitle = !isEmpty;
            // Background and title colour are parsed when present; otherwise the view's
            // current colour is kept.
            backgroundColor = background != null ? Color.parseColor(background) : this.cardView.getCardBackgroundColor().getDefaultColor();
            titleTextColor = titleColor != null ? Color.parseColor(titleColor) : this.titleView.getCurrentTextColor();
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= hasSubTitle ? 8L : 4L;
            }
            subTitleVisibility = hasSubTitle ? 0 : 8;
            titleText = htmlTitle;
        } else {
            subTitle = null;
            backgroundColor = 0;
            subTitleVisibility = 0;
            titleTextColor = 0;
        }
        if ((dirtyFlags & 3L) != 0L) {
            this.cardView.setCardBackgroundColor(backgroundColor);
            TextViewBindingAdapter.setText(this.titleView, titleText);
            this.titleView.setTextColor(titleTextColor);
            TextViewBindingAdapter.setText(this.subtitleView, subTitle);
            this.subtitleView.setVisibility(subTitleVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
