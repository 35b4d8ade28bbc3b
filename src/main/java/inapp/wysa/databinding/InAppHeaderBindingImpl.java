/*
 * Binds an InAppModel to a header card, writing its image URL, title and style colours into the
 * views. setInAppModel stores the model, sets a dirty bit under the lock and requests a rebind;
 * invalidateAll, called from the constructor, forces a full pass. executeBindings takes and clears
 * the bits, reads the model and its style, and adds branch bits that choose between the raw and
 * the HTML-parsed title.
 */
package inapp.wysa.databinding;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;
import inapp.wysa.InAppConstants;
import inapp.wysa.InAppModel;
import inapp.wysa.ResourceIds;

public class InAppHeaderBindingImpl extends InAppHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three views are located by resource id at indexes 4 to 6 of the mapped array; indexes 0 to 3
     * are the tagged views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.close_btn_container, 4);
        sViewsWithIds.put(ResourceIds.close_btn, 5);
        sViewsWithIds.put(ResourceIds.buttonContainer, 6);
    }

    private final LinearLayout contentLayout;
    private final CardView cardView;
    /**
     * Bit 1 marks a new model and bit 2 a full rebind (mask 3); during a pass, 4 or 8 record a
     * null or non-null title and 16 or 32 a non-empty or empty title.
     */
    private long mDirtyFlags = -1L;

    public InAppHeaderBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private InAppHeaderBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objs) {
        // Index 6, registered for ResourceIds.buttonContainer, fills the root field, index 5
        // closeButton, index 2 image and index 3 titleView; index 4 is passed as
        // closeButtonContainer.
        super(bindingComponent, view, 0, (LinearLayout) objs[6], (ImageView) objs[5], (LinearLayout) objs[4], (ImageView) objs[2],
                (TextView) objs[3]);
        this.image.setTag(null);
        this.contentLayout = (LinearLayout) objs[0];
        this.contentLayout.setTag(null);
        this.cardView = (CardView) objs[1];
        this.cardView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only the variable id InAppConstants.MAX_SIZE; other ids return false.
        if (InAppConstants.MAX_SIZE == variableId) {
            setInAppModel((InAppModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setInAppModel(InAppModel inAppModel) {
        this.inAppModel = inAppModel;
        // The lock keeps flag updates from setters and the snapshot taken in executeBindings from
        // overlapping.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(InAppConstants.MAX_SIZE);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String title;
        String imageUrl;
        int backgroundColor;
        int titleTextColor;
        int titleVisibility;
        boolean isTitleEmpty;
        CharSequence titleText = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        InAppModel inAppModel = this.inAppModel;
        if ((dirtyFlags & 3L) != 0L) {
            InAppModel.Style style;
            if (inAppModel != null) {
                imageUrl = inAppModel.getImage();
                style = inAppModel.getStyle();
                title = inAppModel.getTitle();
            } else {
                title = null;
                imageUrl = null;
                style = null;
            }
            String background;
            String titleColor;
            if (style != null) {
                background = style.getBackground();
                titleColor = style.getTitleColor();
            } else {
                background = null;
                titleColor = null;
            }
            isTitleEmpty = TextUtils.isEmpty(title);
            boolean hasTitle = title != null;
            if ((dirtyFlags & 3L) != 0L) {
                if (isTitleEmpty) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= hasTitle ? 8L : 4L;
            }
            // Both colours are parsed straight from the style strings in #RRGGBB or #AARRGGBB
            // form; "#336699", for instance, yields an opaque blue.
            backgroundColor = Color.parseColor(background);
            titleTextColor = Color.parseColor(titleColor);
            // Visibility depends on null only: title "" keeps the view visible (0) with empty
            // text, while a null title hides it (8, View.GONE).
            titleVisibility = hasTitle ? 0 : 8;
        } else {
            title = null;
            imageUrl = null;
            titleTextColor = 0;
            backgroundColor = 0;
            titleVisibility = 0;
            isTitleEmpty = false;
        }
        // Bit 16 is set only for a non-empty title, so only such a title is HTML-parsed.
        Spanned htmlTitle = (dirtyFlags & 16L) != 0L ? Html.fromHtml(title) : null;
        if ((dirtyFlags & 3L) != 0L) {
            // Worked case: title "<i>Hi</i>" is non-empty and shows as italic "Hi"; a title of ""
            // or null is set unparsed.
            titleText = isTitleEmpty ? title : htmlTitle;
        }
        if ((dirtyFlags & 3L) != 0L) {
            // The image URL, null without a model, goes to ViewUtils.loadImage with the image
            // view.
            ViewUtils.loadImage(this.image, imageUrl);
            this.cardView.setCardBackgroundColor(backgroundColor);
            this.titleView.setTextColor(titleTextColor);
            TextViewBindingAdapter.setText(this.titleView, titleText);
            this.titleView.setVisibility(titleVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
