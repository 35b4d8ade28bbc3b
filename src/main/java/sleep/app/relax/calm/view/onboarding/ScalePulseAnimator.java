/*
 * Pulses a view by scaling it on both axes from full size to 105% and back together; the option
 * click handler plays it on a tapped option button.
 */
package sleep.app.relax.calm.view.onboarding;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.attention.PulseAnimator;

class ScalePulseAnimator extends PulseAnimator {
    ScalePulseAnimator(SleepAssessmentAdapter.AssessmentViewHolder assessmentViewHolder) {
    }

    @Override
    public void prepare(View view) {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f), ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f));
    }
}
