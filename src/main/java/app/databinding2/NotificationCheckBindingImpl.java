/*
 * Connects the two buttons of the notification prompt to a NotificationEnableCheckDialog.
 * setDialog, or setVariable with id 43, stores the dialog, raises flag 0x1 and requests a rebind,
 * while invalidateAll raises flag 0x2. executeBindings snapshots and clears the flags under the
 * lock. If either flag was set, it gives the first button a listener that calls onDismissClick and
 * the second a listener that calls onOpenSettingsClick. The listener objects are cached in fields
 * and re-pointed at the current dialog instead of being recreated.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.notification_pack.NotificationEnableCheckDialog;

import sleep.app.relax.calm.R;

public class NotificationCheckBindingImpl extends NotificationCheckBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the checkbox is found by id, into slot 3; slots 0 to 2 hold the root and the two
        // buttons.
        sViewsWithIds.put(R.id.dont_show_checkbox, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    /**
     * Bit 0x1 means the dialog changed and 0x2 means a full rebind; the all-ones start keeps the
     * binding pending until its first execution.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    // cached listeners
    @Nullable
    private PositiveClickListener mPositiveClickListener;
    @Nullable
    private NegativeClickListener mNegativeClickListener;

    public NotificationCheckBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NotificationCheckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After this, 0x2 & 0x3 is non-zero, so the next executeBindings reattaches both
                // listeners even if no dialog was ever set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id is declined with false, telling the caller this binding has no such
        // variable.
        if (43 == variableId) {
            setDialog((NotificationEnableCheckDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable NotificationEnableCheckDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The flag is raised before requestRebind so the scheduled executeBindings finds it;
        // observers of property 43 are told of the change as well.
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and then zeroing the flags inside the lock means a setter called during the rest
        // of this method raises a fresh flag for the next pass instead of having it wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        bot.touchkin.ui.notification_pack.NotificationEnableCheckDialog dialog = mDialog;

        PositiveClickListener dialogPositiveClickListener = null;
        NegativeClickListener dialogNegativeClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null dialog both listener variables stay null, so both buttons get
                // setOnClickListener(null); for example, setDialog(null) sets 0x1, the mask test
                // passes, and both handlers are removed.
                if (dialog != null) {
                    // read dialog::k3
                    dialogNegativeClickListener = ((mNegativeClickListener == null) ? (mNegativeClickListener = new NegativeClickListener()) : mNegativeClickListener).withDialog(dialog);
                    // read dialog::l3
                    dialogPositiveClickListener = ((mPositiveClickListener == null) ? (mPositiveClickListener = new PositiveClickListener()) : mPositiveClickListener).withDialog(dialog);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setOnClickListener(dialogNegativeClickListener);
            this.mboundView2.setOnClickListener(dialogPositiveClickListener);
        }
    }
    public static class PositiveClickListener implements android.view.View.OnClickListener{
        private NotificationEnableCheckDialog value;

        public PositiveClickListener withDialog(NotificationEnableCheckDialog value){
            this.value = value;
            // Returning null for a null dialog lets the caller pass the result straight to
            // setOnClickListener.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // value is the dialog last given to withDialog, and executeBindings attaches this
            // listener only after passing it a non-null dialog.
            value.onOpenSettingsClick(arg0);
        }
    }
    public static class NegativeClickListener implements android.view.View.OnClickListener{
        private NotificationEnableCheckDialog value;

        public NegativeClickListener withDialog(NotificationEnableCheckDialog value){
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Works the same way as PositiveClickListener, but forwards the click to the dialog's
            // dismiss handler.
            value.onDismissClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): dialog
        flag 1 (0x2L): null
    flag mapping end*/
}
