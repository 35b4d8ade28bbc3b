/*
 * Models a top-level notification response: a header, a status flag, and a list of
 * NotificationItem groups read from "notifications". The getters return the parsed values as they
 * are, and the setters replace them.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationModel implements Serializable {
    @Expose
    @SerializedName("header")
    private String header;

    /**
     * A boxed Boolean, so a missing "status" key yields null rather than false, and unboxing that
     * null into a boolean throws NullPointerException.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("notifications")
    private ArrayList<NotificationItem> notifications;

    public String getHeader() {
        return header;
    }

    public ArrayList<NotificationItem> getNotifications() {
        return notifications;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setNotifications(ArrayList<NotificationItem> notifications) {
        this.notifications = notifications;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
