/*
 * Exposes six views of a list screen, including a RecyclerView, as public fields under names that
 * differ from the parameters. The constructor takes seven views and keeps six. The
 * NestedScrollView passed as title is not stored. No variables are declared.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class NestedListBinding extends ViewDataBinding {

    // views
    public final LinearLayout rootLayout;
    public final RelativeLayout contentLayout;
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final TextView subtitleText;
    public final TextView footerText;


    protected NestedListBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout alarm
            , RelativeLayout divider
            , TextView headViewTitle
            , RecyclerView list
            , TextView subtitle
            , NestedScrollView title
            , TextView titleBox
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = alarm;
        this.contentLayout = divider;
        // titleText receives headViewTitle, while footerText, set below, receives titleBox.
        this.titleText = headViewTitle;
        this.recyclerView = list;
        this.subtitleText = subtitle;
        this.footerText = titleBox;
    }


}
