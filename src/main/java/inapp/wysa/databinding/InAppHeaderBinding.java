/*
 * Abstract binding base for a header layout: it exposes four located views as public final fields
 * and keeps a protected InAppModel for a subclass to bind.
 */
package inapp.wysa.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppModel;

public abstract class InAppHeaderBinding extends ViewDataBinding {

    public final ImageView closeButton;
    public final ImageView image;
    public final LinearLayout root;
    public final TextView titleView;
    /**
     * Assigned by the subclass's setInAppModel; null until then.
     */
    protected InAppModel inAppModel;

    protected InAppHeaderBinding(Object bindingComponent, View rootView, int localFieldCount, LinearLayout root, ImageView closeButton, LinearLayout closeButtonContainer,
                 ImageView image, TextView titleView) {
        super(bindingComponent, rootView, localFieldCount);
        this.root = root;
        this.image = image;
        this.closeButton = closeButton;
        this.titleView = titleView;
    }

}
