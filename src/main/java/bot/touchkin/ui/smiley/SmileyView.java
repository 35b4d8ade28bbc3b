/*
 * Draws a smiley face whose expression follows a vertical drag. Dragging on the parent container
 * moves the expression layout within a band of the bound container's height and turns its position
 * into a fraction. applyPercentage then reshapes the mouth, eyebrows, eye bags and halo, stores
 * percentage and notifies the listener. Construction applies a starting fraction of .67. The first
 * touch hides the pulsing guide text, and saveSnapshot renders the face to a small bitmap for
 * saving.
 */
package bot.touchkin.ui.smiley;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.SmileImageCache;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import sleep.app.relax.calm.R;

public class SmileyView extends RelativeLayout {
    private RelativeLayout parentContainer;
    private RelativeLayout boundContainer;
    private ImageView eyeBrows;
    private LinearLayout expressionLayout;
    private ImageView mouthUp;
    private ImageView mouthDown;
    private ImageView eyeBagLeft;
    private ImageView eyeBagRight;
    private ImageView halo;
    private View textGuide;

    ObjectAnimator pulseAnimator;

    private PercentageListener percentageListener;

    private float percentage = 50f;
    /**
     * Matches the fraction applied in initTouchListener, so the first setPercentage measures its
     * shift from the starting face.
     */
    public float lastPercentage = .67F;
    public float dragSensitivity = 2;

    ValueAnimator percentageAnimator;

    public SmileyView(Context context) {
        super(context);
        initViews();
    }

    /**
     * p is the drag fraction and f is AppUtils.normalizeFraction of p over .34 to 1. percentage =
     * (1 - f) * 100, so the eyebrow alpha ends up equal to f.
     */
    private void applyPercentage(float p) {
        // Eye bags appear only from p = .75 upward, with their alpha rising with p across .75 to
        // 1.
        if (p >= .75) {
            float eyeBagAlpha = AppUtils.normalizeFraction(p, .75f, 1.0f);
            eyeBagLeft.setAlpha(eyeBagAlpha);
            eyeBagRight.setAlpha(eyeBagAlpha);
        } else {
            eyeBagLeft.setAlpha(0);
            eyeBagRight.setAlpha(0);
        }

        float f = AppUtils.normalizeFraction(p, .34F, 1f);

        percentage = (1 - f) * 100;
        if (percentageListener != null) {
            percentageListener.onPercentageChanged(percentage);
        }

        eyeBrows.setAlpha(1 - (percentage / 100f));
        LinearLayout.LayoutParams mouthParams = (LinearLayout.LayoutParams) mouthUp.getLayoutParams();
        // sin(pi*(1-f))^2.5 peaks at f = .5, so formulaFraction is 0 at mid range and 1 at either
        // end: f = .5 gives 0, and f = 0 or 1 gives 1.
        float formulaFraction = (float) Math.sin(Math.PI * (1 - f));
        formulaFraction = (float) Math.pow(formulaFraction, 2.5f);
        formulaFraction = 1 - formulaFraction;
        // The halo is resized only above 40 percent, to 2 * smiley_face_size * formulaFraction
        // pixels.
        if (percentage > 40) {
            int size = (int) getResources().getDimension(R.dimen.smiley_face_size);
            int px = Math.round((2 * size * formulaFraction));

            halo.setMinimumHeight(px);
            halo.setMinimumWidth(px);
        }
        int min = AppUtils.dipToPx(30, getContext());
        int minWidth = AppUtils.dipToPx(formulaFraction * 70, getContext());
        // Mouth width is 70 dp times formulaFraction but never under 30 dp, and height is 25 dp
        // times formulaFraction but never under 2 px; at f = .5 that gives 30 dp by 2 px.
        if (minWidth < min) minWidth = min;
        mouthParams.width = minWidth;
        int change = AppUtils.dipToPx(formulaFraction * 25, getContext());

        if (change < 2) change = 2;
        mouthParams.height = change;
        mouthUp.setLayoutParams(mouthParams);
        // Below 50 percent the lower mouth is shown at half the upper mouth's size and the upper
        // mouth is hidden.
        if (percentage < 50) {
            mouthParams.height = change / 2;
            mouthParams.width = Math.round(minWidth * 1f / 2);
            mouthDown.setLayoutParams(mouthParams);

            mouthDown.setVisibility(VISIBLE);
            mouthUp.setVisibility(GONE);
        } else {
            mouthDown.setVisibility(GONE);
            mouthUp.setVisibility(VISIBLE);
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.smiley_container, this);
        parentContainer = (RelativeLayout) findViewById(R.id.smiley_parent_container);
        boundContainer = (RelativeLayout) findViewById(R.id.smiley_bound_container);
        eyeBrows = (ImageView) findViewById(R.id.smiley_eye_brows);
        expressionLayout = (LinearLayout) findViewById(R.id.smiley_expression_layout);
        mouthUp = (ImageView) findViewById(R.id.smiley_mouth_up);
        mouthDown = (ImageView) findViewById(R.id.smiley_mouth_down);
        eyeBagLeft = (ImageView) findViewById(R.id.smiley_eye_bag_left);
        eyeBagRight = (ImageView) findViewById(R.id.smiley_eye_bag_right);
        halo = (ImageView) findViewById(R.id.smiley_halo);
        textGuide = findViewById(R.id.textGuide);
        initTouchListener();
    }

