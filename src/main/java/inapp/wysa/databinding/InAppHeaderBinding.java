package inapp.wysa.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppModel;

/**
 * Binding for the message header with image, close button and title.
 */
public abstract class InAppHeaderBinding extends ViewDataBinding {

    public final ImageView closeButton;
    public final ImageView image;
    public final LinearLayout root;
    public final TextView titleView;
    protected InAppModel inAppModel;

    /**
     * The image parameter is not kept in any field.
     */
    protected InAppHeaderBinding(Object obj, View view, int i, LinearLayout linearLayout, ImageView imageView, LinearLayout linearLayout2,
                 ImageView imageView2, TextView textView) {
        super(obj, view, i);
        this.root = linearLayout;
        this.image = imageView2;
        this.closeButton = imageView;
        this.titleView = textView;
    }

}
