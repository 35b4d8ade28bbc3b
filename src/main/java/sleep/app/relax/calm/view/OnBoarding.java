/*
 * Opens AskName 700 ms after navigateToAskName is called. It uses a shared-element transition that
 * pairs binding.titleView with the name title, and suppresses the default window animation with
 * overridePendingTransition(0, 0).
 */
package sleep.app.relax.calm.view;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import bot.touchkin.ui.onboarding.v2.ActivityOnBoarding;

public class OnBoarding extends ActivityOnBoarding {
    @Override
    public void navigateToAskName() {
        handler.postDelayed(() -> {
            ContextCompat.startActivity(OnBoarding.this, new Intent(this,
                            AskName.class),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, new Pair<View, String>(binding.titleView, "title"))
                            .toBundle());

            overridePendingTransition(0, 0);
        }, 700);
    }
}
