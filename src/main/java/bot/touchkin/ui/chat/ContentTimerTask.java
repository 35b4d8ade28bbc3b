/*
 * Scheduled step that shows one bot content item and then chains to the next one. When it runs, it
 * hides the typing indicator and the keyboard, and records its priority as the fragment's
 * currentIndex. After a typing delay it posts an inner task that may speak the content, hides the
 * input areas and shows the item. That inner task then posts the task stored under currentIndex +
 * 1 in delayedTasks. ResponseHandler fills delayedTasks keyed by index and sets each task's
 * priority to that index, so the items play in order.
 */
package bot.touchkin.ui.chat;

import bot.touchkin.model.ChatModel;
import bot.touchkin.model.Content;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.OneShotTask;

class ContentTimerTask extends OneShotTask<Content> {

    final ResponseHandler responseHandler;
    final ChatModel model;

    ContentTimerTask(ResponseHandler responseHandler, Content timer, boolean canAlert,
                     int priority, ChatModel model) {
        super(timer, canAlert, priority);
        this.responseHandler = responseHandler;
        this.model = model;
    }

    @Override
    public void execute(Content content, boolean animate, int previousDelay) {
        Logger.log(responseHandler.chatFragment.logTag, "call Run: " +
                System.currentTimeMillis());
        // Only for the first item just after the user sent a message does the indicator stay up
        // and the wait below shrink to a tenth of typingDelay.
        if (getPriority() != 0 || !responseHandler.chatFragment.messageSent) {
            responseHandler.chatFragment.hideTypingIndicator(content, true);
        }
        responseHandler.chatFragment.hideKeyboard();
        responseHandler.chatFragment.currentIndex = getPriority();
        responseHandler.chatFragment.mainHandler.postDelayed(new OneShotTask<Content>(content, animate, previousDelay) {
            @Override
            public void execute(Content content, boolean animate, int previousDelay) {
                if (responseHandler.chatFragment.voiceChatEnabled) {
                    responseHandler.chatFragment.speakContent(content, animate);
                }
                responseHandler.chatFragment.messageSent = false;
                responseHandler.chatFragment.showViews(false,
                        responseHandler.chatFragment.freeTextContainer,
                        responseHandler.chatFragment.answerContainer,
                        responseHandler.chatFragment.micContainer);

                responseHandler.chatFragment.showNextQuestion(previousDelay, animate, content, model);

                responseHandler.chatFragment.mainHandler.postDelayed
                        (responseHandler.chatFragment.delayedTasks.get(responseHandler.chatFragment.currentIndex + 1), previousDelay);
            }
        }, getPriority() == 0 && responseHandler.chatFragment.messageSent ?
                ChatFragment.typingDelay / 10 : ChatFragment.typingDelay);
    }
}
