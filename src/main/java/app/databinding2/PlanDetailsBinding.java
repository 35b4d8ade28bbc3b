/*
 * Binds a plan-details screen that holds two included child bindings, footer and statusHolder, and
 * forwards its binding work to them. executeBindings clears its own dirty bits and runs both
 * children's pending bindings. invalidateAll and hasPendingBindings also cascade to both children.
 * The two includes are observed fields 0 and 1, and a change on either sets bit 0x1 or 0x2.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.PlanDetailsModel;

import sleep.app.relax.calm.R;

public class PlanDetailsBinding extends CoachListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Declares the two includes. Slot 4 is inflated from activity_coach_packs inside the view
        // at slot 1, and slot 3 from privacy_terms inside slot 2. The 13 is the total number of
        // slots mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, new String[] {"activity_coach_packs"}, new int[] {4}, new int[] {R.layout.activity_coach_packs});
        sIncludes.setIncludes(2, new String[] {"privacy_terms"}, new int[] {3}, new int[] {R.layout.privacy_terms});
        // Eight more views are found by resource id, at slots 5 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollview, 5);
        sViewsWithIds.put(R.id.single_pack_layout, 6);
        sViewsWithIds.put(R.id.close_action, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.close_button_single_plan, 9);
        sViewsWithIds.put(R.id.cp_subtitle, 10);
        sViewsWithIds.put(R.id.cp_recycler, 11);
        sViewsWithIds.put(R.id.pricing_cta, 12);
    }
    private final android.widget.LinearLayout detailsLayout;

    public PlanDetailsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 16 :
                setPlanDetails((PlanDetailsModel) variable);
                return true;
        }
        return false;
    }

    public void setPlanDetails(PlanDetailsModel planDetails) {
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.footer);
        ViewDataBinding.executeBindingsOn(this.statusHolder);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (footer.hasPendingBindings()) {
            return true;
        }
        if (statusHolder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Sets 0x8 here and invalidates both children, so the next pass rebinds each include as
        // well.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        footer.invalidateAll();
        statusHolder.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCoachPacks((RecyclerLayoutBinding) object, fieldId);
            case 1 :
                return onChangePrivacyTerms((StatusTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCoachPacks(RecyclerLayoutBinding CoachPacks, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangePrivacyTerms(StatusTextBinding PrivacyTerms, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private PlanDetailsBinding(DataBindingComponent bindingComponent, View root0, Object[] bindings) {
            // The 2 is the local field count passed to the superclass, matching the two cases in
            // onFieldChange.
            super(bindingComponent, root0, 2
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (RecyclerLayoutBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ScrollView) bindings[0]
            , (StatusTextBinding) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.container.setTag(null);
        this.detailsLayout = (android.widget.LinearLayout) bindings[2];
        this.detailsLayout.setTag(null);
        this.nestedScroll.setTag(null);
        // setRootTag runs before invalidateAll, which also invalidates both children.
        setRootTag(root0);
        invalidateAll();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
