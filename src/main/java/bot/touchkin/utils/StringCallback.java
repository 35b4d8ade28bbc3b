/*
 * Declares a callback with one method for an error message, one for loaded product details and one
 * for loaded purchases, each list made of SubscriptionProduct. SubscriptionProduct holds
 * Gson-mapped price and period fields. setSubscriptionPeriod and setRoundedSubscriptionPeriod
 * parse an ISO-8601 period string with Joda-Time and derive month and week counts from it. The
 * string price getters strip ".00" for display.
 */
package bot.touchkin.utils;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Currency;
import java.util.List;

import org.joda.time.Period;

public interface StringCallback {
    void onError(String message);


    void onSkuDetailsLoaded(List<SubscriptionProduct> purchases);

    void onPurchasesLoaded(List<SubscriptionProduct> purchases);


    /**
     * As a member of an interface, this class is implicitly public and static. The week and month
     * base fields default to 1 until a setter or deserialization replaces them.
     */
    class SubscriptionProduct {
        @Expose
        @SerializedName("productId")
        private String productId;
        @Expose
        @SerializedName("basePriceInMicro")
        private long basePriceInMicro;
        @Expose
        @SerializedName("baseProductId")
        private String baseProductId;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("normalPrice")
        private String normalPrice;
        @Expose
        @SerializedName("normalPriceMicro")
        private long normalPriceMicro;
        @Expose
        @SerializedName("numberOfMonths")
        private int numberOfMonths;
        @Expose
        @SerializedName("numberOfYears")
        private int numberOfYears;
        @Expose
        @SerializedName("numberOfWeeks")
        private double numberOfWeeks = 1;

        @SerializedName("numberOfWeeksBaseRound")
        private double numberOfWeeksBaseRound;
        @Expose
        @SerializedName("numberOfWeeksBase")
        private double numberOfWeeksBase = 1;
        @Expose
        @SerializedName("numberOfMonthsBase")
        private double numberOfMonthsBase = 1;
        @Expose
        @SerializedName("pricingCode")
        private String pricingCode;
        @Expose
        @SerializedName("numberOfWeeksRounded")
        private double numberOfWeeksRounded = 1;
        @Expose
        @SerializedName("introductoryPrice")
        private String introductoryPrice = "";
        @Expose
        @SerializedName("discountPercent")
        private int discountPercent = 0;

        public void setPricingCode(String code) {
            pricingCode = code;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }


        public void setType(String type) {
            this.type = type;
        }

        public long getBasePriceInMicro() {
            return basePriceInMicro;
        }

        public String getBaseProductId() {
            return baseProductId;
        }

        public int getDiscountPercent() {
            return discountPercent;


        }


        /**
         * Removes every ".00" from the stored string and keeps the result, so "$4.00" becomes
         * "$4". Null or empty input gives "".
         */
        public String getIntroductoryPrice() {
            if (TextUtils.isEmpty(introductoryPrice)) return "";
            if (introductoryPrice.contains(".00")) {
                introductoryPrice = introductoryPrice.replace(".00", "");
            }
            return introductoryPrice;
        }

        public String getNormalPrice() {
            // Same trimming as for the introductory price, so "9.00" is returned and stored as
            // "9".
            if (TextUtils.isEmpty(normalPrice)) return "";
            if (normalPrice.contains(".00")) {
                normalPrice = normalPrice.replace(".00", "");
            }
            return normalPrice;
        }

        public long getNormalPriceMicro() {
            return normalPriceMicro;
        }

        /**
         * When years is non-zero, months are recomputed and stored from it, so 1 year gives 12.
         */
        public int getNumberOfMonths() {
            if (numberOfYears != 0)
                return numberOfMonths = numberOfYears * 12;
            return numberOfMonths;
        }

        public double getNumberOfMonthsBase() {
            return numberOfMonthsBase;
        }


        public double getNumberOfWeeks() {
            return numberOfWeeks;
        }


        public double getNumberOfWeeksBase() {
            return numberOfWeeksBase;
        }

        public double getNumberOfWeeksRounded() {
            return numberOfWeeksRounded;
        }

