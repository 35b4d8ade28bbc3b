/*
 * Serves as a shared JSON card model: Gson fills the text, action, image and list fields, and the
 * class adds helpers that format a date string and pick a background. Backgrounds come from
 * DayNightModel, which holds day and night CardsItem.Background values and chooses one by the
 * app's default night mode. When the payload has no background, a built-in gradient pair parsed
 * from an embedded JSON string is used instead. ShareDataModel extends BaseModel with a text
 * field, and the list and buttons fields hold ShareDataModel items, so a card can nest further
 * cards. ShareModel is a separate holder for a title, text and background.
 */
package bot.touchkin.model;

import androidx.appcompat.app.AppCompatDelegate;

import base.wysa.db.ContentPreference;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class BaseModel implements Serializable {
    public static final String FEATURE_CARD_TEXT = "card_text";
    public static final String FEATURE_CARD_IMAGE = "card_image";

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("cardType")
    private String cardType;

    @Expose
    @SerializedName("token_type")
    private String token_type;
    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("tag")
    private String tag;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("body")
    private String body;
    @Expose
    @SerializedName("uri")
    public String uri;

    @Expose
    @SerializedName("name")
    String popupName;

    /**
     * Defaults to true, and Gson keeps that value when cross_enabled is absent.
     */
    @Expose
    @SerializedName("cross_enabled")
    boolean crossEnabled = true;

    @Expose
    @SerializedName("list")
    private List<ShareDataModel> list;

    /**
     * A primitive long, so it is 0 when the JSON has no delay key.
     */
    @Expose
    @SerializedName("delay")
    long delay;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("background")
    private DayNightModel dayNightModel;

    @Expose
    @SerializedName("host_type")
    private String hostType;

    @Expose
    @SerializedName("cardImage")
    private String cardImage;

    /**
     * Read from the potentialTrigger key and exposed through isSensitive.
     */
    @Expose
    @SerializedName("potentialTrigger")
    private boolean isSensitive;

    /**
     * Read from the isSummaryOfATool key.
     */
    @Expose
    @SerializedName("isSummaryOfATool")
    private boolean isTool;

    @Expose
    @SerializedName("buttons")
    private List<ShareDataModel> buttons;

    @Expose
    @SerializedName("summaryId")
    private String summaryId;

    private String key = "";

    boolean hasGratitude = true;

    @Expose
    @SerializedName("subtitle")
    private String subTitle;

    public String getCardImage() {
        return cardImage;
    }

    /**
     * Ignores the background field. It returns the IS_DAY flag from the ContentPreference shared
     * instance; the parsed background comes from getDayNightModel.
     */
    public boolean getBackground() {
        return ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY);
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<ShareDataModel> getButtons() {
        return buttons;
    }

    public boolean isHasGratitude() {
        return hasGratitude;
    }

    public void setHasGratitude(boolean hasGratitude) {
        this.hasGratitude = hasGratitude;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMessage() {
        return message;
    }

    public String getUri() {
        return uri;
    }

    public String getHostType() {
        return hostType;
    }

    public String getAction() {
        return action;
    }

    public boolean isSensitive() {
        return isSensitive;
    }

    public boolean isCrossEnabled() {
        return crossEnabled;
    }

    public void setCrossEnabled(boolean crossEnabled) {
        this.crossEnabled = crossEnabled;
    }

    public boolean isTool() {
        return isTool;
    }

    public void setTool(boolean tool) {
        isTool = tool;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Formats the argument, not the date field. Joda's DateTime constructor accepts ISO-8601 text
     * and treats null as the current instant; non-ISO text throws IllegalArgumentException. The
     * result is the abbreviated month and the zero-padded day, joined by a space, so day 3 renders
     * as 03. It uses the default zone and locale.
     */
    public String getMonthDate(String date) {
        DateTime modifiedDate = new DateTime(date);

        String month = modifiedDate.toString("MMM");
        String day = modifiedDate.toString("dd");

        String finalDate = month + " " + day;
        return finalDate;
    }

    public String getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(String summaryId) {
        this.summaryId = summaryId;
    }

    /**
     * Parses the argument the same way as getMonthDate, then formats it on a 12-hour clock with
     * minutes and a day-half marker. For example, 14:05 becomes "At 2:05 PM..." in an English
     * locale.
     */
    public String getTime(String date) {
        DateTime modifiedDate = new DateTime(date);
        String time = modifiedDate.toString("h:mm a");
        return "At " + time + "...";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String gettag() {
        return tag;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public List<ShareDataModel> getList() {
        return list;
    }

    public void setList(List<ShareDataModel> list) {
        this.list = list;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPopupName() {
        return popupName;
    }

    public DayNightModel getDayNightModel() {
        // Returns the parsed background when present and otherwise builds the default on every
        // call, so the result is never null.
        if (dayNightModel != null) {
            return dayNightModel;
        }
        return getDefaultDayNightModel();
    }

    public void setDayNightModel(DayNightModel dayNightModel) {
        this.dayNightModel = dayNightModel;
    }

    // Built-in gradient backgrounds used when the payload carries none.
    private DayNightModel getDefaultDayNightModel() {
        try {
            String json = "\n" +
                    "{\n" +
                    "  \"day\": {\n" +
                    "    \"type\": \"gradient\",\n" +
                    "    \"image\": \"\",\n" +
                    "    \"icon\": \"\",\n" +
                    "    \"solid\": \"\",\n" +
                    "    \"gradient\": {\n" +
                    "      \"colors\": [\n" +
                    "        \"#2A3684\",\n" +
                    "        \"#3E8D93\"\n" +
                    "      ],\n" +
                    "      \"orientation\": \"diagonal\",\n" +
                    "      \"direction\": \"top\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  \"night\": {\n" +
                    "    \"type\": \"gradient\",\n" +
                    "    \"image\": \"\",\n" +
                    "    \"icon\": \"\",\n" +
                    "    \"solid\": \"\",\n" +
                    "    \"gradient\": {\n" +
                    "      \"colors\": [\n" +
                    "        \"#030C48\",\n" +
                    "        \"#166AB2\"\n" +
                    "      ],\n" +
                    "      \"orientation\": \"diagonal\",\n" +
                    "      \"direction\": \"top\"\n" +
                    "    }\n" +
                    "  }\n" +
                    "}";
            // Gson returns a new object on each call, so callers never share one default instance.
            return new Gson().fromJson(json, DayNightModel.class);
        } catch (Exception e) {
            // On any parse failure, returns a model with both backgrounds null, and its
            // getBackGround then returns null.
            DayNightModel model = new DayNightModel();
            return model;
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public static class ShareModel implements Serializable {
        @SerializedName("type")
        String type;

        @Expose
        @SerializedName("title")
        String title;

        @Expose
        @SerializedName("text")
        String text;

        @Expose
        @SerializedName("background")
        CardsItem.Background background;

        public String getType() {
            return type;
        }

        public CardsItem.Background getBackground() {
            return background;
        }

        public void setBackground(CardsItem.Background background) {
            this.background = background;
            // Reads from the new background after storing it, so passing null stores null and then
            // throws NullPointerException.
            String type = this.background.getType();
            String solidColor = this.background.getSolidColor();
            String iconUrl = this.background.getIconUrl();
            String imageUrl = this.background.getImageUrl();
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


    public static class DayNightModel implements Serializable {
        @Expose
        @SerializedName("night")
        CardsItem.Background backgroundNight;

        /**
         * Returns the night background only when one exists and AppCompatDelegate's default night
         * mode is MODE_NIGHT_YES. Any other mode, such as follow-system, or a missing night value,
         * yields the day background, which may itself be null. The IS_DAY preference is not
         * consulted.
         */
        public CardsItem.Background getBackGround() {
            if (backgroundNight != null) {
                int defaultNightMode = AppCompatDelegate.getDefaultNightMode();
                if (defaultNightMode == AppCompatDelegate.MODE_NIGHT_YES) return backgroundNight;
                return backgroundDay;
            } else return backgroundDay;
        }

        @Expose
        @SerializedName("day")
        CardsItem.Background backgroundDay;

        public CardsItem.Background getBackgroundNight() {
            return backgroundNight;
        }

        public void setBackgroundNight(CardsItem.Background backgroundNight) {
            this.backgroundNight = backgroundNight;
        }

        public CardsItem.Background getBackgroundDay() {
            return backgroundDay;
        }

        public void setBackgroundDay(CardsItem.Background backgroundDay) {
            this.backgroundDay = backgroundDay;
        }
    }

    /**
     * Inherits every BaseModel field, so a share item can carry its own list and buttons of
     * further ShareDataModel items.
     */
    public static class ShareDataModel extends BaseModel implements Serializable {

        @Expose
        @SerializedName("text")
        String text;

        /**
         * Goes through getDayNightModel, so a share item without a background gets the built-in
         * gradient pair.
         */
        public BaseModel.DayNightModel getShareModelBg() {
            return super.getDayNightModel();
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
