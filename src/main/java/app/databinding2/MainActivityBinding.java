/*
 * Declares the binding for a main screen layout that has no data variables. Its constructor takes
 * the screen's views, among them a coordinator layout, an app bar with a collapsing toolbar, a
 * bottom navigation bar and a CustomViewPager. contentLayout is the single view it keeps as a
 * public field for callers.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.layoututils.CustomViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class MainActivityBinding extends ViewDataBinding {

    public final LinearLayout contentLayout;

    protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CoordinatorLayout coordinator, AppBarLayout appBar, ImageView headerImage,
            BottomNavigationView bottomNav, CollapsingToolbarLayout collapsingLayout,
            ImageView toolbarExtraCircle, Toolbar mAppbar, CustomViewPager viewContainer,
            View spaceView, LinearLayout contentLayout,
            View mShadowView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
    }

}
