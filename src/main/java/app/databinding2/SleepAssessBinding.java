/*
 * Concrete binding for the sleep assessment layout. It finds eight views by id, plus the root, and
 * hands them to the base class. It declares no variables and observes no fields, so the binding
 * cycle only sets and clears one dirty bit, and callers fill in the views directly.
 */
package app.databinding2;

import android.view.View;

import sleep.app.relax.calm.R;

public class SleepAssessBinding extends AbstractSleepAssessBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id is mapped to the slot the constructor later casts from; for example,
        // sleep_assess_title goes to slot 2, which becomes titleView.
        sViewsWithIds.put(R.id.sleep_assess_layout, 1);
        sViewsWithIds.put(R.id.sleep_assess_title, 2);
        sViewsWithIds.put(R.id.sleep_assess_subtitle, 3);
        sViewsWithIds.put(R.id.button_layout, 4);
        sViewsWithIds.put(R.id.floating, 5);
        sViewsWithIds.put(R.id.cta, 6);
        sViewsWithIds.put(R.id.cta_secondary, 7);
        sViewsWithIds.put(R.id.content_layout, 8);
    }

    private long mDirtyFlags = -1L;

    public SleepAssessBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root at 0, and the eight id-mapped views at 1 to 8 in the order of the
        // table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SleepAssessBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order. Slot 0 is the root relative layout,
        // and the slot numbers match the id table.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Only the root carries a binding tag to clear here, because the other eight views were
        // found by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports true for any variable id without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so executing only marks the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the single dirty bit and schedules a rebind; hasPendingBindings stays true
            // until that rebind runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
