/*
 * Hosts the coach chat fragment and keeps the coach web views fetched from the coach service,
 * which the info sheet needs. onCreate sets the layout, wires the close and info icons, adds the
 * fragment on first creation and starts the fetch; the info icon shows the sheet only once a fetch
 * has stored a list. Back from a task-root instance restarts the home screen in a fresh task. Of
 * the callbacks it implements, only coach packs, web-view messages and opening a plan item in the
 * chat screen act.
 */
package bot.touchkin.ui.coach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;

import app.databinding2.ChatCloseBinding;

import bot.touchkin.adapter.HomeFeedAdapter;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.dialogs.CoachInfo;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.utils.AppUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Hosts CoachChatFragment. Keeps the coach's web views (loaded on start, and again after a consent
 * or booking) for the info sheet the fragment's more button opens.
 */
public class CoachChatActivity extends BillingBaseActivity implements PlanCallbacks,
        SettingsScreen.ConsentCallback, HomeFeedAdapter.CardActionListener {

    private ChatCloseBinding binding;
    /**
     * Null until the first successful fetch; a later failed or non-200 fetch keeps the previous
     * list.
     */
    private ArrayList<CoachWebViewsModel> webViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coach_chat);
        // The close button goes through onBackPressed, so it gets the same task-root handling as
        // the system back key.
        findViewById(R.id.close_button).setOnClickListener(v -> onBackPressed());
        binding.iconView.setOnClickListener(v -> onSharingChanged(true));
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new CoachChatFragment()).commit();
        }
        // Runs on every creation, recreation included, since webViews is not saved.
        loadCoachWebViews();
    }

    public void loadCoachWebViews() {
        ApiClient.getInstance().getCoachService().getCoachWebViews().enqueue(new Callback<ArrayList<CoachWebViewsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CoachWebViewsModel>> call, Response<ArrayList<CoachWebViewsModel>> response) {
                if (response.code() == 200 && response.body() != null)
                    webViews = response.body();
            }

            @Override
            public void onFailure(Call<ArrayList<CoachWebViewsModel>> call, Throwable t) {
            }
        });
    }

    /**
     * Opened as the only screen of its task (e.g. from the GP screen), back goes to the home
     * screen instead of leaving the app.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            Intent intent = new Intent(this, NavigationActivity.class);
            // CLEAR_TASK with NEW_TASK removes this task, so the home screen becomes the only
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSharingChanged(boolean visible) {
        // Before the list arrives, a tap on the info icon does nothing.
        if (visible && webViews != null)
            CoachInfo.newInstance(webViews).show2(getSupportFragmentManager().beginTransaction(), "coachInfo");
    }

    @Override
    public void revokeConsent() {
    }

    @Override
    public void showBootCamp(ArrayList<BootCampModel.CoachPack> coachPacks, PlanDetailsModel planDetails, String parentTag, String selectedId) {
        AppUtils.showCoachPacks(getSupportFragmentManager(), coachPacks, planDetails, parentTag, selectedId);
    }

    @Override
    public void showMessage(String header, String toastMessage) {
        AppUtils.showWebView(header, getSupportFragmentManager(), toastMessage, true);
    }

    @Override
    public void showPlanItem(PlansModel.Item item, boolean isFromHome, boolean isBackFromTag) {
        // The plan item opens in a new chat, passed as the trigger_tools extra.
        Intent intent = new Intent(this, WysaChatActivity.class);
        intent.putExtra("trigger_tools", item);
        intent.putExtra("start-new-chat", true);
        startActivity(intent);
    }

    /**
     * The callbacks from here down do nothing on this screen.
     */
    @Override
    public void onItemSelected(int position, String key) {
    }

    @Override
    public void updateProgress(int progress, int total) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onPurchaseRequested(boolean mindfulCourses, String skuDetails) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void showPlanDetails(PlanDetailsModel planDetailsModel, String tag, boolean firstFlag, boolean secondFlag) {
    }

    @Override
    public void onCardClick(CardsItem item) {
    }

    @Override
    public void onUpgradeRequested(String actionType) {
    }

    @Override
    public void onCardPlanOpened(CardsItem item, PlansModel.Item plan, Pair<View, String> pair, int position, String actionType) {
    }

    @Override
    public void onButtonOptionClicked(HomeScreen.ButtonOption option, String action) {
    }
}
