/*
 * Presents the onboarding description screen from the UserModel passed in the USER_MODEL extra. It
 * fills the texts from the matching onboarding screen and loads a referral Lottie animation. It
 * then reveals the body text, subtitle, animation, referral link and main button one after
 * another, animationDelayMs apart. The main button routes by the CTA action to
 * ConversionAssessment, ActivityBuildSpace or ActivityToolBuilder and finishes this screen. The
 * referral link opens ReferralActivity for a result and brings the buttons back when it returns.
 * bindScreen sets onboardingScreen and userModel, and both click handlers read them.
 */
package bot.touchkin.ui.onboarding.v2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding2.LottieTextBinding;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.UserModel;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import sleep.app.relax.calm.R;

public class ActivityWelcome extends AppCompatActivity {

    private LottieTextBinding binding;
    private UserModel userModel;
    private Handler handler = new Handler();
    UserModel.OnboardingScreen onboardingScreen;
    /**
     * Serves both as the length of each fade and as the gap between reveal steps and before
     * navigation.
     */
    int animationDelayMs = 700;

    private void bindScreen(UserModel userModel) {
        this.userModel = userModel;
        onboardingScreen = new UserModel.OnboardingScreen();

        // Keeps the last screen whose type is onboarding_description; if none matches, the empty
        // screen created above is used.
        for (UserModel.OnboardingScreen screen : userModel.getOnBoardingScreen()) {
            if (screen.getType().equals("onboarding_description")) {
                onboardingScreen = screen;
            }
        }

        Bundle bundle = getIntent().getExtras();
        String bodyText = onboardingScreen.getTitle();
        if (bundle != null && bundle.containsKey("name")) {
            // String.replace substitutes the name extra for every {name} placeholder in the title.
            bodyText = bodyText.replace("{name}", bundle.getString("name"));
        }
        binding.bodyText.setText(bodyText);
        binding.secondaryText.setText(onboardingScreen.getSubtitle());
        // Footer and primary texts are set only when the matching CTA exists; otherwise they keep
        // the layout's text.
        if (onboardingScreen.getAccessoryCta() != null) {
            binding.footerText.setText(onboardingScreen.getAccessoryCta().getTitle());
        }
        if (onboardingScreen.getCta() != null) {
            binding.primaryText.setText(onboardingScreen.getCta().getTitle());
        }

        LottieTask<LottieComposition> lottieTask = LottieCompositionFactory.fromUrl(ActivityWelcome.this, "https://cdn.app.example/assets/animation/onboarding_referral.json");

        // Success only plays the animation. Its view is revealed later by the timed sequence
        // below, whether or not the animation loaded.
        lottieTask.addListener(composition -> {
            binding.animationView.setComposition(composition);
            binding.animationView.playAnimation();
        });

        lottieTask.addFailureListener(throwable -> {
            Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            Bundle params = new Bundle();
            params.putString("FILENAME", AppUtils.getFileNameFromUrl("https://cdn.app.example/assets/animation/onboarding_referral.json"));
            params.putString("URI", "https://cdn.app.example/assets/animation/onboarding_referral.json");

            // Here the domain is added whenever the parsed host is non-null, rather than only when
            // it is non-empty.
            if (AppUtils.getHostFromUrl("https://cdn.app.example/assets/animation/onboarding_referral.json") != null) {
                params.putString("DOMAIN", AppUtils.getHostFromUrl("https://cdn.app.example/assets/animation/onboarding_referral.json"));
            }
            params.putString("STATUS", "failure");
            params.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateText(throwable.getLocalizedMessage()) : "");
            ChatApplication.logEventData(new EventHelper.EventData("LOTTIE_LOADING_FAILED", params));
        });

