/*
 * Base binding for a title above a RecyclerView list. It keeps the title text and the list as
 * fields; the divider view it is also given is not stored.
 */
package app.databinding2;

import android.view.View;

public abstract class AbstractTitleListBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.TextView titleText;
    public final androidx.recyclerview.widget.RecyclerView itemList;

    protected AbstractTitleListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleText, androidx.recyclerview.widget.RecyclerView itemList, android.view.View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.itemList = itemList;
    }
}
