/*
 * Shows in a title view the title of the card that a HomeViewModel returns for a selected index.
 * Each setter stores its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the same lock, looks up the card and writes its title.
 * mDirtyFlags is the only state that the setters, invalidateAll, hasPendingBindings and
 * executeBindings share.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.utils.chips.ChipCloud;

import sleep.app.relax.calm.R;

public class ChipCloudBinding3 extends ChipCloudBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // mapBindings places the views with these ids at indices 2, 3 and 4 of the bindings array;
        // indices 0 and 1 hold the root layout and the title view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chip_cloud_linear_layout, 2);
        sViewsWithIds.put(R.id.feed_see_all, 3);
        sViewsWithIds.put(R.id.chip_cloud, 4);
    }

    /**
     * Bit 0x1 marks the selected index, 0x2 the presenter and 0x4 a full refresh. Starting at -1
     * keeps every bit pending until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    @NonNull
    private final LinearLayout container;

    @NonNull
    private final TextView titleView;

    public ChipCloudBinding3(@NonNull DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }

    private ChipCloudBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ChipCloud) bindings[4]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[3]);

        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, which tells the caller this binding has no such variable.
        if (52 == variableId) {
            setSelectedIndex((Integer) variable);
        } else if (75 == variableId) {
            setPresenter((HomeViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setSelectedIndex(@Nullable Integer SelectedIndex) {
        this.selectedIndex = SelectedIndex;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable HomeViewModel Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, and loses nothing, because 0x4 lies inside the 0x7
                // mask that executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared in one locked step, so a setter that runs during this
            // pass sets a new bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer selectedIndex = this.selectedIndex;
        HomeViewModel presenter = this.presenter;
        String titleString = null;
        int safeUnboxSelectedIndex = 0;
        CardsItem card = null;

        // Example: with selectedIndex null and a presenter set, safeUnbox gives 0 and getCard(0)
        // supplies the title. A null presenter or a null card leaves titleString null.
        if ((dirtyFlags & 0x7L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(selectedIndex)
                safeUnboxSelectedIndex = androidx.databinding.ViewDataBinding.safeUnbox(selectedIndex);

                if (presenter != null) {
                    // read presenter.getCard(androidx.databinding.ViewDataBinding.safeUnbox(selectedIndex))
                    card = presenter.getCard(safeUnboxSelectedIndex);
                }


                if (card != null) {
                    // read presenter.getCard(androidx.databinding.ViewDataBinding.safeUnbox(selectedIndex)).title
                    titleString = card.getTitle();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, titleString);
        }
    }
}
