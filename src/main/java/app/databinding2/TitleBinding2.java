/*
 * Holds a single TextView and a text string for a subclass binding to fill and bind.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding2 extends ViewDataBinding {

    public final TextView textView;
    /**
     * Not set anywhere in this class; subclasses assign it.
     */
    protected String text;

    protected TitleBinding2(Object bindingComponent, View root, int localFieldCount
            , TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
}
