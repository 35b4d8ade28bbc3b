/*
 * Fetches an onboarding screen description for one screen type, shows its first option as a
 * tappable search field and any further options as cards, then posts the chosen answer back.
 * onCreate resolves screenType and calls loadScreen, whose 200 response goes to renderScreen. That
 * method stores the screen, binds it, and wires the input field to open ActivityCouncilSearch.
 * Tapping a card fills the screen's user response and calls submitScreen, whose 200 response
 * navigates to the next screen type named by the server. Non-200 codes and network failures in
 * either call show a connection error and log an ERROR event.
 */
package bot.touchkin.ui.onboarding.uk;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.databinding2.OnboardingBinding3;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel;
import bot.touchkin.resetapi.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ActivityChoseCouncil extends OnboardingBaseActivity {

    private OnboardingBinding3 binding;
    private UserModel.OnboardingScreen onboardingScreen;
    /**
     * Default type requested from the server; onCreate overwrites it when the launching intent
     * carries a "type" extra.
     */
    private String screenType = "council_selection";

    @Override
    protected void onRetryConnection() {
        // Retrying refetches the screen description for the current screenType; it does not resend
        // a submitted answer.
        loadScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        // Only a non-null extra replaces the default, so launching without "type" loads
        // "council_selection".
        if (null != type)
            screenType = type;

        // Logged after the extra is read, so the event carries the resolved type.
        super.logScreenSeen(screenType);
        // binding must exist before loadScreen, because its callbacks use binding.secondContainer.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chose_council);
        loadScreen();
    }

    private void submitScreen(UserModel.OnboardingScreen onboardingScreen) {

        // The event name is the type upper-cased, e.g. "council_selection" logs
        // "COUNCIL_SELECTION".
        ChatApplication.logEventName(onboardingScreen.getType().toUpperCase());
        Call<UserModel.ConversionResponse> onboardingScreenCall = ApiClient.getInstance().getBotService()
                .postSpaceBuilder(onboardingScreen.getType(), onboardingScreen);
        onboardingScreenCall.enqueue(new Callback<UserModel.ConversionResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserModel.ConversionResponse> call, @NonNull Response<UserModel.ConversionResponse> response) {

                // Only exactly 200 counts as success; every other status code takes the error
                // branch.
                if (response.code() == 200) {
                    fadeInView(binding.secondContainer);

                    // The server, not this class, decides where onboarding goes next; userModel
                    // comes from the base activity.
                    navigateToScreen(userModel, response.body().getNextScreenType(), null);
                } else {

                    showConnectionError(binding.secondContainer);
                    Bundle b = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", b);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserModel.ConversionResponse> call, @NonNull Throwable t) {
                showConnectionError(binding.secondContainer);
                // -1 stands in for the status code because a failed call has no HTTP response.
                Bundle b = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", b);
            }
        });
    }

    private void renderScreen(UserModel.OnboardingScreen nextScreen) {

        // Kept in a field so the click listeners below use the screen that was last rendered.
        this.onboardingScreen = nextScreen;
        binding.setOnboardingScreen(onboardingScreen);

        // Expects at least one option, since both branches read option 0. With exactly one, the
        // screen is just the search entry; with more, options 1..n also become cards.
        if (onboardingScreen.getOptions().size() == 1) {
            CardsItem cardsItem = onboardingScreen.getOptions().get(0);
            binding.inputField.setHint(cardsItem.getTitle());
            // Not focusable by touch, so a tap fires the click listener instead of opening a
            // keyboard.
            binding.inputField.setFocusableInTouchMode(false);
            binding.inputField.setCursorVisible(true);
            binding.inputField.setActivated(true);
            binding.inputField.setPressed(true);
            binding.inputField.setOnClickListener(view -> {
                Intent i = new Intent(this, ActivityCouncilSearch.class);
                // The search screen reads option 0's title as its hint and posts under this
                // screen's type.
                i.putExtra("ON_BOARDING", onboardingScreen);
                i.putExtra("USER_MODEL", userModel);
                startActivity(i);
            });
        } else {

            // The first option opens the search; the remaining ones are shown as cards
            CardsItem item = onboardingScreen.getOptions().get(0);
            binding.inputField.setHint(item.getTitle());
            binding.inputField.setFocusableInTouchMode(false);
            binding.inputField.setCursorVisible(true);
            binding.inputField.setActivated(true);
            binding.inputField.setPressed(true);

            binding.inputField.setOnClickListener(view -> {
                Intent i = new Intent(this, ActivityCouncilSearch.class);
                i.putExtra("ON_BOARDING", onboardingScreen);
                i.putExtra("USER_MODEL", userModel);
                startActivity(i);

            });

            // Works on a copy, so remove(0) leaves the screen's own option list unchanged.
            List<CardsItem> options1 = new ArrayList<>(onboardingScreen.getOptions());
            options1.remove(0);
            // A card tap replaces the user response with the map from toAnalyticsMap and submits
            // immediately.
            renderCards(binding.firstContainer, options1, cardsItem -> {
                onboardingScreen.setUserResponse(toAnalyticsMap(cardsItem));
                submitScreen(onboardingScreen);
            });
        }
    }

    private void loadScreen() {
        Call<UserModel.OnboardingScreen> onboardingScreenCall = ApiClient.getInstance().getBotService().getOnBoardingScreen(screenType);
        onboardingScreenCall.enqueue(new Callback<UserModel.OnboardingScreen>() {
            @Override
            public void onResponse(@NonNull Call<UserModel.OnboardingScreen> call, @NonNull Response<UserModel.OnboardingScreen> response) {
                if (response.code() == 200) {
                    // The parsed body is rendered as-is.
                    renderScreen(response.body());
                } else {
                    showConnectionError(binding.secondContainer);
                    Bundle b = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", b);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserModel.OnboardingScreen> call, @NonNull Throwable t) {
                showConnectionError(binding.secondContainer);
                Bundle b = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", b);
            }
        });
    }
}
