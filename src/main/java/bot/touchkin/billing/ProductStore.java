package bot.touchkin.billing;

import bot.touchkin.utils.StringCallback.SubscriptionProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Prices already loaded from Play in this process, keyed by product id, so a screen can show them
 * without asking Play again.
 */
public class ProductStore {
    /**
     * Created on first getInstance and kept for the life of the process.
     */
    private static ProductStore instance;
    private final Map<String, SubscriptionProduct> products = new HashMap<>();

    public static synchronized ProductStore getInstance() {
        if (instance == null) {
            instance = new ProductStore();
        }
        return instance;
    }

    public synchronized void addProduct(SubscriptionProduct product) {
        // A later price for the same product id replaces the earlier one.
        products.put(product.getProductId(), product);
    }

    /**
     * The cached prices of those products that have one, in the order asked.
     */
    public synchronized List<SubscriptionProduct> getCachedProducts(List<? extends Product> wanted) {
        List<SubscriptionProduct> found = new ArrayList<>();
        // Products with no cached price are skipped, so the result can be shorter than wanted and
        // is empty when nothing is cached.
        for (Product product : wanted) {
            SubscriptionProduct cachedProduct = products.get(product.getProductId());
            if (cachedProduct != null) {
                found.add(cachedProduct);
            }
        }
        return found;
    }
}
