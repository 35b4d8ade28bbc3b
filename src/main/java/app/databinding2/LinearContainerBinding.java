/*
 * Abstract binding that keeps the LinearLayout passed as root in the public final field
 * rootLayout. The remaining arguments go straight to ViewDataBinding.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LinearContainerBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    protected LinearContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = root;
    }
}
