/*
 * Holds the container and label text views of a label layout plus a String slot, mLabel, for the
 * label; the constructor only stores the two views after the ViewDataBinding setup.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LabelBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView labelText;
    // variables
    protected String mLabel;

    protected LabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.LinearLayout container,
        android.widget.TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.labelText = labelText;
    }
}
