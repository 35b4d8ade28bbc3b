/*
 * Maps a user and device record to and from JSON through Gson, with nested types for onboarding
 * screens, a next-screen reply and an animation URL. Each field is bound to its JSON key by
 * @SerializedName, and most also carry @Expose. Accessors are plain reads and writes except three
 * that normalize on read and store the result: termVersion and a screen's type are replaced when
 * empty, and the onboarding list is created when missing. Every class here implements
 * Serializable, so Java serialization of a user also writes its screens, which requires field
 * types such as Cta and CardsItem to be serializable.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import bot.touchkin.billing.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserModel implements Serializable {

    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("chat_token")
    private String chat_token;
    @Expose
    @SerializedName("bot_host")
    private String botHost;
    @Expose
    @SerializedName("kernel")
    private String kernel;
    @Expose
    @SerializedName("product")
    private String product;
    @Expose
    @SerializedName("imei")
    private String imei;
    @Expose
    @SerializedName("variant")
    private String variant;
    @Expose
    @SerializedName("app_version")
    private String appVersion;
    @Expose
    @SerializedName("term_version")
    private String termVersion;
    @Expose
    @SerializedName("mobile_os_version")
    private String mobileOsVersion;
    @Expose
    @SerializedName("mobile_os")
    private String mobileOs;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("manufacturer")
    private String manufacturer;
    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("referrer")
    private String referrer;
    /**
     * Boxed so a missing timezone_offset stays null instead of 0, letting callers tell an unsent
     * offset from a zero one.
     */
    @Expose
    @SerializedName("timezone_offset")
    private Integer timezoneOffset;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("onboardingScreens")
    private List<OnboardingScreen> onboardingScreens;
    /**
     * Primitive, so an absent key leaves it false and isNewDesign never needs a null check.
     */
    @Expose
    @SerializedName("new_conversion_design")
    private boolean newDesign;
    @SerializedName("show_toolpacks")
    private boolean showToolPacks;
    @SerializedName("next_screen_type")
    private String nextScreen;

    public boolean showToolPacks() {
        return showToolPacks;
    }

    public boolean isNewDesign() {
        return newDesign;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBotHost() {
        return botHost;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBotHost(String bot_host) {
        this.botHost = bot_host;
    }

    public String getChatToken() {
        return chat_token;
    }

    public void setChatToken(String token) {
        this.chat_token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getKernel() {
        return kernel;
    }

    public void setKernel(String kernel) {
        this.kernel = kernel;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getMobileOs() {
        return mobileOs;
    }

    public void setMobileOs(String mobileOs) {
        this.mobileOs = mobileOs;
    }

    public String getMobileOsVersion() {
        return mobileOsVersion;
    }

    public void setMobileOsVersion(String mobileOsVersion) {
        this.mobileOsVersion = mobileOsVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getTermVersion() {
        // Fills a null or empty termVersion with a fixed string and stores it, so every later
        // call, and any later serialization of this object, carries that string instead of the
        // empty value.
        if (TextUtils.isEmpty(termVersion)) {
            termVersion = "KEBS.iSVjviuCgHUfl5KVHnSbtB4pAwG";
        }
        return termVersion;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Integer getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(Integer timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVariant() {
        return variant;
    }

    public String getNextScreen() {
        return nextScreen;
    }

    public List<OnboardingScreen> getOnBoardingScreen() {
        // Creates and stores an empty list when none was deserialized, so callers always get a
        // non-null list and items they add stay in this object.
        if (onboardingScreens == null) {
            onboardingScreens = new ArrayList<>();
        }
        return onboardingScreens;
    }

    /**
     * One onboarding step as the JSON describes it: content, selection limits, agreement and
     * actions. It extends Product, so Product's state travels with each screen.
     */
    public static class OnboardingScreen extends Product implements Serializable {
        @Expose
        @SerializedName("image")
        private String imageUrl;
        @Expose
        @SerializedName("userResponse")
        private Map<String, String> userResponse;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("header")
        private String header;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("subtitle")
        private String subtitle;
        @Expose
        @SerializedName("icon")
        private String icon;
        @SerializedName("nextScreen")
        private String nextScreen;
        @Expose
        @SerializedName("cta")
        private Cta cta;
        /**
         * Package-private, like completionPercentage and enabled, so code in bot.touchkin.model
         * can read it without the getter.
         */
        @Expose
        @SerializedName("agreement_type")
        String agreementType;
        @Expose
        @SerializedName("agreement")
        private Agreement agreement;
        /**
         * Typed as Object, so Gson turns each JSON object element into a map, each number into a
         * Double and each array into a list, and consumers must cast to match.
         */
        @Expose
        @SerializedName("elements")
        private ArrayList<Object> elements;
        @Expose
        @SerializedName("completionPercentage")
        int completionPercentage;
        @Expose
        @SerializedName("isLastScreen")
        private boolean isLast = false;
        /**
         * Stays null when the options key is absent, so getOptions may return null.
         */
        @Expose
        @SerializedName("options")
        private List<CardsItem> options = null;
        @SerializedName("questions")
        private List<CardsItem> sleepCheckIn = new ArrayList<>();
        @Expose
        @SerializedName("selected_cta")
        private Cta selectedCta;
        @Expose
        @SerializedName("title_tag")
        private String titleTag;
        @Expose
        @SerializedName("selection_type")
        private String selectionType;
        /**
         * Read by getAtLeastCount, and 0 when the key is absent.
         */
        @Expose
        @SerializedName("least_selection")
        private int leastSelection;
        @Expose
        @SerializedName("lottie")
        private Lottie lottie;
        @Expose
        @SerializedName("item_style")
        private String itemStyle;
        @Expose
        @SerializedName("background_url")
        private String background_url;
        @Expose
        @SerializedName("accessory_cta")
        private Cta accessoryCta;
        @SerializedName("toolpacks")
        private List<ToolPackModel.ToolPackBaseModel> toolPacks;
        /**
         * Has no annotations, so a default Gson binds it to a key named enabled; setEnabled also
         * changes it locally.
         */
        boolean enabled;

        public boolean isAgreed() {
            // Starts true and flips to false at the first agreement option that is not selected,
            // which ends the scan; null or empty options leave it true. Example: selections true,
            // false, true stop after two checks and return false. agreement must be non-null
            // before calling.
            boolean isAgreed = true;
            if (agreement.getAgreementOptions() != null) {
                for (AgreementOptionsItem item : agreement.getAgreementOptions()) {
                    if (!item.isSelected()) {
                        isAgreed = false;
                        break;
                    }
                }
            }
            return isAgreed;
        }

        public int getCompletionPercentage() {
            return completionPercentage;
        }

        /**
         * Returns the stored list itself, so a caller's changes alter this screen.
         */
        public ArrayList<Object> getElements() {

            return elements;
        }

        public Map<String, String> getUserResponse() {
            return userResponse;
        }

        public Cta getSelectedCta() {
            return selectedCta;
        }

        public String getTitleTag() {
            return titleTag;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getHeader() {
            return header;
        }

        public String getType() {
            // Turns a null or empty type into "" and keeps it, so callers can compare or switch on
            // the result without a null check; even after setType(null) the next call returns "".
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Cta getCta() {
            return cta;
        }

        public String getAgreementType() {
            return agreementType;
        }

        public Agreement getAgreement() {
            return agreement;
        }

        /**
         * Reads isLastScreen, which is false when the key is absent because the field is
         * initialized explicitly.
         */
        public boolean isLast() {
            return isLast;
        }

        public List<CardsItem> getOptions() {
            return options;
        }

        public Lottie getLottie() {
            return lottie;
        }

        public String getSelectionType() {
            return selectionType;
        }

        public String getItemStyle() {
            return itemStyle;
        }

        public String getBackgroundImage() {
            return background_url;
        }

        public void setCta(Cta cta) {
            this.cta = cta;
        }

        public void setAgreement(Agreement agreement) {
            this.agreement = agreement;
        }

        public int getAtLeastCount() {
            return leastSelection;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setElements(ArrayList<Object> elements) {
            this.elements = elements;
        }

        public void setCompletionPercentage(int completionPercentage) {
            this.completionPercentage = completionPercentage;
        }

        public void setLast(boolean last) {
            isLast = last;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserResponse(Map<String, String> userResponse) {
            this.userResponse = userResponse;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setOptions(List<CardsItem> options) {
            this.options = options;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLottie(Lottie lottie) {
            this.lottie = lottie;
        }

        /**
         * Returns the stored list, so additions by the caller stay on this screen.
         */
        public List<CardsItem> getSleepCheckIn() {
            return sleepCheckIn;
        }

        public void setSleepCheckIn(List<CardsItem> sleepCheckIn) {
            this.sleepCheckIn = sleepCheckIn;
        }

        public Cta getAccessoryCta() {
            return accessoryCta;
        }

        /**
         * May be null when the toolpacks key is absent, since the field has no initializer.
         */
        public List<ToolPackModel.ToolPackBaseModel> getToolPacks() {
            return toolPacks;
        }

        public String getNextScreen() {
            return nextScreen;
        }

        public void setNextScreen(String nextScreen) {
            this.nextScreen = nextScreen;
        }
    }

    /**
     * Reply carrying only the next screen type; Gson ignores any other keys in the JSON it reads.
     */
    public static class ConversionResponse implements Serializable {
        @Expose
        @SerializedName("next_screen_type")
        String nextScreenType;

        public String getNextScreenType() {
            return nextScreenType;
        }

        public void setNextScreenType(String nextScreenType) {
            this.nextScreenType = nextScreenType;
        }
    }

    /**
     * Holds one animation url from the url key; it has no setter, so only deserialization or
     * reflection fills it.
     */
    public static class Lottie implements Serializable {
        @Expose
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

}