        public double getNumberOfWeeksBaseRound() {
            return numberOfWeeksBaseRound;
        }

        /**
         * A null or empty pricing code falls back to "$". Otherwise the symbol comes from
         * java.util.Currency for the default locale, and getInstance throws
         * IllegalArgumentException for a code it does not know.
         */
        public String getCurrencySymbol() {
            if (TextUtils.isEmpty(pricingCode)) {
                return "$";
            }
            return Currency.getInstance(pricingCode).getSymbol();
        }

        public String getProductId() {
            return productId;
        }

        public String getType() {
            return type;
        }


        public void setBasePriceInMicro(long longValueExact) {
            this.basePriceInMicro = longValueExact;
        }


        public void setBaseProductId(String s) {
            this.baseProductId = s;
        }

        public void setDiscountPercent(int i) {
            this.discountPercent = i;
        }

        public void setIntroductoryPrice(String introductoryPrice) {
            this.introductoryPrice = introductoryPrice;
        }

        public void setNormalPrice(String normalPrice) {
            this.normalPrice = normalPrice;
        }

        public void setNormalPriceMicro(long aLong) {
            this.normalPriceMicro = aLong;
        }

        /**
         * Empty input counts as "P1M". Years take priority over months, and months over weeks. For
         * example, "P3M" gives 3 months and 3 × 4.345 = 13.035 weeks, "P2W" gives 2 weeks, and
         * "P1Y" gives 12 months.
         */
        public void setSubscriptionPeriod(String subscriptionPeriod) {
            if (TextUtils.isEmpty(subscriptionPeriod)) {
                subscriptionPeriod = "P1M";
            }
            numberOfMonths = new Period(subscriptionPeriod).getMonths();
            numberOfYears = new Period(subscriptionPeriod).getYears();
            if (numberOfYears != 0) {
                DurationType type = DurationType.YEARLY;
                numberOfWeeks = numberOfYears;
                numberOfMonths = numberOfYears * 12;
            } else if (numberOfMonths != 0) {
                DurationType type = DurationType.MONTHLY;
                numberOfWeeks = numberOfMonths * 4.345;
            } else {
                DurationType type = DurationType.WEEKLY;
                numberOfWeeks = new Period(subscriptionPeriod).getWeeks();
            }
        }

        public void setNumberOfMonthsBase(int numberOfMonthsBase) {
            this.numberOfMonthsBase = numberOfMonthsBase;
        }

        /**
         * Parses the same way as setSubscriptionPeriod, but writes numberOfWeeksRounded and counts
         * a month as exactly 4 weeks, so "P3M" gives 12.0. It also overwrites numberOfMonths and
         * numberOfYears.
         */
        public void setRoundedSubscriptionPeriod(String subscriptionPeriod) {
            if (TextUtils.isEmpty(subscriptionPeriod)) {
                subscriptionPeriod = "P1M";
            }
            numberOfMonths = new Period(subscriptionPeriod).getMonths();
            numberOfYears = new Period(subscriptionPeriod).getYears();
            if (numberOfYears != 0) {
                DurationType type = DurationType.YEARLY;
                numberOfWeeksRounded = numberOfYears;
                numberOfMonths = numberOfYears * 12;
            } else if (numberOfMonths != 0) {
                DurationType type = DurationType.MONTHLY;
                numberOfWeeksRounded = numberOfMonths * 4.0;
            } else {
                DurationType type = DurationType.WEEKLY;
                numberOfWeeksRounded = new Period(subscriptionPeriod).getWeeks();
            }
        }

        public void setNumberOfWeeksBase(double numberOfWeeksBase) {
            this.numberOfWeeksBase = numberOfWeeksBase;
        }

        public void setNumberOfWeeksBaseRound(double numberOfWeeksBaseRound) {
            this.numberOfWeeksBaseRound = numberOfWeeksBaseRound;
        }
    }

    /**
     * As a member of an interface, this enum is implicitly public and static.
     */
    enum DurationType {
        MONTHLY, WEEKLY, YEARLY
    }
}
