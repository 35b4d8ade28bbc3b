/*
 * Click listener that forwards each tap to the chat adapter's loadImageBitmap, passing the
 * context, content, billing activity and source it was built with, plus the tapped view; the
 * captured values are final and reused on every click.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.view.View;

import bot.touchkin.model.Content;
import bot.touchkin.ui.BillingBaseActivity;

public final class ContentClickListener implements View.OnClickListener {
    public final ChatAdapter host;
    public final Context context;
    public final Content content;
    public final BillingBaseActivity owner;
    public final String source;

    public ContentClickListener(ChatAdapter host, Context context, Content content, BillingBaseActivity owner, String source) {
        this.host = host;
        this.context = context;
        this.content = content;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        this.host.loadImageBitmap(this.context, this.content, this.owner, this.source, view);
    }
}
