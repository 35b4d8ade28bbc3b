/*
 * Abstract binding that holds typed references to the views of a collapsing app-bar screen: two
 * lists, title, subtitle and action texts, a back image, a loading indicator, and two nested
 * bindings for included layouts. A subclass locates the views and hands them to the constructor.
 * The constructor stores them in public final fields, so callers reach them without searching the
 * view tree. Some views it receives are not kept as fields: the app bar, the collapsing toolbar,
 * the toolbar and the loading text.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class CoachAppBarBinding extends ViewDataBinding {
    public final ImageView backImage;
    public final ConsentBannerBinding includeBinding;
    public final LinearLayout contentLayout;
    public final RecyclerView listView;
    public final TextView titleText;
    public final AVLoadingIndicatorView loadingIndicator;
    public final CoordinatorLayout coordinatorLayout;
    public final RelativeLayout overlayLayout;
    public final RecyclerView secondaryList;
    public final TextView subtitleText;
    public final TextView actionText;
    public final UpcomingSessionBinding toolbarBinding;

    /**
     * The int is passed to ViewDataBinding as its count of locally observed fields.
     */
    protected CoachAppBarBinding(Object component, View rootView, int div, AppBarLayout appBarLayout, ImageView backImage, ConsentBannerBinding includeBinding, LinearLayout contentLayout, RecyclerView listView, CollapsingToolbarLayout collapsingToolbar, TextView titleText, AVLoadingIndicatorView loadingIndicator, TextView loadingText, CoordinatorLayout coordinatorLayout, RelativeLayout overlayLayout, RecyclerView secondaryList, TextView subtitleText, Toolbar toolbar, TextView actionText, UpcomingSessionBinding toolbarBinding) {
        super(component, rootView, div);
        this.backImage = backImage;
        this.includeBinding = includeBinding;
        // Registers the included banner binding as a child, so this binding's pending-binding pass
        // also runs the child's bindings rather than leaving them on their own schedule.
        setContainedBinding(includeBinding);  // explicit include binding
        this.contentLayout = contentLayout;
        this.listView = listView;
        this.titleText = titleText;
        this.loadingIndicator = loadingIndicator;
        this.coordinatorLayout = coordinatorLayout;
        this.overlayLayout = overlayLayout;
        this.secondaryList = secondaryList;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.toolbarBinding = toolbarBinding;
        // Same child registration for the included binding held in toolbarBinding.
        setContainedBinding(toolbarBinding);  // explicit include binding
    }
}
