/*
 * Binds a search suggestions layout that embeds a search bar layout as a nested
 * ImageSearchBinding. It has no variables of its own; its work is keeping the nested binding in
 * step. invalidateAll also invalidates the nested binding, executeBindings runs its pending
 * bindings, and hasPendingBindings reports its pending state. A change reported by the nested
 * binding sets bit 0x1 and asks for a rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import sleep.app.relax.calm.R;

public class SearchSuggestionsBinding extends RecyclerLoaderBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The nested search_bar_layout goes into slot 1, under the root at index 0. The other
        // seven views are found by id at slots 2 to 8, making nine slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(
                0, new String[]{"search_bar_layout"}, new int[]{1}, new int[]{R.layout.search_bar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.suggestionScrollView, 2);
        sViewsWithIds.put(R.id.suggestionPillContainer, 3);
        sViewsWithIds.put(R.id.tool_search_recycler, 4);
        sViewsWithIds.put(R.id.no_result_state, 5);
        sViewsWithIds.put(R.id.empty_state, 6);
        sViewsWithIds.put(R.id.loading_indicator, 7);
        sViewsWithIds.put(R.id.no_data_icon, 8);
    }

    private long mDirtyFlags = -1;

    @NonNull
    private final ConstraintLayout rootContainer;

    public SearchSuggestionsBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 9, sIncludes, sViewsWithIds));
    }

    private SearchSuggestionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the nested binding, whose changes arrive
        // through onFieldChange.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[6]
                , (AVLoadingIndicatorView) bindings[7]
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[5]
                , (ImageSearchBinding) bindings[1]
                , (LinearLayout) bindings[3]
                , (HorizontalScrollView) bindings[2]
                , (RecyclerView) bindings[4]);

        this.rootContainer = (ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSearchBar((ImageSearchBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Returns true only for a change to the whole binding, so the base class schedules a rebind;
     * other field ids are ignored.
     */
    private boolean onChangeSearchBar(ImageSearchBinding SearchBar, int fieldId) {
        // field id 0 stands for a change of the whole included binding
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh. Invalidating the nested binding as well makes its
                // views rebind in the same pass.
                mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    	// executeBindingsOn runs the nested binding's pending bindings, so its views update
    	// together with this binding's.
    	executeBindingsOn(toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The nested binding is checked too, so a pending change inside the search bar stops this
        // binding from reporting idle.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
