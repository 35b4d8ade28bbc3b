/*
 * Holds a list of notifications parsed from the JSON key "notifications". Each entry has a title,
 * a body, a time string, a collapse id, an offset, a type and a payload map. Callers read them
 * through the getters and can change them through the setters. intentId has no annotations; it
 * starts at 0 and changes only through setIntentId.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class LocalNotification implements Serializable {
    @Expose
    @SerializedName("notifications")
    ArrayList<NotificationContent> notifications;

    public ArrayList<NotificationContent> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<NotificationContent> notifications) {
        this.notifications = notifications;
    }

    public static class NotificationContent implements Serializable {
        @Expose
        @SerializedName("title")
        String title;
        /**
         * The JSON key "body" is mapped onto the field named description.
         */
        @Expose
        @SerializedName("body")
        String description;
        @Expose
        @SerializedName("time")
        String time;
        @Expose
        @SerializedName("collapseId")
        String collapseId;
        /**
         * A primitive int, so it stays 0 when the JSON omits "offset".
         */
        @Expose
        @SerializedName("offset")
        int offset;
        @Expose
        @SerializedName("type")
        String type;
        @Expose
        @SerializedName("payload")
        Map<String, Object> notificationPayload;
        int intentId = 0;

        /**
         * Returns "0" when collapseId is null or empty; for example, "" gives "0" and "abc" gives
         * "abc".
         */
        public String getCollapseId() {
            return !TextUtils.isEmpty(collapseId) ? collapseId : "0";
        }

        public String getDescription() {
            return description;
        }

        public int getIntentId() {
            return intentId;
        }

        public Map<String, Object> getNotificationPayload() {
            return notificationPayload;
        }

        public int getOffset() {
            return offset;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIntentId(int intentId) {
            this.intentId = intentId;
        }

        /**
         * Writes collapseId, which getCollapseId reads back. An empty id set here still reads back
         * as "0".
         */
        public void setLocalId(String id) {
            this.collapseId = id;
        }

        public void setNotificationPayload(Map<String, Object> notificationPayload) {
            this.notificationPayload = notificationPayload;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
