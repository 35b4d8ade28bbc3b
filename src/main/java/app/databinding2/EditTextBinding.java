/*
 * Abstract binding for a layout with a single EditText, declaring a nullable text variable.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class EditTextBinding extends ViewDataBinding {

    public final EditText inputField;
    @Nullable
    protected String text;

    protected EditTextBinding(Object bindingComponent, View root, int localFieldCount,
            EditText inputField) {
        super(bindingComponent, root, localFieldCount);
        this.inputField = inputField;
    }

    /**
     * A subclass supplies the body; this class holds no binding steps of its own.
     */
    public abstract void setText(@Nullable String text);
}
