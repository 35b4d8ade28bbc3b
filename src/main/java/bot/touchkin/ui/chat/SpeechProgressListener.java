/*
 * Keeps the fragment's ttsSpeaking flag in step with text-to-speech playback. It is set on any
 * utterance start and cleared on an error, which also stops the engine, or when the fragment's
 * current utterance finishes.
 */
package bot.touchkin.ui.chat;

import android.speech.tts.UtteranceProgressListener;

import bot.touchkin.utils.Logger;

class SpeechProgressListener extends UtteranceProgressListener {
    final ChatFragment chatFragment;

    SpeechProgressListener(final ChatFragment fragment) {
        this.chatFragment = fragment;
    }

    @Override
    public void onDone(final String utteranceId) {
        Logger.log(chatFragment.logTag, "onDone: " + utteranceId);
        // A finished utterance other than the current utteranceId leaves the flag set.
        if (chatFragment.utteranceId.equals(utteranceId)) {
            chatFragment.ttsSpeaking = false;
        }
    }

    @Override
    public void onStart(final String utteranceId) {
        Logger.log(chatFragment.logTag, "onStart: " + utteranceId);
        chatFragment.ttsSpeaking = true;
    }

    @Override
    public void onError(final String utteranceId) {
        chatFragment.ttsSpeaking = false;
        chatFragment.textToSpeech.stop();
    }
}
