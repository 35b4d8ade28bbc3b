package bot.touchkin.ui.onboarding.uk;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.model.UserModel;
import bot.touchkin.model.UserModel.OnboardingScreen;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.assessment.ClinicalAssessment;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.BookSessionActivity;
import bot.touchkin.ui.onboarding.v2.ActivityBuildSpace;
import bot.touchkin.ui.onboarding.v2.ActivityToolBuilder;
import bot.touchkin.ui.onboarding.v2.ActivityWelcome;
import bot.touchkin.ui.onboarding.v2.ConversionAssessment;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.onboarding.v2.ReferralActivity;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ValueCallback;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Base of the server-driven onboarding screens: routes a server screen type to its screen, renders
 * option cards, and reports API errors with a retry that calls onRetryConnection.
 */
public abstract class OnboardingBaseActivity extends BillingBaseActivity {

    /** Passed on to the next screen as USER_MODEL; subclasses set it when they have one. */
    protected UserModel userModel;
    /**
     * Added as SCREEN to every API event bundle once setScreenName has run, and left out until
     * then.
     */
    private String screenName;
    /**
     * Read only by navigateToScreen. It stays set across calls until setClearTaskFlag(false).
     */
    private boolean clearTask;
    /**
     * elapsedRealtime of the last tap that isClickThrottled accepted; 0 until the first one.
     */
    private long lastClickTime;

    /** Reloads whatever failed; the Retry action of showConnectionError calls it. */
    protected abstract void onRetryConnection();

