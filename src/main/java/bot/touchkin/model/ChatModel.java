/*
 * Gson-mapped chat message holding the sender, a question with its type and id, answer options,
 * content cards and input hints such as magnitude, units and minimum. getContent returns banner
 * content instead of content whenever banner content exists. getOptions picks alternate options
 * from a tap counter stored in ContentPreference. Option describes one reply choice with its
 * action, payload, text and image. clone makes a shallow copy, so copies share their lists with
 * the original.
 */
package bot.touchkin.model;

import android.graphics.Bitmap;

import base.wysa.db.ContentPreference;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatModel implements Cloneable, Serializable {

    @Expose @SerializedName("username")
    private String username;

    @Expose @SerializedName("avatar")
    private String avatar;

    /**
     * The list fields start empty and keep that value when Gson finds no key for them, so
     * getOptions and getContent do not see null for absent keys.
     */
    @Expose @SerializedName("options")
    private List<Option> options = new ArrayList<>();

    @Expose @SerializedName("question_type")
    private String questionType;

    @Expose @SerializedName("target_url")
    private String targetUrl;

    @Expose @SerializedName("is_currentUser")
    boolean isCurrentUser;

    @Expose @SerializedName("questionId")
    private String questionId;

    /**
     * Defaults to false; together with the tap counter it decides whether getOptions returns
     * alternateOptions.
     */
    @Expose @SerializedName("replace_text")
    private boolean replaceText = false;

    @Expose @SerializedName("alternate_options")
    private List<Option> alternateOptions = new ArrayList<>();

    @Expose @SerializedName("banner_content")
    private List<Content> bannerContent = new ArrayList<>();

    @Expose @SerializedName("content")
    private List<Content> content = new ArrayList<>();

    @Expose @SerializedName("magnitude")
    String magnitude;

    @Expose @SerializedName("units")
    String units;

    @Expose @SerializedName("minimum")
    String minimum;

    @Expose @SerializedName("count")
    Integer count;

    /**
     * getContent copies this onto the first banner item; it can be null because the type is
     * Integer.
     */
    @Expose @SerializedName("sessions_count")
    private Integer sessionCount;

    @Expose @SerializedName("is_Typing")
    boolean is_Typing;

    @Expose @SerializedName("answer_container_size")
    int answerContainerSize;

    @Expose @SerializedName("healthCoach")
    private boolean healthCoach;

    public int getAnswerContainerSize() {
        return answerContainerSize;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<Content> getBannerContent() {
        return bannerContent;
    }

    /**
     * When bannerContent has at least one item, the first item's task count is set from
     * sessionCount on every call and the banner list is returned in place of content. content is
     * returned only when the banner list is empty. For example, one banner item with
     * sessions_count 4 returns the banner list with that item's task count set to 4.
     */
    public List<Content> getContent() {
        if (bannerContent.size() > 0) {
            bannerContent.get(0).setTaskCount(sessionCount);
            return bannerContent;
        }
        return content;
    }

    public Integer getCount() {
        return count;
    }


    public String getMagnitude() {
        return magnitude;
    }

    public String getMinimum() {
        return minimum;
    }

    /**
     * Reads the COUNTER_FOR_TAP int from the shared ContentPreference instance on every call.
     * alternateOptions is returned only when that value is exactly 3 and replaceText is true. A
     * counter of 3 with replace_text false returns options, and so does a counter of 2 with
     * replace_text true.
     */
    public List<Option> getOptions() {
        if(ContentPreference.getInstance().getInt(ContentPreference.PreferenceKey.COUNTER_FOR_TAP) == 3 && isReplaceText()){
            return alternateOptions;
        }
        return options;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getUnits() {
        return units;
    }

    public String getUsername() {
        return username;
    }

    public boolean isHealthCoach() {
        return healthCoach;
    }

    public boolean isReplaceText() {
        return replaceText;
    }

    public boolean is_Typing() {
        return is_Typing;
    }

    public boolean isCurrentUser() {
        return isCurrentUser;
    }


    public void setAnswerContainerSize(final int answerContainerSize) {
        this.answerContainerSize = answerContainerSize;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setContent(final List<Content> content) {
        this.content = content;
    }

    public void setCount(final Integer count) {
        this.count = count;
    }

    /**
     * Writes the isCurrentUser field, which shares its name with the getter.
     */
    public void setCurrentUser(final boolean currentUser) {
        isCurrentUser = currentUser;
    }

    public void setIs_Typing(final boolean is_Typing) {
        this.is_Typing = is_Typing;
    }


    public void setMagnitude(final String magnitude) {
        this.magnitude = magnitude;
    }

    public void setMinimum(final String minimum) {
        this.minimum = minimum;
    }

    public void setOptions(final List<Option> options) {
        this.options = options;
    }

    public void setQuestionId(final String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(final String questionType) {
        this.questionType = questionType;
    }

    public void setTargetUrl(final String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setUnits(final String units) {
        this.units = units;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    /**
     * Object.clone copies fields shallowly. The options, content and other lists, and the Option
     * and Content objects inside them, are shared by both copies, so a change to a list is seen
     * through either one.
     */
    @Override
    public Object clone() throws CloneNotSupportedException  {
        return super.clone();
    }

    /**
     * One reply choice. payload holds arbitrary JSON values as a String-to-Object map, and the
     * value types are whatever Gson's default mapping produced, for example Double for numbers.
     */
    public static class Option implements Serializable {
        @Expose @SerializedName("number")
        private String number;

        @Expose @SerializedName("body")
        String body;

        @Expose @SerializedName("type")
        private String type;

        @SerializedName("value")
        private String value;

        @Expose @SerializedName("action")
        private String action;

        @Expose @SerializedName("payload")
        private Map<String,Object> payload;

        @Expose @SerializedName("host_type")
        private String hostType;

        @Expose @SerializedName("content")
        private String content;

        @Expose @SerializedName("background_details")
        private CardsItem.Background background;

        @Expose @SerializedName("uri")
        String uri;

        /**
         * A Bitmap field inside a Serializable class. android.graphics.Bitmap does not implement
         * java.io.Serializable, so the field is transient and is not kept when an Option is
         * serialized.
         */
        @Expose @SerializedName("bitmap")
        transient Bitmap bitmap;

        @SerializedName("listType")
        private String listType;

        @Expose @SerializedName("token_type")
        private String tokenType;

        @Expose @SerializedName("url")
        String url;



        public String getAction() {
            return action;
        }

        public CardsItem.Background getBackground() {
            return background;
        }

        /**
         * Returns only what setBitmap stored. Gson skips transient fields by default, so a parsed
         * Option has a null bitmap even when a "bitmap" key is present.
         */
        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getBody() {
            return body;
        }

        public String getContent() {
            return content;
        }

        public String getHostType() {
            return hostType;
        }

        public String getListType() {
            return listType;
        }

        public String getNumber() {
            return number;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getType() {
            return type;
        }

        public String getUri() {
            return uri;
        }

        public String getUrl() {
            return url;
        }

        public String getValue() {
            return value;
        }

        public void setAction(final String action) {
            this.action = action;
        }

        public void setBitmap(final Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setContent(final String content) {
            this.content = content;
        }

        public void setListType(final String listType) {
            this.listType = listType;
        }

        public void setNumber(final String number) {
            this.number = number;
        }

        public void setPayload(final Map<String, Object> payload) {
            this.payload = payload;
        }

        public void setType(final String type) {
            this.type = type;
        }

        public void setUri(final String uri) {
            this.uri = uri;
        }

        public void setUrl(final String url) {
            this.url = url;
        }
    }
}
