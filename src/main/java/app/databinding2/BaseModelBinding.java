/*
 * Holds the five views of a model-driven layout as public fields, plus a BaseModel reference. A
 * subclass must implement setModel to take a model and push it into those views.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BaseModel;

public abstract class BaseModelBinding extends ViewDataBinding {

    public final TextView titleView;
    public final ImageView iconView;
    public final TextView labelView;
    public final TextView detailView;
    public final TextView footerView;

    /**
     * Left for subclasses to fill through setModel; nothing in this class reads it.
     */
    protected BaseModel model;

    protected BaseModelBinding(Object bindingComponent, View root, int localFieldCount
            , TextView titleView
            , ImageView iconView
            , TextView labelView
            , TextView detailView
            , TextView footerView

    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.labelView = labelView;
        this.detailView = detailView;
        this.footerView = footerView;
    }

    public abstract void setModel(BaseModel model);
}
