/*
 * Base binding for a share dialog with a title, a subtitle, three text boxes and a share image
 * button. It holds no data variables, and the constructor takes the views in name order, storing
 * them as public final fields for the dialog code to fill.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ShareDialogBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView oneBox;
    /**
     * shareButton is an ImageView here, unlike the text-style share button in ReferralBinding.
     */
    @NonNull
    public final android.widget.ImageView shareButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView threeBox;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView twoBox;

    protected ShareDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView closeButton, AppCompatTextView oneBox, ImageView shareButton,
        AppCompatTextView subtitle, AppCompatTextView threeBox, AppCompatTextView title,
        AppCompatTextView twoBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.oneBox = oneBox;
        this.shareButton = shareButton;
        this.subtitle = subtitle;
        this.threeBox = threeBox;
        this.title = title;
        this.twoBox = twoBox;
    }
}
