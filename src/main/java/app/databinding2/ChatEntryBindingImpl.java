/*
 * Chat entry binding that tracks pending work in a dirty bit mask: setTitle sets 0x1, setSubtitle
 * sets 0x2 and invalidateAll sets 0x4. Each setter stores its value, marks its bit under the
 * object lock and requests a rebind. executeBindings later takes and clears the mask in one locked
 * step and writes only the text views whose bits are set. setVariable routes the numeric variable
 * ids 13 and 15 to these setters.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import sleep.app.relax.calm.R;

public class ChatEntryBindingImpl extends ChatEntryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with no binding expression are found by id and placed in slots 3 and 4 of the bindings
     * array; slots 0 to 2 come from the binding tags on the bound views.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout root;

    /**
     * All bits are set until the constructor's invalidateAll narrows the mask to 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_background, 3);
        sViewsWithIds.put(R.id.expand_card_ic, 4);
    }

    public ChatEntryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Looks up five views, slots 0 to 4, under the root and hands the array to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    private ChatEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[2]
        );
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);

        setRootTag(root);
        // Schedules the first pass, so both text views get written even if no setter is ever
        // called.
        invalidateAll();
    }

    /**
     * Executes pending bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the mask together means a setter that runs after this point
            // marks a fresh bit and triggers another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitle = this.subtitle;
        java.lang.String title = this.title;
        // 0x5 means the title bit or a full invalidate; title is written into titleView.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        // 0x6 means the subtitle bit or a full invalidate; subtitle is written into subtitleView.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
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
            // 0x4 overlaps both masks tested in executeBindings: 0x4 & 0x5 = 0x4 and 0x4 & 0x6 =
            // 0x4, so the next pass rewrites both views.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object dataBinding, int mDirtyFlagsLocale) {
        // No observable fields are bound here, so field changes never mark anything dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variableVal) {
        // Returns true only for ids 15 and 13; any other id leaves the binding unchanged and
        // returns false. A value that is not a String throws ClassCastException in the cast.
        switch (variableId) {
            case 15 :
            {
                setSubtitle((java.lang.String) variableVal);
                return true;
            }
            case 13 :
            {
                setTitle((java.lang.String) variableVal);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the subtitle.
     *
     * @param Subtitle the subtitle
     */
    @Override
    public void setSubtitle(java.lang.String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            // Example: starting from a mask of 0, this makes it 0x2. The next pass then matches
            // 0x6 but not 0x5, so only subtitleView is rewritten.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * Sets the title.
     *
     * @param Title the title
     */
    @Override
    public void setTitle(java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            // 0x1 & 0x5 is nonzero while 0x1 & 0x6 is zero, so only titleView is rewritten.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

}
