/*
 * Declares a feed toolbar binding that exposes three views to callers: a header text, a
 * RecyclerView of tools and a shadow view. A subclass supplies these views after finding them in
 * the inflated layout.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FeedToolbarBinding extends ViewDataBinding {

    public final TextView headerText;

    public final RecyclerView toolRecycler;

    public final View toolbarShadow;

    protected FeedToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView headerText, RecyclerView toolRecycler, View toolbarShadow,
            View toolbarShadowTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.toolRecycler = toolRecycler;
        this.toolbarShadow = toolbarShadow;
    }

}
