/*
 * Concrete binding for the audio player layout that has no variables and no expressions, so it
 * only locates views and tracks dirty state. The public constructor has
 * ViewDataBinding.mapBindings walk the root into a 16-slot array. The private constructor casts
 * each slot to the type the base class expects. After that, the work done by setVariable and
 * executeBindings amounts to reporting success and clearing the dirty flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import sleep.app.relax.calm.R;

public class AudioPlayerBinding extends AudioPlayerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the bindings array. Ids fill slots 1 to 15, and slot 0 is
     * not listed here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lottie_background, 1);
        sViewsWithIds.put(R.id.linearLayout2, 2);
        sViewsWithIds.put(R.id.description_text, 3);
        sViewsWithIds.put(R.id.relativeLayout, 4);
        sViewsWithIds.put(R.id.loader, 5);
        sViewsWithIds.put(R.id.playPause, 6);
        sViewsWithIds.put(R.id.guidelineRight, 7);
        sViewsWithIds.put(R.id.close_button, 8);
        sViewsWithIds.put(R.id.share_btn, 9);
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.seek_bar_container, 11);
        sViewsWithIds.put(R.id.seek_bar, 12);
        sViewsWithIds.put(R.id.duration_container, 13);
        sViewsWithIds.put(R.id.current_audio_time, 14);
        sViewsWithIds.put(R.id.total_audio_time, 15);
    }

    /**
     * Starting at -1 sets every bit, so the binding counts as pending. invalidateAll in the
     * constructor then narrows it to bit 0.
     */
    private long mDirtyFlags = -1;


    public AudioPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 16 gives room for the highest slot used, index 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private AudioPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[8]
                , (TextView) bindings[14]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[13]
                , (Guideline) bindings[7]
                , (LinearLayout) bindings[2]
                , (ProgressBar) bindings[5]
                , (LottieAnimationView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[6]
                , (RelativeLayout) bindings[4]
                , (AppCompatSeekBar) bindings[12]
                , (LinearLayout) bindings[11]
                , (ImageView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[15]
        );
        // Clears the tag on the root layout that mapBindings used to locate it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stores nothing and reports success for any id, because the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to evaluate, so a pass only zeroes the flags, after which
            // hasPendingBindings returns false.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses assignment rather than OR, which leaves bit 0 as the only set bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
