package inapp.wysa.databinding;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import inapp.wysa.InAppModel;
import inapp.wysa.InAppConstants;

/**
 * Card-style button: background colour, HTML title and optional subtitle.
 */
public class InAppCardButtonBindingImpl extends InAppButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no extra views are mapped by id; the four tagged views fill the array.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout container;
    private final CardView cardView;
    private final TextView subtitleView;
    private final TextView titleView;
    private long mDirtyFlags = -1L;

    public InAppCardButtonBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private InAppCardButtonBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objs) {
        super(bindingComponent, view, 0);
        this.container = (LinearLayout) objs[0];
        this.container.setTag(null);
        this.cardView = (CardView) objs[1];
        this.cardView.setTag(null);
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
        int i;
        int i3;
        String str3;
        int parseColor;
        CharSequence charSequence = null;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        InAppModel.Button button = this.button;
        if ((j & 3L) != 0L) {
            String title;
            InAppModel.Style style;
            if (button != null) {
                title = button.getTitle();
                style = button.getStyle();
                str3 = button.getSubTitle();
            } else {
                str3 = null;
                title = null;
                style = null;
            }
            // Title is parsed as HTML when present.
            Spanned fromHtml = title != null ? Html.fromHtml(title) : null;
            boolean isEmpty = TextUtils.isEmpty(str3);
            String str = null;
            String str2;
            if (style != null) {
                str = style.getBackground();
                str2 = style.getTitleColor();
            } else {
                str2 = null;
            }
            // Subtitle is shown only when it is non-empty.
            boolean z = !isEmpty;
            // Background and title colour are parsed when present; otherwise the view's
            // current colour is kept.
            i = str != null ? Color.parseColor(str) : this.cardView.getCardBackgroundColor().getDefaultColor();
            parseColor = str2 != null ? Color.parseColor(str2) : this.titleView.getCurrentTextColor();
            if ((j & 3L) != 0L) {
                j |= z ? 8L : 4L;
            }
            i3 = z ? 0 : 8;
            charSequence = fromHtml;
        } else {
            str3 = null;
            i = 0;
            i3 = 0;
            parseColor = 0;
        }
        if ((j & 3L) != 0L) {
            this.cardView.setCardBackgroundColor(i);
            TextViewBindingAdapter.setText(this.titleView, charSequence);
            this.titleView.setTextColor(parseColor);
            // Subtitle is set as plain text, not HTML.
            TextViewBindingAdapter.setText(this.subtitleView, str3);
            this.subtitleView.setVisibility(i3);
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
