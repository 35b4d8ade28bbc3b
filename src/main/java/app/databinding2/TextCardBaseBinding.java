package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a text card binding; its constructor accepts a button view and a text view but stores
 * neither, only forwarding the root and field count.
 */
public abstract class TextCardBaseBinding extends ViewDataBinding {

    protected TextCardBaseBinding(Object bindingComponent, View root, int localFieldCount
            , TextView buttonView
            , TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
