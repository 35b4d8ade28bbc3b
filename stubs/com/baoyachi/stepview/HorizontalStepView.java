// Stand-in for com.baoyachi.stepview.HorizontalStepView (StepView 1.9, not served by any package
// registry). A plain View that draws the steps in a row: each step's icon by its state (complete,
// current = "attention", not yet done = default), joined by lines in the completed or uncompleted
// colour, with the step names below.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws every step's icon, joining line and name itself on one canvas; StepView's own
 * HorizontalStepView is instead a LinearLayout that holds a separate step indicator view above a
 * row of text views, so layout, measuring and child lookups that work on the library's class do
 * not carry over to this one.
 */
public class HorizontalStepView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<StepBean> steps = new ArrayList<>();
    private Drawable completeIcon, attentionIcon, defaultIcon;
    private int completedLineColor = Color.WHITE;
    private int unCompletedLineColor = Color.GRAY;
    private int textSize = 14;

    public HorizontalStepView(Context context) {
        super(context);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        this.steps = steps;
        invalidate();
        return this;
    }

    public HorizontalStepView setTextSize(int textSize) {
        if (textSize > 0) this.textSize = textSize;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = steps.size();
        if (count == 0) return;
        float text = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        int icon = Math.max(1, Math.min(getHeight() - (int) (text * 1.5f), getWidth() / count));
        float slot = getWidth() / (float) count;
        float centerY = icon / 2f;
        paint.setStrokeWidth(icon / 10f);
        paint.setTextSize(text);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float centerX = slot * i + slot / 2;
            int state = steps.get(i).getState();
            if (i > 0) {
                paint.setColor(state == StepBean.STEP_UNDO ? unCompletedLineColor : completedLineColor);
                canvas.drawLine(centerX - slot + icon / 2f, centerY, centerX - icon / 2f, centerY, paint);
            }
            Drawable drawable = state == StepBean.STEP_COMPLETED ? completeIcon
                    : state == StepBean.STEP_CURRENT ? attentionIcon : defaultIcon;
            if (drawable != null) {
                drawable.setBounds((int) (centerX - icon / 2f), 0, (int) (centerX + icon / 2f), icon);
                drawable.draw(canvas);
            }
            paint.setColor(state == StepBean.STEP_UNDO ? unCompletedLineColor : completedLineColor);
            canvas.drawText(steps.get(i).getName(), centerX, icon + text, paint);
        }
    }
}
