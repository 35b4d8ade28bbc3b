package bot.touchkin.ui.coach;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that can move faster than the default and aligns the target item to the start.
 */
class CoachChatSmoothScroller extends LinearSmoothScroller {
    final boolean fastScroll;

    CoachChatSmoothScroller(CoachChatFragment fragment, Context context, boolean fastScroll) {
        super(context);
        this.fastScroll = fastScroll;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: at 440 dpi this gives 0.05 ms per pixel, so a lower value scrolls
        // faster.
        if (fastScroll)
            return 22f / displayMetrics.densityDpi;
        else
            return super.calculateSpeedPerPixel(displayMetrics);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // snap to start
        return -1;
    }
}
