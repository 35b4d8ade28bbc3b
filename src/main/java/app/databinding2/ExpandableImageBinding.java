/*
 * Abstract binding base whose constructor accepts an ExpandableLayout and an ImageView. It hands
 * only the component, the root view and the local field count to ViewDataBinding.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.ExpandableLayout;

public abstract class ExpandableImageBinding extends ViewDataBinding {

    protected ExpandableImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ExpandableLayout descriptionLayout
        , ImageView root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
