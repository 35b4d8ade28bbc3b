/*
 * Puts the same settings layout into a sliding side drawer attached to the host activity, whose
 * context must be a BillingBaseActivity. setupMenu builds the drawer and its SettingsScreen
 * presenter, so it must run before startPresenter, stopPresenter or refreshPresenter, which all
 * forward to that presenter.
 */
package bot.touchkin.ui.settings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.ViewUtils;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import sleep.app.relax.calm.R;

public class MoreSlidingMenu extends SlidingMenu {

    private SettingsScreen presenter;

    BillingBaseActivity activity;

    public MoreSlidingMenu(Context context) {
        super(context);
        activity = (BillingBaseActivity) context;
    }

    @Override
    public void toggle() {
        super.toggle();
        // The drawer-open event is logged only when isMenuShowing() is true after toggle(), as the
        // state is tested after super.toggle() runs.
        if (isMenuShowing()) {
            ChatApplication.logEventName("DRAWER_OPENED");
        }
    }

    public MoreSlidingMenu setupMenu(SettingsScreen.ConsentCallback callback) {
        setMode(1);

        setMenu(R.layout.more_fragment);
        setTouchModeAbove(2);
        attachToActivity(activity, 1);
        View view = getMenu();
        ViewUtils.tintViewTree(view, ContextCompat.getColor(getContext(), R.color.text_color_white_black));
        presenter = new SettingsScreen();
        presenter.bind(view, activity);
        presenter.setConsentListener(callback);
        ((ImageView) view.findViewById(R.id.back_more)).setOnClickListener(v -> toggle());
        return this;
    }

    /**
     * startPresenter clears the presenter's lock state, while stopPresenter re-enables it.
     */
    public void startPresenter() {
        presenter.resetLockState();
    }

    public void stopPresenter() {
        presenter.enableLock();
    }

    public void refreshPresenter() {
        presenter.showUpgradeScreen();
    }
}
