/*
 * Base binding for a layout that includes a SwipeRefreshLayout. Of the thirteen views passed to
 * the constructor it keeps only two, exposed as rootLayout and contentLayout. No variables are
 * declared, and the refresh layout itself is not stored.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class SwipeRefreshBinding extends ViewDataBinding {

    // views
    public final RelativeLayout rootLayout;
    public final LinearLayout contentLayout;


    protected SwipeRefreshBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout progress
            , TextView subtitle
            , RecyclerView toolbarLayout
            , TextView toolbarList
            , LinearLayout tooltipToolbarTip
            , LinearLayout viewTreeInject
            , View windowGuide
            , RelativeLayout writeBack
            , ImageView decor
            , LinearLayout windowDecor
            , LinearLayout wrapper
            , SwipeRefreshLayout wrapperStub
            , TextView title
    ) {
        super(bindingComponent, root, localFieldCount);
        // rootLayout receives writeBack and contentLayout receives windowDecor. The other eleven
        // references are dropped.
        this.rootLayout = writeBack;
        this.contentLayout = windowDecor;
    }


}
