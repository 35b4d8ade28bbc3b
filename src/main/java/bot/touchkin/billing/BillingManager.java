package bot.touchkin.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import base.wysa.db.ContentPreference;

import bot.touchkin.model.BaseModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.utils.Logger;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's subscription state as the server last reported it (GET /v5/subscription/status, or
 * the answer to a purchase verify or an access-code redeem). The status is kept as JSON under
 * SUBSCRIBED_SERVER_DATA, so it outlives the process; with none stored every flag reads false.
 * Nothing here grants access: only the server's answer does.
 */
public class BillingManager {

    /**
     * Parsed form of cachedJson; the two change together under the lock in status().
     */
    private static SubscriptionStatus cached;
    private static String cachedJson;
    /**
     * Held only in memory, so it reads false in a new process until Play reports purchases again.
     */
    private static boolean pendingPurchase;

    private final SubscriptionListener listener;

    private BillingManager(SubscriptionListener listener) {
        this.listener = listener;
    }

    /**
     * Every call makes a fresh instance; all state is static, so instances differ only by their
     * listener.
     */
    public static BillingManager getInstance() {
        return new BillingManager(null);
    }

    /**
     * The listener hears the outcome of the next refresh, verify or update started on the result.
     */
    public static BillingManager withListener(SubscriptionListener listener) {
        return new BillingManager(listener);
    }

