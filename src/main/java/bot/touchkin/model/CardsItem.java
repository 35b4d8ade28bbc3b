/*
 * Holds the data for one card. Gson fills the fields from the JSON keys named in each
 * @SerializedName, and the getters and setters let other code read or override them. Most
 * accessors pass values straight through. The exceptions are getSubtitleHtml, getValidity and
 * getTitleTheme, which swap hex colors by the app's default night mode; getTag, which can pick
 * from the tags list; getCardType and getExpiryTime, which supply defaults; and getParseDate,
 * which reformats the date with Joda-Time. Several of these write their result back into the
 * field, so the first call fixes the value that later calls see. Nested Serializable classes model
 * the embedded option, social-proof, background, slider, button, icon, gradient and action
 * objects.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import inapp.wysa.InAppModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Gson builds the object through the implicit no-arg constructor. Initialized fields such as
 * fontStyle, subtitleTextColor, titleTextColor, disabled and highlightCoach therefore keep their
 * Java defaults whenever the payload omits their key. Being Serializable lets a whole card, nested
 * classes included, go through Java serialization, provided every other referenced model type is
 * serializable too.
 */
public class CardsItem implements Serializable {
    @SerializedName("title")
    @Expose
    protected String title;
    @SerializedName("subtitle")
    @Expose
    protected String subtitle;
    @SerializedName("target_url")
    @Expose
    protected String targetUrl;

    private String tag;

    /**
     * Filled from the camelCase key subtitleHtml; the snake_case key subtitle_html goes to
     * sessionTime instead. getSubtitleHtml may rewrite this field in place.
     */
    @SerializedName("subtitleHtml")
    @Expose
    protected String subtitleHtml;
    @SerializedName("separator")
    @Expose
    protected String separator;
    @SerializedName("uri")
    @Expose
    protected String uri;

    @SerializedName("cta")
    @Expose
    protected String cta;

    @SerializedName("header")
    @Expose
    protected String header;

    @SerializedName("style")
    @Expose
    protected String style;
    @SerializedName("highlight")
    @Expose
    protected String highlight;

    /**
     * Read through hideCmCount(), which has no matching setter.
     */
    @SerializedName("hideCoachMessageCount")
    @Expose
    protected boolean hideCoachMessageCount;

    @SerializedName("trigger")
    @Expose
    protected String trigger;
    @SerializedName("payload")
    @Expose
    protected Map<String, Object> payload;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("background")
    @Expose
    protected Background background;
    @SerializedName("category")
    @Expose
    protected String categoryTitle;
    @SerializedName("textColor")
    @Expose
    protected String textColor;
    @SerializedName("type")
    @Expose
    protected String type;
    @SerializedName("backgroundType")
    @Expose
    protected String backgroundType;
    @SerializedName("backgroundImageUrl")
    @Expose
    protected String backgroundImageUrl;
    @SerializedName("selected")
    @Expose
    protected boolean selected;
    @SerializedName("icon_url")
    @Expose
    IconUrl iconUrl;
    @SerializedName("audioContent")
    @Expose
    Content audioContent;
    /**
     * Stays 1 when the payload has no fontStyle key. The setter for it is setFont, not
     * setFontStyle.
     */
    @SerializedName("fontStyle")
    @Expose
    private int fontStyle = 1;

    @SerializedName("cta_type")
    @Expose
    String ctaType;

    @SerializedName("tasks")
    ArrayList<PlansModel.Item> tasks;

    /**
     * The payload key is cards, although the field and its accessors call the list feedPills.
     */
    @SerializedName("cards")
    @Expose
    List<HomeScreen.ButtonOption> feedPills;

    /**
     * The payload key is list; each entry becomes a CoachSlider.
     */
    @SerializedName("list")
    @Expose
    List<CoachSlider> coachSliderList;

