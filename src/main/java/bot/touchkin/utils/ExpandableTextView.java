package bot.touchkin.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that animates its height when toggled between its collapsed and expanded text. The
 * caller sets the new text, then calls toggle.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int ANIMATION_DURATION = 300;

    private boolean expanded;
    private TimeInterpolator interpolator;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Flips the state and grows or shrinks from the current height to the height the text needs.
     */
    public void toggle() {
        // This flips the state but does not touch the text. The caller must set the new text
        // first, so that the measure below sees it.
        expanded = !expanded;
        // The starting point is the height on screen, which still fits the previous text.
        int from = getHeight();
        // The exact current width and an unbounded height give the height the current text needs.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int to = getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            // A fixed height is set on each frame, and requestLayout makes the parent apply it.
            getLayoutParams().height = (int) animation.getAnimatedValue();
            requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to wrap_content so later text changes size the view again.
                getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                requestLayout();
            }
        });
        animator.start();
    }
}
