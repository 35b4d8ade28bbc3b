/*
 * Abstract base binding that exposes one TextView as textView and holds a protected text string
 * for subclasses to bind through setText.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextItemBinding extends ViewDataBinding {

    public final TextView textView;
    protected String text;

    protected TextItemBinding(Object binding, View root, int localFieldCount, TextView text) {
        super(binding, root, localFieldCount);
        this.textView = text;
    }

    public abstract void setText(String text);
}
