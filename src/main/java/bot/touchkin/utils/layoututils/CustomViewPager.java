/*
 * View pager whose paging by drag can be switched off through setSwipeable, while its child pages
 * still receive touches.
 */
package bot.touchkin.utils.layoututils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

  /**
   * Swiping stays on until setSwipeable(false) is called.
   */
  private boolean swipeable = true;

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning false never steals the gesture, so taps and scrolls inside the pages keep working
    // when swiping is off.
    if (swipeable) {
      return super.onInterceptTouchEvent(event);
    } else {
      return false;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // When swiping is off, drags that reach the pager itself are not handled.
    if (swipeable) {
      return super.onTouchEvent(event);
    } else {
      return false;
    }
  }

  public void setSwipeable(boolean swipeable) {
    this.swipeable = swipeable;
  }
}
