/*
 * Concrete binding for the video player layout, which has no bound variables. The public
 * constructor asks mapBindings for eleven slots: the root constraint layout in slot 0 and ten
 * id-mapped views in slots 1 to 10. The private constructor casts each slot to its view type and
 * passes it to the base class in that class's parameter order. Rebinding only clears the dirty
 * flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class VideoPlayerBindingImpl extends VideoPlayerBinding3  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers run from 1 to 10 in the order these ids are listed, and 0 is left for the root,
     * which is why eleven slots are requested.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(sleep.app.relax.calm.R.id.linearLayout2, 1);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.title, 2);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.horizontalTablayout, 3);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.center_view, 4);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.play_button, 5);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.static_loader, 6);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.description_text, 7);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.guidelineRight, 8);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.lottie_background, 9);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.share_btn, 10);
    }

    public VideoPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private VideoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor, not the slot order; for example, slot 4
        // is passed first because the base's first parameter is the center view.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (bot.touchkin.utils.layoututils.tablayout.HorizontalPageStrip) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Inside this constructor, this.root is the inherited constraint-layout field, while plain
        // root is the View parameter that setRootTag receives.
        this.root.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 0x1 and requests a rebind; that pass only clears the flag, since
        // no view depends on a variable.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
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
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Every id is reported as handled and the value is dropped.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
