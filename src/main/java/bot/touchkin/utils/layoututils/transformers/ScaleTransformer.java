/*
 * Scales pages down and pulls them towards the centre by how far each page's centre sits from the
 * pager's centre. It measures real on-screen positions rather than using the position argument.
 */
package bot.touchkin.utils.layoututils.transformers;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleTransformer implements ViewPager.PageTransformer {

  private ViewPager viewPager;
  private int maxTranslation;

  public ScaleTransformer(Context context) {
    maxTranslation = dpToPx(context, 180);
  }

  private int dpToPx(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the cast rounds to the nearest pixel.
    return (int) ((dp * density) + 0.5f);
  }

  @Override
  public void transformPage(View page, float position) {
    if (viewPager == null) {
      // The pager is taken from the first page seen and reused, so every page must be a direct
      // child of the same ViewPager.
      viewPager = (ViewPager) page.getParent();
    }


    float space = 0.38f;

    int leftInScreen = page.getLeft() - viewPager.getScrollX();
    int centerInScreen =
        leftInScreen + (page.getMeasuredWidth() / 2)
            - (viewPager.getMeasuredWidth() / 2);
    // With a 1000 px pager and a page centre 500 px right of the pager centre, offsetRate is 0.19,
    // the scale is 0.81, and the shift is -0.19 × maxTranslation, which is 180 dp.
    float offsetRate = (centerInScreen * space) / viewPager.getMeasuredWidth();
    float scaleFactor = 1 - Math.abs(offsetRate);
    // Pages whose centre is farther than about 2.6 pager widths away keep their last transform.
    if (scaleFactor > 0) {
      page.setScaleX(scaleFactor);
      page.setScaleY(scaleFactor);
      page.setTranslationX(-maxTranslation * offsetRate);
    }
  }
}
