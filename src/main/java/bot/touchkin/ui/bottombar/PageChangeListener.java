/*
 * Reports each page selection of the activity's pager as a tab event, tagged with the activity's
 * current source. Scrolling and scroll-state changes are ignored.
 */
package bot.touchkin.ui.bottombar;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final NavigationActivity activity;

    PageChangeListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.logTabEvent(position, activity.source);
    }
}
