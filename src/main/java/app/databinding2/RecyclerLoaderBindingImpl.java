/*
 * Loader-list binding that finds all twelve child views by id and passes them to the superclass;
 * it binds no data. The dirty mask still goes through the usual cycle: invalidateAll sets it to
 * 0x1 and executeBindings clears it. No pass writes to any view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import sleep.app.relax.calm.R;

public class RecyclerLoaderBindingImpl extends RecyclerLoaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Every child has an id entry in slots 1 to 12; only the root in slot 0 is found through its
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout root;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineleft, 1);
        sViewsWithIds.put(R.id.guidelineRght, 2);
        sViewsWithIds.put(R.id.guidelineTop, 3);
        sViewsWithIds.put(R.id.guidelineBottom, 4);
        sViewsWithIds.put(R.id.loader, 5);
        sViewsWithIds.put(R.id.empty_state, 6);
        sViewsWithIds.put(R.id.top_bar, 7);
        sViewsWithIds.put(R.id.close_button, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.copy, 10);
        sViewsWithIds.put(R.id.unStar, 11);
        sViewsWithIds.put(R.id.recycler, 12);
    }

    public RecyclerLoaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: the root plus the twelve ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13,
                sIncludes, sViewsWithIds));
    }

    private RecyclerLoaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, which differs from the id order. For
        // example, closeButton comes from slot 8 and the left guideline from slot 1.
        super(bindingComponent, root, 0
                , (ImageView) bindings[8]
                , (ImageView) bindings[10]
                , (LinearLayout) bindings[6]
                , (Guideline) bindings[4]
                , (Guideline) bindings[2]
                , (Guideline) bindings[3]
                , (Guideline) bindings[1]
                , (AVLoadingIndicatorView) bindings[5]
                , (RecyclerView) bindings[12]
                , (TextView) bindings[9]
                , (LinearLayout) bindings[7]
                , (ImageView) bindings[11]
        );
        this.root = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag once mapping is done.
        this.root.setTag(null);
        setRootTag(root);
        // Only marks a pass as due; the pass itself changes no view.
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
            // hasPendingBindings reports true from here until executeBindings resets the mask to
            // 0.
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
        // Accepts every id and ignores the value, so setting a variable never fails and never
        // schedules a rebind.
        return true;
    }

}
