package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notification setting inside a NotificationItem group: a title, the topic a toggle switches,
 * its on/off status, and the type and categories flag that pick the screen opened on a tap.
 */
public class NotificationItemModel implements Serializable {
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("topic")
    private String topic;

    /**
     * A primitive, so a missing key reads as off.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    /**
     * A boxed Boolean, so it is null when the key is missing.
     */
    @Expose
    @SerializedName("categories")
    private Boolean categories;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTopic() {
        return topic;
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * Changes only this object; nothing is sent to the server here.
     */
    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Unboxing a null value into a boolean throws NullPointerException, so callers must handle
     * null.
     */
    public Boolean getCategories() {
        return categories;
    }
}
