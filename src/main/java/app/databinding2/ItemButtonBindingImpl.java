/*
 * Button item binding with no variables. The root LinearLayout and its text view are looked up
 * once. The dirty mask only records whether a pass is due. executeBindings just clears the mask
 * and writes nothing, and setVariable accepts any id.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sleep.app.relax.calm.R;

public class ItemButtonBindingImpl extends ItemButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The text view is found by id into slot 1; slot 0 is the root layout itself, found
        // through its tag.
        sViewsWithIds.put(R.id.item_button_text, 1);
    }

    public ItemButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root layout and its text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2,
                sIncludes, sViewsWithIds));
    }

    private ItemButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (TextView) bindings[1]
        );
        // Clears the root's binding tag now that mapping is done.
        this.itemLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * Executes pending bindings.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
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
            // 0x1 marks a pass as due; because executeBindings writes nothing, that pass only
            // resets the mask to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object dataBinding, int mDirtyFlagsLocale) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variableVal) {
        // Returns true for every id and value without storing anything, so a caller cannot tell an
        // unknown id from a handled one.
        return true;
    }

}
