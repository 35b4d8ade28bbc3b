/*
 * Binds a text string to a title TextView placed beside an image. setText stores the string, sets
 * dirty bit 2 and requests a rebind. executeBindings later applies the text to titleText when bit
 * 2 or the invalidate bit 4 is set. The image view is only located and passed to the superclass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import sleep.app.relax.calm.R;

public class TextImageBinding extends StringImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: setText sets 2 and invalidateAll sets 4. executeBindings tests mask 6.
     */
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;
    private final TextView titleText;

    static {
        // Only the image has an id, at slot 2. Slot 0 is the root layout and slot 1 the tagged
        // title, for three slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageview, 2);
    }

    public TextImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 30 goes to setCaption and id 65 to setText, both cast to String. Any other id returns
        // false.
        if (30 == variableId) {
            setCaption((String) variable);
        } else if (65 == variableId) {
            setText((String) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setCaption(@Nullable String Caption) {
    }

    @Override
    public void setText(@Nullable String Text) {
        this.text = Text;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Tells registered property callbacks that property 65 changed.
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read after the flags are cleared, so a setText that arrives during the bind leaves its
        // bit for another pass.
        String text = this.text;
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.titleText, text);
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
            // Replaces a pending bit 2 with 4, which is still inside mask 6, so the stored text is
            // applied anyway.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private TextImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2]);
        // -1 lasts only until invalidateAll at the end sets 4.
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
