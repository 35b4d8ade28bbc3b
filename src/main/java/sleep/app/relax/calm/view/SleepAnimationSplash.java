/*
 * Replaces the base splash's navigation step: it starts BaseNavigation as the root of a fresh task
 * and carries over the splash's own extras.
 */
package sleep.app.relax.calm.view;

import android.content.Intent;

import bot.touchkin.ui.onboarding.ActivityAnimationSplash;

import sleep.app.relax.calm.R;

/**
 * Sleep variant of the loading splash that ends in the sleep navigation screen.
 */
public class SleepAnimationSplash extends ActivityAnimationSplash {
    @Override
    public void openNavigation() {
        Intent intent = new Intent(this, BaseNavigation.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("animationScreen", true);
        if (bot.touchkin.billing.BillingManager.shouldTriggerBot()) {
            intent.putExtra("trigger_bot", true);
        }
        // The task is cleared and the splash finishes, so back from the navigation screen goes to
        // the home screen instead of returning here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
