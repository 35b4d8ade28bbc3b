/*
 * Holds a share intent string and a raw link from the keys "share_intent" and "raw_link". Neither
 * field has @Expose, so a Gson instance built to require that annotation skips both.
 */
package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareIntent implements Serializable {
    @SerializedName("share_intent")
    String shareIntent;
    @SerializedName("raw_link")
    String rawLink;

    public String getShareIntent() {
        return shareIntent;
    }

    public String getRawLink() {
        return rawLink;
    }

    public void setShareIntent(String shareIntent) {
        this.shareIntent = shareIntent;
    }

    public void setRawLink(String rawLink) {
        this.rawLink = rawLink;
    }
}
