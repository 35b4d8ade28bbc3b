/*
 * Holds the view references for a layout with a frame container, a linear container, a loading
 * indicator and two text views, so subclasses can bind data onto them; it adds no binding logic of
 * its own beyond ViewDataBinding.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class BaseLayoutBinding extends ViewDataBinding {

    public final FrameLayout frameContainer;
    public final  LinearLayout linearContainer;
    public final  AVLoadingIndicatorView loader;
    public final TextView firstText;

    public final TextView secondText;
    protected BaseLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frameContainer
        , LinearLayout linearContainer
        , AVLoadingIndicatorView loader
        , TextView firstText
        , TextView secondText
        ) {
        // The binding component, root view and observed-field count go to ViewDataBinding before
        // the final view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.linearContainer = linearContainer;
        this.loader = loader;
        this.firstText = firstText;
        this.secondText = secondText;
    }

}
