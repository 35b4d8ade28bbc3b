/*
 * Base binding for a journey screen. It exposes the decor image and the list as public views and
 * declares two bindable variables, an item adapter and the fragment. A concrete subclass must
 * implement the setters for both variables. Of the eight views the constructor receives it stores
 * two. The app bar, header image, header wrapper, collapsing layout, toolbar and window decor are
 * dropped.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.JourneyAdapter;
import bot.touchkin.ui.journey.JourneyFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class JourneyBinding extends ViewDataBinding {

    // views
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    // variables
    protected JourneyAdapter itemAdapter;
    protected JourneyFragment journeyFragment;


    protected JourneyBinding(Object bindingComponent, View root, int localFieldCount
            , AppBarLayout appbar
            , ImageView headerImage
            , View headerWrapperTip
            , CollapsingToolbarLayout collapsing
            , ImageView decor
            , RecyclerView list
            , Toolbar toolbar
            , View windowDecor
    ) {
        super(bindingComponent, root, localFieldCount);
        // imageView is filled from the decor argument and recyclerView from list.
        this.imageView = decor;
        this.recyclerView = list;
    }

    public abstract void setItemAdapter(JourneyAdapter ItemAdapter);

    public abstract void setJourneyFragment(JourneyFragment JourneyFragment);

}
