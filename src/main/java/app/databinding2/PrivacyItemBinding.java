/*
 * Binds an expandable privacy row. The image view and expandable layout found by id go to
 * ExpandableImageBinding, while the root LinearLayout stays in a private field. Nothing is bound
 * to them, so after the constructor's invalidateAll, executeBindings only clears the dirty bits.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.ExpandableLayout;

import sleep.app.relax.calm.R;

public class PrivacyItemBinding extends ExpandableImageBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * These ids fill slots 1 and 2 of the three-slot array from mapBindings; slot 0 is the root.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.privacy_imageView, 1);
        VIEW_IDS.put(R.id.expandable_layout_item, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public PrivacyItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }
    private PrivacyItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the expandable layout first and the image second, the reverse of
        // their slot order.
        super(bindingComponent, root, 0
                , (ExpandableLayout) bindings[2]
                , (ImageView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Stores nothing; true is returned whatever the id.
            return variableSet;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts as all ones, so a pass is pending from construction until
            // executeBindings zeroes it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used; it replaces the all-ones starting value.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

}
