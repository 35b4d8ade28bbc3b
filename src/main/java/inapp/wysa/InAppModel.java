/*
 * Describes an in-app popup as read from JSON by Gson, with text, call-to-action, image, lottie,
 * style, background, rating options, dismiss rules, expiry and buttons. Nested static classes
 * model the sub-objects: Button, Dismiss, RatingModel with its Options and Image, Style,
 * DayNightModel with Background, and GradientColor. Every class is Serializable, so a whole popup
 * graph can be passed through Java serialization. Some getters fill in defaults: some store the
 * default they return, others build it fresh on every call. DayNightModel and GradientColor choose
 * their night values from AppCompatDelegate's default night mode.
 */
package inapp.wysa;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class InAppModel implements Serializable {


    @Expose
    @SerializedName(value = "type")
    String type;

    @Expose
    @SerializedName(value = "name")
    String popupName;

    @Expose
    @SerializedName(value = "viewType")
    String viewType;

    @Expose
    @SerializedName(value = "id")
    String id;

    @Expose
    @SerializedName(value = "title")
    String title;

    @Expose
    @SerializedName(value = "subtitle")
    String subTitle;

    @Expose
    @SerializedName(value = "description")
    String description;

    @Expose
    @SerializedName(value = "cta_title")
    String ctaTitle;

    @Expose
    @SerializedName(value = "cta_action")
    String ctaAction;

    /**
     * May be null after parsing; read it through getStyle, which never returns null.
     */
    @Expose
    @SerializedName(value = "style")
    Style style;

    @Expose
    @SerializedName(value = "image_url")
    String image;

    /**
     * A flat colour string, separate from the richer day and night background object below.
     */
    @Expose
    @SerializedName(value = "backgroundColor")
    String backgroundColor;

    @Expose
    @SerializedName(value = "background")
    DayNightModel background;

    @Expose
    @SerializedName(value = "lottie_url")
    String lottie;

    @Expose
    @SerializedName(value = "default_text")
    String defaultText;

    @Expose
    @SerializedName(value = "feedback_cta_title")
    String feedbackCtaTitle;


    @Expose
    @SerializedName(value = "option_style")
    String optionStyle;

    @Expose
    @SerializedName(value = "options")
    List<RatingModel> options;

    @Expose
    @SerializedName(value = "dismiss")
    Dismiss dismiss;

    /**
     * Kept as the raw JSON string; nothing in this class parses or compares it.
     */
    @Expose
    @SerializedName(value = "expiryTime")
    String expiryTime;

    @Expose
    @SerializedName(value = "buttons")
    List<Button> buttons;


    String mSource;

    public String getPopupName() {
        return popupName;
    }

    /**
     * When style is null a new Style is returned on each call and is not stored. Changes made to
     * that instance are therefore lost, and its getBackground gives "#ffffff" while getTitleColor
     * gives null.
     */
    public Style getStyle() {
        if(style == null)
            return new Style();
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * Returns the stored list itself, which is null when the JSON had no "buttons" key.
     */
    public List<Button> getButtons() {
        return buttons;
    }

    public String getImage() {
        return image;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Writes the "#ffffff" default into the field on first read, so later calls and Java
     * serialization see it. Only null triggers the default; an empty string is returned as is.
     */
    public String getBackgroundColor() {
        if(backgroundColor == null)
            backgroundColor = "#ffffff";
        return backgroundColor;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType (String viewType){
        this.viewType = viewType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getmSource() {
        return mSource;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    public void setCtaTitle(String ctaTitle) {
        this.ctaTitle = ctaTitle;
    }

    public String getCtaAction() {
        return ctaAction;
    }

    public void setCtaAction(String ctaAction) {
        this.ctaAction = ctaAction;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public String getOptionStyle() {
        return optionStyle;
    }

    public void setOptionStyle(String optionStyle) {
        this.optionStyle = optionStyle;
    }

    public List<RatingModel> getOptions() {
        return options;
    }

    public void setOptions(List<RatingModel> options) {
        this.options = options;
    }
    public void setmSource(String mSource) {
        this.mSource = mSource;
    }

    public Dismiss getDismiss() {
        return dismiss;
    }

    public void setDismiss(Dismiss dismiss) {
        this.dismiss = dismiss;
    }

    public DayNightModel getBackground() {
        return background;
    }

    public void setBackground(DayNightModel background) {
        this.background = background;
    }

    public String getFeedbackCtaTitle() {
        return feedbackCtaTitle;
    }

    public void setFeedbackCtaTitle(String feedbackCtaTitle) {
        this.feedbackCtaTitle = feedbackCtaTitle;
    }

    public String getLottie() {
        return lottie;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * One button of the popup. It carries its display text, an action, a URI, product and share
     * fields, and its own optional Style.
     */
    public static class Button implements Serializable
    {
        @Expose
        @SerializedName(value = "title")
        String title;

        @Expose
        @SerializedName(value = "type")
        String type;

        /**
         * A free-form map; under Gson's default handling, JSON numbers in it arrive as Double
         * values.
         */
        @Expose
        @SerializedName(value = "payload")
        Map<String, Object> payload;

        @Expose
        @SerializedName(value = "id")
        String id;

        @Expose
        @SerializedName(value = "action")
        String action;

        @Expose
        @SerializedName(value = "subtitle")
        String subTitle;

        @Expose
        @SerializedName(value = "uri")
        String uri;

        @Expose
        @SerializedName(value = "host_type")
        String hostType;

        @Expose
        @SerializedName(value = "style")
        Style style;

        @Expose
        @SerializedName(value = "product_type")
        protected String productType;

        @Expose
        @SerializedName(value = "productId")
        protected String productId;

        @Expose
        @SerializedName(value = "token_type")
        String tokenType;

        @Expose
        @SerializedName(value = "share_message")
        String shareMessage;

        @Expose
        @SerializedName(value = "share_image")
        String shareImage;

        @Expose
        @SerializedName(value = "share_link")
        String shareLink;



        public String getTokenType() {
            return tokenType;
        }

        /**
         * Like the popup's mSource, this field is not exposed to Gson and is set through
         * setmSource.
         */
        String mSource;

        public String getHostType() {
            return hostType;
        }

        public void setHostType(String hostType) {
            this.hostType = hostType;
        }

        public String getmSource() {
            return mSource;
        }

        public void setmSource(String mSource) {
            this.mSource = mSource;
        }

        public String getShareImage() {
            return shareImage;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getShareMessage() {
            return shareMessage;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        /**
         * The stored uri is a suffix when hostType names a host. Example: hostType "coach" and uri
         * "/a" return InAppManager.apiUrl + "/a", and "bot" prefixes InAppManager.botUrl. A null,
         * empty or other hostType returns uri unchanged. If uri itself is null under a known host,
         * string concatenation appends the text "null".
         */
        public String getUri() {
            if (TextUtils.isEmpty(hostType))
                return uri;
            else if (hostType.equals("coach")) {
                return InAppManager.apiUrl + uri;
            }
            else if (hostType.equals("bot")) {
                return InAppManager.botUrl + uri;
            } else
                return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }

        public void setPayload(Map<String, Object> payload) {
            this.payload = payload;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        /**
         * Unlike InAppModel.getStyle this applies no default and may return null.
         */
        public Style getStyle() {
            return style;
        }

        public void setStyle(Style style) {
            this.style = style;
        }
    }

    /**
     * Controls how the popup can be closed or expires. The two Long fields are boxed, so an absent
     * key stays null and can be told apart from 0.
     */
    public static class Dismiss implements Serializable
    {
        @Expose
        @SerializedName(value = "expires_after")
        Long auto_expire_after;

        @Expose
        @SerializedName(value = "cross_delay")
        Long cross_delay;

        @Expose
        @SerializedName(value = "cross")
        String cross;

        /**
         * Primitive, so a missing "aggressive" key reads as false.
         */
        @Expose
        @SerializedName(value = "aggressive")
        boolean aggressive;

        public Long getAuto_expire_after() {
            return auto_expire_after;
        }

        public void setAuto_expire_after(Long auto_expire_after) {
            this.auto_expire_after = auto_expire_after;
        }

        public String getCross() {
            return cross;
        }

        public void setCross(String cross) {
            this.cross = cross;
        }

        public Long getCross_delay() {
            return cross_delay;
        }

        public void setCross_delay(Long cross_delay) {
            this.cross_delay = cross_delay;
        }

        public boolean isAggressive() {
            return aggressive;
        }

        public void setAggressive(boolean aggressive) {
            this.aggressive = aggressive;
        }
    }

    /**
     * One rating choice in the popup's options list. It can hold feedback prompts, images for its
     * states, an action with payload, and a nested list of Options.
     */
    public static class RatingModel implements Serializable
    {
        @Expose
        @SerializedName(value = "text")
        String text;

        /**
         * The JSON key "feedback_text" lands in titleText, while "user_text" further down lands in
         * feedbackText; getters follow the field names, not the keys.
         */
        @Expose
        @SerializedName(value = "feedback_text")
        String titleText;

        @Expose
        @SerializedName(value = "feedback_title")
        String feedbackTitle;

        @Expose
        @SerializedName(value = "feedback_hint")
        String feedbackHint;

        @Expose
        @SerializedName(value = "option_style")
        String optionStyle;

        /**
         * A primitive int, so a choice without a "value" key reads as 0.
         */
        @Expose
        @SerializedName(value = "value")
        int value;

        @Expose
        @SerializedName(value = "subtitle")
        String subTitle;

        @Expose
        @SerializedName(value = "image")
        Image images;

        @Expose
        @SerializedName(value = "action")
        String action;

        @Expose
        @SerializedName(value = "payload")
        Map<String, Object> payload;

        @Expose
        @SerializedName(value = "elements_header")
        String optionHeader;

        /**
         * The JSON key "elements" fills this list, and "elements_header" above fills optionHeader.
         */
        @Expose
        @SerializedName(value = "elements")
        List<Options> options;

        /**
         * Read from "user_text"; setFeedbackText overwrites whatever the JSON supplied.
         */
        @Expose
        @SerializedName(value = "user_text")
        String feedbackText;

        @Expose
        @SerializedName(value = "elementId")
        String elementId;

        @Expose
        @SerializedName(value = "uri")
        String uri;

        public String getUri() {
            return uri;
        }

        public String getFeedbackHint() {
            return feedbackHint;
        }

        public void setFeedbackHint(String feedbackHint) {
            this.feedbackHint = feedbackHint;
        }

        public String getElementId() {
            return elementId;
        }

        public void setElementId(String elementId) {
            this.elementId = elementId;
        }

        public String getOptionStyle() {
            return optionStyle;
        }

        public String getText() {
            return text;
        }

        public String getTitleText() {
            return titleText;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getValue() {
            return value;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public Image getImages() {
            return images;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }

        public void setPayload(Map<String, Object> payload) {
            this.payload = payload;
        }

        public String getFeedbackTitle() {
            return feedbackTitle;
        }

        public String getFeedbackText() {
            return feedbackText;
        }

        public void setFeedbackText(String feedbackText) {
            this.feedbackText = feedbackText;
        }

        public String getOptionHeader() {
            return optionHeader;
        }

        public void setOptionHeader(String optionHeader) {
            this.optionHeader = optionHeader;
        }

        public List<Options> getOptions() {
            return options;
        }

        public void setOptions(List<Options> options) {
            this.options = options;
        }
    }

    /**
     * A sub-choice under a RatingModel. Its type, uri, action and hint have getters only, so they
     * are set solely by deserialization.
     */
    public static class Options implements Serializable
    {
        @Expose
        @SerializedName(value = "title")
        String title;

        @Expose
        @SerializedName(value = "type")
        private String type;

        @Expose
        @SerializedName(value = "uri")
        private String uri;

        @Expose
        @SerializedName(value = "action")
        private String action;

        @Expose
        @SerializedName(value = "hint")
        private String hint;

        /**
         * The only state here with a setter besides title, image and id, so it can be toggled
         * after parsing; it defaults to false.
         */
        @Expose
        @SerializedName(value = "selected")
        boolean selected;

        /**
         * The JSON key "elementId" is stored as optionId.
         */
        @Expose
        @SerializedName(value = "elementId")
        String optionId;

        @Expose
        @SerializedName(value = "image_url")
        String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getOptionId() {
            return optionId;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }


        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public String getUri() {
            return uri;
        }

        public String getAction() {
            return action;
        }

        public String getHint() {
            return hint;
        }

    }

    /**
     * Three image strings for a rating choice, keyed "unfilled", "filled" and "selected", with
     * getters only.
     */
    public static class Image implements Serializable
    {
        @Expose
        @SerializedName(value = "unfilled")
        String unfilled;

        @Expose
        @SerializedName(value = "filled")
        String filled;

        @Expose
        @SerializedName(value = "selected")
        String selected;

        public String getUnfilled() {
            return unfilled;
        }

        public String getFilled() {
            return filled;
        }

        public String getSelected() {
            return selected;
        }
    }

    /**
     * Colour strings for a popup or button: "title" holds the title colour, "bg" the background
     * and "description" the subtitle colour.
     */
    public static class Style implements Serializable
    {
        @Expose
        @SerializedName(value = "title")
        String title;

        @Expose
        @SerializedName(value = "bg")
        String background;

        @Expose
        @SerializedName(value = "description")
        String subtitle;

        /**
         * Stores "#ffffff" into the field when it is null; an empty string passes through
         * unchanged.
         */
        public String getBackground() {
            if (background == null)
                background = "#ffffff";
            return background;
        }

        /**
         * Returns the raw "title" value with no default, so it can be null.
         */
        public String getTitleColor() {
            return title;
        }

        /**
         * TextUtils.isEmpty covers both null and "", so either becomes "#C0C0C0", which is then
         * stored in the field.
         */
        public String getSubtitle() {
            if(TextUtils.isEmpty(subtitle))
                subtitle = "#C0C0C0";
            return subtitle;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setTitleColor(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    /**
     * Holds a day and a night Background and picks one through getBackGround.
     */
    public static class DayNightModel implements Serializable {


        @Expose
        @SerializedName(value = "day")
        Background backgroundDay;

        @Expose
        @SerializedName(value = "night")
        Background backgroundNight;

        /**
         * Night is chosen only when a night background exists and the default mode is exactly
         * MODE_NIGHT_YES. Example: with MODE_NIGHT_FOLLOW_SYSTEM on a dark device the day
         * background is still returned. If the day background is null and night is not chosen, the
         * result is null.
         */
        public Background getBackGround() {
            if(backgroundNight != null && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
                return backgroundNight;
            else
                return backgroundDay;
        }

        public Background getBackgroundDay() {
            return backgroundDay;
        }

        public void setBackgroundDay(Background backgroundDay) {
            this.backgroundDay = backgroundDay;
        }

        public Background getBackgroundNight() {
            return backgroundNight;
        }

        public void setBackgroundNight(Background backgroundNight) {
            this.backgroundNight = backgroundNight;
        }
    }

    /**
     * One themed background: icon, image, solid colour, gradient, type, lottie, logo and coach
     * avatar strings.
     */
    public static class Background implements Serializable
    {

        @Expose
        @SerializedName(value = "icon")
        String iconUrl;

        @Expose
        @SerializedName(value = "image")
        String imageUrl;

        @Expose
        @SerializedName(value = "solid")
        String solidColor;

        @Expose
        @SerializedName(value = "gradient")
        GradientColor gradient;

        @Expose
        @SerializedName(value = "type")
        String type;

        @Expose
        @SerializedName(value = "lottie_background")
        String lottieBackground;

        @Expose
        @SerializedName(value = "logo")
        String logo;

        @Expose
        @SerializedName(value = "coach_avatar")
        String coachAvatar;

        public String getCoachAvatar() {
            return coachAvatar;
        }

        public void setCoachAvatar(String coachAvatar) {
            this.coachAvatar = coachAvatar;
        }

        /**
         * A null or empty icon falls back to logo, and that value is written into iconUrl.
         * Example: iconUrl "" and logo "x" return "x" on this and every later call, even if logo
         * changes afterwards.
         */
        public String getIconUrl() {
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = logo;
            }
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSolidColor() {
            return solidColor;
        }

        public void setSolidColor(String solidColor) {
            this.solidColor = solidColor;
        }

        public GradientColor getGradient() {
            return gradient;
        }

        public void setGradient(GradientColor gradient) {
            this.gradient = gradient;
        }

        public String getLottieBackground() {
            return lottieBackground;
        }
    }

    /**
     * Day and night colour lists for a gradient. The day list is declared below its getter, which
     * has no effect on Gson.
     */
    public static class GradientColor implements Serializable {

        @Expose
        @SerializedName(value = "colors_night")
        List<String> colorsNight;

        /**
         * Uses the same rule as DayNightModel.getBackGround: colorsNight only when it is non-null
         * and the default mode is MODE_NIGHT_YES, otherwise colors, which may itself be null.
         */
        public List<String> getColors() {
            if(colorsNight != null && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
                return colorsNight;
            else
                return colors;
        }

        @Expose
        @SerializedName(value = "colors")
        List<String> colors;

        public void setColors(List<String> colors) {
            this.colors = colors;
        }
    }


}
