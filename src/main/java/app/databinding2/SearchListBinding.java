/*
 * Abstract binding for a searchable list layout. It exposes a background image, a content area, a
 * header, a RecyclerView and a SearchView as final fields for callers to work with directly. No
 * bindable variables are declared, and the CardView passed to the constructor gets no field.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchListBinding extends ViewDataBinding {

    public final ImageView backgroundImage;
    public final ConstraintLayout contentLayout;
    public final LinearLayout headerLayout;
    public final RecyclerView itemList;
    public final SearchView searchView;

    protected SearchListBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView backgroundImage, CardView cardLayout, ConstraintLayout contentLayout, LinearLayout headerLayout,
            RecyclerView itemList, SearchView searchView) {
        super(bindingComponent, root, localFieldCount);

        this.backgroundImage = backgroundImage;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.itemList = itemList;
        this.searchView = searchView;


    }
}