    @SerializedName("tool_packs")
    @Expose
    ArrayList<ToolPackModel.ToolPackBaseModel> toolPacks;
    /**
     * Uses the same element type as toolPacks but is read from the elements key.
     */
    @SerializedName("elements")
    @Expose
    ArrayList<ToolPackModel.ToolPackBaseModel> miniCardElements;
    /**
     * Both text colors default to black when their keys are absent. Unlike subtitleHtml and
     * validity, their getters return them without any night-mode substitution.
     */
    @SerializedName("subtitle_color")
    @Expose
    protected String subtitleTextColor = "#000000";
    @SerializedName("title_color")
    @Expose
    protected String titleTextColor = "#000000";

    @SerializedName("host_type")
    @Expose
    private String hostType;

    @SerializedName("tags")
    @Expose
    ArrayList<String> tags;

    /**
     * Raw value of expiry_time, returned as is by getExpiry. The different key expiry_text feeds
     * expiryTime, which getExpiryTime defaults to a template.
     */
    @SerializedName("expiry_time")
    @Expose
    String expiry;

    @SerializedName("tools")
    ArrayList<PlansModel.Item> feedTools;

    @SerializedName("shield_list")
    List<PlansModel.Item> shieldList;

    @SerializedName("coach_name")
    @Expose
    String coachName;

    @SerializedName("popup")
    @Expose
    InAppModel popup;

    @SerializedName("nextQuestionId")
    @Expose
    String nextQuestionId;

    @SerializedName("engagement_payload")
    @Expose
    protected Map<String, Object> engagementPayload;

    @SerializedName("completionPercentage")
    @Expose
    int completionPercentage;

    @SerializedName("questionId")
    @Expose
    String questionId;

    /**
     * Key referrer. Only a getter exists, so the value comes from the payload alone.
     */
    @SerializedName("referrer")
    @Expose
    private String referrer;

    @SerializedName("ctaId")
    @Expose
    String ctaId;

    @SerializedName("date")
    @Expose
    protected String date;

    @SerializedName("defaultTime")
    @Expose
    String defaultTime;

    @SerializedName("uri_scheme")
    @Expose
    private String uriScheme;

    @SerializedName("token_type")
    @Expose
    private String tokenType;

    /**
     * JSON key flair, exposed as recommendedTag.
     */
    @SerializedName("flair")
    private String recommendedTag;

    /**
     * JSON key isPremium, read through isCrown() and written through setCrown().
     */
    @SerializedName("isPremium")
    boolean isCrown;

    @SerializedName("elementId")
    @Expose
    protected String elementId;

    @SerializedName("bannerImage")
    private String bannerImage;

    @SerializedName("proof")
    @Expose
    SocialProof socialProof;

    @SerializedName("expiry_text")
    @Expose
    String expiryTime;

    @SerializedName("isLast")
    @Expose
    boolean isLast;

    /**
     * Key next_screen_type. It has a getter but no setter, so only the payload fills it.
     */
    @SerializedName("next_screen_type")
    @Expose
    String nextScreenType;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("isSeen")
    @Expose
    boolean isSeen;

    @SerializedName("disabled")
    @Expose
    private boolean disabled = false;

    @SerializedName("session_progress")
    @Expose
    String sessionProgress;

    /**
     * Despite the field name, this takes the subtitle_html key. getSubtitleHtml reads the separate
     * subtitleHtml field.
     */
    @SerializedName("subtitle_html")
    @Expose
    String sessionTime;

    /**
     * Key options; each entry is a SleepSelectionOption.
     */
    @SerializedName("options")
    @Expose
    private List<SleepSelectionOption> option;

    @SerializedName("animation_url")
    @Expose
    protected String lottieUrl;

    @SerializedName("highlight_coach")
    @Expose
    protected boolean highlightCoach = false;

    @SerializedName("buttons")
    @Expose
    ArrayList<Buttons> buttons;

    boolean voiceChat;

