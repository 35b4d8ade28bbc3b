package app.databinding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.TodoDetails;
import bot.touchkin.ui.todo.TodoListAdapter;

import sleep.app.relax.calm.R;

public class TodoDetailsBinding2 extends TodoDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Only the close button and the progress bar are found by id. Slots 0 to 3 come from tagged
     * views.
     */
    private static final SparseIntArray VIEW_INDEX_MAP;

    static {
        VIEW_INDEX_MAP = new SparseIntArray();
        VIEW_INDEX_MAP.put(R.id.close, 4);
        VIEW_INDEX_MAP.put(R.id.progress_bar, 5);
    }

    // 0x1: callbacks, 0x2: details, 0x4: full rebind
    private long dirtyFlags;

    private final RelativeLayout rootLayout;

    public TodoDetailsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots, 0 to 5: the root, two text views, the recycler, the close image and the
        // progress frame.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_INDEX_MAP));
    }

    private TodoDetailsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object [] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[3]
            , (ImageView) bindings[4]
            , (FrameLayout) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.dirtyFlags = -1L;
        // The recycler, root and both text views were located through their tags, and clearing the
        // tags leaves them untagged after mapping.
        this.recyclerView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since with no local fields nothing can report a change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 1 selects callbacks and 67 selects details, the same ids the setters pass to
        // notifyPropertyChanged. Other ids return false.
        if (1 == variableId) {
            setCallbacks((TodoListAdapter) variable);
        }
        else if (67 == variableId) {
            setDetails((TodoDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCallbacks(TodoListAdapter Callbacks) {
        this.callbacks = Callbacks;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setDetails(TodoDetails Details) {
        this.details = Details;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and zeroed under the lock, so a setter that runs during the
        // pass is kept for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int DetailsSubTitleVisibleMask = 0;
        TodoListAdapter callbacks = this.callbacks;
        boolean detailsSubTitleVisible = false;
        String detailsSubTitle = null;
        String detailsTitle = null;
        TodoDetails details = this.details;

        // Mask 0x6 means details changed (0x2) or a full rebind (0x4). A change to callbacks alone
        // (0x1) skips reading details.
        if ((dirtyFlags & 0x6L) != 0) {

                // Title and subtitle start as null, so a null details leaves both null.
                if (details != null) {
                    // read details.subTitle
                    detailsSubTitle = details.getSubTitle();
                    // read details.title
                    detailsTitle = details.getTitle();
                }

                // read !TextUtils.isEmpty(details.subTitle)
                detailsSubTitleVisible = !TextUtils.isEmpty(detailsSubTitle);
            if((dirtyFlags & 0x6L) != 0) {
                if(detailsSubTitleVisible) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read !TextUtils.isEmpty(details.subTitle) ? View.VISIBLE : View.GONE
                DetailsSubTitleVisibleMask = ((detailsSubTitleVisible) ? (View.VISIBLE) : (View.GONE));
        }
        // Mask 0x5 means callbacks changed (0x1) or a full rebind (0x4). For example, after only
        // setDetails the flags are 0x2, and 0x2 & 0x5 = 0, so the adapter is left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            this.recyclerView.setAdapter(callbacks);
        }
        // A null or empty subtitle makes TextUtils.isEmpty true, so the subtitle view is set to
        // GONE, while any non-empty subtitle gives VISIBLE. The title is set either way.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, detailsSubTitle);
            this.subtitleView.setVisibility(DetailsSubTitleVisibleMask);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, detailsTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a setter or invalidateAll has marked work that executeBindings
            // has not yet run.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone satisfies both the 0x5 and 0x6 masks, so the next pass rebinds the adapter
            // and both texts.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
