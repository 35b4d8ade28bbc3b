/*
 * Base binding for a title row: it exposes the label text view and keeps a String slot, mText, for
 * the text, and the constructor stores the label after the ViewDataBinding setup.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView label;
    // variables
    protected String mText;

    protected TitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView icon,
        androidx.appcompat.widget.AppCompatTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }
}
