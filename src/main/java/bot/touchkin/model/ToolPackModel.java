/*
 * Describes a tool-pack screen read from JSON: an optional banner, a list of packs and a footer
 * card. ToolBanner and ToolPackBaseModel are nested value types filled by Gson, and their setters
 * let callers build or adjust them by hand. Fields are package-private and are exposed under
 * different names: the packs list as getModelList, the banner as getItem and the footer card as
 * getFooter.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ToolPackModel implements Serializable {

    @Expose
    @SerializedName("tool_banner")
    ToolBanner item;

    /**
     * The list is null when packs is absent. Its order is the order of the JSON array.
     */
    @Expose
    @SerializedName("packs")
    List<ToolPackBaseModel> modelList;

    /**
     * The footer has no setter, so it only comes from the JSON footer key.
     */
    @Expose
    @SerializedName("footer")
    CardsItem cardItems;

    public CardsItem getFooter() {
        return cardItems;
    }

    public ToolBanner getItem() {
        return item;
    }

    public List<ToolPackBaseModel> getModelList() {
        return modelList;
    }

    public void setItem(ToolBanner item) {
        this.item = item;
    }

    public void setModelList(List<ToolPackBaseModel> modelList) {
        this.modelList = modelList;
    }

    /**
     * Banner content for the pack screen. expiryTime is kept as the raw string from the JSON, and
     * this class does not parse it.
     */
    public static class ToolBanner implements Serializable {
        @Expose
        @SerializedName("title")
        String title;

        @Expose
        @SerializedName("subtitle")
        String subtitle;

        @Expose
        @SerializedName("expiry_time")
        String expiryTime;

        @Expose
        @SerializedName("expiry_text")
        String expiryText;

        @Expose
        @SerializedName("cta")
        String cta;

        public String getCta() {
            return cta;
        }

        public String getExpiryText() {
            return expiryText;
        }

        public String getExpiryTime() {
            return expiryTime;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setCta(String cta) {
            this.cta = cta;
        }

        public void setExpiryText(String expiryText) {
            this.expiryText = expiryText;
        }

        public void setExpiryTime(String expiryTime) {
            this.expiryTime = expiryTime;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One pack entry with display text, background, action, uri, id, areas, card type, image url
     * and search keywords.
     */
    public static class ToolPackBaseModel implements Serializable {

        @Expose
        @SerializedName("title")
        String title;

        @Expose
        @SerializedName("tag")
        String tag;

        @Expose
        @SerializedName("subtitle")
        String subtitle;

        @Expose
        @SerializedName("background")
        CardsItem.Background background;

        @Expose
        @SerializedName("action")
        String action;

        @Expose
        @SerializedName("uri")
        String uri;

        /**
         * The JSON key toolpackId, with a lower-case p, fills toolPackId.
         */
        @Expose
        @SerializedName("toolpackId")
        String toolPackId;

        /**
         * Null when area is absent, so callers iterating it must check for null.
         */
        @Expose
        @SerializedName("area")
        List<String> area;

        @Expose
        @SerializedName("cardType")
        String cardType;

        @Expose
        @SerializedName("backgroundImageUrl")
        String backgroundImageUrl;

        @SerializedName("keyword")
        String keyWords[];

        public String getAction() {
            return action;
        }

        public List<String> getArea() {
            return area;
        }

        public CardsItem.Background getBackground() {
            return background;
        }

        public String getBackgroundImageUrl() {
            return backgroundImageUrl;
        }

        public String getCardType() {
            return cardType;
        }

        /**
         * Returns the array itself, so element changes made by the caller write through to this
         * object.
         */
        public String[] getKeyWords() {
            return keyWords;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getToolPackId() {
            return toolPackId;
        }

        public String getUri() {
            return uri;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setBackground(CardsItem.Background background) {
            this.background = background;
        }

        public void setBackgroundImageUrl(String backgroundImageUrl) {
            this.backgroundImageUrl = backgroundImageUrl;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        /**
         * Stores the caller's array reference without copying it.
         */
        public void setKeyWords(String[] keyWords) {
            this.keyWords = keyWords;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToolPackId(String toolPackId) {
            this.toolPackId = toolPackId;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
