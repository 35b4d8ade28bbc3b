/*
 * Slides a floating action button down out of view in step with the app bar's vertical position.
 * The CoordinatorLayout calls onDependentViewChanged whenever the app bar it depends on moves.
 */
package bot.touchkin.utils.layoututils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Scrolling behavior of floating action button
 */
public class ScrollingFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {

  /**
   * Pixels of app bar movement that map to moving the button its full height plus bottom margin.
   */
  private int scrollRange = 100;

  public ScrollingFABBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton fab, View
      dependency) {
    return dependency instanceof AppBarLayout;
  }

  @Override
  public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child,
      View dependency) {
    if (dependency instanceof AppBarLayout) {
      int fabBottomMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
      int distanceToScroll = child.getHeight() + fabBottomMargin;
      // An app bar at y = -50 gives a ratio of -0.5; with a 56 px button and a 16 px margin the
      // translation is 36 px downward, and at y = -100 it is 72 px.
      float ratio = dependency.getY() / (float) scrollRange;
      child.setTranslationY(-distanceToScroll * ratio);
    }
    // True tells the CoordinatorLayout that the button's position changed.
    return true;
  }
}
