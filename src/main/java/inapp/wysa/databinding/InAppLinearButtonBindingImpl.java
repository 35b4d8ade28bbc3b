/*
 * Binds one InAppModel.Button to a linear link layout: an HTML title, a plain subtitle, a shared
 * text colour and a border driven by the style's background. setButton stores the button, sets
 * dirty bit 1 under the lock and requests a rebind; invalidateAll sets bit 2 and runs from the
 * constructor. executeBindings snapshots and clears the bits and, when either is present,
 * recomputes every value from the current button, treating a null button like one with no fields.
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

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;
import inapp.wysa.InAppModel;
import inapp.wysa.InAppConstants;

public class InAppLinearButtonBindingImpl extends InAppLinearButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout container;
    private final LinearLayout linkContainer;
    private final TextView subtitleView;
    private final TextView titleView;
    /**
     * Bit 1 means a new button and bit 2 a full rebind; 4 or 8 record a hidden or shown subtitle
     * during a pass.
     */
    private long mDirtyFlags = -1L;

    public InAppLinearButtonBindingImpl(DataBindingComponent bindingComponent, View view) {
        // All four views are found by binding tag: 0 container, 1 linkContainer, 2 title, 3
        // subtitle.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private InAppLinearButtonBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objs) {
        super(bindingComponent, view, 0);
        this.container = (LinearLayout) objs[0];
        this.container.setTag(null);
        this.linkContainer = (LinearLayout) objs[1];
        this.linkContainer.setTag(null);
        this.titleView = (TextView) objs[2];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) objs[3];
        this.subtitleView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the variable id InAppConstants.MAX_SIZE is accepted; other ids return false.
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
        // Guarded because executeBindings reads and clears the same flags under this lock;
        // requestRebind schedules that pass.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(InAppConstants.MAX_SIZE);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String subTitle;
        int subTitleVisibility;
        int titleTextColor;
        CharSequence titleText;
        String background = null;
        synchronized (this) {
            // Taking and zeroing the flags together means a button set mid-pass keeps its bit for
            // the next pass.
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
            titleText = title != null ? Html.fromHtml(title) : null;
            // Null and "" both count as empty: subtitle "" gives visibility 8 (View.GONE), while
            // "More" gives 0 (View.VISIBLE).
            boolean isEmpty = TextUtils.isEmpty(subTitle);
            String titleColor = null;
            if (style != null) {
                background = style.getBackground();
                titleColor = style.getTitleColor();
            }
            boolean hasSubTitle = !isEmpty;
            // The title colour is parsed and also used for the subtitle; without one, the title's
            // current colour is kept.
            titleTextColor = titleColor != null ? Color.parseColor(titleColor) : this.titleView.getCurrentTextColor();
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= hasSubTitle ? 8L : 4L;
            }
            subTitleVisibility = hasSubTitle ? 0 : 8;
        } else {
            titleText = null;
            subTitle = null;
            subTitleVisibility = 0;
            titleTextColor = 0;
        }
        if ((dirtyFlags & 3L) != 0L) {
            // The background string, null when there is no style, is handed unparsed to
            // ViewUtils.setRoundedBorder.
            ViewUtils.setRoundedBorder(this.linkContainer, background);
            TextViewBindingAdapter.setText(this.titleView, titleText);
            this.titleView.setTextColor(titleTextColor);
            TextViewBindingAdapter.setText(this.subtitleView, subTitle);
            // The subtitle reuses the title colour; for example titleColor "#ffffff" makes both
            // texts white.
            this.subtitleView.setTextColor(titleTextColor);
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
        // Replaces all flags with 2, so executeBindings recomputes every view even if no button
        // was set.
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * No observable fields are registered, so no field change triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
