/*
 * App bar behaviour that records the direction of the latest nested pre-scroll and uses it to
 * correct the fling that follows. onNestedPreScroll must run before onNestedFling, because the
 * flag it sets decides the sign of the fling velocity.
 */
package bot.touchkin.utils.layoututils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {

  private boolean scrollingDown;

  public FlingBehavior() {
  }

  public FlingBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
      View target, int
      dx, int dy, int[] consumed, int type) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    // Positive dy means the content is being scrolled towards its end.
    scrollingDown = dy > 0;
  }

  @Override
  public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View
      target, float velocityX, float velocityY, boolean consumed) {

    // align the fling direction with the last scroll direction
    if ((velocityY > 0f && !scrollingDown) || (velocityY < 0f && scrollingDown)) {
      // A fling whose sign disagrees with the last scroll direction is reversed, so velocity 800
      // after an upward scroll becomes -800.
      velocityY = velocityY * -1;
    }
    if (target instanceof RecyclerView && velocityY < 0) {
      RecyclerView recyclerView = (RecyclerView) target;
      View firstChild = recyclerView.getChildAt(0);
      int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
      // On an upward fling, the consumed flag passed on is true only when the first laid-out child
      // is past adapter position 3: position 5 gives true, position 2 gives false.
      consumed = childAdapterPosition > 3;
    }
    return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY,
        consumed);
  }
}
