/*
 * Holds a user's entitlement flags and app configuration as read from JSON by Gson, with each
 * field bound to a JSON key through @SerializedName. Most getters return the stored value as is,
 * so a missing key shows up as false, null or a null collection. A few getters supply defaults
 * instead: getTabMap creates and keeps an empty map, getSettings returns an empty map without
 * keeping it, and the purchase-text and terms-version getters fall back to fixed strings. Setters
 * let callers override parsed values in place, and the class is Serializable so instances can
 * travel through Java serialization.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import inapp.wysa.InAppModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionStatus implements Serializable {

    @Expose
    @SerializedName("consent")
    private boolean consent;

    @Expose
    @SerializedName("share_data")
    private boolean shareData;

    @Expose
    @SerializedName("tools")
    private boolean tools;

    @Expose
    @SerializedName("subscription")
    private boolean subscription;

    @Expose
    @SerializedName("coach")
    private boolean coach;

    @Expose
    @SerializedName("productId")
    private String productId;

    @Expose
    @SerializedName("tools_productId")
    private String tools_productId;

    /**
     * Boxed Integer, so a missing signup_version stays null rather than 0, and a caller that
     * unboxes it must check for null first.
     */
    @Expose
    @SerializedName("signup_version")
    private Integer signUpVersion;

    /**
     * Maps each settings key to its SettingOptions; read it through getSettings, which never
     * returns null.
     */
    @Expose
    @SerializedName("settings")
    private Map<String, SettingOptions> settings;

    /**
     * The JSON "topics" object is stored here and returned by getSubscriptionStatus; it is null
     * when the key is absent, not empty.
     */
    @Expose
    @SerializedName("topics")
    private Map<String, Boolean> subscriptionStatus;

    /**
     * The JSON key for this flag differs from the field name, so renaming the field alone does not
     * change the wire format.
     */
    @Expose
    @SerializedName("openWysaChatByDefault")
    private boolean openChatByDefault;

    @SerializedName("openCoachChatByDefault")
    private boolean openCoachChatByDefault;

    @SerializedName("show_toolpacks")
    private boolean showToolPacks;

    /**
     * The JSON key forceAppLock fills enableLock, which isEnableLock returns.
     */
    @Expose
    @SerializedName("forceAppLock")
    private boolean enableLock;

    @Expose
    @SerializedName("bottom_tab")
    private Map<String, BaseModel> tabMap;

    /**
     * The JSON "segments" object is stored as userProperty. Its values are untyped, so Gson's
     * default Object handling applies, for example JSON numbers come back as Double.
     */
    @Expose
    @SerializedName("segments")
    private Map<String, Object> userProperty;

    /**
     * The field name starts with a capital letter but binds to the button_text key like any other
     * field.
     */
    @Expose
    @SerializedName("button_text")
    private String ButtonText;

    @Expose
    @SerializedName("coach_purchase_text")
    private String coachPurchaseText;

    @SerializedName("coachPaymentMode")
    private String coachPaymentMode;

    @Expose
    @SerializedName("flavor")
    private String flavor;

    @Expose
    @SerializedName("variant")
    private String variant;

    /**
     * The list is null when consumeTokens is absent from the JSON, not an empty list.
     */
    @Expose
    @SerializedName("consumeTokens")
    private List<String> consumeTokens;

    @Expose
    @SerializedName("flavor_details")
    private Map<String, Object> flavorDetails;

    /**
     * The JSON key shortcut fills topBar, a plain string-to-string map.
     */
    @SerializedName("shortcut")
    private Map<String, String> topBar;

    @Expose
    @SerializedName("clinicalProgramOptedOut")
    private boolean clinicalProgramOptedOut;

    @SerializedName("error_popup")
    private InAppModel inAppModel;

    @SerializedName("next_screen_type")
    private String nextScreen;

    @SerializedName("disableCoachMessaging")
    private boolean disableCoachMessaging;

    @SerializedName("new_conversion_design")
    private boolean newDesign;

    @Expose
    @SerializedName("premium_tools_unlocked")
    private boolean premiumToolsUnlocked;

    @Expose
    @SerializedName("premium_tools_purchase_text")
    private String premiumToolsPurchaseText;

    /**
     * The false initialiser runs in the default constructor, and Gson overwrites it only when
     * allow_tools_search is present.
     */
    @Expose
    @SerializedName("allow_tools_search")
    private boolean allowToolSearch = false;

    @Expose
    @SerializedName("terms_version")
    private String termsVersion;

    public boolean isNewDesign() {
        return newDesign;
    }

    public List<String> getConsumeTokens() {
        return consumeTokens;
    }

    public String getNextScreen() {
        return nextScreen;
    }

    /**
     * Replaces a null tabMap with an empty HashMap and stores it, so the result is never null and
     * entries a caller adds stay in this object.
     */
    public Map<String, BaseModel> getTabMap() {
        if (tabMap == null)
            tabMap = new HashMap<>();
        return tabMap;
    }

    public Map<String, Object> getFlavorDetails() {
        return flavorDetails;
    }

    public Map<String, Object> getUserProperty() {
        return userProperty;
    }

    public Map<String, String> getTopBar() {
        return topBar;
    }

    /**
     * When settings is null this returns a fresh empty HashMap without storing it, so entries put
     * into that map are not kept. Otherwise the live map is returned.
     */
    public Map<String, SettingOptions> getSettings() {
        if (settings == null)
            return new HashMap<>();
        return settings;
    }

    public boolean getOpenChatByDefault() {
        return openChatByDefault;
    }

    public boolean openCoachChatByDefault() {
        return openCoachChatByDefault;
    }

    public boolean showToolPacks() {
        return showToolPacks;
    }

    public boolean isEnableLock() {
        return enableLock;
    }

    public boolean isClinicalProgramOptedOut() {
        return clinicalProgramOptedOut;
    }

    public boolean isDisableCoachMessaging() {
        return disableCoachMessaging;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public String getCoachPurchaseText() {
        return coachPurchaseText;
    }

    /**
     * One entry of the settings map, filled by Gson. Only url and iconUrl have setters, so those
     * two can be rewritten after parsing.
     */
    public static class SettingOptions implements Serializable {

        @Expose
        @SerializedName("url")
        String url;

        @Expose
        @SerializedName("visible")
        boolean visible;

        @Expose
        @SerializedName("icon_url")
        String iconUrl;

        @Expose
        @SerializedName("text")
        String text;

        @Expose
        @SerializedName("confirmation_text")
        String confirmationText;

        public String getConfirmationText() {
            return confirmationText;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }



    public boolean getSubscription() {
        return subscription;
    }

    public String getProductId() {
        return productId;
    }

    public String getTools_productId() {
        return tools_productId;
    }

    public boolean getShareData() {
        return shareData;
    }

    public Integer getSignUpVersion() {
        return signUpVersion;
    }

    public boolean getTools() {
        return tools;
    }

    /**
     * The coach flag also chooses the fallback label in getPremiumToolsPurchaseText.
     */
    public boolean hasCoach() {
        return coach;
    }

    public boolean isConsent() {
        return consent;
    }

    public Map<String, Boolean> getSubscriptionStatus() {
        return subscriptionStatus;
    }

    /**
     * Changing coach here also changes which fallback getPremiumToolsPurchaseText returns when no
     * text was sent.
     */
    public void setCoach(boolean coach) {
        this.coach = coach;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    public void setDisableCoachMessaging(boolean disableCoachMessaging) {
        this.disableCoachMessaging = disableCoachMessaging;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public void setSubscriptionStatus(Map<String, Boolean> subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public void setTools(boolean tools) {
        this.tools = tools;
    }

    public void setUserProperty(Map<String, Object> userProperty) {
        this.userProperty = userProperty;
    }

    public String getCoachPaymentMode() {
        return coachPaymentMode;
    }

    public void setCoachPaymentMode(String coachPaymentMode) {
        this.coachPaymentMode = coachPaymentMode;
    }

    public String getFlavor() {
        return flavor;
    }

    public String getVariant() {
        return variant;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public InAppModel getInAppModel() {
        return inAppModel;
    }

    public void setInAppModel(InAppModel inAppModel) {
        this.inAppModel = inAppModel;
    }

    public boolean isPremiumToolsUnlocked() {
        return premiumToolsUnlocked;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. Either one falls back to "Try Now" when coach is
     * true and to "UNLOCK PREMIUM" otherwise. The fallback is computed on each call and never
     * stored.
     */
    public String getPremiumToolsPurchaseText() {
        if(TextUtils.isEmpty(premiumToolsPurchaseText))return hasCoach() ? "Try Now" : "UNLOCK PREMIUM";
        return premiumToolsPurchaseText;
    }

    public boolean isAllowToolSearch() {
        return allowToolSearch;
    }

    /**
     * Unlike the purchase-text fallback, a null or empty termsVersion is replaced by a fixed
     * constant and written back to the field, so later calls and serialization see that constant.
     */
    public String getTermsVersion() {
        if(TextUtils.isEmpty(termsVersion))termsVersion = "5OnhBdW2qqoqqYdAiAHaCZGDY2nQ5Wlb";
        return termsVersion;
    }
}
