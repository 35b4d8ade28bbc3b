/*
 * Base binding for a screen with a back image, a title, a RecyclerView and a loading indicator
 * inside a FrameLayout root. It holds no data variables, and the constructor stores each passed
 * view in the public field for the same role.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerLoaderBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView backImage;
    @NonNull
    public final com.wang.avi.AVLoadingIndicatorView loader;
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;
    @NonNull
    public final android.widget.TextView toolTitle;

    protected RecyclerLoaderBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView backImage,
        com.wang.avi.AVLoadingIndicatorView loader,
        android.widget.FrameLayout rootLayout,
        androidx.recyclerview.widget.RecyclerView recycler,
        android.widget.TextView toolTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.loader = loader;
        this.rootLayout = rootLayout;
        this.recycler = recycler;
        this.toolTitle = toolTitle;
    }
}
