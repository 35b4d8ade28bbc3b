/*
 * Abstract binding for an image-and-search layout. It keeps the ImageView as its only field and
 * declares no bindable variables.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageSearchBinding extends ViewDataBinding {

    public final ImageView imageView;

    protected ImageSearchBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView imageView, SearchView searchView) {
        super(bindingComponent, root, localFieldCount);

        this.imageView = imageView;
    }
}
