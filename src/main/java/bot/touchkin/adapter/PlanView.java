package bot.touchkin.adapter;

import bot.touchkin.model.Content;
import bot.touchkin.model.SliderModel;
import bot.touchkin.ui.settings.PlanCallbacks;

import java.util.Map;

/**
 * Extends the plan callbacks with the screen-level actions a plan view must also handle.
 */
public interface PlanView extends PlanCallbacks {
    void showRetryDialog(String message);

    void handleSliderButton(SliderModel.ActionButtons actionButtons);

    void openLink(String url);

    void openSecureWebView(String title, String message, String positiveButtonText);

    /**
     * The two strings are passed through unnamed; implementations treat them as message and
     * action.
     */
    void sendSms(String s, String s1);

    void seekAudio(int progress);

    void clearAnswerContainer();

    void triggerCardAction(String eventName, Map<String, Object> data);

    void playAudio(String title, String leftArrowTitle, Content content, int currentTab);

    void scheduleContinuePrompt(String key, boolean isEnable);

    void callPhone(String message);

    void showContent(Content content);

    void showScienceForQuestion(String url);

    void pauseChat();

    void openVideoUrl(String key, boolean value);
}
