/*
 * Models a sleep feedback card decoded from JSON: screen texts, a background and a list of star
 * ratings. The nesting follows the JSON: SleepFeedbackModel holds RatingModel entries in stars,
 * and each RatingModel holds Options entries together with its own payload and action. Fields
 * without initializers stay null when their key is absent, and primitives stay 0 or false.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SleepFeedbackModel implements Serializable {
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("cta_title")
    String ctaTitle;
    @Expose
    @SerializedName("feedback_cta_title")
    String feedbackCtaTitle;
    /**
     * Has a getter but no setter, so it only comes from decoded JSON.
     */
    @Expose
    @SerializedName("default_text")
    String defaultText;
    @Expose
    @SerializedName("background")
    CardsItem.Background background;
    /**
     * Null when the "stars" key is absent, so callers must check before iterating; entries keep
     * the JSON array order.
     */
    @Expose
    @SerializedName("stars")
    List<SleepFeedbackModel.RatingModel> stars;

    public CardsItem.Background getBackground() {
        return background;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public String getFeedbackCtaTitle() {
        return feedbackCtaTitle;
    }

    public List<SleepFeedbackModel.RatingModel> getStars() {
        return stars;
    }

    public String getTitle() {
        return title;
    }

    public void setBackground(CardsItem.Background background) {
        this.background = background;
    }

    public void setCtaTitle(String ctaTitle) {
        this.ctaTitle = ctaTitle;
    }

    public void setFeedbackCtaTitle(String feedbackCtaTitle) {
        this.feedbackCtaTitle = feedbackCtaTitle;
    }

    public void setStars(List<SleepFeedbackModel.RatingModel> stars) {
        this.stars = stars;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * One star level: a numeric value, an element id, the "star_header" text, an option list with
     * its header, a feedback hint, the "user_text" string, and a payload and action.
     */
    public static class RatingModel implements Serializable {

        @Expose
        @SerializedName("value")
        int value;

        @Expose
        @SerializedName("elementId")
        String elementId;

        @Expose
        @SerializedName("star_header")
        String text;

        @Expose
        @SerializedName("option_header")
        String optionHeader;

        @Expose
        @SerializedName("feedback_hint")
        String feedbackHint;

        /**
         * Bound to "user_text", so a value set through setFeedbackText is written under that key
         * when the object is serialized back to JSON.
         */
        @Expose
        @SerializedName("user_text")
        String feedbackText;

        /**
         * Null when absent; each entry is an Options object from the outer class.
         */
        @Expose
        @SerializedName("options")
        List<Options> options;

        /**
         * Values are untyped. Gson's default decoding turns a JSON number such as 3 into the
         * Double 3.0 and a nested object into a map, so readers must cast accordingly.
         */
        @Expose
        @SerializedName("payload")
        Map<String, Object> payload;

        @Expose
        @SerializedName("action")
        String action;

        public String getAction() {
            return action;
        }

        public String getElementId() {
            return elementId;
        }

        public String getFeedbackHint() {
            return feedbackHint;
        }

        public String getFeedbackText() {
            return feedbackText;
        }

        public String getOptionHeader() {
            return optionHeader;
        }

        public List<Options> getOptions() {
            return options;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }


        public void setAction(String action) {
            this.action = action;
        }

        public void setElementId(String elementId) {
            this.elementId = elementId;
        }

        public void setFeedbackHint(String feedbackHint) {
            this.feedbackHint = feedbackHint;
        }

        public void setFeedbackText(String feedbackText) {
            this.feedbackText = feedbackText;
        }

        public void setOptionHeader(String optionHeader) {
            this.optionHeader = optionHeader;
        }

        public void setOptions(List<Options> options) {
            this.options = options;
        }

        public void setPayload(Map<String, Object> payload) {
            this.payload = payload;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * One selectable choice inside a rating. Its id comes from the "elementId" key, and selected
     * is false when the key is absent.
     */
    public static class Options implements Serializable {
        @Expose
        @SerializedName("title")
        String title;

        @Expose
        @SerializedName("selected")
        boolean selected;

        @Expose
        @SerializedName("image_url")
        String imageUrl;

        @Expose
        @SerializedName("elementId")
        String optionId;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getOptionId() {
            return optionId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
