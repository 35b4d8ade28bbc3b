package bot.touchkin.adapter;

import bot.touchkin.model.Content;
import bot.touchkin.model.SliderModel;
import bot.touchkin.ui.settings.PlanCallbacks;

import java.util.Map;

/**
 * Extends the plan callbacks with the screen-level actions a plan view must also handle.
 */
public interface PlanView extends PlanCallbacks {
    void showMessage(String message);

    void showActionButtons(SliderModel.ActionButtons actionButtons);

    void openLink(String url);

    void showDialog(String title, String message, String positiveButtonText);

    /**
     * The two strings are passed through unnamed; implementations treat them as message and
     * action.
     */
    void showSnackbar(String s, String s1);

    void showProgress(int progress);

    void refreshPlans();

    void trackEvent(String eventName, Map<String, Object> data);

    void openContent(String title, String leftArrowTitle, Content content, int currentTab);

    void setOptionEnabled(String key, boolean isEnable);

    void showToast(String message);

    void showContent(Content content);

    void navigateTo(String url);

    void clearSelection();

    void setFlag(String key, boolean value);
}
