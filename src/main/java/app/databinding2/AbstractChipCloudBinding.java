/*
 * Base binding for a layout with a header text view above a chip cloud; the constructor passes the
 * root and field count to ViewDataBinding and keeps both views as public fields.
 */
package app.databinding2;

import android.view.View;

public abstract class AbstractChipCloudBinding extends androidx.databinding.ViewDataBinding {
    public final bot.touchkin.utils.chips.ChipCloud chipCloud;
    public final android.widget.TextView headerText;

    protected AbstractChipCloudBinding(Object _bindingComponent, View _root, int _localFieldCount, bot.touchkin.utils.chips.ChipCloud chipCloud, android.widget.TextView headerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipCloud = chipCloud;
        this.headerText = headerText;
    }
}
