package inapp.wysa.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppModel;

/**
 * Base for the linear-style button binding.
 */
public abstract class InAppLinearButtonBinding extends ViewDataBinding {

    protected InAppModel.Button button;

    protected InAppLinearButtonBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    public abstract void setButton(InAppModel.Button button);

}
