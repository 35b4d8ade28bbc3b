/*
 * Keeps a LinearLayout container and a TextView as public fields for a subclass binding; the
 * constructor only passes the root and field count to ViewDataBinding and stores both views.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LinearTextBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final TextView textView;

    protected LinearTextBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout container
            , TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.textView = textView;
    }
}
