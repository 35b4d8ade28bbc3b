package bot.touchkin.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snap helper that only snaps when the list is scrolled away from both ends.
 */
public class EdgeAwareSnapHelper extends LinearSnapHelper {
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Returning null cancels the snap when either the first or the last item is visible.
        if (layoutManager instanceof LinearLayoutManager && !isNotAtEdges((LinearLayoutManager) layoutManager)) {
            return null;
        }
        return super.findSnapView(layoutManager);
    }

    /**
     * Determines whether the visible items are away from both edges
     *
     * @param layoutManager The {@link LinearLayoutManager} attached to the {@link RecyclerView}
     * @return true if neither the first nor the last item is at the edge position
     */

    public boolean isNotAtEdges(LinearLayoutManager layoutManager) {
        final int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        final boolean isFirstItemVisible = firstVisibleItem == 0;

        final int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        // The last index is the item count minus one. With an empty list this compares against -1.
        final boolean isLastItemVisible = lastVisibleItem == layoutManager.getItemCount() - 1;

        return !isFirstItemVisible && !isLastItemVisible;
    }
}
