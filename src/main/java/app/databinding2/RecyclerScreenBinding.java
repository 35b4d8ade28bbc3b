/*
 * Accepts six views: two RecyclerViews, two ImageViews, a TextView and a LinearLayout. It keeps
 * none of them and declares no variables. It only forwards the binding component, root and
 * observed-field count to ViewDataBinding, so it exposes no view references of its own.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScreenBinding extends ViewDataBinding {


    protected RecyclerScreenBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView nestedListView
            , ImageView decor
            , TextView title
            , ImageView toolbar
            , RecyclerView toolbarLayout
            , LinearLayout toolbarList
    ) {
        super(bindingComponent, root, localFieldCount);
    }


}
