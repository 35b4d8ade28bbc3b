/*
 * Binds one InAppModel.Button to a text-only layout: an HTML-parsed title and a plain subtitle,
 * both in the style's title colour. setButton and invalidateAll set dirty bits under the lock and
 * request a rebind; executeBindings clears them and, when bit 1 or 2 is present, reads the button
 * and writes both text views. Unlike the card and linear bindings, the subtitle is hidden only
 * when it is null, not when it is empty.
 */
package inapp.wysa.databinding;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import inapp.wysa.InAppModel;
import inapp.wysa.InAppConstants;

public class InAppTextButtonBindingImpl extends InAppTextButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout container;
    private final TextView subtitleView;
    private long mDirtyFlags = -1L;

    public InAppTextButtonBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Three views come from binding tags: 0 container, 1 title passed to the base class, 2
        // subtitle.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private InAppTextButtonBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objs) {
        super(bindingComponent, view, 0, (TextView) objs[1]);
        this.container = (LinearLayout) objs[0];
        this.container.setTag(null);
        this.subtitleView = (TextView) objs[2];
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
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
        // The lock pairs with the snapshot in executeBindings; requestRebind schedules that pass.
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
        String titleColor = null;
        boolean hasSubTitle;
        int titleTextColor;
        Spanned titleText;
        String title;
        synchronized (this) {
            // Flags are taken and zeroed together, so a button set during the pass is bound on the
            // next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        InAppModel.Button button = this.button;
        if ((dirtyFlags & 3L) != 0L) {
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
            titleText = title != null ? Html.fromHtml(title) : null;
            // Only null hides the subtitle: "" leaves it visible (0) with empty text, while null
            // gives 8 (View.GONE).
            hasSubTitle = subTitle != null;
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= hasSubTitle ? 8L : 4L;
            }
            if (style != null) {
                titleColor = style.getTitleColor();
            }
            // A single title colour serves both texts; without one, the title's current
            // colour is kept.
            titleTextColor = titleColor != null ? Color.parseColor(titleColor) : this.titleView.getCurrentTextColor();
        } else {
            subTitle = null;
            titleText = null;
            // Defaults for a pass with neither bit 1 nor 2; the view writes below are skipped in
            // that case.
            hasSubTitle = true;
            titleTextColor = 0;
        }
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, subTitle);
            // Subtitle and title take the same colour; for example titleColor "#000000" makes both
            // black.
            this.subtitleView.setTextColor(titleTextColor);
            this.subtitleView.setVisibility(hasSubTitle ? 0 : 8);
            TextViewBindingAdapter.setText(this.titleView, titleText);
            this.titleView.setTextColor(titleTextColor);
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
        // Setting rather than OR-ing 2 drops earlier bits, which changes nothing because bit 2
        // alone makes executeBindings rebuild every view.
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
