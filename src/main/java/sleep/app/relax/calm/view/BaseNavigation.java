/*
 * Overrides the dialog-result hook of NavigationActivity. It attaches a SleepRatingFeedback
 * fragment through the fragment manager it is given, and passes the welcome-screen flag and, when
 * present, the welcome screen model as the fragment's arguments.
 */
package sleep.app.relax.calm.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bot.touchkin.model.BaseModel;
import bot.touchkin.ui.bottombar.NavigationActivity;

/**
 * Navigation screen that shows the sleep rating feedback fragment.
 */
public class BaseNavigation extends NavigationActivity {

    @Override
    public void onDialogResult(FragmentManager fragmentManager, boolean showWelcomeScreen, BaseModel welcomeScreen) {
        Fragment  newFragment  = new SleepRatingFeedback();
        Bundle    bundle       = new Bundle();
        // WELCOME_SCREEN is added only for a non-null model, while SHOW_WELCOME_SCREEN is always
        // set.
        if(welcomeScreen!=null){
            bundle.putSerializable("WELCOME_SCREEN", welcomeScreen);
        }
        bundle.putBoolean("SHOW_WELCOME_SCREEN", showWelcomeScreen);
        newFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added by the tag rating only, with no container view id.
        transaction.add(newFragment, "rating");
        transaction.commit();
    }
}