    /**
     * Opens the screen for a server screen type. The user model and the current screen travel as
     * USER_MODEL and ONBOARDING, the type as "type". Text after "#" does not take part in the
     * choice. SLEEP_ASSESSMENT goes to onSecondaryIntent, which a flavour overrides; an empty or
     * unknown type ends the onboarding at the feed, in a fresh task.
     */
    public void navigateToScreen(UserModel userModel, String screenType, OnboardingScreen screen) {
        // A null type is treated as empty, which falls to the default branch and ends onboarding
        // at the feed.
        String type = screenType == null ? "" : screenType;
        Intent intent = new Intent();
        if (userModel != null)
            intent.putExtra("USER_MODEL", userModel);
        if (screen != null)
            intent.putExtra("ONBOARDING", screen);
        // The next screen receives the full type, including any text after "#".
        intent.putExtra("type", type);
        Class<?> next;
        // A local copy, so the default branch can force a fresh task for this call alone without
        // changing clearTask.
        boolean freshTask = clearTask;
        // Only the part before the first "#" picks the screen; e.g. "help_screen#2" opens
        // ConversionAssessment.
        switch (type.split("#")[0]) {
            case "SLEEP_ASSESSMENT":
                // onSecondaryIntent gets the intent with its extras but no target class, and
                // decides what to start.
                onSecondaryIntent(intent);
                return;
            case "onboarding_description":
                next = ActivityWelcome.class;
                break;
            case "lifechallenges_selection_screen":
                next = ActivityBuildSpace.class;
                break;
            case "help_screen":
                next = ConversionAssessment.class;
                break;
            case "therapy_help_sell":
            case "self_help_sell":
                next = ConversionPlans.class;
                // SCREEN_TYPE carries the full type, so the two sell types that share this screen
                // stay distinguishable.
                intent.putExtra("SCREEN_TYPE", type);
                intent.putExtra("source", "onboarding");
                intent.putExtra("SRC_OPEN", "ONBOARDING");
                break;
            case "digital_premium_sell":
                next = ToolPremiumActivity.class;
                intent.putExtra("SCREEN_TYPE", type);
                // The keys differ in case from the branch above: SOURCE here and source there, and
                // SRC_OPEN holds lowercase onboarding.
                intent.putExtra("SRC_OPEN", "onboarding");
                intent.putExtra("SOURCE", "onboarding");
                break;
            case "onboarding_loader":
                next = ActivityToolBuilder.class;
                break;
            case "referral_screen":
                next = ReferralActivity.class;
                break;
            case "select_partner":
                next = UkCustomActivity.class;
                break;
            case "council_selection":
                next = ActivityChoseCouncil.class;
                break;
            case "set_up_medication_reminder":
                next = AskMedicineReminder.class;
                break;
            case "set_up_medication_reminder_2":
                next = SetReminder.class;
                break;
            // FEED and these referral and partner types all open ActivityGpScreen, not
            // NavigationActivity.
            case "FEED":
            case "referral_result":
            case "referral_agreement":
            case "partner_activation":
            case "partner_intro":
                next = ActivityGpScreen.class;
                break;
            case "pain_assessment_1":
            case "pain_availability":
            case "pain_challenges":
            case "pain_feel_alive":
            case "onb_assessment":
                next = ClinicalAssessment.class;
                // The type is sent again under screen_type, in addition to the shared type extra.
                intent.putExtra("screen_type", type);
                break;
            case "book_session":
                next = BookSessionActivity.class;
                break;
            default:
                next = NavigationActivity.class;
                // This overwrites ONBOARDING with a boolean, replacing any OnboardingScreen put
                // above.
                intent.putExtra("ONBOARDING", true);
                // The feed always starts a fresh task, whatever clearTask holds.
                freshTask = true;
        }
        intent.setClass(this, next);
        if (freshTask)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** Makes the next navigateToScreen start a fresh task, so back cannot return to onboarding. */
    protected void setClearTaskFlag(boolean clearTask) {
        this.clearTask = clearTask;
    }

    /**
     * Checks an access code and hands back the new status, or null when the server refused it or
     * could not be reached. An accepted status is applied to the BillingManager first.
     */
    protected void validateAccessCode2(String code, ValueCallback<SubscriptionStatus> callback) {
        JSONObject object = new JSONObject();
        try {
            // A string under a literal key cannot make put fail. A null code removes the key, so
            // the body is sent as {}.
            object.put("code", code);
        } catch (Exception ignored) {
        }
        ApiClient.getInstance().getBotService().validateAccessCode(JsonRequests.toJsonBody(object))
                .enqueue(new Callback<SubscriptionStatus>() {
                    @Override
                    public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {
                        // Only 200 with a body counts as accepted. Any other code, including other
                        // 2xx codes, gives null.
                        if (response.code() == 200 && response.body() != null) {
                            // The status is applied before the callback, so the caller already
                            // sees the updated BillingManager state.
                            BillingManager.getInstance().updateStatus(response.body());
                            callback.onValue(response.body());
                        } else {
                            callback.onValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                        // A network or parse failure is reported the same way as a refusal: null.
                        callback.onValue(null);
                    }
                });
    }

    /** One button per card, in order; a tap hands the card to the callback. */
    protected void renderCards(LinearLayout container, List<CardsItem> cards, ValueCallback<CardsItem> callback) {
        renderCardsInteractive(container, cards, callback, true);
    }

    /** Like renderCards; the buttons take taps only when enabled (e.g. once terms are agreed). */
    protected void renderCardsInteractive(LinearLayout container, List<CardsItem> cards,
                                          ValueCallback<CardsItem> callback, boolean enabled) {
        // Old buttons are cleared first, so repeat calls replace rather than append. Null cards
        // leave the container empty.
        container.removeAllViews();
        if (cards == null)
            return;
        for (CardsItem card : cards) {
            Button button = new Button(this);
            button.setText(card.getTitle());
            button.setEnabled(enabled);
            // Each listener captures its own card. Every tap reaches the callback, because
            // isClickThrottled is not consulted here.
            button.setOnClickListener(v -> callback.onValue(card));
            container.addView(button);
        }
    }

    /** The user's choice as sent back to the server: the card's payload plus its ctaId. */
    protected Map<String, String> toAnalyticsMap(CardsItem card) {
        Map<String, String> map = new HashMap<>();
        // Values are turned into strings with String.valueOf, so a null payload value is sent as
        // "null".
        if (card.getPayload() != null)
            for (Map.Entry<String, Object> entry : card.getPayload().entrySet())
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
        // ctaId is put last, so it overrides a payload entry with the same key.
        map.put("ctaId", card.getCtaId());
        return map;
    }

    /**
     * With LENGTH_INDEFINITE the bar stays until Retry is tapped or it is dismissed or replaced.
     */
    protected void showConnectionError(View view) {
        Snackbar.make(view, R.string.error_connect, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, v -> onRetryConnection()).show();
    }

    public void fadeInView(View view) {
        view.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(view, 700);
    }

    /**
     * The base params of an API event: API is the url and STATUS_CODE the code. SCREEN is added
     * only after setScreenName.
     */
    protected Bundle createApiBundle(String url, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("API", url);
        bundle.putInt("STATUS_CODE", code);
        if (screenName != null)
            bundle.putString("SCREEN", screenName);
        return bundle;
    }

    protected Bundle createApiErrorBundle(String url, int code, String reason) {
        Bundle bundle = createApiBundle(url, code);
        bundle.putString("REASON", reason);
        return bundle;
    }

    protected void logEvent2(String eventName, Bundle params) {
        ChatApplication.logEventData(new EventHelper.EventData(eventName, params));
    }

    protected void logScreenSeen(String screen) {
        // Throws on a null name. The name is upper-cased in the default locale, e.g. "welcome" is
        // logged as "WELCOME".
        ChatApplication.logEventName(screen.toUpperCase());
    }

    /** Names the screen in the API events of this activity and logs it as seen. */
    protected void setScreenName(String screenName) {
        // Set before logging, so every API event from here on carries this SCREEN.
        this.screenName = screenName;
        logScreenSeen(screenName);
    }

    /** True for a second tap within a second of the last accepted one. */
    protected boolean isClickThrottled() {
        // elapsedRealtime rather than wall time, so changing the clock cannot widen or skip the
        // one-second window.
        long now = SystemClock.elapsedRealtime();
        // A rejected tap does not move lastClickTime. E.g. taps at 0, 600 and 1100 ms: the second
        // is rejected and the third accepted.
        if (now - lastClickTime < 1000)
            return true;
        lastClickTime = now;
        return false;
    }
}
