package bot.touchkin.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A purchasable store item as the server describes it: the store product id, an optional base
 * product id (the undiscounted item whose price is shown beside it) and the item type, "inapp" or
 * "subs". BillingBaseActivity.getPricing queries the store prices from these ids.
 */
public class Product implements Serializable {
    /**
     * The store product id that prices are queried and purchases are made with.
     */
    @Expose
    @SerializedName("productId")
    protected String productId;

    /**
     * Null when the server sends no base product.
     */
    @Expose
    @SerializedName("baseProductId")
    protected String baseProductId;

    /**
     * Uses the same strings as BillingClient.SkuType.INAPP and SkuType.SUBS.
     */
    @Expose
    @SerializedName("product_type")
    protected String itemType;

    /**
     * Null when the key is missing, so callers check it before calling getText.
     */
    @Expose
    @SerializedName("tags")
    protected DiscountTags tags;

    /**
     * Percent off the base price, 0 when there is no discount.
     */
    @Expose
    @SerializedName("discount_percent")
    protected int discountPercent;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBaseProductId() {
        return baseProductId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public DiscountTags getTags() {
        return tags;
    }

    /**
     * A missing key also gives 0, which reads as no discount.
     */
    public int getDiscountPercent() {
        return discountPercent;
    }

    /**
     * Label shown on a product, such as a discount note.
     */
    public static class DiscountTags implements Serializable {
        @Expose
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
