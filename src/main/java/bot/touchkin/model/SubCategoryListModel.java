/*
 * Models a settings entry decoded from JSON, with texts, an on/off status, a time string, a list
 * of day selections and a list of selectable notification titles. getDateTimeObj turns the time
 * string into a UTC DateTime. isEqual compares two instances only on status, time, day selections
 * and title selections, ignoring the descriptive texts.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import bot.touchkin.utils.Logger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SubCategoryListModel implements Serializable {
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("category")
    String category;
    @Expose
    @SerializedName("type")
    String type;
    @Expose
    @SerializedName("status")
    boolean status;
    /**
     * Expected in the form yyyy-MM-dd'T'HH:mm:ss.SSSZ that getDateTimeObj parses; getTime returns
     * it unparsed.
     */
    @Expose
    @SerializedName("time")
    String time;

    @Expose
    @SerializedName("days")
    ArrayList<DayModel> dayModel;
    @Expose
    @SerializedName("format")
    String format;
    @Expose
    @SerializedName("prefix")
    String prefix;
    @Expose
    @SerializedName("notification_titles")
    ArrayList<NotificationTitles> nickNames;

    @SerializedName("force_select_notification_title")
    boolean forceSelectTitle;
    @Expose
    @SerializedName("notification_title_hint")
    String notificationTitleHint;

    public String getCategory() {
        return category;
    }

    /**
     * Parses time with its numeric offset and converts the instant to UTC; for example, a value
     * ending T09:30:00.000+0530 gives 04:00 in UTC. A null or malformed time is caught, logged
     * under "EXCEPTION" and returns null, so callers must check the result.
     */
    public DateTime getDateTimeObj() {
        try {
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            DateTime dateTime = new DateTime(formatter.parseDateTime(time), DateTimeZone.UTC);
            return dateTime;
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
            return null;
        }
    }

    public ArrayList<DayModel> getDayModel() {
        return dayModel;
    }

    public String getDescription() {
        return description;
    }

    public String getFormat() {
        return format;
    }

    public ArrayList<NotificationTitles> getNickNames() {
        return nickNames;
    }

    public String getNotificationTitleHint() {
        return notificationTitleHint;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean getStatus() {
        return status;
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

    /**
     * Compares status, the time string and each day's selected state by position, then each
     * title's selected state by position. Title, description, category, type, format, prefix and
     * the force flag are ignored. This instance's time and day list and temp's day list must be
     * non-null, and when this instance has titles, temp's title list must be at least as long, or
     * the call throws. Titles are compared only when this instance has some, so the result can
     * depend on which side is the receiver.
     */
    public boolean isEqual(SubCategoryListModel temp) {
        if (status != temp.getStatus())
            return false;
        if (!time.equals(temp.time))
            return false;
        if (dayModel.size() != temp.getDayModel().size())
            return false;
        for (int i = 0; i < dayModel.size(); i++) {
            if (dayModel.get(i).getSelected() != temp.getDayModel().get(i).getSelected())
                return false;
        }

        // Example: this instance has selections [true, false] and temp has [false, false]. With a
        // non-empty hint, index 0 is skipped and the two match; without a hint, they differ at
        // index 0.
        if (getNickNames() != null && getNickNames().size() != 0) {
            for (int i = 0; i < nickNames.size(); i++) {
                // With a title hint, the first entry is not compared
                if (!TextUtils.isEmpty(notificationTitleHint)) {
                    if (i != 0) {
                        if (nickNames.get(i).getSelected() != temp.getNickNames().get(i).getSelected())
                            return false;
                    }
                } else {
                    if (nickNames.get(i).getSelected() != temp.getNickNames().get(i).getSelected())
                        return false;
                }
            }
        }

        return true;
    }

    public boolean isForceTitle() {
        return forceSelectTitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDayModel(ArrayList<DayModel> dayModel) {
        this.dayModel = dayModel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForceTitle(boolean forceTitle) {
        this.forceSelectTitle = forceTitle;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setNickNames(ArrayList<NotificationTitles> nickNames) {
        this.nickNames = nickNames;
    }

    public void setNotificationTitleHint(String notificationTitleHint) {
        this.notificationTitleHint = notificationTitleHint;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setStatus(boolean status) {
        this.status = status;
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

    /**
     * One selectable notification title. Its text comes from the "text" key, and selected is false
     * when the key is absent.
     */
    public static class NotificationTitles implements Serializable {
        @Expose
        @SerializedName("text")
        String nickname;

        @Expose
        @SerializedName("selected")
        boolean selected;

        public String getNickname() {
            return nickname;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
