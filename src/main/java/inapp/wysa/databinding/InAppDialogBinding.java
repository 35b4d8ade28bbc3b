package inapp.wysa.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import inapp.wysa.viewmodel.InAppViewModel;

public abstract class InAppDialogBinding extends ViewDataBinding {

    public final LinearLayout buttonRow;
    public final CardView cardView;
    public final ImageView closeIcon;
    public final LinearLayout contentContainer;
    public final ImageView icon;
    public final ProgressBar progressBar;
    public final TextView bodyText;
    public final TextView titleText;

    protected InAppViewModel mViewModel;
    public final ConstraintLayout rootLayout;

    /**
     * Parameter order differs from field order; the view-array indices passed by the Impl
     * constructor depend on this exact order.
     */
    protected InAppDialogBinding(Object obj, View view, int i, LinearLayout linearLayout, ImageView imageView, LinearLayout linearLayout2, CardView cardView,
                                 ConstraintLayout constraintLayout, ImageView imageView2, ProgressBar progressBar, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.contentContainer = linearLayout;
        this.icon = imageView;
        this.buttonRow = linearLayout2;
        this.cardView = cardView;
        this.rootLayout = constraintLayout;
        this.closeIcon = imageView2;
        this.progressBar = progressBar;
        this.titleText = textView;
        this.bodyText = textView2;
    }

    /**
     * Setting the view model schedules a rebind rather than updating views at once.
     */
    public abstract void setViewModel(InAppViewModel inAppViewModel);

}