    /**
     * The stored status, parsed again only when the stored JSON changed.
     */
    static synchronized SubscriptionStatus status() {
        String json = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.SUBSCRIBED_SERVER_DATA);
        // No stored status: drop any parsed one so every flag reads false.
        if (json == null) {
            cached = null;
        } else if (!json.equals(cachedJson)) {
            // Unparsable JSON leaves no status, and since cachedJson still takes the new text, it
            // is not parsed again until the text changes.
            try {
                cached = new Gson().fromJson(json, SubscriptionStatus.class);
            } catch (RuntimeException e) {
                cached = null;
            }
        }
        cachedJson = json;
        // A fresh empty status each time, so callers never get null.
        return cached != null ? cached : new SubscriptionStatus();
    }

    public static boolean isSubscribed() {
        return status().getSubscription();
    }

    /**
     * The user has a coach (therapist) through the subscription.
     */
    public static boolean isCoachSubscribed() {
        return status().hasCoach();
    }

    public static boolean isPremium() {
        return status().getTools() || status().isPremiumToolsUnlocked();
    }

    /**
     * A coach user whose subscription is no longer active: the coach chat asks to renew.
     */
    public static boolean isSubscriptionExpired() {
        return status().hasCoach() && !status().getSubscription();
    }

    public static boolean isCoachChatEnabled() {
        return status().openCoachChatByDefault();
    }

    /**
     * The server asks to open the Wysa chat first.
     */
    public static boolean shouldTriggerBot() {
        return status().getOpenChatByDefault();
    }

    /**
     * Play last reported a purchase that is still waiting for payment.
     */
    public static boolean hasPendingPurchase() {
        return pendingPurchase;
    }

    /**
     * Called with every purchase list Play reports.
     */
    public static void notePurchases(List<Purchase> purchases) {
        // Cleared first, so an empty list, or one with no pending purchase, clears the flag.
        pendingPurchase = false;
        for (Purchase purchase : purchases) {
            pendingPurchase |= purchase.getPurchaseState() == Purchase.PurchaseState.PENDING;
        }
    }

    public static boolean isSearchEnabled() {
        return status().isAllowToolSearch();
    }

    /**
     * A partner flavour can turn off the home referral banner.
     */
    public static boolean isBannerDisabled() {
        Map<String, Object> config = getPartnerConfig();
        // String.valueOf accepts both a boolean true and the string "true"; a missing key gives
        // "null" and so false.
        return config != null && "true".equals(String.valueOf(config.get("disable_banner")));
    }

    /**
     * A lock the server forces cannot be switched off in settings, and must be set again when the
     * PIN is reset.
     */
    public static boolean isPinSettingHidden() {
        return status().isEnableLock();
    }

    public static boolean shouldShowPinScreen() {
        return status().isEnableLock();
    }

    public static boolean isResearchOptedOut() {
        return status().isClinicalProgramOptedOut();
    }

    public static boolean canManageSubscriptions() {
        return status().getSubscription();
    }

    public static boolean hasExpertConsent() {
        return status().isConsent();
    }

    /**
     * Titles for the bottom tabs and their screens, keyed "home", "tools", "coach", "journal".
     */
    public static Map<String, BaseModel> getToolPackFlavour() {
        return status().getTabMap();
    }

    public static Map<String, Object> getPartnerConfig() {
        return status().getFlavorDetails();
    }

    public static Map<String, SubscriptionStatus.SettingOptions> getSettingOptions() {
        return status().getSettings();
    }

    /**
     * The renew call to action ("renew_access_cta") comes with the flavour details.
     */
    public static Map<String, Object> getRenewConfig() {
        return status().getFlavorDetails();
    }

    /**
     * The user's segments; a "referrer" there names who referred the user.
     */
    public static Map<String, Object> getReferrerParams() {
        return status().getUserProperty();
    }

    public static String getPaymentMode() {
        return status().getCoachPaymentMode();
    }

    public static Map<String, String> getCoachShortcut() {
        return status().getTopBar();
    }

    public static String getDefaultProductId() {
        return status().getProductId();
    }

    public static String getPriceText() {
        return status().getPremiumToolsPurchaseText();
    }

    /**
     * Asks the server for the current status and applies it.
     */
    public void refreshSubscription() {
        ApiClient.getInstance().getBotService().getV4SubscriptionStatus(null).enqueue(statusCallback());
    }

    public void refreshConfig(long delayMillis) {
        // Runs on the main thread after delayMillis milliseconds; this instance's listener hears
        // the result.
        new Handler(Looper.getMainLooper()).postDelayed(this::refreshSubscription, delayMillis);
    }

    /**
     * Sends Play purchase receipts (data, orderId, signature) to the server, which checks them with
     * Google and answers with the new status.
     */
    public void verifyPurchases(JSONArray purchases) {
        try {
            JSONObject body = new JSONObject();
            body.put("purchases", purchases);
            ApiClient.getInstance().getBotService().v4SubscriptionVerify(JsonRequests.toJsonBody(body)).enqueue(statusCallback());
        } catch (JSONException e) {
            // If the body can't be built, nothing is sent and the listener hears nothing.
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    private Callback<SubscriptionStatus> statusCallback() {
        return new Callback<SubscriptionStatus>() {
            @Override
            public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {
                // Any code but 200, even another success code, counts as no status.
                updateStatus(response.code() == 200 ? response.body() : null);
            }

            @Override
            public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                updateStatus(null);
            }
        };
    }

    /**
     * Stores a status from the server. Tokens the server asks the app to consume go to the
     * listener first (it consumes them and then reports activation itself); else the listener
     * hears activated when the status gives any access, cancelled otherwise or with no status.
     */
    public void updateStatus(SubscriptionStatus status) {
        // No status leaves the stored one as it was, so a failed call never clears access already
        // stored.
        if (status != null) {
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.SUBSCRIBED_SERVER_DATA, new Gson().toJson(status));
        }
        // Without a listener the status is still stored.
        if (listener == null) {
            return;
        }
        if (status == null) {
            listener.onSubscriptionCancelled();
        } else if (status.getConsumeTokens() != null && !status.getConsumeTokens().isEmpty()) {
            listener.onPurchasesLoaded(status.getConsumeTokens());
        } else if (status.getSubscription() || status.hasCoach() || status.getTools() || status.isPremiumToolsUnlocked()) {
            listener.onSubscriptionActivated();
        } else {
            listener.onSubscriptionCancelled();
        }
    }

    /**
     * Restarts the app at its launcher screen, which routes by the new state.
     */
    public void openNextScreen(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK only works with NEW_TASK; together they drop the current back stack, and
            // NEW_TASK also lets a context that is not an activity start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public interface SubscriptionListener {
        /**
         * Purchase tokens to consume; the listener reports activation once it has sent them.
         */
        void onPurchasesLoaded(List<String> purchaseTokens);

        void onSubscriptionActivated();

        default void onSubscriptionCancelled() {
        }
    }

    /**
     * For screens that only need to know that fresh state has arrived, whatever it says.
     */
    public abstract static class BillingStateListener implements SubscriptionListener {
        public void onDataReady() {
        }

        @Override
        public void onPurchasesLoaded(List<String> purchaseTokens) {
            onDataReady();
        }

        @Override
        public void onSubscriptionActivated() {
            onDataReady();
        }

        @Override
        public void onSubscriptionCancelled() {
            onDataReady();
        }
    }
}
