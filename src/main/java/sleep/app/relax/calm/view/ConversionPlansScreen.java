/*
 * Replaces the plan screen's navigation step: it opens BaseNavigation as the root of a new task,
 * clearing the earlier screens, with a fade transition.
 */
package sleep.app.relax.calm.view;

import android.content.Intent;

import bot.touchkin.ui.onboarding.v2.ConversionPlans;

import sleep.app.relax.calm.R;

public class ConversionPlansScreen extends ConversionPlans {
    @Override
    public void openNavigation() {
        Intent intent = new Intent(this, BaseNavigation.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
