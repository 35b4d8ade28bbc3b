/*
 * An interface that extends PlanCallbacks with further screen actions: opening links and secure
 * web views, sending SMS, placing calls, playing and seeking audio, opening video, showing content
 * and science notes, pausing chat and triggering card actions. NoOpPlanView implements all of them
 * with empty bodies.
 */
package bot.touchkin.adapter;

import bot.touchkin.model.Content;
import bot.touchkin.model.SliderModel;
import bot.touchkin.ui.settings.PlanCallbacks;

import java.util.Map;

public interface PlanView extends PlanCallbacks {
    void showRetryDialog(String id);

    void handleSliderButton(SliderModel.ActionButtons actionButtons);

    void openLink(String url);

    void openSecureWebView(String url, String hostType, String tokenType);

    /**
     * Opens the SMS app with the number and the message body.
     */
    void sendSms(String number, String body);

    void seekAudio(int position);

    void clearAnswerContainer();

    void triggerCardAction(String targetUrl, Map<String, Object> payload);

    void playAudio(String text, String url, Content content, int position);

    void scheduleContinuePrompt(String id, boolean accept);

    void callPhone(String number);

    void showContent(Content content);

    void showScienceForQuestion(String questionId);

    void pauseChat();

    void openVideoUrl(String url, boolean forceExoplayer);
}
