/*
 * Abstract binding base for a button layout whose title TextView is public; the button sits in a
 * protected field that the subclass's setButton fills before binding it.
 */
package inapp.wysa.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppModel;

public abstract class InAppTextButtonBinding extends ViewDataBinding {

    public final TextView titleView;
    protected InAppModel.Button button;

    protected InAppTextButtonBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }

    public abstract void setButton(InAppModel.Button button);

}
