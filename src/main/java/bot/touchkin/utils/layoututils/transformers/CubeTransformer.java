/*
 * Page transformer for a ViewPager. A page entering from the right, with position in (0, 1], is
 * pinned in place over the current page and grows from 0.95 to full scale. All other pages pivot
 * on their left edge and rotate about the Y axis, and they are shown only while within half a page
 * of the centre.
 */
package bot.touchkin.utils.layoututils.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CubeTransformer implements ViewPager.PageTransformer {

  private float maxRotation = 5f;
  private boolean scaleEnabled = true;

  private void transformOutOfRange(View view, float position, float alpha) {
    view.setCameraDistance(-12000);
    applyVisibility(view, position);
    applyTranslation(view);
    setPivot(view, 0, view.getHeight() * 0.5f);
    applyRotation(view, position, alpha);
  }

  private void setPivot(View view, float x, float y) {
    view.setPivotX(x);
    view.setPivotY(y);
  }

  private void applyRotation(View view, float position, float alpha) {
    if (position > 0) {
      // For the current page, alpha is 1, so the rotation is ±360 degrees and it looks unrotated.
      // At position -0.3 the rotation is 306 degrees, which is a 54 degree turn.
      view.setRotationY(-180 * (1.0f + alpha));
    } else {
      view.setRotationY(180 * (1.0f + alpha));
    }
  }

  private void applyScale(View view, float position, float alpha) {
    view.setScaleX((position == 0f || position == 1f) ? 1 : alpha);
    view.setScaleY((position == 0f || position == 1f) ? 1 : alpha);
  }

  private void applyTranslation(View view) {
    // Moves the page so its left edge sits at the pager's current scroll offset.
    view.setTranslationX(((ViewPager) view.getParent()).getScrollX() - view.getLeft());
  }

  private void applyVisibility(View view, float position) {
    if (position > -0.5 && position < 0.5) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void transformPage(View view, float position) {
    float alpha = 1f - Math.abs(position);
    // Position 0 falls into this branch, so the page at rest also goes through the rotation path.
    if (!(position > 0f && position <= 1f)) {
      view.setVisibility(View.VISIBLE);
      transformOutOfRange(view, position, alpha);

    } else {
      // Cancels the page's natural offset so it stays under the current page instead of sliding
      // in.
      view.setTranslationX(-position * view.getWidth());
      view.setTranslationY(0);
      view.setRotation(0);
      if (scaleEnabled) {
        // The factor runs from 0.95 at position 1 to 1 at position 0; position 0.5 gives 0.975.
        // applyScale forces exactly 1 at position 1.
        applyScale(view, position, (100f - maxRotation + maxRotation * alpha) / 100f);
      }
    }
  }
}
