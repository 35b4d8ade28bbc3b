package bot.touchkin.ui;

import sleep.app.relax.calm.view.InstantSplash;

/**
 * The name the code starts to restart the app; the screen is the launcher, InstantSplash.
 */
public class LaunchActivity extends InstantSplash {
}
