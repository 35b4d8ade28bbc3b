package inapp.wysa.databinding;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapters.ViewUtils;
import inapp.wysa.InAppModel;
import inapp.wysa.InAppConstants;

/**
 * Bordered link-style button; the style background colours the rounded border, not a fill.
 */
public class InAppLinearButtonBindingImpl extends InAppLinearButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout container;
    private final LinearLayout linkContainer;
    private final TextView subtitleView;
    private final TextView titleView;
    private long mDirtyFlags = -1L;

    public InAppLinearButtonBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private InAppLinearButtonBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objs) {
        super(bindingComponent, view, 0);
        this.container = (LinearLayout) objs[0];
        this.container.setTag(null);
        this.linkContainer = (LinearLayout) objs[1];
        this.linkContainer.setTag(null);
        this.titleView = (TextView) objs[2];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) objs[3];
        this.subtitleView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        if (InAppConstants.MAX_SIZE == i) {
            setButton((InAppModel.Button) obj);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setButton(InAppModel.Button button) {
        this.button = button;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(InAppConstants.MAX_SIZE);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        String str4;
        int i;
        int i2;
        CharSequence charSequence;
        String str3 = null;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        InAppModel.Button button = this.button;
        if ((j & 3L) != 0L) {
            String str;
            InAppModel.Style style;
            if (button != null) {
                str = button.getTitle();
                style = button.getStyle();
                str4 = button.getSubTitle();
            } else {
                str4 = null;
                str = null;
                style = null;
            }
            // Title is parsed as HTML when present.
            charSequence = str != null ? Html.fromHtml(str) : null;
            boolean isEmpty = TextUtils.isEmpty(str4);
            String str2 = null;
            if (style != null) {
                str3 = style.getBackground();
                str2 = style.getTitleColor();
            }
            boolean z = !isEmpty;
            // The title colour is parsed and also used for the subtitle; without one, the title's
            // current colour is kept.
            i2 = str2 != null ? Color.parseColor(str2) : this.titleView.getCurrentTextColor();
            if ((j & 3L) != 0L) {
                j |= z ? 8L : 4L;
            }
            i = z ? 0 : 8;
        } else {
            charSequence = null;
            str4 = null;
            i = 0;
            i2 = 0;
        }
        if ((j & 3L) != 0L) {
            // The raw background string is passed through unparsed, and may be null when the style
            // is missing.
            ViewUtils.setRoundedBorder(this.linkContainer, str3);
            TextViewBindingAdapter.setText(this.titleView, charSequence);
            this.titleView.setTextColor(i2);
            TextViewBindingAdapter.setText(this.subtitleView, str4);
            this.subtitleView.setTextColor(i2);
            this.subtitleView.setVisibility(i);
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
        return false;
    }
}
