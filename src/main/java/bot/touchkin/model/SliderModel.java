/*
 * Describes one slide decoded from JSON, with display texts, links, lock state and a list of
 * action buttons. Lock state is derived rather than stored: isLocked combines the unlock mode with
 * the plain locked flag, so its answer can differ from the value passed to setLocked. Each
 * ActionButtons entry carries one button's type, title, target fields and payload.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SliderModel implements Serializable {
    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("subtitle")
    private String subtitle;

    /**
     * Starts false and stays false when the key is absent. It only decides isLocked when the
     * unlock mode is neither "update" nor "payment".
     */
    @Expose
    @SerializedName("locked")
    private boolean locked = false;

    @Expose
    @SerializedName("unlock_mode")
    private String unlockMode;

    @Expose
    @SerializedName("background")
    private String backgroundColor;

    @Expose
    @SerializedName("duration")
    private String duration;

    @Expose
    @SerializedName("target_url")
    private String targetUrl;

    /**
     * Starts empty, so getButtons is non-null when the key is absent; an explicit null or
     * setButtons(null) leaves it null.
     */
    @Expose
    @SerializedName("buttons")
    private List<ActionButtons> buttons = new ArrayList<>();

    @Expose
    @SerializedName("questionId")
    private String questionId;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public List<ActionButtons> getButtons() {
        return buttons;
    }

    public String getDuration() {
        return duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUnlockMode() {
        return unlockMode;
    }

    /**
     * Returns true whenever unlockMode is exactly "update" or "payment", whatever locked holds;
     * otherwise it returns locked. TextUtils.isEmpty guards against both null and "". For example,
     * mode "payment" with locked false gives true, mode "free" with locked false gives false, and
     * mode null with locked true gives true. The match is case-sensitive, so "Payment" falls
     * through to locked.
     */
    public boolean isLocked() {
        if (!TextUtils.isEmpty(unlockMode)) {
            if (unlockMode.equals("update") || unlockMode.equals("payment")) {
                return true;
            }
        }
        return locked;
    }

    public void setButtons(List<ActionButtons> buttons) {
        this.buttons = buttons;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Does not unlock a slide whose unlock mode is "update" or "payment", because isLocked checks
     * the mode first.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnlockMode(String unlockMode) {
        this.unlockMode = unlockMode;
    }

    /**
     * One button of the slide. Its fields mirror the JSON keys and have no defaults, so absent
     * keys stay null.
     */
    public static class ActionButtons implements Serializable {
        @Expose
        @SerializedName("value")
        String value;

        @Expose
        @SerializedName("uri")
        String uri;

        @Expose
        @SerializedName("body")
        String body;

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("title")
        private String title;

        /**
         * Untyped values: Gson's default decoding gives numbers as Double and nested objects as
         * maps.
         */
        @Expose
        @SerializedName("payload")
        private Map<String, Object> payload;

        @Expose
        @SerializedName("number")
        private String number;

        @Expose
        @SerializedName("url")
        private String url;

        /**
         * Has a getter but no setter, so it only comes from decoded JSON.
         */
        @Expose
        @SerializedName("token_type")
        private String tokenType;

        @SerializedName("host_type")
        private String hostType;

        public String getBody() {
            return body;
        }

        public String getHostType() {
            return hostType;
        }

        public String getNumber() {
            return number;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }

        public String getTitle() {
            return title;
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

        public void setBody(String body) {
            this.body = body;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPayload(Map<String, Object> payload) {
            this.payload = payload;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
