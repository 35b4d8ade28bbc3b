/*
 * Abstract binding base for the in-app dialog layout: the constructor receives views already
 * located by a subclass and exposes them as public final fields. A protected field holds the
 * InAppViewModel that setViewModel stores for the subclass's bindings. The view fields are
 * assigned once, in the constructor.
 */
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

    /**
     * Read by the subclass when it binds; null until setViewModel is called.
     */
    protected InAppViewModel mViewModel;
    public final ConstraintLayout rootLayout;

    protected InAppDialogBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout contentContainer, ImageView icon, LinearLayout buttonRow, CardView cardView,
                                 ConstraintLayout rootLayout, ImageView closeIcon, ProgressBar progressBar, TextView titleText, TextView bodyText) {
        super(bindingComponent, root, localFieldCount);
        this.contentContainer = contentContainer;
        this.icon = icon;
        this.buttonRow = buttonRow;
        this.cardView = cardView;
        this.rootLayout = rootLayout;
        this.closeIcon = closeIcon;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.bodyText = bodyText;
    }

    public abstract void setViewModel(InAppViewModel viewModel);

}
