/*
 * Binds two string variables to a three-view layout. The subtitle is loaded as an image URL into
 * icon, and the title is parsed as HTML into the loader text view. Each setter sets one dirty bit,
 * so executeBindings touches only the view fed by the changed string.
 */
package app.databinding2;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.adapters.ViewUtils;

public class HtmlTextBinding2 extends TitleSubtitleBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are mapped by id, so all three slots are filled by mapBindings from the layout.
     */
    private static final SparseIntArray sViewsWithIds= null;
    /**
     * Dirty bits: 0x1 subtitle, 0x2 title, 0x4 invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public HtmlTextBinding2(androidx.databinding.DataBindingComponent binding, View root) {
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 3, sIncludes, sViewsWithIds));
    }

    private HtmlTextBinding2(androidx.databinding.DataBindingComponent binding, View root, Object[] bindings) {
        super(binding, root, 0
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]);
        linearLayout.setTag(null);
        icon.setTag(null);
        loader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 72 is the subtitle and 65 the title; any other id returns false.
        if (72 == variableId) {
            setSubtitle((String) variable);
        } else if (65 == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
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
        String subtitle = this.subtitle;
        String title = this.title;
        Spanned titleFmt = null;

        // 0x6 is title or invalidateAll; a null title yields null text rather than an empty
        // Spanned.
        if ((dirtyFlags & 0x6L) != 0) {
            titleFmt = title != null ? Html.fromHtml(title) : null;
        }

        // 0x5 is subtitle or invalidateAll. For example, setSubtitle alone leaves 0x1, so only the
        // icon reloads and the loader text is not reset.
        if ((dirtyFlags & 0x5L) != 0) {
            ViewUtils.loadImage(icon, subtitle);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(loader, titleFmt);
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
            // 0x4 lies in both masks, so a full invalidation both reloads the icon and resets the
            // text.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