    /**
     * Exposed under different names: getResponse and setResponse read and write it.
     */
    @SerializedName("userText")
    @Expose
    String userText;
    /**
     * Key subtext. getValidity may recolor it in place.
     */
    @SerializedName("subtext")
    @Expose
    String validity;
    /**
     * Separate from type (key type). getCardType turns null into an empty string.
     */
    @SerializedName("cardType")
    @Expose
    protected String cardType;
    @SerializedName("action")
    @Expose
    String action;

    public List<SleepSelectionOption> getOption() {
        return option;
    }

    public void setOption(List<SleepSelectionOption> option) {
        this.option = option;
    }

    public String getLottieUrl() {
        return lottieUrl;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Writes the same field as setSelected.
     */
    public void selected(boolean selection) {
        this.selected = selection;
    }

    public boolean isHighlightCoach() {
        return highlightCoach;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setHighlightCoach(boolean highlightCoach) {
        this.highlightCoach = highlightCoach;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getNextQuestionId() {
        return nextQuestionId;
    }

    public void setNextQuestionId(String nextQuestionId) {
        this.nextQuestionId = nextQuestionId;
    }

    /**
     * Recolors black in the HTML to suit the theme: every #000000 becomes #FFFFFF when the default
     * night mode is 2 (MODE_NIGHT_YES), and #5a6175 otherwise. The result is stored back into
     * subtitleHtml, so the swap happens once. For example, <font color="#000000">Hi</font> read in
     * night mode turns white; a later call in day mode finds no #000000 and still returns the
     * white version. Null or empty input is returned unchanged.
     */
    public String getSubtitleHtml() {
        if (!TextUtils.isEmpty(subtitleHtml) && subtitleHtml.contains("#000000")) {
            // Only the app-wide default is checked. A value such as MODE_NIGHT_FOLLOW_SYSTEM (-1)
            // is not 2, so it takes the day branch whatever the device theme.
            if (AppCompatDelegate.getDefaultNightMode() == 2) {
                subtitleHtml = subtitleHtml.replace("#000000", "#FFFFFF");
            } else {
                subtitleHtml = subtitleHtml.replace("#000000", "#5a6175");
            }
        }
        return subtitleHtml;
    }

    public String getCta() {
        return cta;
    }

    public String getSeparator() {
        return separator;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setSubtitleHtml(String subtitleHtml) {
        this.subtitleHtml = subtitleHtml;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public boolean hideCmCount() {
        return hideCoachMessageCount;
    }

    public Content getAudioContent() {
        return audioContent;
    }

    public void setAudioContent(Content audioContent) {
        this.audioContent = audioContent;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    /**
     * Maps null and empty to "", so callers always get a non-null string. setTitle still stores
     * null as given.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) return "";
        return title;
    }

    /**
     * Swaps accent colors inside the title markup by theme: in night mode each #D0651B becomes
     * #1A73E8, otherwise each #4896E9 becomes #D0651B. The replacement is saved into title, so
     * getTitle afterwards returns the recolored text. A title holding #4896E9 read in day mode
     * becomes #D0651B, and a later night-mode call turns that into #1A73E8. A title with neither
     * color comes back unchanged.
     */
    public String getTitleTheme() {
        if (TextUtils.isEmpty(title)) return "";
        if (AppCompatDelegate.getDefaultNightMode() == 2) {
            title = title.replace("#D0651B", "#1A73E8");
        } else {
            title = title.replace("#4896E9", "#D0651B");
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * True for any non-null, non-empty subtitle, including whitespace-only text.
     */
    public boolean hasSubtitle() {
        return !TextUtils.isEmpty(subtitle);
    }

    /**
     * Prefers the second tag when the first is a template holding {unread_count}: tags
     * ["{unread_count} new", "Daily"] returns "Daily". If tags is null, has one entry, or its
     * first entry lacks the placeholder, the separate tag field is returned instead, which may be
     * null.
     */
    public String getTag() {
        // The size() != 0 check guards get(0), and size() > 1 guards get(1). All conditions must
        // pass before get(1) is reached.
        if (tags != null && tags.size() != 0 && tags.get(0).contains("{unread_count}") && tags.size() > 1) {
            return tags.get(1);
        }
        return tag;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getSource() {
        return source;
    }

    public String getResponse() {
        return userText;
    }

    public ArrayList<PlansModel.Item> getTasks() {
        return tasks;
    }

    public void setTasks(ArrayList<PlansModel.Item> tasks) {
        this.tasks = tasks;
    }

    public ArrayList<Buttons> getButtons() {
        return buttons;
    }

    public void setButtons(ArrayList<Buttons> buttons) {
        this.buttons = buttons;
    }

    /**
     * Never returns null: a null or empty cardType is replaced by "" and stored, so later reads
     * skip the check.
     */
    public String getCardType() {
        if (TextUtils.isEmpty(cardType)) {
            cardType = "";
        }
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setResponse(String userText) {
        this.userText = userText;
    }

    public IconUrl getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(IconUrl iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ArrayList<ToolPackModel.ToolPackBaseModel> getMiniCardElements() {
        return miniCardElements;
    }

    public void setMiniCardElements(ArrayList<ToolPackModel.ToolPackBaseModel> miniCardElements) {
        this.miniCardElements = miniCardElements;
    }

    public String getBackgroundType() {
        return backgroundType;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public int getCompletionPercentage() {
        return completionPercentage;
    }

    public void setCompletionPercentage(int completionPercentage) {
        this.completionPercentage = completionPercentage;
    }

    public void setBackgroundType(String backgroundType) {
        this.backgroundType = backgroundType;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public ArrayList<ToolPackModel.ToolPackBaseModel> getToolPacks() {
        return toolPacks;
    }

    public void setToolPacks(ArrayList<ToolPackModel.ToolPackBaseModel> toolPacks) {
        this.toolPacks = toolPacks;
    }

    public String getSubtitleTextColor() {
        return subtitleTextColor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns hostType (key host_type); its setter is setHostType further down.
     */
    public String gethost() {
        return hostType;
    }

    public ArrayList<PlansModel.Item> getFeedTools() {
        return feedTools;
    }

    public void setFeedTools(ArrayList<PlansModel.Item> feedTools) {
        this.feedTools = feedTools;
    }

    /**
     * Same theme recolor as getSubtitleHtml, applied to the subtext value. #000000 becomes #FFFFFF
     * in night mode (2) or #5a6175 otherwise, and the result replaces validity, so the swap
     * happens only once.
     */
    public String getValidity() {
        if (!TextUtils.isEmpty(validity) && validity.contains("#000000")) {
            if (AppCompatDelegate.getDefaultNightMode() == 2) {
                validity = validity.replace("#000000", "#FFFFFF");
            } else {
                validity = validity.replace("#000000", "#5a6175");
            }
        }
        return validity;
    }

    public List<HomeScreen.ButtonOption> getFeedPills() {
        return feedPills;
    }

    public void setFeedPills(List<HomeScreen.ButtonOption> feedPills) {
        this.feedPills = feedPills;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFont(int font) {
        this.fontStyle = font;
    }

    public boolean isCrown() {
        return isCrown;
    }

    public void setCrown(boolean crown) {
        isCrown = crown;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isVoiceChat() {
        return voiceChat;
    }

    public void setVoiceChat(boolean voiceChat) {
        this.voiceChat = voiceChat;
    }

    public String getCtaType() {
        return ctaType;
    }

    public void setCtaType(String ctaType) {
        this.ctaType = ctaType;
    }

    public String getNextScreenType() {
        return nextScreenType;
    }

    public List<CoachSlider> getCoachSliderList() {
        return coachSliderList;
    }

    public void setCoachSliderList(List<CoachSlider> coachSliderList) {
        this.coachSliderList = coachSliderList;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getDate() {
        return date;
    }

    /**
     * Reads date as a Joda-Time DateTime in UTC, then formats it with the given pattern. The
     * Object constructor parses an ISO-8601 string and converts any offset, so a time of 10:30 at
     * +05:30 prints as 05:00 with pattern HH:mm. A null or empty date is returned as is. Any parse
     * or pattern failure is logged, and the raw date string is returned.
     */
    public String getParseDate(String format) {
        if (TextUtils.isEmpty(date)) return date;
        try {
            DateTime datTime = new DateTime(date, DateTimeZone.UTC);
            return datTime.toString(format);
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        return date;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    /**
     * Supplies a display template when expiry_text is missing or empty, and stores it, so the
     * field is non-empty after the first call. The {expiry_time} placeholder in that template is
     * returned literally; this method does not substitute it.
     */
    public String getExpiryTime() {
        if (TextUtils.isEmpty(expiryTime)) {
            expiryTime = "Expires in <b>{expiry_time}</b>";
        }
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public SocialProof getSocialProof() {
        return socialProof;
    }

    public void setSocialProof(SocialProof socialProof) {
        this.socialProof = socialProof;
    }

    public String getReferrer() {
        return referrer;
    }

    public List<PlansModel.Item> getShieldList() {
        return shieldList;
    }

    public void setShieldList(List<PlansModel.Item> shieldList) {
        this.shieldList = shieldList;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public InAppModel getPopup() {
        return popup;
    }

    public String getRecommendedTag() {
        return recommendedTag;
    }

    public void setRecommendedTag(String recommendedTag) {
        this.recommendedTag = recommendedTag;
    }

    public String getCtaId() {
        return ctaId;
    }

    public void setCtaId(String ctaId) {
        this.ctaId = ctaId;
    }

    public String getDefaultTime() {
        return defaultTime;
    }

    public void setDefaultTime(String defaultTime) {
        this.defaultTime = defaultTime;
    }

    public String getUriScheme() {
        return uriScheme;
    }

    public void setHostType(String hostType) {
        this.hostType = hostType;
    }

    public String getSessionProgress() {
        return sessionProgress;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public void setSeen(boolean seen) {
        isSeen = seen;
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

    public Map<String, Object> getEngagementPayload() {
        return engagementPayload;
    }

    public void setEngagementPayload(Map<String, Object> engagementPayload) {
        this.engagementPayload = engagementPayload;
    }

    public static class SleepSelectionOption implements Serializable {
        @SerializedName("optionId")
        @Expose
        String optionId;
        @SerializedName("background")
        Background background;
        @SerializedName("cta")
        @Expose
        String cta;
        @SerializedName("selected")
        @Expose
        boolean selected;

        public String getOptionId() {
            return optionId;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public Background getBackground() {
            return background;
        }

        public void setBackground(Background background) {
            this.background = background;
        }

        public String getCta() {
            return cta;
        }

        public void setCta(String cta) {
            this.cta = cta;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Social-proof block from the proof key: a coach name and image, a title and description, and
     * a start and end number.
     */
    public static class SocialProof implements Serializable {

        @SerializedName("name")
        @Expose
        String coachName;
        @SerializedName("image")
        @Expose
        String coachImage;
        @SerializedName("title")
        @Expose
        String title;
        @SerializedName("description")
        @Expose
        String description;
        /**
         * These defaults are kept when start_number or end_number is absent. Nothing in this class
         * checks how endNumber relates to startNumber.
         */
        @SerializedName("start_number")
        @Expose
        int startNumber = 100000;
        @SerializedName("end_number")
        @Expose
        int endNumber = 100100;
        /**
         * Not read from JSON. It starts true and changes only through setCanAnimate.
         */
        boolean canAnimate = true;

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public String getCoachImage() {
            return coachImage;
        }

        public void setCoachImage(String coachImage) {
            this.coachImage = coachImage;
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

        public int getStartNumber() {
            return startNumber;
        }

        public void setStartNumber(int startNumber) {
            this.startNumber = startNumber;
        }

        public int getEndNumber() {
            return endNumber;
        }

        public void setEndNumber(int endNumber) {
            this.endNumber = endNumber;
        }

        public boolean isCanAnimate() {
            return canAnimate;
        }

        public void setCanAnimate(boolean canAnimate) {
            this.canAnimate = canAnimate;
        }
    }

    /**
     * Visual background of a card or option: a type string plus a solid color, gradient, Lottie
     * background, image, logo, icon or coach avatar. Nothing here enforces which fields go with
     * which type.
     */
    public static class Background implements Serializable {
        @SerializedName("type")
        @Expose
        String type;
        @SerializedName("solid")
        @Expose
        String solidColor;
        @SerializedName("gradient")
        @Expose
        GradientColor gradient;
        @SerializedName("lottie_background")
        @Expose
        String lottieBackground;
        @SerializedName("logo")
        @Expose
        String logo;
        @SerializedName("icon")
        @Expose
        String iconUrl;
        @SerializedName("image")
        @Expose
        String imageUrl;
        @SerializedName("coach_avatar")
        @Expose
        String coachAvatar;

        public String getCoachAvatar() {
            return coachAvatar;
        }

        public void setCoachAvatar(String coachAvatar) {
            this.coachAvatar = coachAvatar;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLottieBackground() {
            return lottieBackground;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Falls back to logo when icon is null or empty, and writes that fallback into iconUrl, so
         * later reads return it directly. When both are missing, logo's own null or empty value is
         * returned.
         */
        public String getIconUrl() {
            if (TextUtils.isEmpty(iconUrl))
                iconUrl = logo;
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

    /**
     * One entry of the coach slider list, with a media url, thumbnail, duration, cta and coach
     * details.
     */
    public static class CoachSlider implements Serializable {
        @SerializedName("type")
        String type;
        @SerializedName("url")
        String url;
        @SerializedName("coach_image")
        String coachImage;
        /**
         * Has no JSON key. It is set only through setOriginalIndex and is 0 until then.
         */
        int originalIndex;
        @SerializedName("thumbnail_image")
        @Expose
        String thumbNailImage;
        @SerializedName("duration")
        @Expose
        long duration;
        @SerializedName("cta")
        @Expose
        String cta;
        @SerializedName("coachName")
        String coachName;
        @SerializedName("designation")
        String designation;

        public String getCta() {
            return cta;
        }

        public void setCta(String cta) {
            this.cta = cta;
        }

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getThumbNailImage() {
            return thumbNailImage;
        }

        public void setThumbNailImage(String thumbNailImage) {
            this.thumbNailImage = thumbNailImage;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Defaults to "video" only when type is null; an empty string is returned as is.
         */
        public String getType() {
            if (type == null)
                return "video";
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getOriginalIndex() {
            return originalIndex;
        }

        public void setOriginalIndex(int originalIndex) {
            this.originalIndex = originalIndex;
        }

        public String getCoachImage() {
            return coachImage;
        }

        public void setCoachImage(String coachImage) {
            this.coachImage = coachImage;
        }

        /**
         * A null or empty url gives "". Otherwise AppUtils.getFileNameFromUrl derives the name, so
         * the helper never receives an empty url from here.
         */
        public String getFileName() {
            if (TextUtils.isEmpty(url)) return "";
            return AppUtils.getFileNameFromUrl(url);
        }

        /**
         * Same guard as getFileName: an empty url gives "", and any other url goes to
         * AppUtils.getHostFromUrl.
         */
        public String getHost() {
            if (TextUtils.isEmpty(url)) return "";
            return AppUtils.getHostFromUrl(url);
        }
    }

    /**
     * A button attached to a card (key buttons). It carries its label, target uri, payload,
     * routing fields and an optional ActionData block.
     */
    public static class Buttons implements Serializable {
        @SerializedName("text")
        @Expose
        String text;
        @SerializedName("title")
        @Expose
        String title;
        @SerializedName("uri")
        @Expose
        String uri;
        @SerializedName("payload")
        @Expose
        Map<String, Object> payload;
        /**
         * Key next_screen_type, read through getNextScreenAction. The outer card's same key goes
         * to nextScreenType.
         */
        @SerializedName("next_screen_type")
        @Expose
        String nextScreenAction;
        @SerializedName("host_type")
        @Expose
        String hostType;
        @SerializedName("uri_scheme")
        @Expose
        private String uriScheme;
        @SerializedName("token_type")
        @Expose
        String tokenType;
        @SerializedName("data")
        @Expose
        ActionData data;
        @SerializedName("content")
        @Expose
        String content;
        @SerializedName("elementId")
        @Expose
        String elementId;
        /**
         * Key action; the getter for it is getButtonAction.
         */
        @SerializedName("action")
        @Expose
        String buttonAction;
        /**
         * Not annotated. It holds selection state set through setSelected and starts false.
         */
        boolean selected;
        @SerializedName("type")
        @Expose
        private String type;

        /**
         * Key index; it stays 0 when the key is absent.
         */
        @SerializedName("index")
        @Expose
        int index;

        public String getContent() {
            return content;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ActionData getData() {
            return data;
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

        public String getUri() {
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

        public String getHostType() {
            return hostType;
        }

        public String getNextScreenAction() {
            return nextScreenAction;
        }

        public void setNextScreenAction(String nextScreenAction) {
            this.nextScreenAction = nextScreenAction;
        }

        public String getUriScheme() {
            return uriScheme;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getElementId() {
            return elementId;
        }

        public void setElementId(String elementId) {
            this.elementId = elementId;
        }

        public String getButtonAction() {
            return buttonAction;
        }

        public void setButtonAction(String buttonAction) {
            this.buttonAction = buttonAction;
        }

        public String getType() {
            return type;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }


    /**
     * Pair of icon URLs for the light and dark themes (keys light and dark).
     */
    public static class IconUrl implements Serializable {
        @SerializedName("light")
        @Expose
        String lightModeIcon;

        @SerializedName("dark")
        @Expose
        String darkModeIcon;

        public String getLightModeIcon() {
            return lightModeIcon;
        }

        public void setLightModeIcon(String lightModeIcon) {
            this.lightModeIcon = lightModeIcon;
        }

        public String getDarkModeIcon() {
            return darkModeIcon;
        }

        public void setDarkModeIcon(String darkModeIcon) {
            this.darkModeIcon = darkModeIcon;
        }

        /**
         * Returns darkModeIcon whenever the default night mode is 2, even if that icon is null;
         * there is no fallback to the light icon. Every other mode value returns lightModeIcon.
         */
        public String getIcon() {
            if (AppCompatDelegate.getDefaultNightMode() == 2) return darkModeIcon;
            return lightModeIcon;
        }
    }

    /**
     * Gradient color list with an optional night-mode variant.
     */
    public static class GradientColor implements Serializable {
        @SerializedName("colors")
        @Expose
        List<String> colors;

        @SerializedName("colors_night")
        @Expose
        List<String> colorsNight;

        /**
         * Uses colorsNight only when it is non-null and the default night mode is 2; otherwise it
         * returns colors, which may itself be null. An empty colorsNight list still wins in night
         * mode, since only null is checked.
         */
        public List<String> getColors() {
            if (colorsNight != null && AppCompatDelegate.getDefaultNightMode() == 2)
                return colorsNight;
            return colors;

        }

        /**
         * Only the day list has a setter; colorsNight comes from the colors_night key alone.
         */
        public void setColors(List<String> colors) {
            this.colors = colors;
        }
    }

    /**
     * Action details of a button, from its data key: a type, a url and query parameters.
     */
    public static class ActionData implements Serializable {
        @SerializedName("type")
        @Expose
        String type;
        /**
         * Key query, exposed as params with string values only.
         */
        @SerializedName("query")
        @Expose
        Map<String, String> params;
        @SerializedName("url")
        @Expose
        String url;

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
