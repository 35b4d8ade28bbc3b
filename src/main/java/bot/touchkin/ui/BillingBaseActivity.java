/*
 * Serves as an abstract base activity that gives its subclasses Google Play billing, access-code
 * redemption, referral deep-link capture, screen-lock prompts and in-app message handling. A
 * purchase starts at startPurchase or onButtonClick. That calls initBillingManager to build a
 * fresh play BillingManager, whose setup callback runs querySkuDetails; this records pendingSku
 * and launches the purchase flow. Purchase results come back through the BillingListener as a
 * JSONArray that is handed to verifyPurchases. getPricing and querySkuDetails share the skuItems
 * list and the static skuDetailsCache, which buildEventBundle and buildSkuBundle read to add type
 * and currency to analytics events. onCreate must run before anything that uses preferences or
 * disposables.
 */
package bot.touchkin.ui;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import app.databinding2.StatusTextBinding;
import app.model.Token;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.Product;
import bot.touchkin.billing.ProductStore;
import bot.touchkin.billing.SkuItem;
import bot.touchkin.billing.play.BillingManager;
import bot.touchkin.billing.play.BillingManager.BillingEvents;
import bot.touchkin.billing.play.BillingManager.BillingListener;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.onboarding.uk.ActivityGpScreen;
import bot.touchkin.utils.AppUpdater;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.StringCallback;
import bot.touchkin.utils.ValueCallback;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import io.reactivex.Observable;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;
import inapp.wysa.listener.InAppListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Implements the billing SubscriptionListener through overridable activation and cancellation
 * hooks, and InAppListener so that in-app message buttons and dismissals arrive here.
 */
public abstract class BillingBaseActivity extends AppCompatActivity implements bot.touchkin.billing.BillingManager.SubscriptionListener, InAppListener {

    /**
     * Static, so every activity built on this class shares one map from SKU id to its Play
     * details. getPricing fills it, and so does querySkuDetails before a purchase; the bundle
     * builders read it. Nothing in this class removes entries, so a later query for the same SKU
     * overwrites the earlier details.
     */
    public static Map<String, SkuDetails> skuDetailsCache = new HashMap<>();

    public static final Integer NO_RESULT = 0;

    /**
     * Set in onCreate from ContentPreference.init and null before that, so requestInAppReview must
     * not run before onCreate.
     */
    protected ContentPreference preferences;

    /**
     * SKU of the purchase flow most recently launched by querySkuDetails. onPurchaseError uses it
     * to tag the cancellation or failure event. It stays set after the flow ends.
     */
    private String pendingSku;

    /**
     * Created in onCreate and disposed in onDestroy. It holds the getPricing subscriptions so that
     * their results stop arriving once the activity is gone.
     */
    CompositeDisposable disposables;

    /**
     * Replaced on each initBillingManager call, which destroys the previous instance first. It is
     * null until the first call; getPricing checks for that, but querySkuDetails assumes a manager
     * exists.
     */
    private BillingManager billingManager;

    /**
     * One shared dialog. showProgress creates it only while this is null, and hideProgress always
     * resets it to null so that the next showProgress can create a new one.
     */
    protected ProgressDialog progressDialog = null;

    /**
     * Cleared at the start of getPricing and querySkuDetails. Its size decides whether those
     * report "Product not found" or run the fallback runnable.
     */
    private ArrayList<SkuItem> skuItems = new ArrayList<>();

    /**
     * Uses the runtime subclass's simple name, so log lines name the concrete activity rather than
     * this base class.
     */
    private String logTag = getClass().getSimpleName();
    private boolean lockShowing = false;
    /**
     * Request code for the app PIN screen. onActivityResult treats it the same as the system
     * credential request and finishes the activity on any result other than RESULT_OK.
     */
    protected int screenLockRequestCode = 7742;
    /** Request code of the privacy and terms screen; NavigationActivity handles its result. */
    protected int privacyRequestCode = 2324;

    /**
     * When an in-app message is dismissed, shows the rating feedback UI for the same model, tagged
     * with the source INAPP.
     */
    @Override
    public void onDismiss2(InAppModel model) {
        AppUtils.showRatingFeedback(getSupportFragmentManager(), model, "INAPP");
    }

    @Override
    public void onExpandChanged(boolean expanded, InAppModel model) {

    }

    /**
     * Empty by default and not called anywhere in this class; subclasses can override it.
     */
    public void onSecondaryIntent(Intent intent) {

    }

    public void onDialogResult(FragmentManager fragment, boolean success, BaseModel model) {

    }

