package bot.touchkin.adapter;

import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.Content;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.SliderModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * Every callback is an empty body, so this view can stand in wherever a PlanView is required but
 * nothing should react; calls on it have no effect.
 */
public class NoOpPlanView implements PlanView {
    @Override
    public void onItemSelected(int position, String data) {
    }

    @Override
    public void onPlanItemSelected(PlansModel.Item item, boolean isPurchrated, boolean showOnly) {

    }

    @Override
    public void navigateTo(String path) {

    }

    @Override
    public void refreshPlans() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void setFlag(String flag, boolean value) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showActionButtons(SliderModel.ActionButtons buttons) {

    }

    @Override
    public void openLink(String url) {

    }

    @Override
    public void showContent(Content content) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showDialog(String title, String message, String action) {

    }

    @Override
    public void showSnackbar(String message, String action) {

    }

    @Override
    public void showProgress(int progress) {

    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> data) {

    }

    @Override
    public void openContent(String title, String subtitle, Content content, int position) {

    }

    @Override
    public void showPlanDetails(PlanDetailsModel model, String planId, boolean isPurchaseEnabled, boolean isPlanDescriEnabled) {

    }

    @Override
    public void setOptionEnabled(String option, boolean enabled) {

    }

    /**
     * Like the others, this ignores all its arguments, including null lists or ids, and returns
     * without touching any state.
     */
    @Override
    public void showBootCamp(ArrayList<BootCampModel.CoachPack> coachPacks, PlanDetailsModel selectedPlan, String source, String planId) {

    }

    @Override
    public void showAlert(String title, String message) {

    }

    @Override
    public void updateProgress(int progress, int total) {

    }

    @Override
    public void onPurchaseRequested(boolean isSubscription, String planId) {

    }
}
