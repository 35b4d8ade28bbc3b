/*
 * Maps a plans response from JSON with Gson: a title plus the available, selected and details
 * lists, each read from the key named in its @SerializedName. Item is the entry type of both item
 * lists. It carries display text, media links, lock and premium flags, buttons, an optional
 * Requirement and its own Detail list. Detail adds audio, subtitle-link and description fields on
 * top of CardsItem. Gson fills the objects, and callers then read them through getters; a few
 * setters and helpers let screen code change flags, build search text and set a lock background.
 * Every nested type implements Serializable, so a whole instance can be written with Java
 * serialization.
 */
package bot.touchkin.model;

import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sleep.app.relax.calm.R;

/**
 * The three lists start as null and stay null when their key is missing from the JSON, so callers
 * must check them before iterating.
 */
public class PlansModel implements Serializable {

    @Expose
    @com.google.gson.annotations.SerializedName("title")
    private String title;

    @Expose
    @com.google.gson.annotations.SerializedName("available")
    private List<Item> available = null;

    /**
     * available and selected both hold Item objects. No code here links the two lists or keeps an
     * item out of both.
     */
    @Expose
    @com.google.gson.annotations.SerializedName("selected")
    private List<Item> selected = null;

    @Expose
    @com.google.gson.annotations.SerializedName("details")
    private List<Detail> details = null;

