/*
 * Concrete binding for a quiz screen with a progress seek bar, titles, an option container and
 * back and next controls; it binds no variables. mapBindings fills 17 slots: ids listed in the
 * static block take slots 1 to 16 and the tagged root FrameLayout takes slot 0. The constructor
 * passes the slots to the superclass in its parameter order. The dirty flags only record whether a
 * rebind is pending.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sleep.app.relax.calm.R;

public class QuizBinding extends PlayerControlsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // For example, R.id.seek_bar goes to slot 4, which the constructor casts to
        // AppCompatSeekBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.parent, 1);
        sViewsWithIds.put(R.id.defaultBack, 2);
        sViewsWithIds.put(R.id.progress_text, 3);
        sViewsWithIds.put(R.id.seek_bar, 4);
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(R.id.quiz_subtitle, 6);
        sViewsWithIds.put(R.id.quiz_title, 7);
        sViewsWithIds.put(R.id.option_button_container, 8);
        sViewsWithIds.put(R.id.toolbar_shadow_top, 9);
        sViewsWithIds.put(R.id.done_button, 10);
        sViewsWithIds.put(R.id.move_back, 11);
        sViewsWithIds.put(R.id.back_img, 12);
        sViewsWithIds.put(R.id.back_btn, 13);
        sViewsWithIds.put(R.id.move_front, 14);
        sViewsWithIds.put(R.id.next_btn, 15);
        sViewsWithIds.put(R.id.front_img, 16);
    }

    // views
    private final FrameLayout rootFrame;

    /**
     * All bits are set until the constructor's invalidateAll sets the single bit 1.
     */
    private long mDirtyFlags = -1L;

    public QuizBinding(DataBindingComponent activity, View view) {
        this(activity, view, ViewDataBinding.mapBindings(activity, view, 17, sIncludes, sViewsWithIds));
    }

    private QuizBinding(DataBindingComponent activity, View view, Object[] objects) {
        super(activity, view, 0, (TextView) objects[13], (ImageView) objects[12], (ImageView) objects[2], (LinearLayout) objects[10], (ImageView) objects[16], (LinearLayout) objects[5], (LinearLayout) objects[11], (LinearLayout) objects[14], (TextView) objects[15], (LinearLayout) objects[8], (LinearLayout) objects[1], (TextView) objects[3], (TextView) objects[6], (TextView) objects[7], (AppCompatSeekBar) objects[4], (View) objects[9]);
        rootFrame = (FrameLayout) objects[0];
        // Clears the tag that mapBindings used to find the root frame, which has no id entry
        // above.
        rootFrame.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With nothing bound, a pass only clears the flags so hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object variable) {
        // Any id is reported as handled and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so nothing triggers a rebind from here.
        return false;
    }
}
