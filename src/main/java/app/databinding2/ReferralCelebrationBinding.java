/*
 * Binds a referral celebration screen from a ReferralModel. setModel stores the model in the
 * inherited mModel field, sets dirty bit 0x2, notifies id 75 and requests a rebind.
 * executeBindings then reads the model's Celebration and copies its description and title into two
 * text views. Bit 0x8 stands for a full invalidate. Both bits are guarded by the instance lock.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import sleep.app.relax.calm.R;

public class ReferralCelebrationBinding extends ReferralBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // main_content and celebration_lottie fill slots 3 and 4. Slots 0 to 2 are left to tagged
        // views, so mapBindings is asked for 5 slots.
        sViewsWithIds.put(R.id.main_content, 3);
        sViewsWithIds.put(R.id.celebration_lottie, 4);
    }

    private final android.widget.LinearLayout mainContent;
    private long mDirtyFlags = -1L;

    public ReferralCelebrationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Dispatches ids 23, 75 and 36 to their setters, casting the value to each setter's type.
        // Any other id returns false.
        if (23 == variableId) {
            setDescription((java.lang.String) variable);
        } else if (75 == variableId) {
            setModel((bot.touchkin.model.ReferralModel) variable);
        } else if (36 == variableId) {
            setCount((java.lang.Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDescription(java.lang.String Description) {
    }

    public void setCount(java.lang.Integer Count) {
    }

    @Override
    public void setModel(bot.touchkin.model.ReferralModel Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        bot.touchkin.model.ReferralModel model = mModel;
        java.lang.String modelCelebrationDescription = null;
        java.lang.String modelCelebrationTitle = null;
        bot.touchkin.model.ReferralModel.Celebration modelCelebration = null;

        // 0xa is 0x8 | 0x2. After construction and one setModel call, the flags are 0xa, so this
        // branch runs. A null model or null celebration leaves both strings null.
        if ((dirtyFlags & 0xaL) != 0) {
            if (model != null) {
                modelCelebration = model.getCelebration();
            } else {
                modelCelebration = null;
            }
            if (modelCelebration != null) {
                modelCelebrationDescription = modelCelebration.getDescription();
                modelCelebrationTitle = modelCelebration.getTitle();
            } else {
                modelCelebrationDescription = null;
                modelCelebrationTitle = null;
            }
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // The celebration's description goes to titleText and its title to shareButton.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelCelebrationDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shareButton, modelCelebrationTitle);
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
            // Replaces rather than ORs the flags, so any earlier bits are dropped; 0x8 alone still
            // satisfies the 0xa mask.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ReferralCelebrationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        // Slot 0 is kept here as the root LinearLayout. Slots 1 to 4 go to the base constructor,
        // whose parameter order decides which field each becomes.
        this.mainContent = (android.widget.LinearLayout) bindings[0];
        this.mainContent.setTag(null);
        this.titleText.setTag(null);
        this.shareButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
