/*
 * Defines a pulse animation for assessment option views that scales a target five percent larger
 * on both axes and back, both axes together.
 */
package bot.touchkin.ui.assessment;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.attention.PulseAnimator;

class OptionPulseAnimator extends PulseAnimator {

    OptionPulseAnimator(QuizActivity quizActivity) {
    }

    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.05f, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.05f, 1)
        );
    }
}
