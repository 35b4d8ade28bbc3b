/*
 * Binds a plans screen that has no data variables of its own but includes a privacy_terms layout,
 * whose binding it owns and keeps in step. mapBindings builds ten slots from the include table and
 * the id table, and the included binding in slot 2 goes to the parent constructor. invalidateAll,
 * hasPendingBindings and executeBindings each forward to that child binding through toastBinding.
 * Changes reported by the child set dirty bit 0x1 here.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PlansBindingImpl extends RecyclerLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The include sits inside the view in slot 1, and its binding, for layout
        // R.layout.privacy_terms, is stored in slot 2.
        sIncludes.setIncludes(1, new String[]{"privacy_terms"}, new int[]{2},
                new int[]{sleep.app.relax.calm.R.layout.privacy_terms});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(sleep.app.relax.calm.R.id.header, 3);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.pack_title, 4);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.pack_desc, 5);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.user_name, 6);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.packs_recycler, 7);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.close_button_multiple_plans, 8);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.close_left_multiple_plans, 9);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    private final android.widget.LinearLayout container;
    private long dirtyFlags = -1;

    public PlansBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PlansBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the included binding local field id 0, which is the id
        // onFieldChange checks.
        super(bindingComponent, root, 1,
                (android.widget.ImageView) bindings[9], (android.widget.ImageView) bindings[8],
                (android.widget.LinearLayout) bindings[3], (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[7],
                (StatusTextBinding) bindings[2], (android.widget.TextView) bindings[6]
        );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[1];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        // The child is invalidated as well, so a full refresh also redraws the included layout.
        toastBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // zero.
        if (toastBinding.hasPendingBindings()) {
            return true;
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
        switch (localFieldId) {
            case 0:
                // Local field 0 is the included binding; any other id reports no change.
                return onPrivacyTermsChanged((StatusTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onPrivacyTermsChanged(StatusTextBinding PrivacyTerms, int fieldId) {
        switch (fieldId) {
            // field id 0 stands for a change of the whole included binding
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                // Returning true tells the data binding library that the change needs a rebind.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // No views of this layout are bound, so the only work is running the child's pending
        // bindings.
        executeBindingsOn(toastBinding);
    }

}
