/*
 * Concrete binding for a home-screen layout with a collapsing toolbar, a pager container and
 * bottom navigation; it binds no variables. The public constructor walks the inflated tree with
 * mapBindings, which fills a 12-slot array using the id-to-slot table from the static block. The
 * slots are then handed to the superclass in its parameter order. The dirty flags only record
 * whether a rebind is pending: invalidateAll sets them and executeBindings clears them.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.layoututils.CustomViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import sleep.app.relax.calm.R;

public class CoachHomeBinding extends MainActivityBinding {

    /**
     * Null here means the include at slot 2 is mapped as a plain View, not as a nested binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array from mapBindings; for example, R.id.app_bar
        // lands in slot 4 and is cast to AppBarLayout below. Slots 0 and 1 are not listed: they
        // hold the tagged root LinearLayout and ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include, 2);
        sViewsWithIds.put(R.id.activityRoot, 3);
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.coach_collapse_toolbar_layout, 5);
        sViewsWithIds.put(R.id.back_drop_image, 6);
        sViewsWithIds.put(R.id.coach_toolbar_collapse, 7);
        sViewsWithIds.put(R.id.coach_more_button, 8);
        sViewsWithIds.put(R.id.frmHomeContainer, 9);
        sViewsWithIds.put(R.id.bottomNavigation, 10);
        sViewsWithIds.put(R.id.view, 11);
    }

    // views
    private final ConstraintLayout rootLayout;

    /**
     * All bits are set, so a binding is pending from construction until the constructor's
     * invalidateAll replaces this with 1.
     */
    private long mDirtyFlags = -1L;

    public CoachHomeBinding(DataBindingComponent activity, View view) {
        this(activity, view, ViewDataBinding.mapBindings(activity, view, 12, sIncludes, sViewsWithIds));
    }

    private CoachHomeBinding(DataBindingComponent activity, View view, Object[] objects) {
        super(activity, view, 0, (CoordinatorLayout) objects[3], (AppBarLayout) objects[4], (ImageView) objects[6], (BottomNavigationView) objects[10], (CollapsingToolbarLayout) objects[5], (ImageView) objects[8], (Toolbar) objects[7], (CustomViewPager) objects[9], (View) objects[2], (LinearLayout) objects[0], (View) objects[11]);
        rootLayout = (ConstraintLayout) objects[1];
        // Clears the tag that mapBindings used to locate this view.
        rootLayout.setTag(null);

        contentLayout.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind; a pass only marks the binding clean so hasPendingBindings
        // returns false.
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
        // Accepts any variable id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never request a rebind.
        return false;
    }
}
