/*
 * Abstract binding base that keeps one InAppModel.Button in a protected field; each subclass
 * stores it in setButton and binds it to its views.
 */
package inapp.wysa.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppModel;

public abstract class InAppButtonBinding extends ViewDataBinding {
    protected InAppModel.Button button;

    protected InAppButtonBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setButton(InAppModel.Button button);

}
