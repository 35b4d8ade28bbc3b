/*
 * Holds one message entry as received through Gson, plus local flags that lack @Expose. Identity
 * rests on id alone, since equals and hashCode both use it, so id must be set before an item goes
 * into a set, a map or an equals-based search. sentAt is parsed with Joda-Time on demand into
 * three display formats, two of which share the parsedTime field. getJsonObject builds a small
 * org.json object from three fields, and nested Steps describe follow-up entries that may each
 * carry a Cta.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class DataItem implements Serializable {

    @Expose
    @SerializedName("user")
    private String user;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("senderId")
    private String senderId;

    @Expose
    @SerializedName("senderType")
    private String senderType;

    @Expose
    @SerializedName("read")
    private boolean isRead;

    @Expose
    @SerializedName("sentAt")
    private String sentAt;

    String time;

    @Expose

    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("deleted")
    private boolean deleted;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;


    @Expose
    @SerializedName("steps")
    List<Steps> nextSteps;

    @Expose
    @SerializedName("starred")
    private boolean isStarred;

    @Expose
    @SerializedName("automated")
    boolean automated;

    private String filePath;

    boolean selected;

    @Expose
    @SerializedName("buttons")
    private List<CardsItem.Buttons> buttons;

    @Expose
    @SerializedName("content")
    ItemForCoach item;

    @Expose
    @SerializedName("parsedTime")
    private String parsedTime;

    boolean isLocal;

    public boolean isNotSend() {
        return mNotSend;
    }

    public void setNotSend(boolean notSend) {
        mNotSend = notSend;
    }

    private boolean mNotSend;
    private boolean isRetryVisible;

    public CardsItem getCardsItem() {
        return cardsItem;
    }

    @Expose
    @SerializedName("card_data")
    private CardsItem cardsItem;

    boolean isProgressBarVisible;

    public List<CardsItem.Buttons> getButtons() {
        return buttons;
    }

    @Expose
    @SerializedName("scaleType")
    private String scaleType;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    public String getTitle() {
        return title;
    }

    @Expose
    @SerializedName("id")
    private String id;

    public ItemForCoach getItem() {
        return item;
    }

    public void setItem(ItemForCoach item) {
        this.item = item;
    }

    public List<Steps> getNextSteps() {
        return nextSteps;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean read) {
        isRead = read;
    }

    public void setNextSteps(List<Steps> nextSteps) {
        this.nextSteps = nextSteps;
    }

    @Expose
    @SerializedName("animate")
    private boolean animate;

    public void animate(boolean animate) {
        this.animate = animate;
    }

    public boolean isAnimate() {
        return animate;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Expose
    @SerializedName("type")
    String type;


    @SerializedName("timestamp")
    @Expose
    public long timestamp;

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }


    public String getScaleType() {
        return scaleType;
    }

    /**
     * Two items are equal when their ids match ignoring case; any other type, including null,
     * gives false. This item's id must be non-null, because equalsIgnoreCase is called on it.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DataItem) {
            return id.equalsIgnoreCase(((DataItem) obj).id);
        }
        return false;
    }

    /**
     * Hashes the id string as it is, so id must be non-null before the item is used as a hash key.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public String getSenderType() {
        return senderType;
    }


    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public String getSentAt() {
        return sentAt;
    }

    public void setSentAt(String sentAt) {
        this.sentAt = sentAt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Parses sentAt through Joda's DateTime(Object) and formats it as two-digit day and month plus
     * the year of era. A parse failure is swallowed and leaves "". Joda treats a null instant as
     * now, so a null sentAt gives the current date, not "".
     */
    public String getDateFormattedTime() {
        String formatted = "";
        try {
            DateTime dateTime = new DateTime(getSentAt());
            formatted = dateTime.toString("dd/MM/YYYY");
        } catch (Exception e) {

        }
        return formatted;
    }


    /**
     * Recomputes on every call and writes the "hh:mm a" form into parsedTime, replacing any longer
     * form cached there. getParsedTime then returns this short form until resetParsedTime clears
     * it. On a parse failure the old parsedTime is returned unchanged.
     */
    public String getTime() {
        try {
            DateTime dateTime = new DateTime(getSentAt());
            parsedTime = dateTime.toString("hh:mm a");
        } catch (Exception e) {

        }
        return parsedTime;
    }

    /**
     * Computes the "MMM dd, hh:mm a" form only when parsedTime is null or empty, so a server-sent
     * parsedTime or a value left by getTime is returned as is. A failed parse leaves the field
     * empty, so the next call tries again.
     */
    public String getParsedTime() {
        if (TextUtils.isEmpty(parsedTime)) {
            try {
                DateTime dateTime = new DateTime(getSentAt());
                parsedTime = dateTime.toString("MMM dd, hh:mm a");

            } catch (Exception e) {

            }
        }
        return parsedTime;
    }

    /**
     * "" is enough here, because getParsedTime treats null and empty alike and recomputes.
     */
    public void resetParsedTime() {
        parsedTime = "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }


    /**
     * Sends senderType under the "type" key, not the type field. org.json's put removes a key
     * whose value is null, so a null user, message or senderType is left out.
     */
    public JSONObject getJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("user", user);
        jsonObject.put("message", message);
        jsonObject.put("type", senderType);
        return jsonObject;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timestamp = timeStamp;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isRetryVisible() {
        return isRetryVisible;
    }

    public void setRetryVisible(boolean retryVisible) {
        isRetryVisible = retryVisible;
    }

    public boolean isProgressBarVisible() {
        return isProgressBarVisible;
    }

    public void setProgressBarVisible(boolean progressBarVisible) {
        isProgressBarVisible = progressBarVisible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAutomated() {
        return automated;
    }

    public boolean isStarred() {
        return isStarred;
    }

    public void setStarred(boolean starred) {
        isStarred = starred;
    }


    /**
     * The private constructor stops code outside DataItem from creating instances with new. The
     * class adds no members to PlansModel.Item.
     */
    public static class ItemForCoach extends PlansModel.Item {
        private ItemForCoach() {
        }
    }

    public static class Steps implements Serializable {
        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("highlighted")
        private boolean highlighted;

        @Expose
        @SerializedName("underline")
        private boolean underline;

        @Expose
        @SerializedName("action")
        private String action;

        @Expose
        @SerializedName("cta")
        private Cta cta;

        @Expose
        @SerializedName("iconUrl")
        private String iconUrl;

        @Expose
        @SerializedName("iconState")
        private String iconState;

        /**
         * A null or empty iconState reads as "", never null.
         */
        public String getIconState() {
            return TextUtils.isEmpty(iconState)?"":iconState;
        }

        public Cta getCta() {
            return cta;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getText() {
            return text;
        }

        public String getmSource() {
            return mSource;
        }

        public void setmSource(String source) {
            this.mSource = source;
        }

        private String mSource;

        /**
         * String concatenation turns a null text into "<u>null</u>".
         */
        public String underlinedText() {
            return "<u>" + text + "</u>";
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public boolean isUnderline() {
            return underline;
        }
    }

    /**
     * Matches "coach" ignoring case. senderType must be non-null, because equalsIgnoreCase is
     * called on it.
     */
    public boolean isCoach() {
        return getSenderType().equalsIgnoreCase("coach");
    }

    public boolean isDisableCoachMessaging() {
        return disableCoachMessaging;
    }

    @Expose
    @SerializedName("disableCoachMessaging")
    private boolean disableCoachMessaging;
    boolean coach;

}
