package bot.touchkin.utils.chips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new row when the next child does not fit.
 */
public class FlowLayout extends ViewGroup {

    public enum Gravity {
        LEFT, CENTER
    }

    private Gravity gravity = Gravity.LEFT;
    /**
     * A fixed gap in pixels; rows never stretch it.
     */
    private int minHorizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * CENTER centres each row on its own, so a short last row sits in the middle.
     */
    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    /**
     * Space in pixels between two children of a row.
     */
    public void setMinimumHorizontalSpacing(int spacing) {
        this.minHorizontalSpacing = spacing;
        requestLayout();
    }

    /**
     * Space in pixels between two rows.
     */
    public void setVerticalSpacing(int spacing) {
        this.verticalSpacing = spacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unbounded width puts every child on one row.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Rows are computed on the width inside the padding.
        int[] size = placeRows(width - getPaddingLeft() - getPaddingRight(), false);
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are recomputed on the final width, which can differ from the one seen in onMeasure.
        placeRows(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the visible children row by row. Returns the widest row and the total height; with
     * layout set, also places each child.
     */
    private int[] placeRows(int available, boolean layout) {
        int maxWidth = 0;
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            int rowWidth = 0;
            int rowHeight = 0;
            int end = start;
            for (; end < getChildCount(); end++) {
                View child = getChildAt(end);
                // GONE children take neither space nor spacing.
                if (child.getVisibility() == GONE) continue;
                // E.g. widths 100 and 80 with spacing 10 need 190 px.
                int needed = rowWidth == 0 ? child.getMeasuredWidth() : rowWidth + minHorizontalSpacing + child.getMeasuredWidth();
                // A child wider than the row still gets a row of its own, so each pass advances at
                // least one child.
                if (needed > available && rowWidth > 0) break;
                rowWidth = needed;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            if (layout) {
                // E.g. 300 px available and a 190 px row give a left offset of 55. An overwide row
                // starts at the padding.
                int left = getPaddingLeft() + (gravity == Gravity.CENTER ? Math.max(0, (available - rowWidth) / 2) : 0);
                for (int i = start; i < end; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == GONE) continue;
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    left += child.getMeasuredWidth() + minHorizontalSpacing;
                }
            }
            maxWidth = Math.max(maxWidth, rowWidth);
            // Spacing goes only between rows, never after the last one.
            top += rowHeight + (end < getChildCount() ? verticalSpacing : 0);
            start = end;
        }
        // The height excludes the padding, which onMeasure adds back.
        return new int[]{maxWidth, top - getPaddingTop()};
    }
}
