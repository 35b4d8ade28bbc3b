/*
 * Finds the views of the feed toolbar layout and hands them to its parent. The layout has no bound
 * variables, so no view content is set here. The static table maps four view ids to binding slots
 * 1 to 4, mapBindings fills a five-slot array with the root in slot 0, and the constructor then
 * marks a full invalidation. executeBindings only clears the pending flag.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class FeedToolbarBindingImpl extends FeedToolbarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers decide where each view lands in the array. The constructor reads the
        // header from 2, the recycler from 3, toolbar_shadow from 4 and toolbar_shadow_top from 1,
        // so the table and the constructor must change together.
        sViewsWithIds.put(sleep.app.relax.calm.R.id.toolbar_shadow_top, 1);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.feed_tool_header, 2);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.toolAdapter, 3);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.toolbar_shadow, 4);
    }

    @NonNull
    private final android.widget.LinearLayout root;
    private long dirtyFlags = -1;

    public FeedToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FeedToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[1]
        );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

}
