/*
 * Shows a partner-selection onboarding screen with staged fade-ins, posts the tapped card, then
 * navigates to the screen the server returns. onCreate first looks for the screen inside the
 * UserModel passed in the intent and falls back to fetching "select_partner" from the server.
 * Either path ends in showScreenDelayed, which stores the screen and renders its cards. A card tap
 * writes its choice into that stored screen, and submitScreen posts it. Errors on fetch or submit
 * show a connection error on the footer, and retry fetches again.
 */
package bot.touchkin.ui.onboarding.uk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel;
import bot.touchkin.model.UserModel.ConversionResponse;
import bot.touchkin.model.UserModel.OnboardingScreen;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.AppUtils;

import app.databinding2.TitleSubtitleBinding;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class UkCustomActivity extends OnboardingBaseActivity {

    /**
     * Milliseconds used both as the wait between stages and as each fade's duration.
     */
    private int animationDelay = 700;
    /**
     * Set only when the intent carries "USER_MODEL"; otherwise it stays null and is passed to
     * navigateToScreen as null.
     */
    private UserModel userModel2;
    private TitleSubtitleBinding binding;
    private UserModel.OnboardingScreen onboardingScreen;
    /**
     * Created in onCreate before any screen is shown, so both delayed stages post to the thread
     * that created the activity.
     */
    private Handler handler;

    private void submitScreen(OnboardingScreen screen) {
        ChatApplication.logEventName(screen.getType().toUpperCase());
        ApiClient.getInstance().getBotService().postSpaceBuilder(screen.getType(), screen).enqueue(new Callback<ConversionResponse>() {
            @Override
            public void onFailure(Call<ConversionResponse> call, Throwable t) {
                showConnectionError(binding.footerLayout);
                Bundle bundle = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
            }

            @Override
            public void onResponse(Call<ConversionResponse> call, Response<ConversionResponse> response) {
                if (response.code() == 200) {
                    fadeInView(binding.footerLayout);
                    // Navigation uses userModel2, the model taken from this activity's intent, and
                    // passes no screen object.
                    navigateToScreen(userModel2, response.body().getNextScreenType(), null);
                } else {
                    showConnectionError(binding.footerLayout);
                    Bundle bundle = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);
                }
            }
        });
    }

    private void showScreenDelayed(OnboardingScreen screen) {
        // Stored at once, before the delays, so the card handler below writes into the same object
        // that submitScreen then posts.
        onboardingScreen = screen;
        // Two chained 700 ms delays apply. The header texts fade in at about 700 ms, and the cards
        // are rendered and faded in at about 1400 ms.
        handler.postDelayed(() -> {
            binding.setSubtitle(screen.getHeader());
            binding.setTitle(screen.getSubtitle());
            AppUtils.fadeIn(binding.actionView, animationDelay);
            AppUtils.fadeIn(binding.titleView, animationDelay);
            // The content area stays hidden until the second stage, so the cards do not appear
            // before their fade.
            binding.contentLayout.setVisibility(View.INVISIBLE);
            handler.postDelayed(() -> {
                List<CardsItem> cardsItems = screen.getOptions();
                renderCards(binding.contentLayout, cardsItems, card -> {
                    onboardingScreen.setUserResponse(toAnalyticsMap(card));
                    submitScreen(onboardingScreen);
                });
                binding.contentLayout.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.contentLayout, animationDelay);
            }, animationDelay);
        }, animationDelay);
    }

    @Override
    protected void onRetryConnection() {
        loadPartnerScreen();
    }

    void loadPartnerScreen() {
        ApiClient.getInstance().getBotService().getOnBoardingScreen("select_partner").enqueue(new Callback<OnboardingScreen>() {
            @Override
            public void onFailure(Call<OnboardingScreen> call, Throwable t) {
                Bundle bundle = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
                showConnectionError(binding.footerLayout);
            }

            @Override
            public void onResponse(Call<OnboardingScreen> call, Response<OnboardingScreen> response) {
                if (response.code() == 200) {
                    showScreenDelayed(response.body());
                } else {
                    Bundle bundle = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);
                    showConnectionError(binding.footerLayout);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        super.setScreenName("select_partner");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_uk_custom);
        Intent intent = getIntent();
        if (intent.hasExtra("USER_MODEL")) {
            userModel2 = (UserModel) intent.getSerializableExtra("USER_MODEL");
            OnboardingScreen screen = null;
            // The screen is taken from the model only when its next-screen type matches a bundled
            // screen; if several share that type, the first match wins.
            if (userModel2 != null && userModel2.getNextScreen() != null) {
                String nextScreen = userModel2.getNextScreen();
                List<OnboardingScreen> screens = userModel2.getOnBoardingScreen();
                for (OnboardingScreen onboardingScreen1 : screens) {
                    if (onboardingScreen1.getType().equals(nextScreen)) {
                        screen = onboardingScreen1;
                        break;
                    }
                }
            }
            // A null model, a missing next screen or no matching type leaves screen null, which
            // falls back to the server fetch.
            if (screen != null) {
                showScreenDelayed(screen);
            } else {
                loadPartnerScreen();
            }
        } else {
            loadPartnerScreen();
        }
    }
}
