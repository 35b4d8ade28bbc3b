/*
 * Implements PlanView, including the PlanCallbacks methods it inherits, and every method body here
 * is empty. It can be handed to any code that needs a PlanView when no screen should react. Calls
 * return without side effects and never read their arguments.
 */
package bot.touchkin.adapter;

import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.Content;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.SliderModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * No method reads its parameters, so null arguments cause no exception anywhere in this class.
 */
public class NoOpPlanView implements PlanView {
    @Override
    public void onItemSelected(int position, String data) {
    }

    @Override
    public void showPlanItem(PlansModel.Item item, boolean isPurchrated, boolean showOnly) {

    }

    @Override
    public void showScienceForQuestion(String path) {

    }

    @Override
    public void clearAnswerContainer() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void pauseChat() {

    }

    @Override
    public void openVideoUrl(String flag, boolean value) {

    }

    @Override
    public void showRetryDialog(String message) {

    }

    @Override
    public void handleSliderButton(SliderModel.ActionButtons buttons) {

    }

    @Override
    public void openLink(String url) {

    }

    @Override
    public void showContent(Content content) {

    }

    @Override
    public void callPhone(String message) {

    }

    @Override
    public void openSecureWebView(String title, String message, String action) {

    }

    @Override
    public void sendSms(String message, String action) {

    }

    @Override
    public void seekAudio(int progress) {

    }

    @Override
    public void triggerCardAction(String eventName, Map<String, Object> data) {

    }

    @Override
    public void playAudio(String title, String subtitle, Content content, int position) {

    }

    @Override
    public void showPlanDetails(PlanDetailsModel model, String planId, boolean isPurchaseEnabled, boolean isPlanDescriEnabled) {

    }

    @Override
    public void scheduleContinuePrompt(String option, boolean enabled) {

    }

    @Override
    public void showBootCamp(ArrayList<BootCampModel.CoachPack> coachPacks, PlanDetailsModel selectedPlan, String source, String planId) {

    }

    @Override
    public void showMessage(String title, String message) {

    }

    @Override
    public void updateProgress(int progress, int total) {

    }

    /**
     * Purchase requests are dropped as well, so the caller gets neither a purchase flow nor an
     * error.
     */
    @Override
    public void onPurchaseRequested(boolean isSubscription, String planId) {

    }
}