    /**
     * Reports an opened push notification. The extras of the current intent always go to
     * trackNotificationClick. Only when they carry google.message_id is an "opened" event with
     * that id posted to the server. The request is fire and forget: only a 200 response is logged,
     * and failures are ignored.
     */
    protected void acknowledgeNotification() {
        if (getIntent() == null)
            return;
        Bundle bundle = getIntent().getExtras();
        // Runs before the null check below, so trackNotificationClick also receives a null bundle
        // when the intent has no extras.
        AppUtils.trackNotificationClick(bundle);
        if (bundle != null) {
            // Extras without this key, such as those of a normal app launch, skip the server
            // acknowledgement.
            if (bundle.containsKey("google.message_id")) {
                Map<String, String> data = new HashMap<>();
                data.put("eventType", "opened");
                data.put("notificationId", bundle.getString("google.message_id"));

                ApiClient.getInstance().getBotService()
                        .setNotificationAcknowledge(data)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.code() == 200) {
                                    Logger.log("NotificationACK", "success");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {

                            }
                        });

            }
        }
    }

    /**
     * Starts the activity for a result with privacyRequestCode; the query string travels in the
     * QUERY extra.
     */
    public void openPrivacyAndTerms(String query) {
        Intent intent = new Intent(BillingBaseActivity.this, PrivacyAndTermsActivity.class);
        intent.putExtra("QUERY", query);
        startActivityForResult(intent, privacyRequestCode);
    }

    /**
     * Uses the Play In-App Review API. requestReviewFlow fetches review info, and only if that
     * succeeds is the review flow launched and the current time stored. If the request fails, or
     * the launched flow reports a failure, the Play Store page is opened instead, so the user
     * still has a way to rate.
     */
    public void requestInAppReview() {
        ChatApplication.logEventName("ASKED_IN_APP_RATING");
        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Task<Void> flow = reviewManager.launchReviewFlow(this, task.getResult());
                // The time is stored as soon as the flow is launched, not when it completes, so it
                // marks an attempt even when the API shows no dialog.
                preferences.putString(ContentPreference.PreferenceKey.RATE_TIME_OPEN, new DateTime(System.currentTimeMillis()).toString());
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
                flow.addOnFailureListener(e -> {
                    AppUpdater.openStorePage(this);

                });

            } else {
                // There was some problem, continue regardless of the result.
                AppUpdater.openStorePage(this);

            }
        });

    }

    /**
     * Shows the subscription terms panel only when the remote config flag show_subscription_terms
     * is true, using the text in subscription_terms_content. Otherwise the root is made INVISIBLE,
     * so it keeps its layout space. The tag on statusLayout holds "closed" or "opened" and drives
     * the toggle below.
     */
    public void setupSubscriptionTerms(StatusTextBinding actionBinding) {
        if (FirebaseRemoteConfig.getInstance().getBoolean("show_subscription_terms")) {
            actionBinding.getRoot().setVisibility(View.VISIBLE);
            AppUtils.fadeIn(actionBinding.getRoot(), 700);
            // The click listener compares this tag, so it must be set before the first click;
            // otherwise getTag() would return null and the equals call would fail.
            actionBinding.statusLayout.setTag("closed");
            actionBinding.titleText.setText(FirebaseRemoteConfig.getInstance()
                    .getString("subscription_terms_content"));
            actionBinding.statusLayout.setOnClickListener(v -> {
                // Opening hides timeText and reveals actionLayout and titleText. Closing reverses
                // this, but titleText becomes GONE rather than INVISIBLE, so it stops taking
                // space.
                if (actionBinding.statusLayout.getTag().equals("closed")) {
                    actionBinding.statusLayout.setTag("opened");
                    actionBinding.timeText.setVisibility(View.INVISIBLE);
                    AppUtils.fadeOut(actionBinding.timeText, 1000);

                    actionBinding.actionLayout.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(actionBinding.actionLayout, 1000);
                    actionBinding.titleText.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(actionBinding.titleText, 1000);

                } else {
                    actionBinding.statusLayout.setTag("closed");
                    actionBinding.timeText.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(actionBinding.timeText, 1000);
                    actionBinding.actionLayout.setVisibility(View.INVISIBLE);
                    AppUtils.fadeOut(actionBinding.actionLayout, 1000);
                    actionBinding.titleText.setVisibility(View.GONE);
                    AppUtils.fadeOut(actionBinding.titleText, 1000);
                }
            });
            // subtitleText and counterText act as links that open the privacy and terms pages from
            // string resources through AppUtils.showWebPage.
            actionBinding.subtitleText.setOnClickListener(v -> AppUtils
                    .showWebPage(getResources().getString(R.string.privacy_link), getSupportFragmentManager(), true));
            actionBinding.counterText.setOnClickListener(v -> AppUtils
                    .showWebPage(getResources().getString(R.string.terms_link), getSupportFragmentManager(), true));

        } else {
            actionBinding.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saves the whole query string, then copies each known parameter into its own
     * ConfigPreferences key. The tests are plain substring checks on the raw query. For example, a
     * query of referrer=abc&sid=7 stores referrer and sid and skips channel and code.
     * handleDeepLinkedData calls this only when getQuery() is non-null, which these calls rely on.
     */
    protected void storeReferralParams(Uri deepLink) {
        ConfigPreferences.getInstance()
                .putString(ConfigPreferences.PreferenceKey.REFERRER_QUERY, deepLink.getQuery());

        if (deepLink.getQuery().contains("referrer")) {
            ConfigPreferences.getInstance()
                    .putString(ConfigPreferences.PreferenceKey.REFERRER, deepLink.getQueryParameter("referrer"));
        }
        if (deepLink.getQuery().contains("channel")) {
            ConfigPreferences.getInstance()
                    .putString(ConfigPreferences.PreferenceKey.CHANNEL, deepLink.getQueryParameter("channel"));
        }
        if (deepLink.getQuery().contains("sid")) {
            ConfigPreferences.getInstance()
                    .putString(ConfigPreferences.PreferenceKey.SID, deepLink.getQueryParameter("sid"));
        }
        if (deepLink.getQuery().contains("code")) {
            ConfigPreferences.getInstance()
                    .putString(ConfigPreferences.PreferenceKey.REFERRER_CODE, deepLink.getQueryParameter("code"));

            // The code is redeemed at once only for a user who already has a chat token; otherwise
            // it just stays stored under REFERRER_CODE.
            if (ContentPreference.getInstance()
                    .contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
                redeemAccessCode(deepLink.getQueryParameter("code"), null);
            }
        }
    }

    /**
     * Posts the code, plus the stored sid when present, to validateAccessCode, but only once the
     * user has a chat token. Without a token, the code is stored under INVITED_REFERRAL, the app
     * moves to LaunchActivity and this activity finishes, so the callback is never called on that
     * path. Each server outcome and the no-token branch hide the progress dialog shown first.
     */
    public void redeemAccessCode(String accessCode, final ValueCallback<Boolean> callback) {
        showProgress("Redeeming...", this);
        try {
            JSONObject object = new JSONObject();
            object.put("code", accessCode);
            if (ConfigPreferences.getInstance()
                    .contains(ConfigPreferences.PreferenceKey.SID)) {
                object.put("sid", ConfigPreferences.getInstance()
                        .getString(ConfigPreferences.PreferenceKey.SID));
            }
            object.put("version", 828);

            if (ContentPreference.getInstance()
                    .contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
                ApiClient.getInstance()
                        .getBotService()
                        .validateAccessCode(JsonRequests.toJsonBody(object))
                        .enqueue(new Callback<SubscriptionStatus>() {
                            @Override
                            public void onResponse(Call<SubscriptionStatus> call,
                                                   final Response<SubscriptionStatus> response) {
                                int code = response.code();

                                // Only 200 counts as success. A 403 means an invalid code, and its
                                // error body may carry an in-app message. Any other status shows a
                                // generic server error toast.
                                switch (code) {
                                    case 200:
                                        // A successful redemption also clears any code stored
                                        // earlier under INVITED_REFERRAL.
                                        if (ContentPreference.getInstance()
                                                .contains(ContentPreference.PreferenceKey.INVITED_REFERRAL))
                                            ContentPreference.getInstance()
                                                    .remove(ContentPreference.PreferenceKey.INVITED_REFERRAL);
                                        ChatApplication.logEventName("ACCESS_CODE_SUCCESS");
                                        hideProgress();
                                        // Feeds the returned status into the billing
                                        // BillingManager with a one-off listener. Once it reports
                                        // activation, nextScreen picks the route. "feed" reloads
                                        // navigation, and "referral_result" or
                                        // "referral_agreement" open ActivityGpScreen with that
                                        // type. Any other value, an empty value or a missing body
                                        // falls back to openDefaultScreen.
                                        bot.touchkin.billing.BillingManager.withListener(
                                                new bot.touchkin.billing.BillingManager.SubscriptionListener() {
                                                    @Override
                                                    public void onSubscriptionActivated() {
                                                        if (response.body() != null
                                                                && !TextUtils.isEmpty(response.body().getNextScreen())) {
                                                            if ("feed"
                                                                    .equals(response.body().getNextScreen())) {
                                                                reloadNavigation();

                                                            } else if ("referral_result"
                                                                    .equals(response.body().getNextScreen())
                                                                    || "referral_agreement"
                                                                    .equals(response.body().getNextScreen())) {
                                                                Intent intent = new Intent(
                                                                        getApplicationContext(),
                                                                        ActivityGpScreen.class);
                                                                intent.putExtra("type", response.body().getNextScreen());
                                                                startActivityForResult(intent, 7583);
                                                            } else {
                                                                openDefaultScreen();
                                                            }
                                                        } else {
                                                            openDefaultScreen();
                                                        }

                                                    }

                                                    @Override
                                                    public void onSubscriptionCancelled() {

                                                    }

                                                    @Override
                                                    public void onPurchasesLoaded(List<String> purchasedSkus) {

                                                    }
                                                }).updateStatus(response.body());

                                        // The callback is called only on this 200 path, so callers
                                        // never receive false from this method.
                                        if (callback != null) {
                                            callback.onValue(true);
                                        }
                                        // A subscription with a coach needs a coach token.
                                        // refreshCoachToken fetches one, and does nothing if a
                                        // token is already stored.
                                        if (response.body() != null && response.body().hasCoach())
                                            refreshCoachToken();

                                        break;
                                    case 403:
                                        ChatApplication.logEventName("ACCESS_CODE_INVALID");
                                        hideProgress();
                                        String respString = null;
                                        // The 403 body is read as a string once and parsed twice.
                                        // First it is parsed as a SubscriptionStatus, and its
                                        // in-app model is shown if present. Otherwise it is parsed
                                        // as a ResponseModel, whose message is toasted, or
                                        // "Invalid Code" if parsing yields null. Read or parse
                                        // errors are only logged, so the user sees nothing in that
                                        // case.
                                        try {
                                            ResponseBody body = response.errorBody();
                                            if (body != null) {
                                                respString = body.string();
                                            }
                                            if (respString != null) {

                                                Gson gson = new Gson();
                                                SubscriptionStatus sub = gson.fromJson(respString, SubscriptionStatus.class);
                                                if (sub != null && sub.getInAppModel() != null) {
                                                    InAppModel inAppModel = sub.getInAppModel();
                                                    InAppManager.getInstance().showInAppFragment(inAppModel, getSupportFragmentManager());

                                                } else {
                                                    ResponseModel message = gson.fromJson(respString, ResponseModel.class);
                                                    String error = message == null ? "Invalid Code" : message.getMessage();
                                                    Toast.makeText(BillingBaseActivity.this, error,
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            }

                                        } catch (Exception e) {
                                            Logger.log("EXCEPTION", e.getMessage());
                                        }
                                        break;
                                    default:
                                        hideProgress();
                                        ChatApplication.logEventName("ACCESS_CODE_FAILED");
                                        Toast.makeText(BillingBaseActivity.this, "Server Error!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                                hideProgress();
                                Logger.log("EXCEPTION", t.getMessage());
                            }
                        });
            } else {
                hideProgress();
                ContentPreference.getInstance()
                        .putString(ContentPreference.PreferenceKey.INVITED_REFERRAL, accessCode);
                startActivity(new Intent(BillingBaseActivity.this, LaunchActivity.class));
                finish();
            }

        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Hands the choice of the next screen to the billing BillingManager singleton.
     */
    protected void openDefaultScreen() {
        bot.touchkin.billing.BillingManager.getInstance().openNextScreen(this);
    }

    /**
     * Only logs by default. redeemAccessCode calls it when the server's next screen is "feed".
     */
    protected void reloadNavigation() {
        Logger.logDebug(logTag, "reloadNavigation :");
    }

    /**
     * Posts the toast through runOnUiThread so it can be called from any thread. It does nothing
     * once the activity is finishing.
     */
    void showPlayServiceError() {
        if (!isFinishing()) {
            runOnUiThread(() -> {
                try {
                    Toast.makeText(getApplicationContext(), "Could not connect to Google Play", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            });
        }
    }

    /**
     * Exchanges the stored main TOKEN for a coach token, but only when COACH_TOKEN is empty, and
     * stores the "token" field of a 200 response. Any other status, or a network failure, sends
     * the user to the next screen chosen by the billing BillingManager and logs a failure event.
     */
    protected void refreshCoachToken() {
        if (TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN))) {
            Logger.log("DEBUG!", "REFRESHING TOKE");
            JSONObject object = new JSONObject();
            try {
                object.put("token", ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.TOKEN));
                ApiClient.getInstance().getCoachService().auth(JsonRequests.toJsonBody(object)).enqueue(new Callback<Map>() {
                    @Override
                    public void onResponse(Call<Map> call, Response<Map> response) {
                        if (response.code() == 200) {
                            Logger.log("DEBUG!", "REFRESHED");
                            ChatApplication.logEventName("COACH_TOKEN_UPDATE");
                            // The response is a raw Map, so the token field is cast to String
                            // before it is stored.
                            String token = (String) response.body().get("token");
                            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, token);
                        } else {
                            bot.touchkin.billing.BillingManager.getInstance().openNextScreen(BillingBaseActivity.this);
                            ChatApplication.logEventName("COACH_TOKEN_UPDATE_FAILED");
                        }
                    }

                    @Override
                    public void onFailure(Call<Map> call, Throwable t) {
                        bot.touchkin.billing.BillingManager.getInstance().openNextScreen(BillingBaseActivity.this);
                        ChatApplication.logEventName("COACH_TOKEN_UPDATE_FAILED");
                    }
                });
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * Fetches live Play prices for the given products. Product ids, plus any base product ids, are
     * split by item type into inapp and subs lists; any product not typed "inapp" is relabelled
     * "subs" on the object itself. If cached prices cover every product and no product has a base
     * id, the callback is answered at once through onPurchasesLoaded, and the live query still
     * follows with onSkuDetailsLoaded. When billingManager is null the method returns without
     * calling the callback, so initBillingManager must run first.
     */
    public void getPricing(final List<? extends Product> products, final StringCallback callback) {
        Logger.log("BillingManager", "getPricing");
        skuItems.clear();

        if (billingManager == null) {
            return;
        }

        final List<String> inappSkus = new ArrayList<>();
        final List<String> subsSkus = new ArrayList<>();
        boolean containsOtherType = false;
        //this is to get real pricing when base price is available
        for (Product product : products) {
            if (!TextUtils.isEmpty(product.getItemType()) && product.getItemType().equals("inapp")) {
                if (!TextUtils.isEmpty(product.getProductId())) {
                    inappSkus.add(product.getProductId());
                }
                if (!TextUtils.isEmpty(product.getBaseProductId())) {
                    // Base ids go to the front of the list. For example, P1 with base B1 followed
                    // by P2 gives [B1, P1, P2]. Any base id also turns off the cache shortcut
                    // below.
                    inappSkus.add(0, product.getBaseProductId());
                    containsOtherType = true;
                }
            } else {
                product.setItemType("subs");
                if (!TextUtils.isEmpty(product.getProductId())) {
                    subsSkus.add(product.getProductId());
                }

                if (!TextUtils.isEmpty(product.getBaseProductId())) {
                    subsSkus.add(0, product.getBaseProductId());
                    containsOtherType = true;
                }
            }

        }
        List list = ProductStore.getInstance().getCachedProducts(products);

        // Cache shortcut: three products with three cached entries and no base ids are answered at
        // once, while two cached entries for three products are not.
        if (!containsOtherType && list.size() > 0 && products.size() == list.size()) {
            runOnUiThread(() -> callback.onPurchasesLoaded(list));

        }
        // Both Play queries are started, and zip waits for both. It merges the subscription
        // details and the in-app details into one list, with subscriptions first. A null result is
        // replaced by an empty list so that zip still emits. If either query never calls back,
        // nothing is emitted.
        Disposable disposable = Observable.zip(Observable.<List<SkuDetails>>create(emitter ->
                        billingManager.querySkuDetails("subs", subsSkus,
                                (billingResult, skuDetailsList) -> {
                                    if (skuDetailsList == null)
                                        skuDetailsList = new ArrayList<>();
                                    if (emitter != null) {
                                        emitter.onNext(skuDetailsList);
                                        emitter.onComplete();
                                    }

                                })),
                Observable.<List<SkuDetails>>create(emitter -> billingManager.querySkuDetails("inapp", inappSkus,
                        (billingResult, skuDetailsList) -> {
                            if (skuDetailsList == null)
                                skuDetailsList = new ArrayList<>();
                            if (emitter != null) {
                                emitter.onNext(skuDetailsList);
                                emitter.onComplete();
                            }
                        })), (subsDetails, inappDetails) -> {
                    subsDetails.addAll(inappDetails);
                    return subsDetails;
                })
                .subscribe(skus -> {
                    // Results that arrive after the activity has started finishing are dropped.
                    if (isFinishing()) {
                        return;
                    }

                    if (skus != null) {
                        List list1 = new ArrayList<>();
                        for (SkuDetails skuDetails : skus) {
                            // Each returned SKU is cached, wrapped as a SkuItem, and converted
                            // into a SubscriptionProduct that is also stored in ProductStore.
                            skuDetailsCache.put(skuDetails.getSku(), skuDetails);
                            Logger.log(logTag, "Found sku: " + skuDetails);
                            skuItems.add(
                                    new SkuItem(skuDetails.getSku(), skuDetails.getSubscriptionPeriod(), skuDetails.getDescription(),
                                            skuDetails.getOriginalJson(), skuDetails.getType(), skuDetails));
                            StringCallback.SubscriptionProduct product = new StringCallback.SubscriptionProduct();
                            product.setPricingCode(skuDetails.getPriceCurrencyCode());
                            product.setNormalPrice(skuDetails.getPrice());
                            product.setProductId(skuDetails.getSku());
                            product.setType(skuDetails.getType());
                            // The introductory price is copied only when Play supplies a non-empty
                            // one; otherwise the field stays unset.
                            if (!TextUtils.isEmpty(skuDetails.getIntroductoryPrice())) {
                                product.setIntroductoryPrice(skuDetails.getIntroductoryPrice());
                            }
                            list1.add(product);
                            ProductStore.getInstance().addProduct(product);
                        }
                        runOnUiThread(() -> {
                            // An empty merged list, such as when no id matched on Play, is
                            // reported as "Product not found" rather than as an empty success.
                            if (skuItems.size() == 0) {
                                callback.onError("Product not found");
                            } else {
                                callback.onSkuDetailsLoaded(list1);
                            }
                        });


                    } else {
                        runOnUiThread(() -> callback.onError("Fatal error during the API action"));
                    }
                }, throwable -> Logger.log(logTag, "getPricing: exception on fetching prices "));
        disposables.add(disposable);
    }

    /**
     * Exposes the file through a FileProvider whose authority is the package name. That provider
     * must be declared with this authority and with a path covering the file, such as the images
     * folder written by saveBitmapToCache, or getUriForFile throws.
     */
    public void shareImage(File imagePath, String text, Context context) {
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName(), imagePath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Does nothing while a dialog already exists, so the first message stays until hideProgress
     * runs. For example, "Redeeming..." remains if verifyPurchases asks for its own text in the
     * meantime. The dialog is not cancelable, so only hideProgress removes it.
     */
    protected void showProgress(String message, Context context) {
        try {

            if (progressDialog == null && !isFinishing()) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * The finally block clears the reference even when the dialog was not showing or dismiss
     * threw, so a stale reference never blocks a later showProgress.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }finally{
            progressDialog=null;
        }
    }

    /**
     * The back arrow calls onBackPressed, so it behaves the same as the system back key.
     */
    public void setupToolbarBackButton(androidx.appcompat.widget.Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.back_arrow_24dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Subclasses must call super first, because preferences and disposables are created here and
     * used by the review, redemption and pricing code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = ContentPreference.init(getApplicationContext());
        disposables = new CompositeDisposable();
    }

    /**
     * Disposing stops delivery of any getPricing result that is still pending.
     */
    @Override
    protected void onDestroy() {
        if (disposables != null)
            disposables.dispose();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs when an existing instance of the activity receives a new intent. The deep link is read
     * from that new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        acknowledgeNotification();
        handleDeepLinkedData(intent.getData());
        // Replaces the stored intent with an empty one, so a later acknowledgeNotification call
        // finds no extras and the same notification is not acknowledged twice.
        setIntent(new Intent());

    }

    @Override
    public void onSubscriptionActivated() {

    }

    @Override
    public void onSubscriptionCancelled() {

    }

    /**
     * Consumes every purchase token it receives and ignores each result. It then reports
     * activation at once, without waiting for the consumes. It assumes initBillingManager has
     * already run.
     */
    @Override
    public void onPurchasesLoaded(List<String> purchasedSkus) {
        for (final String purchaseToken : purchasedSkus) {
            getBillingManager().consumeAsync(purchaseToken, (billingResult, purchaseToken1) -> {

            });
        }
        onSubscriptionActivated();
    }


    /**
     * Takes the route name from the first path segment and falls back to the host. A link whose
     * first segment is "referrer" matches on any host, and a link with no path matches when its
     * host is "referrer". Only a referrer link with a query is handled: its parameters are stored,
     * and a user without a chat token is sent to LaunchActivity in a fresh task.
     */
    protected void handleDeepLinkedData(Uri data) {

        if (data != null) {
            Logger.log(logTag, "handleDeepLinkedData: " + data);
            String refData = data.getHost();
            List<String> segments = data.getPathSegments();
            if (segments.size() > 0) {
                if (segments.get(0) != null)
                    refData = segments.get(0);
            }
            if (refData != null && refData.equalsIgnoreCase("referrer") && data.getQuery() != null) {
                storeReferralParams(data);
                if (!ContentPreference.getInstance()
                        .contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
                    // NEW_TASK with CLEAR_TASK removes the existing back stack, so onboarding
                    // starts from a clean state.
                    Intent dashIntent = new Intent(BillingBaseActivity.this, LaunchActivity.class);
                    dashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(dashIntent);
                }
            }

        }
    }


    /**
     * Queries Play for skuList and keeps only the details whose SKU equals the first entry, so
     * callers pass a single SKU. With no match, the runnable runs; startPurchase passes its
     * onPaymentFailed. Otherwise, flowPurchase either launches the purchase flow or only queries
     * existing purchases. A non-OK result or a null list logs BILLING_MANAGER_FAILED and destroys
     * the manager without running the runnable.
     */
    public void querySkuDetails(final Runnable runnable, final boolean flowPurchase, final List<String> skuList, String skuType) {
        skuItems.clear();
        billingManager.querySkuDetails(skuType, skuList, (billingResult, skuDetailsList) -> {
            if (isFinishing()) {
                return;
            }
            // Response code 0 is BillingResponseCode.OK in the Play Billing library.
            if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    Logger.log(logTag, "Found sku: " + skuDetails);
                    if (skuDetails.getSku().equals(skuList.get(0))) {

                        skuItems.add(
                                new SkuItem(skuDetails.getSku(), skuDetails.getSubscriptionPeriod(), skuDetails.getDescription(),
                                        skuDetails.getOriginalJson(), skuDetails.getType(), skuDetails));

                    }
                }
                if (skuItems.size() == 0) {
                    runnable.run();
                } else {

                    if (flowPurchase) {
                        // The cache and pendingSku take skuDetailsList.get(0), while the flow uses
                        // the matched skuItems entry. With the single SKU that startPurchase
                        // passes, both refer to the same item.
                        SkuDetails skuDetails = skuDetailsList.get(0);
                        skuDetailsCache.put(skuDetails.getSku(), skuDetails);
                        pendingSku = skuDetails.getSku();
                        billingManager.initiatePurchaseFlow(skuItems.get(0).getSkuDetails());
                    } else {
                        // Without flowPurchase, a successful match only refreshes the list of
                        // owned purchases through the manager.
                        billingManager.queryPurchases();
                    }

                }
            } else {
                ChatApplication.logItemEvent("BILLING_MANAGER_FAILED", "Code = " + billingResult, "ERROR");
                getBillingManager().destroy();
            }
        });

    }


    /**
     * EventBus calls this for Token events while the activity is registered. An app PIN, if set,
     * takes precedence and opens ApplicationPinScreen in CHECK mode. Otherwise, when the system
     * lock option is enabled and the device has a secure keyguard, the device credential prompt is
     * shown. When neither applies, nothing happens and the activity stays open.
     */
    @Subscribe
    public void showLock(final Token t) {
        if (lockShowing) {
            return;
        }

        if (AppUtils.hasLockPin()) {
            Intent pIntent = new Intent(this, ApplicationPinScreen.class);
            pIntent.putExtra("REQUEST", "CHECK");
            startActivityForResult(pIntent, screenLockRequestCode);
            ChatApplication.logEventName("SCREEN_LOCK_SHOWED");
        } else {
            if (ContentPreference.getInstance()
                    .contains(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE)) {
                // createConfirmDeviceCredentialIntent needs API 21, so older devices skip the
                // system prompt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(
                            KEYGUARD_SERVICE);
                    if (mKeyguardManager != null) {
                        if (!mKeyguardManager.isKeyguardSecure()) {
                            // Without a PIN, pattern or password on the device there is nothing to
                            // confirm, so the content is shown without a prompt.
                            return;
                        }
                        Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.pinscreen_title),
                                getString(R.string.pinscreen_desc));

                        startActivityForResult(intent, 456);
                        ChatApplication.logEventName("SCREEN_LOCK_SHOWED");

                    }
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both lock request codes follow one rule. Success only logs, while cancelling or failing
        // the check finishes the activity, closing the screen that was behind the lock.
        if (requestCode == 456 || requestCode == screenLockRequestCode) {
            if (resultCode == RESULT_OK) {
                Logger.log("Unlocked", "device");
            } else {
                finish();
            }
        }

    }

    /**
     * Writes the bitmap as a PNG into an "images" folder in the cache directory and returns that
     * file. PNG is lossless, so compress ignores imageQualityPercentage. On a write error the
     * method only logs and still returns the path, which may then point to a missing or partly
     * written file.
     */
    public File saveBitmapToCache(Bitmap bitmap, String filename, int imageQualityPercentage) {
        File cacheFolder = new File(getCacheDir(), "images");
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }

        try {
            FileOutputStream stream = new FileOutputStream(cacheFolder + "/" + filename);

            bitmap.compress(Bitmap.CompressFormat.PNG, imageQualityPercentage, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        // String.format adds a leading slash, but File(parent, child) treats the child as
        // relative, so this resolves to the same images/filename path that was written.
        return new File(cacheFolder, String.format("/%s", filename));
    }


    /**
     * A button with both a product id and a product type starts a purchase; otherwise an
     * "open_uri" action opens the button's deep link. After a payment succeeds, the purchases are
     * verified, the billing manager is destroyed and the dialog hidden. The button's source then
     * picks the next screen: "coach" opens NavigationActivity with the coach extra, and
     * "TOOLKIT_TAB" opens tab index 2.
     */
    @Override
    public void onButtonClick(final InAppModel.Button button) {
        Logger.log(logTag, "inAppButtonClicked: ");


        if (!TextUtils.isEmpty(button.getProductId()) && !TextUtils.isEmpty(button.getProductType())) {

            startPurchase(button.getProductId(), button.getProductType(), new PaymentCallback() {

                @Override
                public void onPaymentSucceeded(JSONArray array) {
                    verifyPurchases(array, verified -> {
                        getBillingManager().destroy();
                        hideProgress();
                        if (verified && !TextUtils.isEmpty(button.getmSource())) {
                            switch (button.getmSource()) {
                                case "coach":
                                    Intent coachIntent = new Intent(BillingBaseActivity.this, NavigationActivity.class);
                                    coachIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    coachIntent.putExtra("coach", "open");
                                    BillingBaseActivity.this.startActivity(coachIntent);
                                    break;
                                case "TOOLKIT_TAB":
                                    Intent toolkitIntent = new Intent(BillingBaseActivity.this, NavigationActivity.class);
                                    toolkitIntent.putExtra("index", 2);
                                    toolkitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    BillingBaseActivity.this.startActivity(toolkitIntent);
                                    BillingBaseActivity.this.finish();
                                    break;
                            }

                        }
                        // Runs for every verification outcome and every source, so the purchase
                        // screen closes in each case; overridePendingTransition(0, 0) removes the
                        // closing animation.
                        finish();
                        overridePendingTransition(0, 0);

                    }, BillingBaseActivity.this);

                }

                @Override
                public void onPaymentCancelled() {

                }

                // Reached only when querySkuDetails finds no matching SKU; the null check covers a
                // manager that was never created.
                @Override
                public void onPaymentFailed() {
                    if (getBillingManager() != null)
                        getBillingManager().destroy();
                }

            }, "TAG");

        } else if (button.getAction().equals("open_uri")) {
            AppUtils.openDeepLink(this, button.getUri());
        }
    }

    /**
     * Passes the purchase JSON to the billing BillingManager for verification and shows a
     * "verifying" dialog unless one is already showing. Activation reports true and cancellation
     * reports false. A purchases-loaded result consumes each token and then counts as activation.
     * A null or empty array does nothing, so no dialog appears and the callback is never called.
     * The caller hides the dialog, as onButtonClick does.
     */
    public void verifyPurchases(JSONArray array, VerificationCallback verificationCallback, Context context) {
        if (array != null && array.length() > 0) {
            showProgress(getString(R.string.verifying), context);
            bot.touchkin.billing.BillingManager.withListener(new bot.touchkin.billing.BillingManager.SubscriptionListener() {
                @Override
                public void onSubscriptionActivated() {
                    verificationCallback.onVerified(true);
                }

                @Override
                public void onSubscriptionCancelled() {
                    verificationCallback.onVerified(false);
                }

                @Override
                public void onPurchasesLoaded(List<String> purchasedSkus) {
                    for (String purchaseToken : purchasedSkus) {
                        if (getBillingManager() != null) {
                            getBillingManager().consumeAsync(purchaseToken, (billingResult, purchaseToken1) -> {

                            });
                        }
                    }
                    onSubscriptionActivated();
                }
            }).verifyPurchases(array);
        }
    }

    /**
     * Receives true once the subscription is active, and false if it was cancelled.
     */
    public interface VerificationCallback {
        void onVerified(boolean verified);
    }

    /**
     * Returns at once in release builds, so feedback content is fetched only in other builds. A
     * 200 response with a titled model shows the rating feedback UI, tagged with source. A 200
     * response without a title is dropped silently, and other status codes are only logged.
     */
    public void fetchFeedbackContent(String id, String source) {
        if (ChatApplication.isReleaseBuild())
            return;
        ApiClient.getInstance().getBotService().getFeedbackContent(id).enqueue(new Callback<InAppModel>() {
            @Override
            public void onResponse(Call<InAppModel> call, Response<InAppModel> response) {
                if (response.code() == 200 && response.body() != null &&
                        response.body().getTitle() != null) {
                    InAppModel inAppModel = response.body();

                    AppUtils.showRatingFeedback(getSupportFragmentManager(), inAppModel, source);

                } else {
                    if (200 != response.code()) {
                        Logger.log("failed", "onFailure: ");
                    }
                }

            }

            @Override
            public void onFailure(Call<InAppModel> call, Throwable t) {
                Logger.log("failed", "onFailure: ");
            }
        });
    }

    /**
     * onPaymentSucceeded receives the non-pending purchases as objects with data, orderId,
     * signature and pending fields. onPaymentCancelled follows a user cancel. onPaymentFailed is
     * called only when no matching SKU is found.
     */
    public interface PaymentCallback {
        void onPaymentSucceeded(JSONArray array);

        void onPaymentCancelled();

        void onPaymentFailed();
    }

    /**
     * Logs PAYMENT_ASKED, builds a new billing manager, and once setup finishes queries the single
     * SKU with flowPurchase true, which launches the Play purchase flow. Updated purchases become
     * a JSONArray passed to onPaymentSucceeded. The tag only labels analytics events.
     * buildEventBundle returns an empty bundle until the SKU is in skuDetailsCache, so
     * PAYMENT_ASKED may carry no type or currency.
     */
    public void startPurchase(String productId, String productType, PaymentCallback callback, String tag) {
        List<String> list = new ArrayList<>();
        list.add(productId);
        ChatApplication.logEventSilently(new EventHelper.EventData("PAYMENT_ASKED", buildEventBundle(tag, productId)));
        initBillingManager(new BillingListener() {

            @Override
            public void onPurchasesUpdated(final List<Purchase> list) {
                if (list != null && !list.isEmpty()) {

                    try {
                        JSONArray array = new JSONArray();
                        // Products whose id contains "tool" are logged as tool payments, and all
                        // others as coach payments.
                        boolean coach = !productId.contains("tool");
                        // Pending purchases get a toast and an event but are left out of the
                        // array. A list that holds only pending purchases therefore yields an
                        // empty array, which verifyPurchases ignores.
                        for (Purchase purchase : list) {
                            // state 2: pending
                            if (purchase.getPurchaseState() == 2) {
                                ChatApplication.logEventSilently(new EventHelper.EventData(coach?
                                        "COACH_PAYMENT_PENDING":"TOOL_PAYMENT_PENDING", buildEventBundle(tag, productId)));
                                Toast.makeText(BillingBaseActivity.this, "Pending Transaction",
                                        Toast.LENGTH_SHORT).show();
                                continue;
                            }
                            JSONObject object = new JSONObject();
                            object.put("data", purchase.getOriginalJson());
                            object.put("orderId", purchase.getOrderId());
                            object.put("signature", purchase.getSignature());
                            object.put("pending", purchase.getPurchaseState() == 2);
                            array.put(object);

                        }

                        // The success events are logged and onPaymentSucceeded is called even when
                        // every purchase was pending and the array is empty.
                        ChatApplication.logEventSilently(new EventHelper.EventData(coach?"COACH_PAYMENT_SUCCEEDED":"TOOL_PAYMENT_SUCCEEDED",
                                buildEventBundle(tag, productId)));
                        ChatApplication.logEventSilently(new EventHelper.EventData("PAYMENT_SUCCEEDED",
                                buildEventBundle(tag, productId)));

                        callback.onPaymentSucceeded(array);

                    } catch (JSONException e) {
                        // A JSON error logs the raw purchase list and PAYMENT_FAILED, and the
                        // PaymentCallback hears nothing.
                        Logger.log("EXCEPTION", e.getMessage());

                        ChatApplication.logItemEvent("IN_APP_ERROR",
                                new Gson().toJson(list) + ".. Code : ", "IN_APP_ERROR");

                        ChatApplication.logEventSilently(
                                new EventHelper.EventData("PAYMENT_FAILED", buildEventBundle(tag, productId)));

                    }
                }
            }

            // Called from onError and, for codes other than a user cancel, from onPurchaseError.
            // It logs the PAYMENT_CANCELLED event name, shows the payment_failed toast, and does
            // not reach the PaymentCallback.
            @Override
            public void onPurchaseFailed() {
                ChatApplication.logEventSilently(
                        new EventHelper.EventData("PAYMENT_CANCELLED", buildEventBundle(tag, productId)));
                Toast.makeText(BillingBaseActivity.this, R.string.payment_failed,
                        Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSetupFinished() {
                // The onPaymentFailed method reference becomes the runnable that querySkuDetails
                // runs when no SKU matches.
                billingManager.executeServiceRequest(() -> {
                    querySkuDetails(callback::onPaymentFailed, true, list, productType);
                });

            }

            @Override
            public void onPurchaseCancelled(int resultCode) {
                callback.onPaymentCancelled();
            }


            @Override
            public void onPurchasesRestored(JSONArray array) {

            }
        });

    }


    /**
     * Destroys any existing manager before creating a new one, so only the latest listener
     * receives events. Bridges the play BillingManager events to the BillingListener. Setup,
     * purchase updates and restores are moved onto the UI thread, while onError and
     * onPurchaseError call the listener on whichever thread they arrive on.
     */
    public void initBillingManager(final BillingListener listener) {

        if (billingManager != null)
            billingManager.destroy();

        billingManager = new BillingManager(this, new BillingEvents() {
            @Override
            public void onSetupFinished() {

                Logger.log("BILLING", "Setup Finish");
                runOnUiThread(listener::onSetupFinished);
            }

            @Override
            public void onError(int responseCode) {
                listener.onPurchaseFailed();
                // 3: billing unavailable
                if (responseCode == 3) {
                    showPlayServiceError();
                }
                // Every error, not only billing unavailable, is logged as PLAY_SERVICE_UNAVAILABLE
                // with its STATUS_CODE.
                Bundle b = new Bundle();
                b.putInt("STATUS_CODE", responseCode);
                ChatApplication.logEventData(new EventHelper.EventData("PLAY_SERVICE_UNAVAILABLE", b));

            }

            @Override
            public void onPurchaseError(int resultCode) {

                // The manager is destroyed on every purchase error, so a retry must call
                // initBillingManager again, as startPurchase does.
                if (billingManager != null)
                    billingManager.destroy();

                // 1: user cancelled
                if (1 == resultCode) {
                    listener.onPurchaseCancelled(resultCode);

                } else {

                    listener.onPurchaseFailed();
                }

                // pendingSku is set only once a flow has been launched, so errors before any
                // launch log no payment event. The bundle holds the SKU's type and currency from
                // the cache, plus REASON.
                if (!TextUtils.isEmpty(pendingSku)) {
                    boolean cancelled = 1 == resultCode;
                    Bundle bundle = buildSkuBundle(pendingSku);
                    bundle.putInt("REASON", resultCode);
                    ChatApplication.logEventSilently(new EventHelper.EventData(cancelled ?
                            "PAYMENT_CANCELLED" : "PAYMENT_FAILED", bundle));
                }
            }

            @Override
            public void onPurchasesUpdated(final List<Purchase> list) {
                // Posted to the UI thread because the listener shows toasts and starts activities.
                runOnUiThread(() -> {
                    listener.onPurchasesUpdated(list);
                });
            }

            @Override
            public void onConsumeFinished(final String token, int responseCode) {
                Logger.log("BILLING", "onConsumeFinished setup");

            }

            @Override
            public void onPurchasesRestored(int resultCode, final List<Purchase> list) {
                // Restored purchases are filtered the same way as updates, skipping pending ones.
                // The listener is called only with a non-empty array, and startPurchase's listener
                // ignores it.
                runOnUiThread(() -> {
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    try {
                        JSONArray array = new JSONArray();
                        for (Purchase purchase : list) {

                            // state 2: pending
                            if (purchase.getPurchaseState() == 2) {
                                continue;
                            }
                            JSONObject object = new JSONObject();
                            object.put("data", purchase.getOriginalJson());
                            object.put("orderId", purchase.getOrderId());
                            object.put("signature", purchase.getSignature());
                            object.put("pending",
                                    purchase.getPurchaseState() == 2);
                            array.put(object);
                        }
                        if (array.length() > 0) {
                            listener.onPurchasesRestored(array);
                        }

                    } catch (JSONException e) {
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Returns null until initBillingManager has run.
     */
    public BillingManager getBillingManager() {
        return billingManager;
    }

    /**
     * Returns a transaction bundle with the cached type and currency. It returns an empty bundle
     * when the SKU has not yet been priced by getPricing or querySkuDetails.
     */
    public Bundle buildEventBundle(String pageSeen, String skuId) {
        if (skuDetailsCache.containsKey(skuId)) {
            SkuDetails skuDetails = skuDetailsCache.get(skuId);
            return EventHelper.EventData.transactionBundle(skuDetails.getType(), skuDetails.getPriceCurrencyCode(), pageSeen, skuId);
        }
        return new Bundle();
    }

    /**
     * Does the same cache lookup as buildEventBundle but builds a purchase bundle. Callers add
     * fields to the result, which also works for the empty fallback.
     */
    Bundle buildSkuBundle(String sku) {
        if (skuDetailsCache.containsKey(sku)) {
            SkuDetails skuDetails = skuDetailsCache.get(sku);
            return EventHelper.EventData.purchaseBundle(sku, skuDetails.getType(), skuDetails.getPriceCurrencyCode());
        }
        return new Bundle();
    }

}
