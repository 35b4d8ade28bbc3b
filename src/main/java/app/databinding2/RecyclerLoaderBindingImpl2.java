/*
 * Binds the recycler-with-loader layout by locating its four id-mapped views plus the root and
 * handing them to RecyclerLoaderBinding2. Variable id 1 is routed to setAdapter, and
 * executeBindings only clears the dirty flags. The constructor and invalidateAll still mark the
 * binding pending, so one pass runs.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.adapter.ToolPackAdapter;

import sleep.app.relax.calm.R;

public class RecyclerLoaderBindingImpl2 extends RecyclerLoaderBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.back_image, 1);
        sViewsWithIds.put(R.id.tool_title, 2);
        sViewsWithIds.put(R.id.recycler, 3);
        sViewsWithIds.put(R.id.loader, 4);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RecyclerLoaderBindingImpl2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slot 0 is the FrameLayout root, and slots 1 to 4 match the ids registered
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RecyclerLoaderBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tag the layout placed on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; there is no bit for the adapter, so setAdapter never
                // marks the binding dirty.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returning true for id 1 tells the caller the adapter was taken even though no view
        // changes; any other id returns false.
        if (1 == variableId) {
            setAdapter((ToolPackAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // the adapter variable is accepted but not bound to any view
    public void setAdapter(@Nullable ToolPackAdapter Adapter) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
