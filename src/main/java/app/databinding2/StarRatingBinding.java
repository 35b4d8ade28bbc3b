/*
 * Binds a row of five star images that has no data variables. The views are located once by id,
 * and the class keeps only the bookkeeping ViewDataBinding requires. executeBindings just clears
 * the dirty flag, so any change to the stars must come from code that uses the superclass's view
 * fields.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sleep.app.relax.calm.R;

public class StarRatingBinding extends IconRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        // Stars one to five take slots 1 to 5, and slot 0 is the root LinearLayout, giving the six
        // slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.star_one, 1);
        sViewsWithIds.put(R.id.star_two, 2);
        sViewsWithIds.put(R.id.star_three, 3);
        sViewsWithIds.put(R.id.star_four, 4);
        sViewsWithIds.put(R.id.star_five, 5);
    }

    public StarRatingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and value, and nothing is stored or bound.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag, so hasPendingBindings reports false after a pass.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private StarRatingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The star slots are passed in the order 5, 4, 1, 3, 2 to fit the superclass constructor's
        // parameters.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (
                ImageView) bindings[5], (ImageView) bindings[4], (ImageView) bindings[1], (ImageView) bindings[3], (
                ImageView) bindings[2]);
        this.mDirtyFlags = -1;
        // this.root is a superclass field, distinct from the root parameter, and its binding tag
        // is cleared here.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
