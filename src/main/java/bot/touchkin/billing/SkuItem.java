package bot.touchkin.billing;

import com.android.billingclient.api.SkuDetails;

/**
 * One product as Play priced it, kept with the SkuDetails a purchase flow is started from.
 */
public class SkuItem {
    private final String sku;
    private final String period;
    private final String description;
    private final String json;
    private final String type;
    /**
     * Kept because a purchase flow is started from the SkuDetails itself, not from the strings
     * above.
     */
    private final SkuDetails skuDetails;

    public SkuItem(String sku, String period, String description, String json, String type, SkuDetails skuDetails) {
        this.sku = sku;
        this.period = period;
        this.description = description;
        this.json = json;
        this.type = type;
        this.skuDetails = skuDetails;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }
}
