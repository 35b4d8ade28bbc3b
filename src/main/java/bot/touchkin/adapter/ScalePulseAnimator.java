/*
 * Pulse animation that scales a view's width and height together from 1.0 up to 1.05 and back to
 * 1.0.
 */
package bot.touchkin.adapter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.attention.PulseAnimator;

class ScalePulseAnimator extends PulseAnimator {

    ScalePulseAnimator(CardsAdapter adapter) {
    }

    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.05f, 1.0f),
                ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.05f, 1.0f)
        );
    }
}
