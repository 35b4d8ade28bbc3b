/*
 * Abstract binding exposing a title, a subtitle and a RecyclerView as public final fields; the
 * divider view the constructor receives is not stored, so no field refers to it.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerTextBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final RecyclerView itemList;

    protected RecyclerTextBinding(Object component, View rootView, int div, TextView titleText, TextView subtitleText, RecyclerView itemList, View dividerView) {
        super(component, rootView, div);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.itemList = itemList;
    }
}
