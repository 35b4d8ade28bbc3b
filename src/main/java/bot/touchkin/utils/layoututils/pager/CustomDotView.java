package bot.touchkin.utils.layoututils.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, centred in the view, with the current page's dot filled solid.
 */
public class CustomDotView extends View {

  /**
   * Drawn for the dot at currentPage; the other dots use the translucent inactive paint.
   */
  private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int noOfPages;
  private int currentPage;

  public CustomDotView(Context context, AttributeSet attrs) {
    super(context, attrs);
    activePaint.setColor(Color.WHITE);
    // Alpha 100 of 255 gives white at about 40% opacity.
    inactivePaint.setColor(Color.argb(100, 255, 255, 255));
  }

  public void setNoOfPages(int noOfPages) {
    this.noOfPages = noOfPages;
    invalidate();
  }

  public void setCurrentPage(int currentPage) {
    this.currentPage = currentPage;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The dots take the view's height as their diameter and are one radius apart.
    float radius = getHeight() / 2f;
    float step = radius * 3;
    // The row spans noOfPages * 3r - r: n dots of 2r plus n - 1 gaps of r. Example: height 20
    // gives r 10, and 3 dots span 80; in a width of 200 the row starts at 60, so the centres are
    // 70, 100 and 130. Zero pages draws nothing.
    float x = (getWidth() - (noOfPages * step - radius)) / 2f + radius;
    for (int i = 0; i < noOfPages; i++) {
      // A currentPage outside 0 to noOfPages - 1 leaves every dot unfilled.
      canvas.drawCircle(x, radius, radius, i == currentPage ? activePaint : inactivePaint);
      x += step;
    }
  }
}
