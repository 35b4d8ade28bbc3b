/*
 * Concrete binding for an SOS header made of two texts above a list. Two variables are stored in
 * inherited fields: a HeaderTitle (id 23) and a SosContentAdapter (id 60). Each setter sets its
 * own dirty bit (0x1 and 0x2), and invalidateAll sets 0x4. executeBindings redraws the texts only
 * when the title or a full invalidation is dirty, and sets the adapter only when the adapter or a
 * full invalidation is dirty.
 */
package app.databinding2;

import android.view.View;

public class SosHeaderBinding3 extends SosHeaderBinding2  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id table; all four views are found through their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.widget.LinearLayout sosLayout;
    private final androidx.recyclerview.widget.RecyclerView titleList;

    private long mDirtyFlags = -1L;

    public SosHeaderBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root linear layout at 0, the two text views at 1 and 2, and the list at
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SosHeaderBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 and 1 go to the inherited constructor, which stores them as the text views used
        // later as titleText and subtitleText.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.sosLayout = (android.widget.LinearLayout) bindings[0];
        this.sosLayout.setTag(null);
        // The RecyclerView is kept here rather than in the base class, and executeBindings sets
        // its adapter.
        this.titleList = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.titleList.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 23: header title variable, 60: adapter variable
        if (23 == variableId) {
            setHeaderTitle((bot.touchkin.model.SosModel.HeaderTitle) variable);
        }
        else if (60 == variableId) {
            setSosAdapter((bot.touchkin.adapter.SosContentAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeaderTitle(bot.touchkin.model.SosModel.HeaderTitle HeaderTitle) {
        this.headerTitle = HeaderTitle;
        synchronized(this) {
            // Bit 0x1 makes the next pass re-read the header title, since it is inside the 0x5
            // mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public void setSosAdapter(bot.touchkin.adapter.SosContentAdapter SosAdapter) {
        this.adapter = SosAdapter;
        synchronized(this) {
            // Bit 0x2 makes the next pass reset the list adapter, since it is inside the 0x6 mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 falls inside both the 0x5 and 0x6 masks, so a full invalidation redraws the
            // texts and the adapter alike.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them under the lock, so a setter called
            // during binding queues the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        bot.touchkin.model.SosModel.HeaderTitle headerTitle = this.headerTitle;
        bot.touchkin.adapter.SosContentAdapter adapter = this.adapter;
        java.lang.String headerTitleHeaderMainTitle = null;
        java.lang.String headerTitleHeaderSubTitle = null;

        // Only title changes or a full invalidation re-read the header; for example, after
        // setSosAdapter alone the flags are 0x2 and this block is skipped. A null header title
        // leaves both strings null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (headerTitle != null) {
                    // read headerTitle.headerMainTitle
                    headerTitleHeaderMainTitle = headerTitle.getHeaderMainTitle();
                    // read headerTitle.headerSubTitle
                    headerTitleHeaderSubTitle = headerTitle.getHeaderSubTitle();
                }
        }
        // The adapter is set even when it is null, which RecyclerView accepts as having no
        // adapter.
        if ((dirtyFlags & 0x6L) != 0) {
            this.titleList.setAdapter(adapter);
        }
        // The sub title goes into titleText and the main title into subtitleText.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, headerTitleHeaderSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, headerTitleHeaderMainTitle);
        }
    }
}
