/*
 * Binds a title and subtitle pair to a small row. setTitle and setSubtitle store their strings,
 * set bits 0x2 and 0x1 and request a rebind. executeBindings renders the subtitle as HTML into the
 * text view. It also uses the title as an image URL, loading it into the image view and hiding
 * that view when the title is empty. Bit 0x4 marks a full invalidation, so masks 0x5 and 0x6 each
 * refresh one view.
 */
package app.databinding2;

import android.text.Html;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;

public class SubtitleBinding extends TextPairBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    private final android.widget.LinearLayout mboundView0;

    public SubtitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for ids 66 and 28, which setSubtitle and setTitle notify; any other id
        // reports false.
        switch(variableId) {
            case 66 :
                setSubtitle((String) variable);
                return true;
            case 28 :
                setTitle((String) variable);
                return true;
        }
        return false;
    }



    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitle = this.subtitle;
        java.lang.String title = this.title;
        android.text.Spanned subtitleSpanned = null;
        boolean imgEmpty = false;
        int imgVisibility = 0;

        if ((dirtyFlags & 0x5L) != 0) {
            // A null subtitle leaves the span null, which clears the text view.
            if (subtitle != null) {
                subtitleSpanned = Html.fromHtml(subtitle);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // isEmpty is true for null and for zero-length titles. For example, a null title gives
            // 8 (View.GONE), while any non-empty string gives 0 (View.VISIBLE).
            imgEmpty = TextUtils.isEmpty(title);
            if ((dirtyFlags & 0x6L) != 0) {
                if (imgEmpty) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            if (imgEmpty)
                // read TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE
                imgVisibility = 8;
            else
                imgVisibility = 0;

        }

        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.textView, subtitleSpanned);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.imageView.setVisibility(imgVisibility);
            // loadImage runs even when the view was just hidden, and it receives the same title
            // string.
            ViewUtils.loadImage(this.imageView, title);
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

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone falls inside both masks, so the next pass rebinds both the text and
                // the image.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Slot 0, the root layout, is kept here and the other two slots go to the superclass.
     * invalidateAll at the end makes the first pass bind both views.
     */
    private SubtitleBinding(DataBindingComponent bindingComponent, View root0, Object[] bindings) {
            super(bindingComponent, root0, 0
            , (ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        setRootTag(root0);
        invalidateAll();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
