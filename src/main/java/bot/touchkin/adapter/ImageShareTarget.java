/*
 * Receives a bitmap loaded by Glide and shares it. When the bitmap is ready, it is written to a
 * cache file through the host activity, an IMAGE_SHARED event carrying the image id is logged, and
 * the host's shareImage sends the file with a message. The message is a built-in default unless
 * the content's metadata has a share_intent entry.
 */
package bot.touchkin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.Content;
import bot.touchkin.ui.BillingBaseActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.Map;

class ImageShareTarget extends CustomTarget<Bitmap> {
    final BillingBaseActivity host;
    final String imageId;
    final Context context;
    final Content content;

    ImageShareTarget(ChatAdapter adapter, Content content, BillingBaseActivity host, String imageId, Context context) {
        super();
        this.content = content;
        this.host = host;
        this.imageId = imageId;
        this.context = context;
    }

    private void shareImage(File file, String content) {
        Bundle bundle = EventHelper.EventData.sourceBundle(imageId);
        ChatApplication.logEventData(new EventHelper.EventData("IMAGE_SHARED", bundle));
        host.shareImage(file, content, context);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The metadata is read first, because the local String declared next shadows the content
        // field for the rest of the method.
        Map<String, String> meta = content.getMetaData();
        String content = "Gratitude, positivity, mindfulness and more! " +
                "Chat with Calmi, your AI happiness buddy whenever you need. " +
                "Chat with Calmi today!" +
                " \nhttps://links.example/share";
        if (meta != null) {
            // Null metadata, or metadata without share_intent, keeps the default text.
            if (meta.containsKey("share_intent"))
                content = meta.get("share_intent");
        }
        shareImage(host.saveBitmapToCache(resource, "calmi_res.png", 100), content);

    }

    /**
     * Nothing to release, because the bitmap is used only within onResourceReady and not kept in a
     * field.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
