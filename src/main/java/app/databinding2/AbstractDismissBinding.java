/*
 * Base binding for a dismiss prompt made of a message, an icon and a button. It keeps those three
 * views and declares the setter through which a concrete binding receives the dismiss model.
 */
package app.databinding2;

import android.view.View;

public abstract class AbstractDismissBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.TextView dismissText;
    public final android.widget.ImageView dismissIcon;
    public final android.widget.TextView dismissButton;
    /**
     * The model held for the concrete binding to read when it binds the dismiss views.
     */
    protected bot.touchkin.model.PlanDetailsModel.DismissModel dismissModel;

    protected AbstractDismissBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView dismissText, android.widget.ImageView dismissIcon, androidx.constraintlayout.widget.Guideline guideline, android.widget.TextView dismissButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dismissText = dismissText;
        this.dismissIcon = dismissIcon;
        this.dismissButton = dismissButton;
    }
    public abstract void setDismissModel(bot.touchkin.model.PlanDetailsModel.DismissModel dismissModel);
}
