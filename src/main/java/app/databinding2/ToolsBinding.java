package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import sleep.app.relax.calm.R;

/**
 * Binds a tools layout with a background LinearLayout and a title and no bound expressions. The
 * root LinearLayout in slot 0 is kept privately. Slots 1 and 2 go to the base class.
 */
public class ToolsBinding extends ToolsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The background and title take slots 1 and 2; slot 0 is the root container, giving 3
        // slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.start_new_tool_background, 1);
        sViewsWithIds.put(R.id.tools_title, 2);
    }

    private final android.widget.LinearLayout toolsContainer;
    private long mDirtyFlags = -1L;

    public ToolsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Binding only clears the flag, since no view depends on a variable.
            mDirtyFlags = 0L;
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Reports any variable id as set without storing its value.
        return variableSet;
    }

    private ToolsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        // The root container is kept in this class because the base class stores only the title.
        this.toolsContainer = (android.widget.LinearLayout) bindings[0];
        this.toolsContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
