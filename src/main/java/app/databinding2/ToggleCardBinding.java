/*
 * Base binding for a toggle card. It exposes two icons, a RelativeLayout container and an action
 * text view, and declares title and subtitle strings plus a Boolean hidden flag. A concrete
 * subclass must implement the abstract setters for those variables. The constructor keeps all four
 * view arguments under new names.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToggleCardBinding extends ViewDataBinding {

    // views
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final RelativeLayout container;
    public final TextView actionText;
    // variables
    protected String titleText;
    protected Boolean hidden;
    protected String subtitleText;


    protected ToggleCardBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView decorContentContainer
            , ImageView follow
            , RelativeLayout removeRunnable
            , TextView unfollow
    ) {
        super(bindingComponent, root, localFieldCount);
        this.leftIcon = decorContentContainer;
        this.rightIcon = follow;
        // container comes from removeRunnable and actionText from unfollow.
        this.container = removeRunnable;
        this.actionText = unfollow;
    }

    public abstract void setTitleText(String TitleText);

    public abstract void setHidden(Boolean Hidden);

    public abstract void setSubtitleText(String SubtitleText);

}
