/*
 * Binds one chat DataItem to a row's views. setItem stores the item, sets a dirty bit and asks for
 * a rebind. executeBindings later writes the message and the parsed time into two text views and
 * sets a star-based visibility. Dirty bits are read and cleared under the object's lock, so a
 * setItem that races with a rebind still leaves its bit set. invalidateAll runs at the end of
 * construction and forces the first full bind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bot.touchkin.model.DataItem;

import sleep.app.relax.calm.R;

public class ChatMessageBinding2 extends DataItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-change bits: setItem sets 1 and invalidateAll sets 2. executeBindings refreshes the
     * views when either bit is present.
     */
    private long mDirtyFlags;

    static {
        // Maps the three views that have only an id to slots 4, 5 and 6 of the array built by
        // mapBindings. Slots 0 to 3 come from views tagged in the layout, giving 7 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.parent, 4);
        sViewsWithIds.put(R.id.main_container, 5);
        sViewsWithIds.put(R.id.buttons_container, 6);
    }

    public ChatMessageBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 12 is accepted, and any other id returns false to tell the caller
        // nothing was set. A value that is not a DataItem throws ClassCastException here.
        if (12 != variableId) {
            return false;
        }
        setItem((DataItem) variable);
        return true;
    }

    @Override
    public void setItem(@Nullable DataItem Item) {
        this.item = Item;
        // The lock keeps this flag update atomic against executeBindings, which copies and clears
        // the bits under the same lock.
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String parsedTime;
        String title;
        int starVisibility;
        long newFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The flags are cleared before the item is read. A setItem that arrives during the
            // bind therefore sets a fresh bit and triggers another pass.
            this.mDirtyFlags = 0;
        }
        DataItem Item = this.item;
        // Mask 3 covers setItem (1) and invalidateAll (2). With neither bit set, no view is
        // touched.
        if ((dirtyFlags & 3) != 0) {
            boolean starred;
            // A null item gives null texts and not-starred. The star view then goes INVISIBLE (4)
            // rather than GONE, so it keeps its space.
            if (Item != null) {
                title = Item.getMessage();
                starred = Item.isStarred();
                parsedTime = Item.getParsedTime();
            } else {
                title = null;
                starred = false;
                parsedTime = null;
            }
            // Records the starred branch as bit 8, or bit 4 otherwise, in the local copy only. The
            // stored flags were already cleared above.
            if ((dirtyFlags & 3) != 0) {
                if (starred) {
                    newFlags = dirtyFlags | 8;
                } else {
                    newFlags = dirtyFlags | 4;
                }
                dirtyFlags = newFlags;
            }
            // Example: isStarred() true gives 0 (VISIBLE), and false gives 4 (INVISIBLE).
            if (starred) {
                starVisibility = 0;
            } else {
                starVisibility = 4;
            }
        } else {
            starVisibility = 0;
            title = null;
            parsedTime = null;
        }
        if ((dirtyFlags & 3) != 0) {
            // TextViewBindingAdapter.setText returns early when the new text equals the current
            // one, so an unchanged message does not reset the view.
            TextViewBindingAdapter.setText(this.titleText, title);
            this.subtitleText.setVisibility(starVisibility);
            TextViewBindingAdapter.setText(this.actionText, parsedTime);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending bit 1 is replaced. Bit 2 alone still
            // passes the mask 3 test, so a full refresh still happens.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so no observable field is registered
        // and no change callback is handled.
        return false;
    }

    private ChatMessageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[6], (
                FrameLayout) bindings[0], (LinearLayout) bindings[5], (TextView) bindings[1], (LinearLayout) bindings[4], (
                TextView) bindings[2], (TextView) bindings[3]);
        // -1 marks every bit pending until invalidateAll below replaces it with 2.
        this.mDirtyFlags = -1;
        // Clears the binding tags that mapBindings used to locate these views.
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.actionText.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }
}