    private void setPercentage(float f) {
        float diff = f - lastPercentage;
        // Shifts the expression by the fraction change times dragSensitivity times 100 pixels;
        // with sensitivity 2, going from .67 to .77 moves it 20 px down.
        expressionLayout.setY(expressionLayout.getY() + (diff * dragSensitivity * 100));
        applyPercentage(f);
        lastPercentage = f;
    }

    public void startPulse() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.1F);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.1F);

        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(textGuide, pvhX, pvhY);

        pulseAnimator.setDuration(1250);
        // Two repeats with REVERSE play three 1250 ms passes (grow, shrink, grow), so the guide
        // ends at 1.1 scale after 3750 ms.
        pulseAnimator.setRepeatCount(2);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.start();
    }

    /**
     * Must run after layout, since Bitmap.createBitmap rejects a zero width or height. The
     * container is drawn into an ARGB_4444 bitmap, scaled to 100 by 100 without filtering and
     * saved by an async task.
     */
    public void saveSnapshot(SmileImageCache.SaveBitmapTask.SaveListener listener) {
        if (boundContainer != null) {
            boundContainer.setDrawingCacheEnabled(true);
            boundContainer.buildDrawingCache();
            Bitmap bitmap = Bitmap
                    .createBitmap(boundContainer.getWidth(), boundContainer.getHeight(),
                            Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            boundContainer.draw(canvas);
            Bitmap b = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
            new SmileImageCache.SaveBitmapTask(getContext(), listener).execute(b);
        }
    }

    public void cancelAnimation() {
        if (percentageAnimator != null) {
            percentageAnimator.cancel();
        }
    }

    public float getPercentage() {
        return percentage;
    }

    @SuppressLint("ClickableViewAccessibility")
    void initTouchListener() throws NullPointerException {
        // Applied before the listener so the face starts at the same fraction stored in
        // lastPercentage.
        applyPercentage(.67F);
        parentContainer.setOnTouchListener(new OnTouchListener() {
            float touchOffset = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (textGuide != null && textGuide.getVisibility() != GONE)
                    textGuide.setVisibility(GONE);

                if (pulseAnimator != null) {
                    pulseAnimator.cancel();
                }
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Remembers the gap between the layout's top and the finger so the layout
                        // keeps its grip point while moving; returning true keeps later MOVE
                        // events coming.
                        touchOffset = expressionLayout.getY() - motionEvent.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float offset = motionEvent.getRawY();
                        offset += touchOffset;
                        float height = boundContainer.getHeight();

                        // the expression can only be dragged between 15% and 45% of the container height
                        float lowerLimit = height * .15f;
                        float upperLimit = height * .45f;
                        // Positions outside the band are ignored. Inside it, p = y / upperLimit
                        // lies between 1/3 and 1; for example, height 600 gives a band of 90 to
                        // 270, and y 180 gives p = .667.
                        if (offset > lowerLimit && offset < upperLimit) {
                            expressionLayout.setY(offset);
                            float p = (float) (expressionLayout.getY() / upperLimit);
                            applyPercentage(p);
                        }
                        return true;
                }

                return false;
            }
        });
    }

    public SmileyView setPercentageListener(PercentageListener percentageListener) {
        this.percentageListener = percentageListener;
        return this;
    }
}
