/*
 * Shows an HTML string as styled text in a single label. setHtml, or setVariable with the matching
 * id, stores the string in the inherited mLabel field, marks it dirty and requests a rebind.
 * executeBindings then parses the string with Html.fromHtml and sets the result on labelText. The
 * dirty bits are read and written only under the instance lock.
 */
package app.databinding2;

import android.text.Html;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class HtmlTextBinding extends LabelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Starts with all bits set, so the binding reports pending work from creation. Bit 0x1 means a
     * new HTML string; bit 0x2 means a full invalidate.
     */
    private long mDirtyFlags = -1L;

    public HtmlTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only this id is accepted, and setHtml passes the same id to notifyPropertyChanged. Any
        // other id returns false to signal that nothing was stored.
        if (65 == variableId) {
            setHtml((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHtml(String Html) {
        this.mLabel = Html;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a setter that runs during this
        // bind sets fresh bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String html = this.mLabel;
        android.text.Spanned htmlTextLabelText = null;

        // The mask 0x3 covers both bits. For example, after construction the flags are 0x2, and
        // 0x2 & 0x3 is nonzero, so the text is parsed and set.
        if ((dirtyFlags & 0x3L) != 0) {
            htmlTextLabelText = Html.fromHtml(html);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, htmlTextLabelText);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private HtmlTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
        );
        this.container.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        // Overwrites the initial all-ones flags with 0x2 and schedules the first bind.
        invalidateAll();
    }

}
