/*
 * Abstract binding that holds a title TextView and an icon ImageView. It also holds expanded,
 * title and subtitle variables, which concrete subclasses store and bind through the three
 * abstract setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActionTextBinding extends ViewDataBinding {

    public final TextView titleText;

    public final ImageView iconImage;

    protected boolean expanded;

    protected String title;

    protected String subtitle;

    protected ActionTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView PermissionText
        , ImageView settingsImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The argument named PermissionText becomes titleText and settingsImage becomes iconImage,
        // so callers must pass the views in this order.
        this.titleText = PermissionText;
        this.iconImage = settingsImage;
    }

    public abstract void setExpanded(boolean Expanded);

    public abstract void setTitle(String Title);

    public abstract void setSubtitle(String Subtitle);
}
