package bot.touchkin.utils.layoututils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g_2;

/**
 * Layout manager that builds its own scrollers with the values given below.
 */
public class CustomScrollingLLManager extends LinearLayoutManager {

  public CustomScrollingLLManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override
  public void I1(RecyclerView recyclerView, RecyclerView.a0 state, int position) {
    RecyclerView.z
      smoothScroller =
      new g_2(recyclerView.getContext()) {
        // slower scroll speed per pixel
        @Override
        protected float v(DisplayMetrics displayMetrics) {
          // The value shrinks on denser screens; at densityDpi 400 it is 50 / 400 = 0.125.
          return 50f / displayMetrics.densityDpi;
        }

        @Override
        public PointF a(int targetPosition) {
          // Direction lookup is delegated to the outer layout manager.
          return CustomScrollingLLManager.this.a(targetPosition);
        }
      };
    smoothScroller.p(position);
    J1(smoothScroller);
  }

  /**
   * Scrolls so that the item at position lines up with the start of the list.
   */
  public void smoothScrollToPositionTop(RecyclerView recyclerView, int position) {
    RecyclerView.z smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
    smoothScroller.p(position);
    J1(smoothScroller);
  }

  private class PositionSmoothScroller extends g_2 {
    public PositionSmoothScroller(Context context) {
      super(context);
    }

    // snap the target view to the start
    @Override
    protected int B() {
      return -1;
    }

    @Override
    public PointF a(int targetPosition) {
      return CustomScrollingLLManager.this.a(targetPosition);
    }
  }
}