    public List<Item> getAvailable() {
        return available;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public List<Item> getSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public void setAvailable(List<Item> available) {
        this.available = available;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public void setSelected(List<Item> selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One entry in a plan list, with many optional fields that Gson fills by key. Only
     * isPremiumTool, searchKeyWord, stringSearch and setLockBackground hold logic; every other
     * member is a plain getter or setter.
     */
    public static class Item implements Serializable {

        @Expose
        @com.google.gson.annotations.SerializedName("subtitle")
        private String subtitle;
        @Expose
        @com.google.gson.annotations.SerializedName("id")
        private String id;
        @Expose
        @com.google.gson.annotations.SerializedName("title")
        private String title;
        @Expose
        @com.google.gson.annotations.SerializedName("icon")
        private String icon;
        @Expose
        @com.google.gson.annotations.SerializedName("button_text")
        private String buttonText;
        @Expose
        @com.google.gson.annotations.SerializedName("featured_text")
        private String featuredText;
        @Expose
        @com.google.gson.annotations.SerializedName("type")
        private String type;
        /**
         * Read by isPremiumTool, where only the exact strings "update" and "payment" count as
         * premium.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("unlock_mode")
        private String unlockMode;

        /**
         * The item's own detail list. It is null when the key is absent, just like the outer
         * details list.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("details")
        private List<Detail> details = null;
        /**
         * A boolean flag for this one item. It shares the JSON key "available" with the outer
         * PlansModel list but is unrelated to it.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("available")
        private boolean available;
        @Expose
        @com.google.gson.annotations.SerializedName("completed")
        private boolean completed;
        /**
         * Stays false when the JSON omits the key, because Gson keeps the initializer values set
         * by the no-arg constructor for absent keys. It is read through stopGlow() and written
         * through setStop_glow.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("stop_glow")
        private boolean stop_glow = false;
        /**
         * Defaults to true, so isPremium() reports an item that lacks a "premium" key as premium.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("premium")
        private boolean premium = true;
        /**
         * Starts as an empty list, so getButtons is non-null unless the JSON sends an explicit
         * null or setButtons is given null.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("buttons")
        private List<SliderModel.ActionButtons> buttons = new ArrayList<>();

        @Expose
        @com.google.gson.annotations.SerializedName("name")
        private String name;
        @Expose
        @com.google.gson.annotations.SerializedName("description")
        private String description;
        @Expose
        @com.google.gson.annotations.SerializedName("image_url")
        private String imageUrl;
        @Expose
        @com.google.gson.annotations.SerializedName("url")
        private String url;
        /**
         * Gson reads either "short_description" or "shortDescription" into this field, but writes
         * it back only as "short_description".
         */
        @Expose
        @com.google.gson.annotations.SerializedName(value = "short_description", alternate = "shortDescription")
        private String shortDescription;
        /**
         * The values are untyped. With Gson's default mapping, JSON numbers arrive as Double and
         * nested objects as maps, so callers must cast with care.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("payload")
        private Map<String, Object> payload;
        @Expose
        @com.google.gson.annotations.SerializedName("background_details")
        private CardsItem.Background backgroundDetails;
        @Expose
        @com.google.gson.annotations.SerializedName("uri")
        private String uri;
        @Expose
        @com.google.gson.annotations.SerializedName("audioContent")
        Content audioContent;
        @Expose
        @com.google.gson.annotations.SerializedName("favorite")
        private boolean favorite;
        @Expose
        @com.google.gson.annotations.SerializedName("web_url")
        protected String webUrl;
        @Expose
        @com.google.gson.annotations.SerializedName("group")
        private String group;
        /**
         * Null when the key is absent. Its primitive fields then cannot be read without a null
         * check on this reference.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("requirement")
        private Requirement requirement;
        @Expose
        @com.google.gson.annotations.SerializedName("locked")
        private boolean locked;
        @Expose
        @com.google.gson.annotations.SerializedName("action")
        private String action;
        @Expose
        @com.google.gson.annotations.SerializedName("target_url")
        private String target_url;
        @Expose
        @com.google.gson.annotations.SerializedName("duration")
        private String duration;
        /**
         * A primitive int, so an absent key reads as 0, just like an explicit zero.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("level")
        private int level;
        @Expose
        @com.google.gson.annotations.SerializedName("abstract_image")
        private String abstractImage;
        @Expose
        @com.google.gson.annotations.SerializedName("isRemoteHighLights")
        private boolean isRemoteHighLights;
        /**
         * This field and the next two do not share their JSON keys' names (local_source,
         * host_type, background). Match JSON to fields by the annotation value.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("local_source")
        private String source;
        @Expose
        @com.google.gson.annotations.SerializedName("token_type")
        private String tokenType;
        @Expose
        @com.google.gson.annotations.SerializedName("host_type")
        private String host;
        @Expose
        @com.google.gson.annotations.SerializedName("background")
        private String backgroundColor;
        @Expose
        @com.google.gson.annotations.SerializedName("toolpackId")
        String toolPackId;
        @com.google.gson.annotations.SerializedName("errorText")
        String errorText;
        @Expose
        @com.google.gson.annotations.SerializedName("questionId")
        private String questionId;
        /**
         * Has no annotations. A Gson without Expose filtering fills it only from a key literally
         * named "itemPosition"; otherwise it is 0 until setItemPosition is called.
         */
        int itemPosition;
        @com.google.gson.annotations.SerializedName("disabled")
        boolean disabled = false;
        @Expose
        @com.google.gson.annotations.SerializedName("category_title")
        String categoryTitle;
        @com.google.gson.annotations.SerializedName("highlight")
        boolean highlight;


        public String getAbstractImage() {
            return abstractImage;
        }

        public String getAction() {
            return action;
        }

        public Content getAudioContent() {
            return audioContent;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public CardsItem.Background getBackgroundDetails() {
            return backgroundDetails;
        }

        public String getButtonText() {
            return buttonText;
        }

        public List<SliderModel.ActionButtons> getButtons() {
            return buttons;
        }

        public String getCategoryTitle() {
            return categoryTitle;
        }

        public String getDescription() {
            return description;
        }

        public List<Detail> getDetails() {
            return details;
        }

        public String getDuration() {
            return duration;
        }

        public String getErrorText() {
            return errorText;
        }

        public boolean getFavorite() {
            return favorite;
        }

        public String getFeaturedText() {
            return featuredText;
        }

        public String getGroup() {
            return group;
        }

        public String getHost() {
            return host;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getItemPosition() {
            return itemPosition;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public Map<String, Object> getPayload() {
            return payload;
        }

        public String getQuestionId() {
            return questionId;
        }

        public Requirement getRequirement() {
            return requirement;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public String getSource() {
            return source;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTargetUrl() {
            return target_url;
        }

        public String getTitle() {
            return title;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getToolPackId() {
            return toolPackId;
        }

        public String getType() {
            return type;
        }

        public String getUnlockMode() {
            return unlockMode;
        }

        public String getUri() {
            return uri;
        }

        public String getUrl() {
            return url;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public boolean isAvailable() {
            return available;
        }

        public boolean isCompleted() {
            return completed;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public boolean isHighlight() {
            return highlight;
        }

        public boolean isLocked() {
            return locked;
        }

        public boolean isPremium() {
            return premium;
        }

        /**
         * A case-sensitive test. Null or "" gives false, "update" or "payment" gives true, and any
         * other value, such as "Payment" or "free", gives false. It ignores the premium field, so
         * isPremium and isPremiumTool can disagree for the same item.
         */
        public boolean isPremiumTool() {
            if (TextUtils.isEmpty(unlockMode))
                return false;
            else
                return unlockMode.equals("update") || unlockMode.equals("payment");

        }

        public boolean isRemoteHighLights() {
            return isRemoteHighLights;
        }

        /**
         * Collects title, subtitle, description and group in that order, skipping each one that is
         * null or empty. For example, title "Sleep", subtitle null, description "Calm" and group
         * "" give ["Sleep", "Calm"]. Each call builds a new list, which is empty when all four
         * fields are blank.
         */
        public List<String> searchKeyWord() {
            List<String> result = new ArrayList<>();

            if (!TextUtils.isEmpty(title))
                result.add(title);

            if (!TextUtils.isEmpty(subtitle))
                result.add(subtitle);

            if (!TextUtils.isEmpty(description))
                result.add(description);

            if (!TextUtils.isEmpty(group))
                result.add(group);

            return result;
        }

        public void setAbstractImage(String abstractImage) {
            this.abstractImage = abstractImage;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAudioContent(Content audioContent) {
            this.audioContent = audioContent;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setBackgroundDetails(CardsItem.Background backgroundDetails) {
            this.backgroundDetails = backgroundDetails;
        }

        public void setButtons(List<SliderModel.ActionButtons> buttons) {
            this.buttons = buttons;
        }

        public void setCategoryTitle(String categoryTitle) {
            this.categoryTitle = categoryTitle;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public void setErrorText(String errorText) {
            this.errorText = errorText;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public void setHighlight(boolean highlight) {
            this.highlight = highlight;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setItemPosition(int itemPosition) {
            this.itemPosition = itemPosition;
        }

        /**
         * Sets the view's background to R.drawable.tool_locked when isAddLock is true and to
         * R.drawable.tool_unlock otherwise. It neither reads nor changes the locked field, so the
         * caller must pass the state it wants shown. It calls getContext on the view, so the view
         * must not be null.
         */
        public void setLockBackground(ImageView view, boolean isAddLock) {
            if (isAddLock)
                view.setBackground(androidx.core.content.ContextCompat.getDrawable(view.getContext(), R.drawable.tool_locked));
            else
                view.setBackground(androidx.core.content.ContextCompat.getDrawable(view.getContext(), R.drawable.tool_unlock));
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPayload(Map<String, Object> payload) {
            this.payload = payload;
        }

        public void setPremium(boolean premium) {
            this.premium = premium;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setStop_glow(boolean stop_glow) {
            this.stop_glow = stop_glow;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTargetUrl(String targetUrl) {
            this.target_url = targetUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToolPackId(String toolPackId) {
            this.toolPackId = toolPackId;
        }

        public void setUnlockMode(String unlockMode) {
            this.unlockMode = unlockMode;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public boolean stopGlow() {
            return stop_glow;
        }

        /**
         * Uses the same four fields in the same order as searchKeyWord, but joins them into one
         * string with a space before each non-empty part. Title "Sleep" and group "Rest" give "
         * Sleep Rest", with a leading space; when all four are blank the result is "".
         */
        public String stringSearch() {
            String s = "";

            if (!TextUtils.isEmpty(title))
                s = s.concat(" ").concat(title);

            if (!TextUtils.isEmpty(subtitle))
                s = s.concat(" ").concat(subtitle);

            if (!TextUtils.isEmpty(description))
                s = s.concat(" ").concat(description);

            if (!TextUtils.isEmpty(group))
                s = s.concat(" ").concat(group);

            return s;
        }
    }

    /**
     * Adds the fields below to CardsItem. The title and type fields are not declared here: the
     * overrides read and write the fields inherited from CardsItem, which must be visible to this
     * subclass.
     */
    public static class Detail extends CardsItem implements Serializable {

        @Expose
        @com.google.gson.annotations.SerializedName("description")
        private String description;
        @Expose
        @com.google.gson.annotations.SerializedName("animation_scale_type")
        private String scaleType;
        @Expose
        @com.google.gson.annotations.SerializedName("long_description")
        private String long_description;
        /**
         * Filled from the key "subtitle_url" and returned by getSrt.
         */
        @Expose
        @com.google.gson.annotations.SerializedName("subtitle_url")
        private String srt;
        @Expose
        @com.google.gson.annotations.SerializedName("button_title")
        private String buttonTitle;
        @Expose
        @com.google.gson.annotations.SerializedName("audio_url")
        private String audioUrl;
        @Expose
        @com.google.gson.annotations.SerializedName("recommended")
        private boolean recommended;

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getButtonTitle() {
            return buttonTitle;
        }

        public String getDescription() {
            return description;
        }

        /**
         * getLongDescription and getLong_description both return this field; only
         * setLong_description writes it.
         */
        public String getLongDescription() {
            return long_description;
        }

        public String getLong_description() {
            return long_description;
        }

        public String getScaleType() {
            return scaleType;
        }

        public String getSrt() {
            return srt;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getType() {
            return type;
        }

        public boolean isRecommended() {
            return recommended;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLong_description(String long_description) {
            this.long_description = long_description;
        }

        public void setRecommended(boolean recommended) {
            this.recommended = recommended;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Conditions attached to an Item. When their keys are absent, time stays 0 and both flags stay
     * false.
     */
    public static class Requirement implements Serializable {

        @Expose
        @com.google.gson.annotations.SerializedName("time")
        int time;
        @Expose
        @com.google.gson.annotations.SerializedName("activity")
        boolean activity;
        @Expose
        @com.google.gson.annotations.SerializedName("headphone")
        boolean headphone;

        public int getTime() {
            return time;
        }

        public boolean isActivity() {
            return activity;
        }

        public boolean isHeadphone() {
            return headphone;
        }

        public void setActivity(boolean activity) {
            this.activity = activity;
        }

        public void setHeadphone(boolean headphone) {
            this.headphone = headphone;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

}
