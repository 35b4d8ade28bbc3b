/*
 * Onboarding screen where the user picks cards from a two-column grid and submits the choice. The
 * screen data comes from the USER_MODEL extra when it holds a lifechallenges_selection_screen
 * entry; otherwise it is fetched from the API. showScreen stores that screen and builds the
 * adapter after a delay. onItemToggled and submitSelection both read those two fields, so they
 * rely on showScreen having reached adapter creation. A successful submit marks the step as done
 * and moves to the next screen named in the response.
 */
package bot.touchkin.ui.onboarding.v2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import app.databinding2.NestedListBinding;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.CardsAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ActivityBuildSpace extends OnboardingBaseActivity implements CardsAdapter.CardsListener {
    /**
     * The screen being shown; set in showScreen and sent back with the user's response in
     * submitSelection.
     */
    UserModel.OnboardingScreen onboardingScreen;
    /**
     * True when launched with USER_MODEL; picks which endpoint loadScreen calls.
     */
    boolean fromUserModel = false;
    /**
     * Reused across submit attempts; each attempt overwrites the keys it sets.
     */
    Bundle eventBundle = new Bundle();
    private NestedListBinding binding;
    private Handler handler = new Handler();
    /**
     * Base step in milliseconds for the staggered reveal and each fade.
     */
    private int animationDelay = 700;
    private CardsAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Holds the SOURCE value for the screen-seen event; also reused by onRetryConnection.
     */
    private Bundle sourceBundle;

    /**
     * Reveal order: subtitleText, which holds the screen title, fades in at once; titleText, which
     * holds the subtitle, fades in at 700 ms. The adapter is built at 700 ms, and the grid and the
     * bottom layout appear at 1400 ms, the bottom layout fading over 1400 ms.
     */
    private void showScreen(UserModel.OnboardingScreen onboardingScreen) {
        this.onboardingScreen = onboardingScreen;
        binding.subtitleText.setText(onboardingScreen.getTitle());
        binding.subtitleText.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.subtitleText, animationDelay);

        binding.titleText.setText(onboardingScreen.getSubtitle());
        handler.postDelayed(() -> {
            binding.titleText.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.titleText, animationDelay);
        }, animationDelay);
        handler.postDelayed(() -> {
            layoutManager = new GridLayoutManager(this, 2);
            binding.recyclerView.setLayoutManager(layoutManager);
            adapter = new CardsAdapter(onboardingScreen.getOptions(), this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                binding.titleText.setNestedScrollingEnabled(false);
            // No item animator, so toggling a card redraws it without change animations.
            binding.recyclerView.setItemAnimator(null);
            binding.recyclerView.setAdapter(adapter);
            handler.postDelayed(() -> {
                binding.recyclerView.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.recyclerView, animationDelay);

                binding.rootLayout.setVisibility(View.VISIBLE);
                // API 26 and above get the gradient background; older versions get a transparent
                // one.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    binding.rootLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.gradient_white_trans));
                } else
                    binding.rootLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

                AppUtils.fadeIn(binding.rootLayout, animationDelay * 2);
            }, animationDelay);
        }, animationDelay);
    }

    /**
     * Returns false for an empty list.
     */
    private boolean hasSelectedCard(List<CardsItem> options) {
        for (CardsItem item: options) {
            if (item.isSelected()) return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setBackgroundDrawableResource(R.color.white);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_build_space);
        binding.footerText.setOnClickListener(this::buildSpaceClick);
        sourceBundle = new Bundle();
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("USER_MODEL")) {
            fromUserModel = true;
            sourceBundle.putString("SOURCE", "ONBOARDING");
            // userModel is not declared in this class, so it is inherited; navigateToScreen later
            // receives it.
            userModel = (UserModel) getIntent().getExtras().getSerializable("USER_MODEL");
            UserModel.OnboardingScreen buildSpace = null;
            if (userModel != null)
                for (UserModel.OnboardingScreen os : userModel.getOnBoardingScreen()) {
                    if (os.getType().equals("lifechallenges_selection_screen"))
                        buildSpace = os;
                }
            if (buildSpace != null) {
                // Both compositions are requested with no listener, only to start loading them
                // early.
                LottieCompositionFactory.fromUrl(this, buildSpace.getLottie().getUrl());
                LottieCompositionFactory.fromUrl(this, "https://cdn.app.example/assets/animation/splash_screen/kora_breathing.json");
                showScreen(buildSpace);
            } else
                loadScreen(sourceBundle);
        } else loadScreen(sourceBundle);
        // Logged synchronously; loadScreen sets SOURCE before enqueueing, so the event carries
        // ONBOARDING only when the screen came from the user model.
        ChatApplication.logEventData(new EventHelper.EventData("PERSONALIZE_SCREEN_SEEN", sourceBundle));
    }

    /**
     * SOURCE is FIRST_TIME_PROMPT when a user name is stored and APP_UPDATE otherwise, replacing
     * any ONBOARDING value. A non-200 or empty response logs the URL and status; a network failure
     * logs code -1 with the error message. Both cases show the connection error view.
     */
    private void loadScreen(Bundle sourceBundle) {
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.USER_NAME))
            sourceBundle.putString("SOURCE", "FIRST_TIME_PROMPT");
        else
            sourceBundle.putString("SOURCE", "APP_UPDATE");
        Call<UserModel.OnboardingScreen> call = fromUserModel ?
                ApiClient.getInstance().getBotService().getOnBoardingScreen("lifechallenges_selection_screen") :
                ApiClient.getInstance().getBotService().updateData("lifechallenges_selection_screen", "app_update");
        call.enqueue(new Callback<UserModel.OnboardingScreen>() {
            @Override
            public void onResponse(Call<UserModel.OnboardingScreen> call, Response<UserModel.OnboardingScreen> response) {
                if (response.code() == 200 && response.body() != null)
                    showScreen(response.body());
                else {
                    Bundle b = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", b);
                    showConnectionError(binding.contentLayout);
                }
            }

            @Override
            public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable throwable) {
                Bundle b = createApiErrorBundle(call.request().url().toString(), -1, throwable.getMessage());
                logEvent2("ERROR", b);
                showConnectionError(binding.contentLayout);
            }
        });
    }

    @Override
    protected void onRetryConnection() {
        // Reloads with the same bundle, so SOURCE is worked out again.
        loadScreen(sourceBundle);
    }

    @Override
    public void scrollToItem(int position, int size, int target) {

    }

    public void buildSpaceClick(View view) {
        submitSelection();
    }

    void submitSelection() {
        List<CardsItem> cardsItems = adapter.getCards();
        // Writes the adapter's cards, with their selected states, back into the screen object that
        // is posted.
        onboardingScreen.setOptions(adapter.getCards());
        // count is the total number of cards shown, not the number selected.
        eventBundle.putInt("count", cardsItems.size());
        Map<String, String> response = new HashMap<>();
        // With a card selected, the main CTA id is sent; with none, the alternative CTA id is
        // sent. onItemToggled shows the opposite titles.
        if (hasSelectedCard(cardsItems)) {
            response.put("ctaId", onboardingScreen.getCta().getCtaId());
            onboardingScreen.setUserResponse(response);
        } else {
            response.put("ctaId", onboardingScreen.getSelectedCta().getCtaId());
            onboardingScreen.setUserResponse(response);
        }

        ChatApplication.logEventName(onboardingScreen.getType().toUpperCase());
        ApiClient.getInstance().getBotService().postSpaceBuilder(onboardingScreen.getType(),
                        onboardingScreen).
                enqueue(new Callback<UserModel.ConversionResponse>() {
                    @Override
                    public void onResponse(Call<UserModel.ConversionResponse> call, Response<UserModel.ConversionResponse> response) {
                        if (response.code() != 200) {
                            Toast.makeText(ActivityBuildSpace.this, "Oops! Something went wrong.\n" +
                                    "Please check your Internet and try again.", Toast.LENGTH_SHORT).show();
                            eventBundle.putBoolean("STATUS", false);
                            eventBundle.putInt("STATUS_CODE", response.code());
                            // Failures show a toast and stay on this screen; only a 200 response
                            // moves on.
                            ChatApplication.logEventDataOrDelay(new EventHelper.EventData("PSS_SUBMITTED", eventBundle), true);
                            return;
                        }
                        eventBundle.putBoolean("STATUS", true);
                        eventBundle.putInt("STATUS_CODE", response.code());
                        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("PSS_SUBMITTED", eventBundle), true);
                        // The BUILD_SPACE flag is set on any 200 response, but navigation happens
                        // only when the body is not null.
                        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.BUILD_SPACE, true);
                        if (response.body() != null) {
                            String nextScreen = response.body().getNextScreenType();
                            fadeInView(binding.contentLayout);
                            navigateToScreen(userModel, nextScreen, onboardingScreen);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserModel.ConversionResponse> call, Throwable t) {
                        // STATUS_CODE is not set here, so the bundle keeps whatever value an
                        // earlier attempt left.
                        eventBundle.putBoolean("STATUS", false);
                        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("PSS_SUBMITTED", eventBundle), true);
                        Toast.makeText(ActivityBuildSpace.this, "Oops! Something went wrong.\n" +
                                "Please check your Internet and try again.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onItemToggled(CardsItem cardsItem){
        if (hasSelectedCard(adapter.getCards()))
            binding.footerText.setText(onboardingScreen.getSelectedCta().getTitle());
        else
            binding.footerText.setText(onboardingScreen.getCta().getTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
