/*
 * Shows a server-defined onboarding screen of option cards, posts the chosen card back to the
 * server, then moves to the screen the server names next. onCreate fetches the screen.
 * showOnboardingScreen stores it and renders its options with handleCardAction as the tap handler.
 * submitCard writes the choice into that same stored screen before posting it. Two card actions
 * hold back submission: one needs a secure device lock, and the other waits for the PIN screen to
 * return RESULT_OK. selectedCard and onboardingScreen are the shared state that lets a PIN result
 * submit the right card, and both are saved when the activity is recreated.
 */
package bot.touchkin.ui.onboarding.uk;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel.ConversionResponse;
import bot.touchkin.model.UserModel.OnboardingScreen;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.ApplicationPinScreen;

import app.databinding2.OnboardingScreenBinding2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class AskMedicineReminder extends OnboardingBaseActivity {

    private OnboardingScreenBinding2 binding;
    private OnboardingScreen onboardingScreen;
    /**
     * Last tapped card, set before any check so that onActivityResult can submit it after the PIN
     * screen returns.
     */
    private CardsItem selectedCard;

    private void showOnboardingScreen(OnboardingScreen screen) {
        this.onboardingScreen = screen;
        binding.setOnboardingScreen(screen);
        // A tap can reach submitCard only after onboardingScreen has been set here, because the
        // cards are rendered after the assignment.
        renderCards(binding.buttonContainer, screen.getOptions(), this::handleCardAction);
    }

    private void loadOnboardingScreen() {
        // Default screen type, replaced by the caller's "type" extra when the launching intent
        // carries one.
        String type = "set_up_medication_reminder";
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("type")) {
            type = getIntent().getExtras().getString("type");
        }
        ApiClient.getInstance().getBotService().getOnBoardingScreen(type).enqueue(new Callback<OnboardingScreen>() {
            @Override
            public void onFailure(Call<OnboardingScreen> call, Throwable t) {
                // A transport failure has no HTTP status, so -1 is logged in its place.
                Bundle bundle = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
                showConnectionError(binding.scrollView);
            }

            @Override
            public void onResponse(Call<OnboardingScreen> call, Response<OnboardingScreen> response) {
                // Only an exact 200 counts as success; any other status, including other 2xx
                // codes, is logged and shown as a connection error.
                if (response.code() == 200) {
                    showOnboardingScreen(response.body());
                } else {
                    Bundle bundle = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);
                    showConnectionError(binding.scrollView);
                }
            }
        });
    }

    private void handleCardAction(CardsItem item) {
        selectedCard = item;
        // There are three routes. "set_lock" needs a secure keyguard before submitting, and
        // "set_app_lock" defers submission to the PIN screen's result. Anything else, including an
        // empty action, submits at once.
        if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("set_lock")) {
            // Below API 21 the keyguard check and the preference write are skipped, and the card
            // is submitted directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                KeyguardManager kgm = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                // A missing or insecure keyguard returns without submitting, so the user stays on
                // this screen and can tap again after setting a phone lock.
                if (kgm == null || !kgm.isKeyguardSecure()) {
                    Toast.makeText(this, "Please activate phone lock to secure your data", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this, "App lock activated", Toast.LENGTH_SHORT).show();
                preferences.putBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE, true);
            }
            submitCard(item);
        } else if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("set_app_lock")) {
            // Request code 1302 is matched in onActivityResult; nothing is posted until that
            // result arrives.
            startActivityForResult(new Intent(this, ApplicationPinScreen.class), 1302);
        } else {
            submitCard(item);
        }
    }

    @Override
    protected void onRetryConnection() {
        loadOnboardingScreen();
    }

    void submitCard(CardsItem card) {
        // The choice is stored on the shared screen object and the whole object is posted, so a
        // later tap overwrites the earlier response.
        onboardingScreen.setUserResponse(toAnalyticsMap(card));
        ChatApplication.logEventName(onboardingScreen.getType().toUpperCase());
        ApiClient.getInstance().getBotService().postSpaceBuilder(onboardingScreen.getType(), onboardingScreen).enqueue(new Callback<ConversionResponse>() {
            @Override
            public void onFailure(Call<ConversionResponse> call, Throwable t) {
                Toast.makeText(AskMedicineReminder.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                Bundle bundle = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
            }

            @Override
            public void onResponse(Call<ConversionResponse> call, Response<ConversionResponse> response) {
                if (response.code() == 200) {
                    fadeInView(binding.scrollView);
                    // Navigation runs 700 ms after the fade starts. For a "skip_lock" card, the
                    // subscription refresh is started just before navigating.
                    new Handler().postDelayed(() -> {
                        if (!TextUtils.isEmpty(card.getAction()) && card.getAction().equals("skip_lock")) {
                            BillingManager.getInstance().refreshSubscription();
                        }
                        navigateToScreen(userModel, response.body().getNextScreenType(), onboardingScreen);
                    }, 700);
                } else {
                    Toast.makeText(AskMedicineReminder.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    Bundle bundle = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed PIN setup submits nothing and leaves the card options on screen.
        // The PIN screen has stored the PIN, which is what turns the app's PIN lock on.
        if (requestCode == 1302 && resultCode == RESULT_OK) {
            Toast.makeText(this, "Pin lock activated", Toast.LENGTH_SHORT).show();
            submitCard(selectedCard);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a PIN result that reaches the screen made again while the PIN screen was open.
        outState.putSerializable("selectedCard", selectedCard);
        outState.putSerializable("onboardingScreen", onboardingScreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setScreenName("set_up_medication_reminder");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_medicine_reminder);
        if (savedInstanceState != null) {
            selectedCard = (CardsItem) savedInstanceState.getSerializable("selectedCard");
            onboardingScreen = (OnboardingScreen) savedInstanceState.getSerializable("onboardingScreen");
        }
        // The screen is fetched again even after state was restored, which re-renders the cards.
        // The restored values let a PIN result that is delivered before that fetch finishes still
        // submit.
        loadOnboardingScreen();
    }
}
