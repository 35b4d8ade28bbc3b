/*
 * Abstract binding for a card whose content sits in an ExpandableLayout. It exposes that layout
 * and the CardView, taken from the descriptionLayout and root arguments.
 */
package app.databinding2;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.ExpandableLayout;

public abstract class ExpandableCardBinding extends ViewDataBinding {

    public final ExpandableLayout expandableLayout;

    public final CardView cardView;

    protected ExpandableCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ExpandableLayout descriptionLayout
        , CardView root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expandableLayout = descriptionLayout;
        this.cardView = root;
    }
}
