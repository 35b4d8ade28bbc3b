/*
 * Binds a header layout whose only variable is a subtitle string, and writes it into the inherited
 * label text view. setSubtitle stores the value, sets dirty bit 0x1 and asks for a rebind.
 * executeBindings later copies and clears the flags under the lock, then sets the text when bit
 * 0x1 or the full-refresh bit 0x2 is present.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import sleep.app.relax.calm.R;

public class ArrowHeaderBinding extends TitleBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps the arrow_down view id to slot 2 of the bindings array, which the constructor passes to
     * the superclass as its image view.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.arrow_down, 2);
    }

    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set, so the binding reads as pending even before the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long dirtyFlags = -1L;

    public ArrowHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                INCLUDES, VIEWS_WITH_IDS));
    }

    private ArrowHeaderBinding(DataBindingComponent bindingComponent,
                               View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (AppCompatTextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 8 is the subtitle; any other id returns false so the caller knows the
        // variable was not handled.
        if (8 == variableId) {
            setSubtitle(
                    (java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSubtitle(java.lang.String subtitle) {
        this.mText = subtitle;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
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
            // The flags are copied and cleared under the lock, so a setter that runs while views
            // are being updated sets a fresh bit for the next pass and is not lost.
            this.dirtyFlags = 0;
        }
        java.lang.String subtitle = this.mText;
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.label, subtitle);
        }
    }
}
