/*
 * Binds a starred message row to a DataItem, a StarredMessageDialog and a loading flag. The
 * loading flag picks the night or day star drawable. The message is stored as the tag of the icon,
 * description, star and title views, and the dialog is wrapped in a reusable click listener set on
 * those same four views. executeBindings snapshots and clears the dirty bits and redoes only the
 * parts whose inputs changed.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.DataItem;
import bot.touchkin.ui.coach.StarredMessageDialog;

import com.wang.avi.AVLoadingIndicatorView;

import sleep.app.relax.calm.R;

public class StarredMessageBinding2 extends StarredMessageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the loading indicator is mapped by id, to slot 5; the constructor does not clear
        // its tag.
        sViewsWithIds.put(R.id.loader, 5);
    }

    private long mDirtyFlags = -1L;
    /**
     * Created on first need and then reused, so rebinding with a new dialog does not allocate
     * another listener.
     */
    private DialogClickListener mClickListener;

    public StarredMessageBinding2(androidx.databinding.DataBindingComponent binding, View root) {
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 6, sIncludes, sViewsWithIds));
    }

    private StarredMessageBinding2(androidx.databinding.DataBindingComponent binding, View root, Object[] bindings) {
        super(binding, root, 0
                , (AppCompatImageView) bindings[1]
                , (TextView) bindings[2]
                , (AVLoadingIndicatorView) bindings[5]
                , (FrameLayout) bindings[0]
                , (AppCompatImageView) bindings[3]
                , (TextView) bindings[4]);
        appIconIv.setTag(null);
        descTv.setTag(null);
        messageView.setTag(null);
        starIc.setTag(null);
        titleTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 33, 17 and 12 route to loading, dialog and message; any other id returns false.
        if (33 == variableId) {
            setLoading((Boolean) variable);
        } else if (17 == variableId) {
            setDialog((StarredMessageDialog) variable);
        } else if (12 == variableId) {
            setMessage((DataItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMessage(DataItem message) {
        this.message = message;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setDialog(StarredMessageDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLoading(boolean loading) {
        // Dirty bits: 0x1 loading, 0x2 dialog, 0x4 message, 0x8 invalidateAll; each setter marks
        // its own bit before requesting a rebind.
        this.loading = loading;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loading = this.loading;
        StarredMessageDialog dialog = this.dialog;
        DataItem message = this.message;

        DialogClickListener clickListener = null;
        Drawable starDrawable = null;

        // 0x9 is loading or invalidateAll; true loads star_message_night and false loads
        // star_message_day, both resolved against the star view's context.
        if ((dirtyFlags & 0x9L) != 0) {
            dirtyFlags |= loading ? 0x20L : 0x10L;
            if (loading) {
                starDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(starIc.getContext(), R.drawable.star_message_night);
            } else {
                starDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(starIc.getContext(), R.drawable.star_message_day);
            }
        }

        // 0xa is dialog or invalidateAll. With a null dialog this block is skipped, clickListener
        // stays null, and the block below clears the four click listeners.
        if ((dirtyFlags & 0xaL) != 0 && dialog != null) {
            if (mClickListener == null) {
                mClickListener = new DialogClickListener();
            }
            clickListener = mClickListener.bindDialog(dialog);
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // 0xc is message or invalidateAll; the same DataItem goes on each clickable view, and
            // the listener hands the clicked view itself to the dialog.
            appIconIv.setTag(message);
            descTv.setTag(message);
            starIc.setTag(message);
            titleTv.setTag(message);
        }

        if ((dirtyFlags & 0xaL) != 0) {
            appIconIv.setOnClickListener(clickListener);
            descTv.setOnClickListener(clickListener);
            starIc.setOnClickListener(clickListener);
            titleTv.setOnClickListener(clickListener);
        }

        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(starIc, starDrawable);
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
            // 0x8 lies in all three masks, so a full invalidation redoes the drawable, the tags
            // and the listeners.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Forwards clicks to the dialog set by bindDialog; binding null returns null rather than this
     * listener.
     */
    public static class DialogClickListener implements View.OnClickListener {
        private StarredMessageDialog dialog;

        public DialogClickListener bindDialog(StarredMessageDialog dialog) {
            this.dialog = dialog;
            return this.dialog == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.dialog.onOptionClick(view);
        }
    }
}
