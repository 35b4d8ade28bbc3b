/*
 * Base binding with no view fields and two protected String variables for a subclass to fill; the
 * constructor only forwards to ViewDataBinding.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding2 extends ViewDataBinding {

    // variables
    protected String primaryText;
    protected String secondaryText;


    protected TextPairBinding2(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
