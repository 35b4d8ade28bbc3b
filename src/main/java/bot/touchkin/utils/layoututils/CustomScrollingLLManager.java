/*
 * Linear layout manager with two smooth-scroll paths. The overridden smoothScrollToPosition moves
 * more slowly than the stock scroller. smoothScrollToPositionTop keeps the default speed and lines
 * the target item's top up with the list's top. Both scrollers ask this manager for the scroll
 * direction.
 */
package bot.touchkin.utils.layoututils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class CustomScrollingLLManager extends LinearLayoutManager {

  public CustomScrollingLLManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    RecyclerView.SmoothScroller
      smoothScroller =
      new LinearSmoothScroller(recyclerView.getContext()) {
        // slower scroll speed per pixel
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
          // Time per pixel in milliseconds, which is 50 ms per inch; on a 480 dpi screen this is
          // about 0.104 ms per pixel, so a 1000 px scroll takes about 104 ms.
          return 50f / displayMetrics.densityDpi;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
          // The scroller needs a direction before the target view is laid out, and the layout
          // manager derives it from the target position and its orientation.
          return CustomScrollingLLManager.this.computeScrollVectorForPosition(targetPosition);
        }
      };
    smoothScroller.setTargetPosition(position);
    startSmoothScroll(smoothScroller);
  }

  /**
   * Only the vertical snap preference is changed, so the top alignment applies to vertical lists.
   */
  public void smoothScrollToPositionTop(RecyclerView recyclerView, int position) {
    RecyclerView.SmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
    smoothScroller.setTargetPosition(position);
    startSmoothScroll(smoothScroller);
  }

  private class PositionSmoothScroller extends LinearSmoothScroller {
    public PositionSmoothScroller(Context context) {
      super(context);
    }

    // snap the target view to the start
    @Override
    protected int getVerticalSnapPreference() {
      return -1;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
      return CustomScrollingLLManager.this.computeScrollVectorForPosition(targetPosition);
    }
  }
}
