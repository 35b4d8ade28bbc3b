/*
 * Base binding with one container view and three String label variables. A concrete subclass fills
 * the variables through the abstract setters. The constructor keeps only the second LinearLayout
 * argument and drops labelContainer.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LabeledTextBinding extends ViewDataBinding {

    // views
    public final LinearLayout container;
    // variables
    protected String firstLabel;
    protected String secondLabel;
    protected String thirdLabel;


    protected LabeledTextBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout labelContainer
            , LinearLayout container
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }

    public abstract void setFirstLabel(String FirstLabel);

    public abstract void setSecondLabel(String SecondLabel);

    public abstract void setThirdLabel(String ThirdLabel);

}
