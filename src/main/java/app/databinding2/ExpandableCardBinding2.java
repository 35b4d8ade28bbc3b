/*
 * Binds a card layout whose root CardView is passed to ExpandableCardBinding as cardView, together
 * with the ExpandableLayout found by id. No variables are declared, so executeBindings only clears
 * the dirty bits set by invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.ExpandableLayout;

import sleep.app.relax.calm.R;

public class ExpandableCardBinding2 extends ExpandableCardBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        // The expandable layout fills slot 1 of the two-slot array; slot 0 is the root card.
        VIEW_IDS.put(R.id.expandable_layout, 1);
    }

    public ExpandableCardBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
    }
    private ExpandableCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ExpandableLayout) bindings[1]
                , (CardView) bindings[0]
        );
        // cardView is the root passed in slot 0; its tag is cleared before setRootTag stores this
        // binding on the root view.
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first pass, because the field starts as all ones.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no field change can mark this binding dirty.
        return false;
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

}
