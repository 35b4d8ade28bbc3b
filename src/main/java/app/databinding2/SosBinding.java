/*
 * Binds an SOS dialog layout: an adapter is set on its RecyclerView, and the dialog receives
 * clicks on the avatar view through SosClickListener. setAdapter sets dirty bit 1, setDialog sets
 * bit 2 and invalidateAll sets bit 4. executeBindings snapshots and clears the bits. It sets the
 * adapter when bit 1 or 4 is present and rebuilds the click listener when bit 2 or 4 is present.
 * Only the progress bar is found by id; the root layout, the avatar and the list come from binding
 * tags in slots 0 to 2.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.SosAdapter;
import bot.touchkin.ui.onboarding.SosDialog;

import sleep.app.relax.calm.R;

public class SosBinding extends SosDialogBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sos_progress_bar, 3);
    }

    // views
    private final LinearLayout containerLayout;
    private final RecyclerView recyclerView;

    // field
    private SosClickListener clickHandler;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 4.
     */
    private long mDirtyFlags = -1L;

    public SosBinding(DataBindingComponent activity, View view) {
        this(activity, view, ViewDataBinding.mapBindings(activity, view, 4, sIncludes, sViewsWithIds));
    }

    private SosBinding(DataBindingComponent activity, View view, Object[] objects) {
        // Slot 1 (the avatar image) and slot 3 (the progress bar) become superclass fields, while
        // slots 0 and 2 are kept in this class.
        super(activity, view, 0, (ImageView) objects[1], (ProgressBar) objects[3]);
        containerLayout = (LinearLayout) objects[0];
        containerLayout.setTag(null);

        recyclerView = (RecyclerView) objects[2];
        recyclerView.setTag(null);

        avatarView.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long flags;

        SosAdapter adapter;
        SosDialog sosDialog;
        SosClickListener clickListener;
        // Reading and clearing under the lock means a setter that runs afterwards leaves its bit
        // set for the next pass.
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        adapter = this.adapter;
        sosDialog = this.dialog;
        clickListener = null;

        // Example: after setDialog alone, flags is 2, so 2 & 5 = 0 leaves the adapter alone and 2
        // & 6 = 2 rebinds the click.
        long adapterDirty = flags & 5;
        long dialogDirty = flags & 6;
        // A null dialog leaves clickListener null, so the avatar loses its click handler;
        // otherwise the cached listener is reused with the new dialog.
        if (dialogDirty != 0 && sosDialog != null) {
            clickListener = clickHandler;
            if (clickHandler == null) {
                clickHandler = new SosClickListener();
                clickListener = clickHandler;
            }
            clickListener = clickListener.setDialog(sosDialog);
        }

        if (adapterDirty != 0) recyclerView.setAdapter(adapter);
        if (dialogDirty != 0) avatarView.setOnClickListener(clickListener);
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
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Known ids go to their setter; unknown ids return false.
        if (60 == variableId) setAdapter((SosAdapter) variable);
        else if (17 == variableId) setDialog((SosDialog) variable);
        else return false;
        return true;
    }

    @Override
    public void setAdapter(SosAdapter adapter) {
        // Stores the adapter, marks bit 1, notifies observers of this property, then schedules a
        // rebind; setDialog does the same with bit 2.
        this.adapter = adapter;
        synchronized (this) { mDirtyFlags |= 1L; }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setDialog(SosDialog dialog) {
        this.dialog = dialog;
        synchronized (this) { mDirtyFlags |= 2L; }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // inner class view click
    public static class SosClickListener implements View.OnClickListener {
        private SosDialog dialog;

        public SosClickListener setDialog(SosDialog dialog) {
            this.dialog = dialog;
            // Returning null for a null dialog lets the result go straight to setOnClickListener
            // to clear the click.
            return dialog == null ? null : this;
        }

        /**
         * Forwards the avatar click to the dialog's close action.
         */
        @Override
        public void onClick(View view) { dialog.onCloseClick(view); }
    }
}
