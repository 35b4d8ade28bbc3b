package sleep.app.relax.calm.view;

import android.content.Intent;

import bot.touchkin.ui.onboarding.v2.ActivityAskName;

/**
 * Sleep variant of the name screen whose secondary step goes to the sleep assessment rather than
 * the base flow.
 */
public class AskName extends ActivityAskName {
    /**
     * Opens the sleep assessment, passing on the extras of the given intent.
     */
    @Override
    public void onSecondaryIntent(Intent intent) {
        Intent nextScreen = new Intent(this, SleepAssessment.class);
        nextScreen.putExtras(intent);
        startActivity(nextScreen);
    }
}
