/*
 * Scroll listener for the home feed that adds up downward scroll distance and, once more than 100
 * px have built up, logs a FEED_SCROLLED event with the scrolled share of the feed when the scroll
 * state changes to anything but idle. On each scroll step of more than 30 px it shows the
 * fragment's bottom layout (scrolling down) or hides it (scrolling up) with a short fade when the
 * fragment has a banner. It reads the fragment's hasBanner flag and binding directly, so the
 * binding must exist before the feed can scroll.
 */
package bot.touchkin.ui.onboarding;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

class FeedScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Downward pixels since the last logged event; upward steps are never subtracted, and the
     * count is reset only after an event is logged.
     */
    public int scrollDistance = 0;
    final HomeFragment fragment;

    FeedScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        // Example: offset 450, range 2000 and extent 1000 give 450 * 100 / 1000 = 45, then 45 / 5
        // = 9, logged as 45.
        if (scrollDistance > 100 && state != RecyclerView.SCROLL_STATE_IDLE) {
            // scrolled share of the feed in percent, rounded down to a multiple of 5
            int scrollObs = (int) (recyclerView.computeVerticalScrollOffset() * 100.0F / (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()) / 5.0F) * 5;
            ChatApplication.logEventData(new EventHelper.EventData("FEED_SCROLLED", EventHelper.EventData.pageProgressBundle(0, scrollObs)));
            scrollDistance = 0;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (dy > 0) {
            scrollDistance += dy;
        }

        // The visibility checks let each direction act once per switch: a downward step only acts
        // while the layout is not visible, and an upward step only while it is not invisible;
        // steps of 30 px or less change nothing.
        if (dy > 30 && fragment.binding.bottomLayout.getVisibility() != View.VISIBLE) {
            if (fragment.hasBanner) {
                fragment.binding.bottomLayout.setVisibility(View.VISIBLE);
                // Logged each time the banner appears again, not just the first time.
                ChatApplication.logEventName("REFERRAL_BANNER_DISPLAYED");
                YoYo.with(Techniques.FadeInDown).duration(250).interpolate(new DecelerateInterpolator()).playOn(fragment.binding.bottomLayout);
            }
            if (HomeFragment.isSessionActive()) {
                fragment.binding.resumeView.setVisibility(View.VISIBLE);
            }
        } else if (dy < -30 && fragment.binding.bottomLayout.getVisibility() != View.INVISIBLE) {
            if (fragment.hasBanner) {
                fragment.binding.bottomLayout.setVisibility(View.INVISIBLE);
                YoYo.with(Techniques.FadeOutUp).duration(250).interpolate(new DecelerateInterpolator()).playOn(fragment.binding.bottomLayout);
            }
            if (HomeFragment.isSessionActive()) {
                fragment.binding.resumeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
