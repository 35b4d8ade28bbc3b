/*
 * Binds a scrollable layout that has a title view and an action text view to two String variables.
 * setTitle and setSubtitle each set their own dirty bit, notify their variable id and request a
 * rebind, while invalidateAll sets bit 0x4. executeBindings shows the value given to setTitle in
 * titleView, hiding that view when the value is empty, and shows the value given to setSubtitle in
 * actionView.
 */
package app.databinding2;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ScrollTextBindingImpl extends TitleSubtitleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // main_layout and container are found by id into slots 3 and 4; slot 0 is the root
        // ScrollView, and slots 1 and 2 are filled without an id entry.
        sViewsWithIds.put(sleep.app.relax.calm.R.id.main_layout, 3);
        sViewsWithIds.put(sleep.app.relax.calm.R.id.container, 4);
    }

    @NonNull
    private final android.widget.ScrollView scrollView;
    private long dirtyFlags = -1;

    public ScrollTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ScrollTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.titleView.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.actionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 66 routes to setSubtitle and id 63 to setTitle; any other id returns false.
        if (66 == variableId) {
            setSubtitle((java.lang.String) variable);
        } else if (63 == variableId) {
            setTitle((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(
            @Nullable java.lang.String Title) {
        this.subtitle = Title;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(
            @Nullable java.lang.String Subtitle) {
        this.title = Subtitle;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String Subtitle = this.title;
        java.lang.String title = this.subtitle;
        int titleViewVisibility = 0;
        // Mask 0x6 is the title bit 0x2 plus the full bit 0x4.
        long titleDirtyFlags = dirtyFlags & 0x6L;
        if (titleDirtyFlags != 0) {
            // TextUtils.isEmpty is true for both null and "", so either one hides the view. Any
            // other text leaves the visibility at 0, which is View.VISIBLE.
            boolean titleEmpty = TextUtils.isEmpty(title);
            if (titleDirtyFlags != 0) {
                dirtyFlags |= titleEmpty ? 0x10L : 0x8L;
            }
            // an empty title hides its view
            if (titleEmpty) {
                titleViewVisibility = View.GONE;
            }
        }
        // Example: setTitle("") leaves the flags at 0x2, so this block sets empty text and GONE on
        // titleView, while 0x2 & 0x5 is 0 and actionView is left as it was.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(titleViewVisibility);
        }
        // Mask 0x5 is the subtitle bit 0x1 plus the full bit 0x4, so only setSubtitle or a full
        // refresh rewrites actionView.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionView, Subtitle);
        }
    }

}
