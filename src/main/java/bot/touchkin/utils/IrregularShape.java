/*
 * Compound view that inflates circle_animation into itself, keeps references to its three circle
 * views and tints the play button white. Its clearAnimation also stops any animation on those
 * circles. It has only the XML constructor, so it is built from a layout.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import sleep.app.relax.calm.R;

public class IrregularShape extends LinearLayout {

    View circleOne;
    View circleTwo;
    View circleThree;


    public IrregularShape(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        addView(LinearLayout.inflate(getContext(), R.layout.circle_animation, null));
        circleOne = findViewById(R.id.c_one);
        circleTwo = findViewById(R.id.c_two);
        circleThree = findViewById(R.id.c_three);
        ViewUtils.tintViewTree(findViewById(R.id.play_button), Color.WHITE);

    }

    /**
     * The three circles are cleared before the container, so no child keeps animating after the
     * shape's own animation is cleared.
     */
    @Override
    public void clearAnimation() {
        circleOne.clearAnimation();
        circleTwo.clearAnimation();
        circleThree.clearAnimation();
        super.clearAnimation();
    }

}
