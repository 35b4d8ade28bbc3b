/*
 * Draws a row of dots centred along the bottom of a RecyclerView, one dot per group of five items.
 * It reserves a strip under every item through getItemOffsets and paints the dots in the middle of
 * that strip in onDrawOver. The dot for the group holding the first visible item is then painted
 * over in the secondary colour.
 */
package bot.touchkin.utils.layoututils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An item decoration which will enable a dots indicator
 */
public class DotsIndicatorDecoration extends RecyclerView.ItemDecoration {

  private final int dotRadius;
  private final int dotSpacing;
  private final int bottomOffset;
  private final Paint primaryPaint = new Paint();
  private final Paint secondaryPaint = new Paint();

  public DotsIndicatorDecoration(
      int dotRadius, int spacing, int bottomOffset, int dotPrimaryColor,
      int dotSecondaryColor) {
    this.dotRadius = dotRadius;
    // One density-independent pixel, converted with the system display density.
    float strokeWidth = 1.0f * Resources.getSystem().getDisplayMetrics().density;
    primaryPaint.setStrokeCap(Paint.Cap.ROUND);
    primaryPaint.setStrokeWidth(strokeWidth);
    primaryPaint.setStyle(Paint.Style.FILL);
    primaryPaint.setAntiAlias(true);
    primaryPaint.setColor(dotPrimaryColor);
    secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
    secondaryPaint.setStrokeWidth(strokeWidth);
    secondaryPaint.setStyle(Paint.Style.FILL);
    secondaryPaint.setAntiAlias(true);
    secondaryPaint.setColor(dotSecondaryColor);
    this.dotSpacing = spacing;
    this.bottomOffset = bottomOffset;
  }

  // highlights the dot of the page (five items per page) holding the position
  private void drawActiveDot(Canvas canvas, float startX, float startY, int position) {
    float drawPosX;
    int adapterPos = position / 5;
    // With dotRadius 4 and spacing 6, position 7 gives group 1 and x = startX + 4 + 14 = startX +
    // 18, the centre of the second dot.
    drawPosX = startX + dotRadius + (2.0f * dotRadius + dotSpacing) * adapterPos;
    canvas.drawCircle(drawPosX, startY, dotRadius, secondaryPaint);
  }

  private void drawDots(Canvas canvas, float startX, float startY, int itemCount) {
    float dotX = startX + dotRadius;
    float dotXIncrement = 2.0f * dotRadius + dotSpacing;
    // itemCount here is the number of dots, not adapter items; each step moves one diameter plus
    // one gap.
    for (int i = 0; i < itemCount; i++) {
      canvas.drawCircle(dotX, startY, dotRadius, primaryPaint);
      dotX += dotXIncrement;
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Every item gets bottomOffset pixels of empty space below it, which is where the dots are
    // drawn.
    outRect.bottom = bottomOffset;
  }

  @Override
  public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    super.onDrawOver(canvas, parent, state);

    RecyclerView.Adapter adapter = parent.getAdapter();

    if (adapter == null) {
      return;
    }

    // Rounded up so a partial last group gets its own dot. 12 items give 3 dots, and 1 to 4
    // items give one dot.
    int itemCount = (adapter.getItemCount() + 4) / 5;

    // center the dots horizontally
    float totalLength = 2.0f * dotRadius * itemCount;
    // Gaps only sit between dots, so there are itemCount - 1 of them; the max keeps an empty
    // adapter at zero length. For 3 dots of radius 4 with spacing 6, the length is 24 + 12 = 36,
    // and a width of 100 gives startX 32.
    totalLength += Math.max(0, itemCount - 1) * dotSpacing * 1.0f;
    float startX = (parent.getWidth() - totalLength) / 2;

    // Vertical centre of the reserved bottom strip.
    float startY = parent.getHeight() - (bottomOffset / 2.0f);

    drawDots(canvas, startX, startY, itemCount);

    int activePosition;
    // GridLayoutManager is a LinearLayoutManager subclass, so both branches read the first visible
    // position the same way. Any other manager leaves the dots without a highlight.
    if (parent.getLayoutManager() instanceof GridLayoutManager) {
      GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
      activePosition = layoutManager.findFirstVisibleItemPosition();
    } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
      activePosition = layoutManager.findFirstVisibleItemPosition();
    } else {
      return;
    }

    // -1 means nothing is visible, such as when the list is empty.
    if (activePosition == -1) {
      return;
    }

    // skip if the active item is not laid out
    View activeChild = parent.getLayoutManager().findViewByPosition(activePosition);
    if (activeChild == null) {
      return;
    }

    // Drawn after the plain dots so the highlight covers the matching one.
    drawActiveDot(canvas, startX, startY, activePosition);
  }
}
