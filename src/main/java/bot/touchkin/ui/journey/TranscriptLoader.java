/*
 * Runnable posted by JourneyFragment.loadTranscript that requests one session transcript. The
 * query sends the item's summary id as "sessionId" plus its type, and TranscriptCallback reads
 * this object's fields to handle the answer.
 */
package bot.touchkin.ui.journey;

import bot.touchkin.model.BaseModel;
import bot.touchkin.resetapi.ApiClient;

import java.util.HashMap;

class TranscriptLoader implements Runnable {
    final BaseModel model;
    final JourneyFragment fragment;
    final int index;

    TranscriptLoader(JourneyFragment journeyFragment, BaseModel baseModel, int i) {
        this.fragment = journeyFragment;
        this.model = baseModel;
        this.index = i;
    }

    @Override
    public void run() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sessionId", this.model.getSummaryId());
        hashMap.put("type", this.model.getType());
        ApiClient.getInstance().getBotService().getSessionTranscript(hashMap).enqueue(
                new TranscriptCallback(this));
    }

}
