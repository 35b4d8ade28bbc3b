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
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.close_btn_container, 4);
        sViewsWithIds.put(ResourceIds.close_btn, 5);
        sViewsWithIds.put(ResourceIds.buttonContainer, 6);
    }

    private final LinearLayout contentLayout;
    private final CardView cardView;
    private long mDirtyFlags = -1L;

    public InAppHeaderBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private InAppHeaderBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objs) {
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
    public boolean setVariable(int i, Object obj) {
        if (InAppConstants.MAX_SIZE == i) {
            setInAppModel((InAppModel) obj);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Bit 1 marks a new model; invalidateAll uses bit 2, and mask 3 covers both.
     */
    public void setInAppModel(InAppModel inAppModel) {
        this.inAppModel = inAppModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(InAppConstants.MAX_SIZE);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        String str3;
        String str4;
        int parseColor;
        int i2;
        int i;
        boolean isEmpty;
        CharSequence charSequence = null;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        InAppModel inAppModel = this.inAppModel;
        if ((j & 3L) != 0L) {
            InAppModel.Style style;
            if (inAppModel != null) {
                str4 = inAppModel.getImage();
                style = inAppModel.getStyle();
                str3 = inAppModel.getTitle();
            } else {
                str3 = null;
                str4 = null;
                style = null;
            }
            String str;
            String str2;
            if (style != null) {
                str = style.getBackground();
                str2 = style.getTitleColor();
            } else {
                str = null;
                str2 = null;
            }
            isEmpty = TextUtils.isEmpty(str3);
            // Visibility tests for null only, so an empty title still leaves the view visible.
            boolean z = str3 != null;
            if ((j & 3L) != 0L) {
                if (isEmpty) {
                    j |= 32L;
                } else {
                    j |= 16L;
                }
            }
            if ((j & 3L) != 0L) {
                j |= z ? 8L : 4L;
            }
            // Both style colours must parse; a missing model or style passes null to
            // Color.parseColor, which throws.
            parseColor = Color.parseColor(str);
            i2 = Color.parseColor(str2);
            i = z ? 0 : 8;
        } else {
            str3 = null;
            str4 = null;
            i2 = 0;
            parseColor = 0;
            i = 0;
            isEmpty = false;
        }
        Spanned fromHtml = (j & 16L) != 0L ? Html.fromHtml(str3) : null;
        if ((j & 3L) != 0L) {
            // A non-empty title is rendered from HTML; an empty one is shown unchanged.
            charSequence = isEmpty ? str3 : fromHtml;
        }
        if ((j & 3L) != 0L) {
            ViewUtils.loadImage(this.image, str4);
            this.cardView.setCardBackgroundColor(parseColor);
            this.titleView.setTextColor(i2);
            TextViewBindingAdapter.setText(this.titleView, charSequence);
            this.titleView.setVisibility(i);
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
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // The model is a plain field, not observable, so field changes never trigger rebinds.
        return false;
    }
}
