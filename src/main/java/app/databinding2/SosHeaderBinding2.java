/*
 * Abstract binding for an SOS header that keeps its title and subtitle text views as public final
 * fields. It also has protected headerTitle and adapter slots for subclasses to bind. The
 * constructor only stores the two views.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.adapter.SosContentAdapter;
import bot.touchkin.model.SosModel;

public abstract class SosHeaderBinding2 extends ViewDataBinding {
    public final TextView titleText;
    protected SosModel.HeaderTitle headerTitle;
    public final TextView subtitleText;
    protected SosContentAdapter adapter;

    protected SosHeaderBinding2(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
