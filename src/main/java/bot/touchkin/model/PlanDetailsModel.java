/*
 * Holds one plan or purchase screen as read from JSON by Gson, with each field bound to a key by
 * @SerializedName. The class and its nested types implement Serializable, so a whole model can go
 * through Java serialization. It extends Product, whose inherited itemType field backs
 * getProductType and setProductType. The nested types carry parts of the screen: DismissModel for
 * the two dismiss blocks, Reviews for rated reviews, Item for rows of the info, key_points and faq
 * lists, and Cross for a delay and position pair. Only getExpiryText and getDisplayPrice do more
 * than get or set: each fills in a default template when its field is null or empty and stores
 * that default back.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import bot.touchkin.billing.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import inapp.wysa.InAppModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanDetailsModel extends Product implements Serializable {
    @SerializedName("background")
    private String mBackground;

    @SerializedName("id")
    @Expose
    protected String id;
    @SerializedName("title")
    @Expose
    protected String title;
    @SerializedName("short_description")
    @Expose
    protected String shortDescription;
    @SerializedName("text")
    @Expose
    protected String text;
    @SerializedName("tag")
    @Expose
    protected String tag;
    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("description")
    @Expose
    protected String description;
    /**
     * The explicit null is the same as the default. When the JSON has no info or faq key, getInfo
     * and getFaq return null rather than an empty list, so callers must check for null before
     * iterating.
     */
    @SerializedName("info")
    @Expose
    protected List<Item> info = null;
    @SerializedName("key_points")
    @Expose
    protected List<Item> keyPoints;
    @SerializedName("faq")
    @Expose
    protected List<Item> faq = null;
    @SerializedName("author")
    private String author;
    /**
     * expires_at is kept as raw text, and getExpiry returns it without parsing.
     */
    @Expose
    @SerializedName("expires_at")
    String expiry;

    /**
     * screen_dismiss and payment_dismiss both use DismissModel but are separate objects, so
     * setting one leaves the other unchanged.
     */
    @SerializedName("screen_dismiss")
    private DismissModel screenDismiss;

    @SerializedName("payment_dismiss")
    private DismissModel paymentDismiss;

    public DismissModel getPaymentDismiss() {
        return paymentDismiss;
    }

    public void setPaymentDismiss(DismissModel paymentDismiss) {
        this.paymentDismiss = paymentDismiss;
    }

    public DismissModel getScreenDismiss() {
        return screenDismiss;
    }

    public void setScreenDismiss(DismissModel screenDismiss) {
        this.screenDismiss = screenDismiss;
    }

    /**
     * Implements Serializable so that serializing the outer model does not stop with
     * NotSerializableException when it reaches these two fields.
     */
    public static class DismissModel implements Serializable{
        @SerializedName("title")
        @Expose
        String title;
        @SerializedName("subtitle")
        @Expose
        String subtitle;
        @SerializedName("image")
        @Expose
        String image;
        @SerializedName("buttons")
        @Expose
        List<CardsItem.Buttons> buttons;

        public String getTitle() {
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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public List<CardsItem.Buttons> getButtons() {
            return buttons;
        }

        public void setButtons(List<CardsItem.Buttons> buttons) {
            this.buttons = buttons;
        }
    }

    @SerializedName("screen_type")
    private String screenType;
    @SerializedName("trial_text")
    @Expose
    private String trial_text;
    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("view_type")
    private String viewType;

    public String getBackground() {
        return mBackground;
    }
    @SerializedName("back_message")
    private String backMessage;

    /**
     * The product_disclaimer key is stored here and read back through getPlanDeclaimer.
     */
    @SerializedName("product_disclaimer")
    private String planDeclaimer;


    /**
     * Declared as ArrayList rather than List, so setReviews accepts only an ArrayList.
     */
    @SerializedName("reviews")
    @Expose
    ArrayList<Reviews> reviews;
    @SerializedName("header")
    @Expose
    String headerText;
    @Expose
    @SerializedName("expiry_text")
    String expiryText;

    @SerializedName("promo_card")
    private ScratchCardModel promoCard;

    @SerializedName("duration_text")
    @Expose
    protected String duration_text;
    /**
     * The outer buttons key is separate from the buttons inside each DismissModel, and getButtons
     * here returns only the outer list.
     */
    @SerializedName("buttons")
    @Expose
    private List<CardsItem.Buttons> buttons;

    public String getExpiry() {
        return expiry;
    }

    /**
     * Takes the fallback when expiryText is null or "", since TextUtils.isEmpty treats both as
     * empty. It writes the template into the field, so later calls and any serialized copy keep
     * it. For example, expiry_text "" returns "Expires in {expiry_time}". The {expiry_time} token
     * stays literal because nothing here substitutes a time.
     */
    public String getExpiryText() {
        if (TextUtils.isEmpty(expiryText)) {
            expiryText = "Expires in {expiry_time}";
        }
        return expiryText;
    }

    public String getPlanDeclaimer() {
        return planDeclaimer;
    }


    /**
     * The key is camel-case displayPrice, unlike the snake_case keys around it, so the JSON must
     * use exactly that spelling or the field stays empty and getDisplayPrice returns its template.
     */
    @Expose
    @SerializedName("displayPrice")
    protected String displayPrice;

    @Expose
    @SerializedName("cta")
    protected Cta cta;

    /**
     * This list is only set from the purchase_options key or setPurchaseOptions. No other member
     * reads or changes it.
     */
    @SerializedName("purchase_options")
    protected ArrayList<BootCampModel.CoachPack> purchaseOptions;
@SerializedName("dismiss_popup")
private InAppModel inAppModel;

    public PlanDetailsModel() {
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ScratchCardModel getPromoCard() {
        return promoCard;
    }


    /**
     * Returns the back_message value. It is named unlike the other getters, so look for
     * onBackPressText when tracing where that message is used.
     */
    public String onBackPressText() {
        return backMessage;
    }

    public String getTrial_text() {
        return trial_text;
    }

    public void setTrial_text(String trial_text) {
        this.trial_text = trial_text;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public String getTag() {
        return tag;
    }

    public List<Item> getInfo() {
        return info;
    }

    public List<Item> getFaq() {
        return faq;
    }

    public List<Item> getKeyPoints() {
        return keyPoints;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<Reviews> getReviews() {
        return reviews;
    }

    public String getHeaderText() {
        return headerText;
    }

    public ArrayList<BootCampModel.CoachPack> getPurchaseOptions() {
        return purchaseOptions;
    }

    public void setPurchaseOptions(ArrayList<BootCampModel.CoachPack> purchaseOptions) {
        this.purchaseOptions = purchaseOptions;
    }

    public List<CardsItem.Buttons> getButtons() {
        return buttons;
    }

    /**
     * rating is a primitive float, so a review without a rating key reads as 0.0 and never as
     * null.
     */
    public static class Reviews implements Serializable {

        public float getRating() {
            return rating;
        }

        public void setRating(float rating) {
            this.rating = rating;
        }

        public String getReview() {
            return review;
        }

        public void setReview(String review) {
            this.review = review;
        }

        @Expose
        @SerializedName("rating")
        float rating;
        @Expose
        @SerializedName("review")
        String review;
    }

    /**
     * Each row of the info, key_points and faq lists. Its button_text belongs to the row, separate
     * from the outer model's button_text. Its viewType key is camel-case, while the outer model's
     * view type key is view_type.
     */
    public static class Item implements Serializable {

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("button_text")
        @Expose
        private String buttonText;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("image")
        @Expose
        String image;
        @SerializedName("background_image")
        @Expose
        String background_image;
        @SerializedName("viewType")
        @Expose
        String viewType;

        public String getViewType() {
            return viewType;
        }


        public void setTitle(String title) {
            this.title = title;
        }


        public String getTitle() {
            return title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage() {
            return image;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getBackground_image() {
            return background_image;
        }

        public void setBackground_image(String background_image) {
            this.background_image = background_image;
        }
    }


    public String getauthor() {
        return author;
    }

    /**
     * Primitive, so a missing expand key reads as false.
     */
    @SerializedName("expand")
    @Expose
    private boolean expand;

    public boolean isExpand() {
        return expand;
    }

    @SerializedName("cross")
    private Cross cross;

    public Cross getCross() {
        return cross;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReviews(ArrayList<Reviews> reviews) {
        this.reviews = reviews;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getViewType() {
        return viewType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setInfo(List<Item> info) {
        this.info = info;
    }

    public void setFaq(List<Item> faq) {
        this.faq = faq;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Backed by itemType, which is not declared in this class and comes from Product. It is
     * separate from the type field, which is read from the type key.
     */
    public String getProductType() {
        return itemType;
    }

    public void setProductType(String itemType) {
        this.itemType = itemType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getButtonText() {
        return buttonText;
    }

    @SerializedName("button_text")
    @Expose
    private String buttonText;
    @SerializedName("type")
    String type;

    public void setCross(Cross cross) {
        this.cross = cross;
    }

    /**
     * delay starts at 0. Cross has only the implicit no-argument constructor, so Gson runs that
     * initializer and keeps 0 when the delay key is absent. position stays null in that case.
     */
    public static class Cross implements Serializable {
        @SerializedName("delay")
        long delay=0;
        @SerializedName("position")
        String position;

        public long getDelay() {
            return delay;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
    public void setImage(String image) {
        this.image = image;
    }

    public void setCta(Cta cta) {
        this.cta = cta;
    }

    @Expose
    @SerializedName("button_hint")
    private String buttonHint;

    public void setButtonHint(String buttonHint) {
        this.buttonHint = buttonHint;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonHint() {
        return buttonHint;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Read from the subtitle key of the outer model, apart from the subtitle inside each
     * DismissModel.
     */
    @SerializedName("subtitle")
    @Expose
    String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public Cta getCta() {
        return cta;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    /**
     * Uses the same fallback as getExpiryText. A null or empty displayPrice is replaced by
     * "{weekly_price} / week" and stored, so setDisplayPrice(null) followed by this call still
     * returns the template. The {weekly_price} token is left unresolved.
     */
    public String getDisplayPrice() {
        if (TextUtils.isEmpty(displayPrice)){
            this.displayPrice = "{weekly_price} / week";
        }
        return displayPrice;
    }

    public InAppModel getInAppModel() {
        return inAppModel;
    }

    public void setInAppModel(InAppModel inAppModel) {
        this.inAppModel = inAppModel;
    }
}
