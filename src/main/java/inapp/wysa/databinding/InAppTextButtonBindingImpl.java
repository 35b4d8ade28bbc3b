package inapp.wysa.databinding;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import inapp.wysa.InAppModel;
import inapp.wysa.InAppConstants;

public class InAppTextButtonBindingImpl extends InAppTextButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout container;
    private final TextView subtitleView;
    private long mDirtyFlags = -1L;

    public InAppTextButtonBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private InAppTextButtonBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objs) {
        super(bindingComponent, view, 0, (TextView) objs[1]);
        this.container = (LinearLayout) objs[0];
        this.container.setTag(null);
        this.subtitleView = (TextView) objs[2];
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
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
        String str;
        String str2 = null;
        boolean z;
        int parseColor;
        Spanned charSequence;
        String str3;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        InAppModel.Button button = this.button;
        if ((j & 3L) != 0L) {
            InAppModel.Style style;
            if (button != null) {
                str3 = button.getTitle();
                style = button.getStyle();
                str = button.getSubTitle();
            } else {
                str = null;
                str3 = null;
                style = null;
            }
            charSequence = str3 != null ? Html.fromHtml(str3) : null;
            // Subtitle visibility tests for null only, so an empty subtitle stays visible.
            z = str != null;
            if ((j & 3L) != 0L) {
                j |= z ? 8L : 4L;
            }
            if (style != null) {
                str2 = style.getTitleColor();
            }
            // A single title colour serves both texts; without one, the title's current
            // colour is kept.
            parseColor = str2 != null ? Color.parseColor(str2) : this.titleView.getCurrentTextColor();
        } else {
            str = null;
            charSequence = null;
            // Starts as visible when nothing changed, though the views are only touched under mask
            // 3.
            z = true;
            parseColor = 0;
        }
        if ((j & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, str);
            this.subtitleView.setTextColor(parseColor);
            this.subtitleView.setVisibility(z ? 0 : 8);
            TextViewBindingAdapter.setText(this.titleView, charSequence);
            this.titleView.setTextColor(parseColor);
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
