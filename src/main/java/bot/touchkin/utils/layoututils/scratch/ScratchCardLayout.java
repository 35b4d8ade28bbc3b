/*
 * Keeps a bitmap cover the size of the view and draws it over the children after they have drawn.
 * A size change or setScratchDrawable rebuilds the cover, which undoes any scratching. While a
 * cover exists the layout takes every touch: a drag erases along its path, and lifting the finger
 * samples the cover and reports progress. Once reveal or a full scratch drops the cover, touches
 * go back to the children.
 */
package bot.touchkin.utils.layoututils.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Draws a cover (the scratch drawable, or plain grey without one) over its children. Dragging a
 * finger erases the cover along the path and reports how much of it is gone.
 */
public class ScratchCardLayout extends FrameLayout {

  private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path path = new Path();
  private Bitmap cover;
  private Canvas coverCanvas;
  private Drawable scratchDrawable;
  private ScratchListener scratchListener;

  public ScratchCardLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
    // CLEAR makes the pixels under the stroke fully transparent, which is what scratchedPercent
    // counts as cleared; round caps and joins keep the trail smooth.
    erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    erasePaint.setStyle(Paint.Style.STROKE);
    erasePaint.setStrokeCap(Paint.Cap.ROUND);
    erasePaint.setStrokeJoin(Paint.Join.ROUND);
  }

  /**
   * Until this is called the stroke keeps the Paint default width of 0, a hairline.
   */
  public void setScratchWidthDip(float width) {
    erasePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics()));
  }

  public void setScratchDrawable(Drawable drawable) {
    this.scratchDrawable = drawable;
    resetCover();
  }

  public void setScratchListener(ScratchListener listener) {
    this.scratchListener = listener;
  }

  /**
   * Removes the whole cover at once.
   */
  public void reveal() {
    if (cover != null) {
      cover.eraseColor(Color.TRANSPARENT);
      cover = null;
      coverCanvas = null;
      invalidate();
    }
    if (scratchListener != null) {
      scratchListener.onScratchComplete();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    resetCover();
  }

  private void resetCover() {
    // Before the first layout the size is zero, so no cover is made; onSizeChanged builds it once
    // the view has a size.
    if (getWidth() <= 0 || getHeight() <= 0) return;
    cover = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    coverCanvas = new Canvas(cover);
    if (scratchDrawable != null) {
      scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
      scratchDrawable.draw(coverCanvas);
    } else {
      cover.eraseColor(Color.LTGRAY);
    }
    invalidate();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (cover != null) {
      canvas.drawBitmap(cover, 0, 0, null);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return cover != null;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Without a cover the event is not consumed, so it reaches the views below.
    if (cover == null) return false;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Each touch starts a fresh path, so strokes from earlier drags are not drawn again.
        path.reset();
        path.moveTo(event.getX(), event.getY());
        if (scratchListener != null) scratchListener.onScratchStarted();
        break;
      case MotionEvent.ACTION_MOVE:
        path.lineTo(event.getX(), event.getY());
        // The whole path is drawn again on each move; clearing pixels that are already clear
        // changes nothing.
        coverCanvas.drawPath(path, erasePaint);
        invalidate();
        break;
      case MotionEvent.ACTION_UP:
        // Progress is measured only when the finger lifts, because sampling reads pixels across
        // the whole bitmap.
        int percent = scratchedPercent();
        if (scratchListener != null) scratchListener.onScratchProgress(this, percent);
        // Integer division truncates, so 100 needs every sampled pixel cleared; the cover is then
        // dropped and touches fall through.
        if (percent == 100) cover = null;
        break;
    }
    return true;
  }

  /**
   * Counts the cleared pixels on a grid of every 10th pixel in each direction.
   */
  private int scratchedPercent() {
    int total = 0;
    int cleared = 0;
    for (int x = 0; x < cover.getWidth(); x += 10) {
      for (int y = 0; y < cover.getHeight(); y += 10) {
        total++;
        if (Color.alpha(cover.getPixel(x, y)) == 0) cleared++;
      }
    }
    // E.g. a 100 x 50 view samples x 0..90 and y 0..40, which is 10 x 5 = 50 points; 37 cleared
    // gives 3700 / 50 = 74.
    return total == 0 ? 0 : cleared * 100 / total;
  }
}
