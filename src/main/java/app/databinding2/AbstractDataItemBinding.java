/*
 * Base binding for a data item card. It holds the card's title, value, unit, footer and action
 * text views along with the card and side layouts, and declares the setter a concrete binding
 * implements to push a DataItem into those views.
 */
package app.databinding2;

import android.view.View;

public abstract class AbstractDataItemBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.LinearLayout leftLayout;
    public final android.widget.LinearLayout rightLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView valueText;
    public final android.widget.TextView unitText;
    public final androidx.constraintlayout.widget.ConstraintLayout cardLayout;
    public final android.widget.TextView footerText;
    public final android.widget.TextView actionText;
    /**
     * The item most recently handed to the concrete binding; it is protected so the subclass can
     * read it while binding.
     */
    protected bot.touchkin.model.DataItem dataItem;

    /**
     * The concrete subclass casts each view from its mapped bindings array and passes them in this
     * parameter order.
     */
    protected AbstractDataItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout containerLayout, android.widget.LinearLayout leftLayout, android.widget.LinearLayout rightLayout, android.widget.TextView titleText, android.widget.TextView valueText, android.widget.TextView unitText, androidx.constraintlayout.widget.ConstraintLayout cardLayout, android.widget.TextView footerText, android.widget.TextView actionText, android.view.View progressView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.titleText = titleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.cardLayout = cardLayout;
        this.footerText = footerText;
        this.actionText = actionText;
    }
    /**
     * This is the only entry point this base class declares for changing dataItem from outside the
     * binding.
     */
    public abstract void setDataItem(bot.touchkin.model.DataItem dataItem);
}
