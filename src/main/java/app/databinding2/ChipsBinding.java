/*
 * Binds the title of one chip-cloud item. The position and onboarding setters set bits 0x1 and 0x2
 * and request a rebind. executeBindings then fetches the item that getForNowItem returns for that
 * position and writes its title into the text view. Bit 0x4 marks a full invalidation, so mask 0x7
 * covers every input.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.HomeScreen;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.utils.chips.ChipCloud;

import sleep.app.relax.calm.R;

public class ChipsBinding extends ChipCloudBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two views are looked up by resource id rather than by binding tag, at slots 2 and 3 of
        // the mapped array. The superclass receives exactly those two.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chip_cloud_linear_layout, 2);
        sViewsWithIds.put(R.id.chip_cloud, 3);
    }
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;

    /**
     * Maps four view slots: the tagged views 0 and 1 plus the two found by id.
     */
    public ChipsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for ids 52 and 75, the same ids the setters notify; any other id
        // reports false.
        switch(variableId) {
            case 52 :
                setPosition((Integer) variable);
                return true;
            case 75 :
                setOnboarding((HomeViewModel) variable);
                return true;
        }
        return false;
    }


    /**
     * Kept in the inherited count field, which executeBindings reads back.
     */
    public void setPosition(Integer position) {
        this.count = position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public void setOnboarding(HomeViewModel onboarding) {
        this.item = onboarding;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the dirty bits under the lock before reading fields.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = null;
        Integer position = this.count;
        HomeViewModel onboarding = this.item;
        int modelIndex = 0;

        HomeScreen.ForNow forNow = null;

        // Both inputs and a full invalidation share one mask, so any change re-reads the title.
        if ((dirtyFlags & 0x7L) != 0) {


            if(onboarding != null){
                // The position is unboxed only when a model exists, and null becomes 0. A null
                // model or a null item leaves title null, which clears the text view.
                modelIndex = ViewDataBinding.safeUnbox(position);
                forNow = onboarding.getForNowItem(modelIndex);
                if(forNow != null)
                    title = forNow.getTitle();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, title);
        }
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
    public void invalidateAll() {
        // Sets only 0x4, which mask 0x7 includes, so the next pass re-reads everything.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The super arguments take slot 3 before slot 2, matching the superclass constructor's
     * parameter order. The constructor ends with invalidateAll so the first pass binds the title.
     */
    private ChipsBinding(DataBindingComponent bindingComponent, View root0, Object[] bindings) {
            super(bindingComponent, root0, 0
            , (ChipCloud) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root0);
        invalidateAll();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
