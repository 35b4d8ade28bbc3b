/*
 * Minimal abstract binding: the constructor forwards the component, root and field count to
 * ViewDataBinding and keeps neither LinearLayout it receives.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LinearBaseBinding extends ViewDataBinding {

    protected LinearBaseBinding(Object bindingComponent, View rootView, int localFieldCount, LinearLayout linearLayout1, LinearLayout linearLayout2) {
        super(bindingComponent, rootView, localFieldCount);
    }
}
