/*
 * Concrete binding for a screen that includes the coach concern layout and a seek bar. The
 * included layout becomes a child binding, which is tracked as local field 0, so changes to the
 * child mark this binding dirty. Invalidating, checking for pending work and executing are all
 * passed through to the child.
 */
package app.databinding2;

import android.view.View;

import sleep.app.relax.calm.R;

public class CoachConcernBinding extends AbstractSeekBarBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots, with one include in the root (slot 0): the layout tag
        // "coach_concern_screen" fills slot 1 with a binding inflated from
        // R.layout.coach_concern_screen.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"coach_concern_screen"},
            new int[] {1},
            new int[] {R.layout.coach_concern_screen});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.seek_bar, 2);
    }
    /**
     * The root relative layout from slot 0, kept only so that its tag can be cleared.
     */
    private final android.widget.RelativeLayout concernLayout;

    private long mDirtyFlags = -1L;

    public CoachConcernBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The seek bar's id maps it to slot 2, after the root at 0 and the included binding at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CoachConcernBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the included binding; that slot is what
        // onFieldChange receives as localFieldId 0.
        super(bindingComponent, root, 1
            , (app.databinding2.SliderQuestionBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[2]
            );
        this.concernLayout = (android.widget.RelativeLayout) bindings[0];
        this.concernLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is observed; any other id is ignored and
        // reported as not handled.
        switch (localFieldId) {
            case 0 :
                return onCoachConcernChanged((app.databinding2.SliderQuestionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onCoachConcernChanged(app.databinding2.SliderQuestionBinding CoachConcern, int fieldId) {
        switch (fieldId) {
            // 0: any property of the included binding changed
            case 0: {
                synchronized(this) {
                        // Bit 0x1 records that the child changed; the true return tells the
                        // framework a rebind is needed.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // This binding clears its own bits and then runs any pending bindings of the included
        // child, so one execute refreshes both.
        executeBindingsOn(coachConcern);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work counts if either this binding or the child has dirty state; for example, if
        // the child alone was invalidated, this still returns true.
        if (coachConcern.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 marks a full rebind, and the child is invalidated as well, so both redraw on
            // the next pass.
            mDirtyFlags = 0x2L;
        }
        coachConcern.invalidateAll();
        requestRebind();
    }
}
