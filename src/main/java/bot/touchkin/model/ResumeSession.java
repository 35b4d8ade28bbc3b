/*
 * Carries an icon URL, a title and a subtitle bound to the JSON keys "icon_url", "title" and
 * "subtitle". Getters and setters pass values through unchanged, and any key missing from the JSON
 * leaves its field null.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResumeSession implements Serializable {
    @Expose
    @SerializedName("icon_url")
    String iconUrl;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("subtitle")
    String subtitle;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
