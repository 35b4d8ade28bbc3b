/*
 * Binds a to-do input row that has no variables. It locates the add button and the edit text by id
 * and the root LinearLayout by its tag, then passes the first two to ImageEditTextBinding.
 * executeBindings only clears mDirtyFlags, so nothing is written to the views.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sleep.app.relax.calm.R;

public class TodoInputBinding extends ImageEditTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.add_todo_btn, 1);
        sViewsWithIds.put(R.id.editText, 2);
    }

    private long mDirtyFlags = -1;

    @NonNull
    private final LinearLayout rootContainer;

    public TodoInputBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        // Three slots are used: index 0 for the root, and 1 and 2 for the two ids above.
        this(component, root, mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    private TodoInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (AppCompatEditText) bindings[2]);

        this.rootContainer = (LinearLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings found; setRootTag then tags the
        // root for this binding.
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 makes hasPendingBindings true until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }

        requestRebind();
    }

    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
}
