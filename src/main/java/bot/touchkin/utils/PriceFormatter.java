/*
 * Turns price templates holding brace tokens into display strings for a one-time or subscription
 * product. The two template entry points send "inapp" products to plain {price} substitution and
 * everything else to formatSubscriptionPrice or formatSubscriptionPriceForSession. Those methods
 * replace each token that is present, in a fixed order, and {price} always comes last. Per-period
 * figures come from helpers that divide the micro-unit price by a month or week count. The session
 * variant adds currency symbols, two-decimal round-down below 100, and per-session and
 * base-product tokens.
 */
package bot.touchkin.utils;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class PriceFormatter {

    // Prices are given in micro units (1/1,000,000 of the currency unit)
    private static double getMonthlyPrice(StringCallback.SubscriptionProduct product) {
        // The price is cast to double before dividing, so fractions survive: 59,990,000 micro over
        // 12 months gives about 4.9992.
        int months = product.getNumberOfMonths();
        return (double) product.getNormalPriceMicro() / months / 1000000.0;
    }

    /**
     * The integral micro amount is divided by the whole week count first, and the result is then
     * truncated to whole units. For example, 9,990,000 over 4 weeks gives 2,497,500, then 2.4975,
     * and 2.0 is returned.
     */
    public static double getWeeklyPrice(StringCallback.SubscriptionProduct product) {
        int weeks = (int) product.getNumberOfWeeks();
        return (int) ((product.getNormalPriceMicro() / weeks) / 1000000.0);
    }

    /**
     * Uses the rounded week count and keeps the fraction, so 9,990,000 micro over 4 weeks returns
     * 2.4975.
     */
    public static double getWeeklyPriceRaw(StringCallback.SubscriptionProduct product) {
        int weeks = (int) product.getNumberOfWeeksRounded();
        return (product.getNormalPriceMicro() / weeks) / 1000000.0;
    }

    /**
     * Only products typed "inapp" get the bare {price} substitution; a null type is treated as a
     * subscription.
     */
    public static String formatPriceTemplate(String priceTemplate, StringCallback.SubscriptionProduct product) {
        if (product.getType() != null && product.getType().equals("inapp")) {
            return priceTemplate.replace("{price}", product.getNormalPrice());
        } else {
            return formatSubscriptionPrice(priceTemplate, product);
        }
    }

    /**
     * sessions is passed through as the per-session divisor. An "inapp" product returns here, so
     * it never reaches the in-app branch of formatSubscriptionPriceForSession.
     */
    public static String formatPriceTemplateForSession(String priceTemplate, StringCallback.SubscriptionProduct product, int sessions) {
        if (product.getType() != null && product.getType().equals("inapp")) {
            return priceTemplate.replace("{price}", product.getNormalPrice());
        } else {
            return formatSubscriptionPriceForSession(priceTemplate, product, sessions);
        }
    }

    public static String formatSubscriptionPrice(String priceTemplate, StringCallback.SubscriptionProduct product) {
        // An empty or null template falls back to the normal price string.
        if (TextUtils.isEmpty(priceTemplate)) return product.getNormalPrice();
        String price = priceTemplate;

        // The whole-unit value is joined to the currency symbol with no space, so 2.4975 becomes
        // the symbol followed by "2".
        if (price.contains("{weekly_price_rounded}")) {
            int weeklyPrice = (int) getWeeklyPriceRaw(product);
            price = price.replace("{weekly_price_rounded}", product.getCurrencySymbol().concat(String.valueOf(weeklyPrice)));
        }

        // With no introductory price the token becomes the normal price. Otherwise it expands to
        // HTML that strikes through the normal price and bolds the intro price, and both inner
        // placeholders are filled at once.
        if (price.contains("{intro_price}")) {
            if (TextUtils.isEmpty(product.getIntroductoryPrice())) {
                price = price.replace("{intro_price}", product.getNormalPrice());
            } else {
                price = price.replace("{intro_price}", "<strike>{real_price}</strike><b> {discounted_price}</b>")
                        .replace("{real_price}", product.getNormalPrice())
                        .replace("{discounted_price}", product.getIntroductoryPrice());
            }
        }

        // Weekly and monthly tokens get a bare whole number here with no currency symbol, unlike
        // the session variant.
        if (price.contains("{weekly_price}")) {
            price = price.replace("{weekly_price}", String.valueOf((int) getWeeklyPrice(product)));
        }

        if (price.contains("{monthly_price}")) {
            price = price.replace("{monthly_price}", String.valueOf((int) getMonthlyPrice(product)));
        }

        // Tokens whose conditions were not met stay in the returned text as written.
        return price.replace("{price}", product.getNormalPrice());
    }

    /**
     * Each branch runs only if its token is still present. When an earlier branch fills a token, a
     * later branch for the same token does nothing.
     */
    public static String formatSubscriptionPriceForSession(String priceTemplate, StringCallback.SubscriptionProduct product, int period) {
        if (product.getType() != null && product.getType().equals("inapp")) {
            // For in-app products an empty template yields an empty string, while the subscription
            // path below falls back to the normal price.
            if (TextUtils.isEmpty(priceTemplate)) return "";

            String basePriceTemplate = priceTemplate;
            // {base_price} is filled only when a base product id exists. Long division truncates
            // to whole units, so 4,990,000 micro shows as the symbol, a space and "4".
            if (priceTemplate.contains("{base_price}") && !TextUtils.isEmpty(product.getBaseProductId())) {
                long basePriceInMicro = product.getBasePriceInMicro();
                long basePrice = basePriceInMicro / 1000000;
                basePriceTemplate = priceTemplate.replace("{base_price}", String.format("%s %d", product.getCurrencySymbol(), basePrice));
            }

            return basePriceTemplate.replace("{price}", product.getNormalPrice());
        }

        if (TextUtils.isEmpty(priceTemplate)) return product.getNormalPrice();
        String price = priceTemplate;

        // A missing intro price makes this token disappear, whereas {intro_price} below falls back
        // to the normal price.
        if (price.contains("{intro_price_remote}")) {
            if (!TextUtils.isEmpty(product.getIntroductoryPrice())) {
                price = price.replace("{intro_price_remote}", product.getIntroductoryPrice());
            } else {
                price = price.replace("{intro_price_remote}", "");
            }
        }

        if (price.contains("{intro_price}")) {
            if (TextUtils.isEmpty(product.getIntroductoryPrice())) {
                price = price.replace("{intro_price}", product.getNormalPrice());
            } else {
                price = price.replace("{intro_price}", "<strike>{real_price}</strike><b> {discounted_price}</b>")
                        .replace("{real_price}", product.getNormalPrice())
                        .replace("{discounted_price}", product.getIntroductoryPrice());
            }
        }

        if (price.contains("{weekly_price}")) {
            double weeklyPrice = getWeeklyPrice(product);
            // Values below 100 are shown with up to two decimals, rounded down, using
            // default-locale symbols and no space. From 100 up the value is an integer with a
            // space after the symbol, formatted with English digits. getWeeklyPrice has already
            // truncated, so this prints whole numbers such as "2".
            if(weeklyPrice < 100){
                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                String twoDigitWeeklyPrice = decimalFormat.format(weeklyPrice);
                price = price.replace("{weekly_price}", String.format("%s%s", product.getCurrencySymbol(), twoDigitWeeklyPrice));
            } else{
                price = price.replace("{weekly_price}", String.format(Locale.ENGLISH, "%s %d", product.getCurrencySymbol(), (int) weeklyPrice));
            }
        }

        if (price.contains("{weekly_price_rounded}")) {
            // The fraction is kept here, so 2.4975 prints as the symbol followed by "2.49",
            // because RoundingMode.DOWN drops the rest.
            double weeklyPrice = getWeeklyPriceRaw(product);
            if(weeklyPrice < 100){
                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                String twoDigitWeeklyPrice = decimalFormat.format(weeklyPrice);
                price = price.replace("{weekly_price_rounded}", String.format("%s%s", product.getCurrencySymbol(), twoDigitWeeklyPrice));
            } else{
                price = price.replace("{weekly_price_rounded}", String.format(Locale.ENGLISH, "%s %d", product.getCurrencySymbol(), (int) weeklyPrice));
            }
        }

        if (price.contains("{monthly_price}")) {
            double monthlyPrice = getMonthlyPrice(product);
            // For example, 59,990,000 micro over 12 months is about 4.9992 and prints as "4.99"
            // after the symbol. 1,200,000,000 over 12 is exactly 100 and prints as "100" with no
            // space.
            if(monthlyPrice < 100){
                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                String twoDigitMonthlyPrice = decimalFormat.format(monthlyPrice);
                price = price.replace("{monthly_price}", product.getCurrencySymbol().concat(twoDigitMonthlyPrice));
            } else {
                price = price.replace("{monthly_price}", product.getCurrencySymbol().concat(String.valueOf((int) monthlyPrice)));
            }
        }

        // A period of -1 leaves the token unreplaced, and a period of 0 throws ArithmeticException
        // from the long division. Every step is integral, so 10,000,000 micro over 3 sessions
        // gives 3.
        if (price.contains("{per_session}") && period != -1) {
            long microAmount = product.getNormalPriceMicro();
            int perSessionPrice = (int) (microAmount / period / 1000000);
            price = price.replace("{per_session}", product.getCurrencySymbol().concat(String.valueOf(perSessionPrice)));
        }

        // Rebuilds the undiscounted price from the discount percent: 5,000,000 micro at 50 percent
        // becomes 5,000,000 / 50 * 100 = 10,000,000, which is 10 units. This runs before the
        // base-product branch below, so when both apply the discount-derived value wins.
        if (price.contains("{weekly_base_price}") && product.getDiscountPercent() > 0) {
            long microAmount = product.getNormalPriceMicro();
            double weeklyBasePrice = (microAmount / (100 - product.getDiscountPercent()) * 100) / 1000000;
            if(weeklyBasePrice < 100){
                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                String twoDigitWeeklyPrice = decimalFormat.format(weeklyBasePrice);
                price = price.replace("{weekly_base_price}", String.format("%s%s", product.getCurrencySymbol(), twoDigitWeeklyPrice));
            } else{
                price = price.replace("{weekly_base_price}", String.format(Locale.ENGLISH, "%s %d", product.getCurrencySymbol(), (int) weeklyBasePrice));
            }
        }

        if (price.contains("{base_price}") && !TextUtils.isEmpty(product.getBaseProductId())){
            long microAmount = product.getBasePriceInMicro();
            long basePrice = microAmount / 1000000;
            price = price.replace("{base_price}", String.format("%s %d", product.getCurrencySymbol(), basePrice));
        }

        if (price.contains("{weekly_base_price}") && !TextUtils.isEmpty(product.getBaseProductId())){
            // Divides the base product's micro price by the base product's own week count, not
            // this product's.
            double weeklyPrice = product.getBasePriceInMicro() / product.getNumberOfWeeksBase() / 1000000.0;
            if(weeklyPrice < 100){
                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                String twoDigitWeeklyPrice = decimalFormat.format(weeklyPrice);
                price = price.replace("{weekly_base_price}", String.format("%s%s", product.getCurrencySymbol(), twoDigitWeeklyPrice));
            } else{
                price = price.replace("{weekly_base_price}", String.format(Locale.ENGLISH, "%s %d", product.getCurrencySymbol(), (int) weeklyPrice));
            }
        }

        if (price.contains("{weekly_base_price_rounded}") && !TextUtils.isEmpty(product.getBaseProductId())){
            // Same as the branch above but uses the rounded base week count. The closing brace
            // keeps this token distinct from {weekly_base_price}.
            double weeklyPrice = product.getBasePriceInMicro() / product.getNumberOfWeeksBaseRound() / 1000000.0;
            if(weeklyPrice < 100){
                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                String twoDigitWeeklyPrice = decimalFormat.format(weeklyPrice);
                price = price.replace("{weekly_base_price_rounded}", String.format("%s%s", product.getCurrencySymbol(), twoDigitWeeklyPrice));
            } else{
                price = price.replace("{weekly_base_price_rounded}", String.format(Locale.ENGLISH, "%s %d", product.getCurrencySymbol(), (int) weeklyPrice));
            }
        }

        if (price.contains("{monthly_base_price}") && !TextUtils.isEmpty(product.getBaseProductId())){
            // The int cast truncates to whole units, and the number is printed with a space after
            // the symbol whatever its size.
            int monthlyPrice = (int) (product.getBasePriceInMicro() / product.getNumberOfMonthsBase() / 1000000.0);
            price = price.replace("{monthly_base_price}", String.format("%s %d", product.getCurrencySymbol(), monthlyPrice));
        }

        return price.replace("{price}", product.getNormalPrice());
    }
}
