/*
 * Binding for the scrolling Lottie layout that maps fourteen child views by id, plus the
 * ScrollView root, into the superclass fields; it binds no data. invalidateAll sets the dirty mask
 * to 0x1 and executeBindings only clears it, so a pass changes no view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import sleep.app.relax.calm.R;

public class ScrollLottieBindingImpl extends ScrollLottieBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids map to slots 1 to 14; slot 0 is the root, reached through its binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.firstHalf, 1);
        sViewsWithIds.put(R.id.anTitle, 2);
        sViewsWithIds.put(R.id.anSubtitle, 3);
        sViewsWithIds.put(R.id.anDetailTv, 4);
        sViewsWithIds.put(R.id.anLottieView, 5);
        sViewsWithIds.put(R.id.secondHalf, 6);
        sViewsWithIds.put(R.id.anEditText, 7);
        sViewsWithIds.put(R.id.floating, 8);
        sViewsWithIds.put(R.id.thirdHalf, 9);
        sViewsWithIds.put(R.id.empty, 10);
        sViewsWithIds.put(R.id.terms_container, 11);
        sViewsWithIds.put(R.id.terms_tv, 12);
        sViewsWithIds.put(R.id.and_tv, 13);
        sViewsWithIds.put(R.id.privacy_policy_tv, 14);
    }

    public ScrollLottieBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fifteen slots, the root included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15,
                sIncludes, sViewsWithIds));
    }

    private ScrollLottieBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is also passed as the scrollView field, so the ScrollView is itself
        // the root of this layout. The other arguments follow the superclass parameter order
        // rather than slot order; for example, anDetailTv comes from slot 4 and andTv from slot
        // 13.
        super(bindingComponent, root, 0
                , (ScrollView) bindings[0]
                , (TextView) bindings[4]
                , (EditText) bindings[7]
                , (LottieAnimationView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[13]
                , (TextView) bindings[10]
                , (LinearLayout) bindings[1]
                , (ImageView) bindings[8]
                , (TextView) bindings[14]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[12]
                , (LinearLayout) bindings[9]
        );
        // The root's tag is cleared through the scrollView field, which holds the same view as
        // slot 0.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Executes pending bindings.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 just marks a pass as due; hasPendingBindings reports true until executeBindings
            // resets the mask to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object dataBinding, int mDirtyFlagsLocale) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variableVal) {
        // Returns true for any id without storing the value, so an unknown id looks the same as a
        // handled one.
        return true;
    }

}
