/*
 * Base binding for a tool pack card, holding a CardView and the ToolPackBaseModel that a concrete
 * binding receives through its setter.
 */
package app.databinding2;

import android.view.View;

public abstract class AbstractToolPackCardBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.cardview.widget.CardView cardView;
    protected bot.touchkin.model.ToolPackModel.ToolPackBaseModel toolPack;

    protected AbstractToolPackCardBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.cardview.widget.CardView cardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
    }
    /**
     * Implemented by the concrete binding to store the tool pack model and schedule a rebind.
     */
    public abstract void setToolPackModel(bot.touchkin.model.ToolPackModel.ToolPackBaseModel toolPack);
}
