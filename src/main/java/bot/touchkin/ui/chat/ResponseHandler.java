/*
 * Handles a bot reply from the socket. On the UI thread it stops the message trace, re-enables
 * input, dismisses a retry dialog and cancels everything still scheduled from the previous reply.
 * It then parses the payload into a ChatModel and stores its content and the message. Each content
 * item gets a ContentTimerTask in delayedTasks keyed by its index, and only the first is scheduled
 * here, since each task chains to the next. An empty content list goes straight to the next
 * question.
 */
package bot.touchkin.ui.chat;

import android.text.TextUtils;

import bot.touchkin.model.ChatModel;
import bot.touchkin.model.Content;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.OneShotTask;

import io.socket.emitter.Emitter;

import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

class ResponseHandler implements Emitter.Listener {

    final ChatFragment chatFragment;

    ResponseHandler(final ChatFragment fragment) {
        chatFragment = fragment;
    }

    @Override
    public void call(final Object... args) {
        // Socket callbacks arrive off the main thread, and without an attached activity there is
        // no UI thread to post to, so the reply is dropped.
        if (chatFragment.getActivity() == null) {
            return;
        }
        chatFragment.getActivity().runOnUiThread(() -> {
            if (chatFragment.messageTrace != null) {
                if (TextUtils.isEmpty(chatFragment.messageTrace.getAttribute("PATH"))) {
                    Logger.logDebug("Bot response trace", "Missing Path in trace");
                }
                chatFragment.messageTrace.stop();
            }
            chatFragment.messageInput.setEnabled(true);
            chatFragment.lastPayload = null;
            if (chatFragment.retryDialog != null && chatFragment.retryDialog.isAdded() &&
                    chatFragment.getActivity() != null) {
                chatFragment.retryDialog.dismissAllowingStateLoss();
            }

            Logger.log("STARTTIME", "START" + System.currentTimeMillis());
            // Passing null removes every pending callback and message on these handlers, which
            // cancels what is left of the previous response: its options and its content tasks.
            chatFragment.optionHandler.removeCallbacksAndMessages(null);
            chatFragment.mainHandler.removeCallbacksAndMessages(null);
            // Cleared together with the handlers so that no stale task from the previous reply can
            // be chained to.
            chatFragment.delayedTasks.clear();

            Logger.log("STARTTIME", "remove call backs " + System.currentTimeMillis());
            // The handlers are cleared before this check, so a non-JSON payload still cancels the
            // previous reply.
            if (!(args[0] instanceof JSONObject)) {
                return;
            }
            JSONObject jsonObject = (JSONObject) args[0];
            final ChatModel chatModel = chatFragment.gson.fromJson(jsonObject.toString(), ChatModel.class);
            chatFragment.logMessageSent("MESSAGE_RECEIVED", chatModel.getQuestionType(),
                    chatModel.getContent().size());
            List<Content> contentList = chatModel.getContent();
            for (Content content : contentList) {
                content.setQuestionId(chatModel.getQuestionId());
            }
            chatFragment.chatStorage.saveContents(contentList);
            chatFragment.chatStorage.saveLastMessage(chatModel);
            // The reply is already saved at this point, so a pending finish closes the host
            // without showing it.
            if (chatFragment.finishRequested) {
                chatFragment.finishRequested = false;
                chatFragment.hostActivity.finish();
                return;
            }
            // if response content is empty show next set of question
            if (contentList.isEmpty()) {
                chatFragment.showNextQuestion(0, true, null, chatModel);
            } else {
                int offset = chatFragment.computeAnswerHeight(chatModel);
                chatFragment.chatAdapter.setAnswerHeight(offset);
                if (chatFragment.messagesView != null) {
                    chatFragment.messagesView.smoothScrollToPosition(chatFragment.chatAdapter.getItemCount() - 1);
                }
                for (int index = 0; index < contentList.size(); index++) {
                    Content content = contentList.get(index);
                    content.setQuestionId(chatModel.getQuestionId());
                    content.setFirst(index == 0);

                    String message = content.getValue();

                    // Defaults to one word, which also covers empty or null text.
                    int noOfWords = 1;

                    try {
                        if (!TextUtils.isEmpty(message)) {
                            StringTokenizer tokenizer = new StringTokenizer(message);
                            noOfWords = tokenizer.countTokens();
                        }
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                    }

                    int multiplier = 2;

                    Logger.log(chatFragment.logTag, "call: " + System.currentTimeMillis());
                    if (noOfWords >= 15) {
                        multiplier = 3;
                    }

                    // For the first item this is the item itself, so its own duration sets the
                    // initial delay.
                    Content prevContent = contentList.get(index == 0 ? index : index - 1);

                    final int animationDuration =
                            ChatFragment.typingDelay * prevContent.getDuration();

                    // Example: a previous duration of 2 and 20 words give multiplier 3, so
                    // prevDelay is typingDelay × 2 × 3 = 6 × typingDelay.
                    final int prevDelay = animationDuration * multiplier;

                    final int speakDelay = (noOfWords < 15)
                            ? ChatFragment.typingDelay * 2
                            : ChatFragment.typingDelay * 3;

                    // Example: 10 words and a duration of 2 give 2 × typingDelay + 2000 ms.
                    final int postDelay = speakDelay + (contentList.get(index).getDuration() * 1000);

                    content.setIndex(index);
                    // The alert flag is true only for the last item. postDelay is passed as the
                    // constructor's priority value, and setPriority then replaces it with the
                    // index.
                    final OneShotTask<Content> next =
                            new ContentTimerTask(this, contentList.get(index),
                                    index == contentList.size() - 1, postDelay, chatModel);
                    next.setPriority(index);
                    chatFragment.delayedTasks.put(index, next);
                    // Only the first task is scheduled here, after prevDelay. Each later one is
                    // posted by the task before it, through delayedTasks.
                    if (index == 0) {
                        chatFragment.scheduleNextMessage(prevDelay);
                    }
                }
            }
        });
    }
}
