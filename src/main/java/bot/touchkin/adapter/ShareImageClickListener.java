package bot.touchkin.adapter;

import android.content.Context;
import android.view.View;

import bot.touchkin.model.Content;
import bot.touchkin.ui.BillingBaseActivity;

/**
 * Shares the message's image: a tap has the adapter load it as a bitmap and hand it to the share
 * sheet.
 */
final class ShareImageClickListener implements View.OnClickListener {
    private final ChatAdapter adapter;
    private final Context context;
    private final Content content;
    private final BillingBaseActivity activity;
    private final String questionId;

    ShareImageClickListener(ChatAdapter adapter, Context context, Content content, BillingBaseActivity activity, String questionId) {
        this.adapter = adapter;
        this.context = context;
        this.content = content;
        this.activity = activity;
        this.questionId = questionId;
    }

    @Override
    public void onClick(View v) {
        // The values are fixed when the listener is built, so each bound message needs its own
        // listener; the tapped view is passed along too.
        adapter.loadImageBitmap(context, content, activity, questionId, v);
    }
}
