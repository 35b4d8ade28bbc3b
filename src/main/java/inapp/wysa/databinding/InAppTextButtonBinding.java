package inapp.wysa.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppModel;

/**
 * Base for the text-only button; the title view is exposed publicly.
 */
public abstract class InAppTextButtonBinding extends ViewDataBinding {

    public final TextView titleView;
    protected InAppModel.Button button;

    /**
     * The title TextView is kept in a public field.
     */
    protected InAppTextButtonBinding(Object obj, View view, int i, TextView textView) {
        super(obj, view, i);
        this.titleView = textView;
    }

    public abstract void setButton(InAppModel.Button button);

}
