/*
 * Abstract binding for a card layout with a CardsItem variable for subclasses to bind. It keeps
 * public references to the root ConstraintLayout, two images and two texts.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.CardsItem;

public abstract class CardsItemBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    public final ImageView iconImage;

    public final ImageView avatarImage;

    public final TextView titleText;

    public final TextView descriptionText;

    protected CardsItem cardsItem;

    protected CardsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout actionLayout
        , TextView actionText
        , ImageView AvatarImage
        , ImageView AvatarImage_2
        , TextView descriptionText
        , TextView descriptionText_2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Fields are filled by position, not by name. actionLayout becomes rootLayout, AvatarImage
        // becomes iconImage, AvatarImage_2 becomes avatarImage, descriptionText becomes titleText
        // and descriptionText_2 becomes descriptionText.
        this.rootLayout = actionLayout;
        this.iconImage = AvatarImage;
        this.avatarImage = AvatarImage_2;
        this.titleText = descriptionText;
        this.descriptionText = descriptionText_2;
    }
}
