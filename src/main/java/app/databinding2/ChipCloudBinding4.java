/*
 * Concrete binding for the chip cloud layout. It maps the root, the header and the chip cloud from
 * the view tree into a three-slot array and hands them to the base class. It has no variables and
 * no observed fields, so binding only clears its one dirty bit.
 */
package app.databinding2;

import android.view.View;

import sleep.app.relax.calm.R;

public class ChipCloudBinding4 extends AbstractChipCloudBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array: the header goes to slot 1 and the chip cloud
     * to slot 2, with slot 0 kept for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.chip_cloud, 2);
    }
    private final android.widget.LinearLayout headerLayout;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with a single
     * bit.
     */
    private long mDirtyFlags = -1L;

    public ChipCloudBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: the root linear layout, the header and the chip cloud. The field count of 0
        // passed below means no observable fields are tracked.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ChipCloudBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (bot.touchkin.utils.chips.ChipCloud) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.headerLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's binding tag after mapping; setRootTag then records this binding on the
        // root view.
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing bound, executing just marks the binding clean, so hasPendingBindings
        // returns false until invalidateAll runs again.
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
            // Sets the only dirty bit used here and asks the framework to schedule
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