        binding.bodyText.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.bodyText, animationDelayMs);
        // The two nested posts put the subtitle 1400 ms after the body text, and the animation
        // follows at 2100 ms. showButtonsSequentially then adds the referral link at 2800 ms and
        // the main button at 3500 ms.
        handler.postDelayed(() -> {
            handler.postDelayed(() -> {
                binding.secondaryText.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.secondaryText, animationDelayMs);
                handler.postDelayed(() -> {
                    binding.animationView.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(binding.animationView, animationDelayMs);
                    showButtonsSequentially();
                }, animationDelayMs);
            }, animationDelayMs);
        }, animationDelayMs);
    }

    private void showButtonsSequentially() {
        handler.postDelayed(() -> {
            // The referral button is hidden once a referrer is known
            if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER)) {
                // INVISIBLE rather than GONE keeps the footer's layout space.
                binding.footerText.setVisibility(View.INVISIBLE);
            } else {
                binding.footerText.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.footerText, animationDelayMs);
                // Bounces with no end while the link is shown, each cycle lasting 2000 ms.
                YoYo.with(Techniques.Bounce)
                        .repeat(-1)
                        .delay(200)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .duration(2000)
                        .playOn(binding.footerText);
            }

            handler.postDelayed(() -> {
                binding.primaryText.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.primaryText, animationDelayMs);
            }, animationDelayMs);
        }, animationDelayMs);
    }

    /**
     * Routes by the CTA action after the buttons fade up. help_screen opens ConversionAssessment,
     * and lifechallenges_selection_screen opens ActivityBuildSpace with the whole user model. An
     * empty or any other action opens ActivityToolBuilder, which reads the ONBOARDING extra for
     * its animation URL. Each path finishes this screen, so going back does not return here.
     */
    public void buildSpaceClick(View view) {

        if (onboardingScreen.getCta() != null) {
            String action = onboardingScreen.getCta().getAction();
            ChatApplication.logEventName("ONBOARDING_INTRO_START_CLICKED");

            AppUtils.fadeOutUp(binding.buttonContainer, animationDelayMs);
            // Navigation waits for the 700 ms fade-out of the button container.
            handler.postDelayed(() -> {

                if (!TextUtils.isEmpty(action) && action.equals("help_screen")) {
                    Intent intent = new Intent(ActivityWelcome.this, ConversionAssessment.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ONBOARDING", onboardingScreen);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                } else if (!TextUtils.isEmpty(action) && action.equals("lifechallenges_selection_screen")) {
                    Intent intent = new Intent(ActivityWelcome.this, ActivityBuildSpace.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("USER_MODEL", userModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    Intent intent = new Intent(ActivityWelcome.this, ActivityToolBuilder.class);
                    intent.putExtra("ONBOARDING", onboardingScreen);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }, animationDelayMs);
        } else {
            // Without a CTA nothing is faded out, so the tool builder opens at once.
            Logger.log("Activity Welcome", "buildSpaceClick: cta is empty");
            Intent intent = new Intent(ActivityWelcome.this, ActivityToolBuilder.class);
            intent.putExtra("ONBOARDING", onboardingScreen);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }

    }

    /**
     * Fades the buttons out and opens ReferralActivity for a result without finishing, so this
     * screen is shown again when the referral screen closes.
     */
    public void gotReferralClick(View view) {
        ChatApplication.logEventName("ONBOARDING_INTRO_REFERRAL_CLICKED");

        AppUtils.fadeOutUp(binding.buttonContainer, animationDelayMs);
        handler.postDelayed(() -> {
            Intent intent = new Intent(this, ReferralActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("USER_MODEL", userModel);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3453);
            overridePendingTransition(0, 0);
        }, animationDelayMs);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for the referral request restores the buttons hidden by
        // gotReferralClick.
        if (3453 == requestCode) {

            AppUtils.fadeInDown(binding.buttonContainer, animationDelayMs);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(R.color.white);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome);

        // Without a USER_MODEL extra, bindScreen is skipped, the texts keep their layout defaults
        // and onboardingScreen stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            UserModel userModel = (UserModel) getIntent().getExtras().getSerializable("USER_MODEL");
            if (userModel != null) {
                bindScreen(userModel);
            }
        }
    }
}
