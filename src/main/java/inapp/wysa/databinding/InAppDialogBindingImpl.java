package inapp.wysa.databinding;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.adapters.ViewUtils;
import inapp.wysa.InAppConstants;
import inapp.wysa.InAppModel;
import inapp.wysa.ResourceIds;
import inapp.wysa.viewmodel.InAppViewModel;

public class InAppDialogBindingImpl extends InAppDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array from mapBindings; slots 0-4 are the tagged views, so the
     * total of 10 must stay in step.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.loading, 5);
        sViewsWithIds.put(ResourceIds.data_container, 6);
        sViewsWithIds.put(ResourceIds.close_btn_container, 7);
        sViewsWithIds.put(ResourceIds.close_btn, 8);
        sViewsWithIds.put(ResourceIds.buttonContainer, 9);
    }

    private final LinearLayout containerLayout;
    /**
     * Starts at all bits set so the first executeBindings always runs every branch.
     */
    private long mDirtyFlags = -1L;

    public InAppDialogBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private InAppDialogBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objs) {
        super(bindingComponent, view, 1, (LinearLayout) objs[9], (ImageView) objs[8], (LinearLayout) objs[7], (CardView) objs[1],
                (ConstraintLayout) objs[6], (ImageView) objs[2], (ProgressBar) objs[5], (TextView) objs[3], (TextView) objs[4]);
        this.cardView.setTag(null);
        this.closeIcon.setTag(null);
        this.containerLayout = (LinearLayout) objs[0];
        this.containerLayout.setTag(null);
        this.titleText.setTag(null);
        this.bodyText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Marks bit 1 dirty when the observed model LiveData emits; other field ids are ignored.
     */
    private boolean onChangeData(LiveData<InAppModel> data, int i) {
        if (i != InAppConstants.NONE) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        if (InAppConstants.MAX_SIZE == i) {
            setViewModel((InAppViewModel) obj);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(InAppViewModel inAppViewModel) {
        this.mViewModel = inAppViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(InAppConstants.MAX_SIZE);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        InAppModel inAppModel;
        CharSequence charSequence;
        String str;
        String str2;
        String str3;
        CharSequence fromHtml;
        int parseColor;
        boolean z;
        boolean isEmpty;
        boolean isEmpty2;
        int i2;
        // Flags are read and cleared under the lock so changes made during binding are kept for
        // the next pass.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        InAppViewModel inAppViewModel = this.mViewModel;
        if ((j & 7L) != 0L) {
            LiveData<InAppModel> data;
            if (inAppViewModel != null) {
                data = inAppViewModel.getModel();
            } else {
                data = null;
            }
            // Re-registers on every pass so a swapped view model or LiveData stops the old
            // observation.
            updateLiveDataRegistration(0, data);
            inAppModel = data != null ? data.getValue() : null;
            if (inAppModel != null) {
                str = inAppModel.getDescription();
                str3 = inAppModel.getTitle();
                str2 = inAppModel.getImage();
            } else {
                str = null;
                str2 = null;
                str3 = null;
            }
            charSequence = str;
            z = inAppModel != null;
            // The higher bits only record which derived values are needed this pass; they are
            // never stored back in mDirtyFlags.
            if ((j & 7L) != 0L) {
                if (z) {
                    j = j | 64L | 256L;
                } else {
                    j = j | 32L | 128L;
                }
            }
            isEmpty = TextUtils.isEmpty(charSequence);
            isEmpty2 = TextUtils.isEmpty(str3);
            // 0 is View.VISIBLE and 8 is View.GONE: the title and body hide when there is no
            // model.
            i2 = z ? 0 : 8;
            if ((j & 7L) != 0L) {
                j = isEmpty ? j | 1024L : j | 512L;
            }
            if ((j & 7L) != 0L) {
                j = isEmpty2 ? j | 16L : j | 8L;
            }
        } else {
            inAppModel = null;
            str = null;
            charSequence = null;
            str3 = null;
            str2 = null;
            i2 = 0;
            isEmpty = false;
            z = false;
            isEmpty2 = false;
        }
        if ((j & 8L) != 0L) {
            // Only parsed as HTML when the title is non-empty; an empty or null title is passed
            // through as is.
            fromHtml = Html.fromHtml(str3);
        } else {
            fromHtml = null;
        }
        if ((j & 256L) != 0L) {
            InAppModel.Style style = inAppModel != null ? inAppModel.getStyle() : null;
            // With a model present the style background must be a parseable colour, otherwise
            // Color.parseColor throws.
            parseColor = Color.parseColor(style != null ? style.getBackground() : null);
        } else {
            parseColor = 0;
        }
        Spanned spanned = (j & 512L) != 0L ? Html.fromHtml(str) : null;
        if ((j & 7L) != 0L) {
            if (isEmpty2) {
                fromHtml = str3;
            }
            if (!z) {
                // Without a model the card falls back to white.
                parseColor = Color.parseColor("#ffffff");
            }
            if (!isEmpty) {
                charSequence = spanned;
            }
        } else {
            parseColor = 0;
            fromHtml = null;
            charSequence = null;
        }
        if ((j & 7L) != 0L) {
            this.cardView.setCardBackgroundColor(parseColor);
            // The model image is loaded into the close icon view.
            ViewUtils.loadImage(this.closeIcon, str2);
            TextViewBindingAdapter.setText(this.titleText, fromHtml);
            this.titleText.setVisibility(i2);
            TextViewBindingAdapter.setText(this.bodyText, charSequence);
            this.bodyText.setVisibility(i2);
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
            // Bit 4 forces a rebind without marking any specific variable.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Only LiveData registration 0, the model data, is observed.
        if (i != 0) {
            return false;
        }
        return onChangeData((LiveData) obj, i2);
    }
}
