/*
 * Concrete binding that copies the min label, max label, maximum and default value of one
 * slider-content object onto two text views and the seek bar. setSliderContent sets dirty bit 0x1
 * and invalidateAll sets bit 0x2, and each of them requests a rebind. executeBindings then takes
 * the flags, and if either bit is set it pushes the four values to the views.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SliderQuestionBindingImpl extends SliderQuestionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids fill slots 4 to 13. Slots 1 to 3 hold the seek bar and the two label views that
     * carry bound expressions, which mapBindings locates without an id entry. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(sleep.app.relax.calm.R.id.scroll_view, 4);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.concern_tv, 5);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.concern_subtitle, 6);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.concern_et, 7);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.progress_layout, 8);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.progress_status, 9);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.progress_status_text, 10);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.done_button, 11);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.done_text, 12);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.done_image, 13);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Receives the content's min string on each rebind; it sits in slot 2 and is separate from the
     * base class's concernTitle in slot 5.
     */
    @NonNull
    private final android.widget.TextView concernTitle2;
    @NonNull
    private final android.widget.TextView concernSubtitle2;

    public SliderQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private SliderQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.concernTitle2 = (android.widget.TextView) bindings[2];
        this.concernTitle2.setTag(null);
        this.concernSubtitle2 = (android.widget.TextView) bindings[3];
        this.concernSubtitle2.setTag(null);
        // The seek bar's tag is cleared as well; the base class already holds the seek bar, so it
        // is reached through the inherited field.
        this.seekBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a setter that runs during this pass
        // sets a fresh bit and causes another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        bot.touchkin.model.QuesAnsModel.SliderContent sliderContent = this.sliderContent;
        java.lang.String sliderContentMax = null;
        int sliderContentMaximum = 0;
        java.lang.String sliderContentMin = null;
        int sliderContentDef_value = 0;

        // 0x3 covers both the content bit and the invalidate-all bit. For example, after
        // setSliderContent the flags are 0x1, and 0x1 & 0x3 is nonzero, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {
                // With null content every value keeps its default, so both labels get null text
                // and the seek bar gets max 0 and progress 0.
                if (sliderContent != null) {
                    // read sliderContent.max
                    sliderContentMax = sliderContent.getMax();
                    // read sliderContent.maximum
                    sliderContentMaximum = sliderContent.getMaximum();
                    // read sliderContent.min
                    sliderContentMin = sliderContent.getMin();
                    // read sliderContent.def_value
                    sliderContentDef_value = sliderContent.getDef_value();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.concernTitle2, sliderContentMin);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.concernSubtitle2, sliderContentMax);
            // Max is set before progress because a seek bar clamps progress to its current max.
            // For example, with the default max of 100, a default value of 150 set first would
            // drop to 100 before a new max of 200 was applied.
            this.seekBar.setMax(sliderContentMaximum);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, sliderContentDef_value);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 58 is the variable id of sliderContent
        if (58 == variableId) {
            setSliderContent((bot.touchkin.model.QuesAnsModel.SliderContent) variable);
        }
        else {
            // Any other id is left untouched and reported as not handled, so the caller can tell
            // that the variable does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSliderContent(@Nullable bot.touchkin.model.QuesAnsModel.SliderContent sliderContent) {
        this.sliderContent = sliderContent;
        synchronized(this) {
            // The bit is ORed in, so a pending invalidate-all bit is kept rather than replaced.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // bit 0x1: sliderContent changed, bit 0x2: everything invalidated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
