/*
 * Binds a review layout that holds an image, a pager and a dot indicator under a root
 * LinearLayout, with no data variables. The views are located and passed to the parent binding.
 * The only state is a dirty bit that keeps hasPendingBindings true from invalidateAll until
 * executeBindings clears it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.layoututils.pager.CustomDotView;
import bot.touchkin.utils.layoututils.pager.WrapViewPager;

import sleep.app.relax.calm.R;

public class ReviewPagerBinding extends DotPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * review_image, tool_pager and customDotView fill slots 1 to 3; slot 0 is taken as
     * parentLayout, the only view whose tag the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.review_image, 1);
        sViewsWithIds.put(R.id.tool_pager, 2);
        sViewsWithIds.put(R.id.customDotView, 3);
    }

    private long mDirtyFlags = -1L;

    public ReviewPagerBinding(androidx.databinding.DataBindingComponent binding, View root) {
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 4, sIncludes, sViewsWithIds));
    }

    private ReviewPagerBinding(androidx.databinding.DataBindingComponent binding, View root, Object[] bindings) {
        super(binding, root, 0
                , (CustomDotView) bindings[3]
                , (ImageView) bindings[1]
                , (WrapViewPager) bindings[2]
                , (LinearLayout) bindings[0]);
        parentLayout.setTag(null);
        setRootTag(root);
        // Forces one executeBindings pass after construction; since nothing is bound, that pass
        // only resets the flag.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
