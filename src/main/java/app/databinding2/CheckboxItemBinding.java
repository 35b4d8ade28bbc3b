/*
 * Abstract binding for a list row with a check box. It keeps the row's title text, check box, icon
 * and the LinearLayout holding them as public final views for callers.
 */
package app.databinding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckboxItemBinding extends ViewDataBinding {

    public final TextView titleText;

    public final CheckBox checkBox;

    public final ImageView iconImage;

    public final LinearLayout itemContainer;

    protected CheckboxItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView descriptionText
        , CheckBox checkBox
        , ImageView iconImage
        , LinearLayout itemContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The argument named descriptionText is the view exposed as titleText. The other three
        // arguments keep their names.
        this.titleText = descriptionText;
        this.checkBox = checkBox;
        this.iconImage = iconImage;
        this.itemContainer = itemContainer;
    }
}
