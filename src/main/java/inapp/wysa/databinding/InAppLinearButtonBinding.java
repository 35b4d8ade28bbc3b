/*
 * Abstract binding base that keeps one InAppModel.Button in a protected field; the subclass's
 * setButton stores it and binds it to the linear layout.
 */
package inapp.wysa.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppModel;

public abstract class InAppLinearButtonBinding extends ViewDataBinding {

    protected InAppModel.Button button;

    protected InAppLinearButtonBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setButton(InAppModel.Button button);

}
