/*
 * Runs the first onboarding screen. It shows a referral brand image when referrer data is stored.
 * It loads a remote Lottie mascot, and either outcome of that load starts a timed intro: a typed
 * title, a subtitle and a bouncing floating image. On the next tap it fades out and opens
 * ActivityAskName with the title as a shared element. Every delayed step except one goes through
 * the shared handler, and onDestroy clears it. The brand fetch runs in onCreate and again on each
 * Spacer event from EventBus, so the activity stays registered from onCreate to onDestroy.
 */
package bot.touchkin.ui.onboarding.v2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;

import app.adapters.ViewUtils;
import app.databinding2.OnboardingBaseBinding;
import app.model.Spacer;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.ClientModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ActivityOnBoarding extends OnboardingBaseActivity {

    /**
     * Carries the delayed intro and navigation steps. onDestroy removes its pending callbacks so
     * they do not fire on a destroyed screen.
     */
    public Handler handler = new Handler();
    public OnboardingBaseBinding binding;
    /**
     * Set by clickNext. onStop reads it to finish this screen once the next one covers it, so
     * going back from the name screen does not return here.
     */
    private boolean nextClicked;
    /**
     * Kept as a field because the typing time, the subtitle timing and the floating-image timing
     * are all computed from its length.
     */
    private String introText;

    private void fetchReferralBrand() {
        // Without a stored referrer query no request is made, and brandImage keeps its layout
        // visibility.
        if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER_QUERY)) {
            String query = ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER_QUERY);
            ApiClient.getInstance().getApiServices().getBrandByLocal(buildReferrerParams(query))
                    .enqueue(new Callback<ClientModel>() {
                        @Override
                        public void onResponse(Call<ClientModel> call, Response<ClientModel> response) {
                            // The image is shown only for an HTTP 200 with a body that carries a
                            // URL. Any other response, and a network failure below, leave the
                            // screen unchanged.
                            if (response.code() == 200 && response.body() != null && response.body().getUrl() != null) {
                                binding.brandImage.setVisibility(View.VISIBLE);
                                // The brand URL is forced to HTTPS before it is loaded.
                                AppUtils.loadSecureImage(binding.brandImage, ViewUtils.toHttps(response.body().getUrl()), false);
                            }
                        }

                        @Override
                        public void onFailure(Call<ClientModel> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * Builds the query map for the brand lookup from stored preferences. referrer and channel are
     * added only when stored, while hasCode is always present as the string true or false. For
     * example, a stored referrer with no channel and no referrer code gives {referrer=<stored
     * value>, hasCode=false}.
     */
    private Map<String, String> buildReferrerParams(String query) {
        Map<String, String> paramMap = new HashMap<>();

        if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER))
            paramMap.put("referrer", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER));

        if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.CHANNEL))
            paramMap.put("channel", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.CHANNEL));

        if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER_CODE)) {
            paramMap.put("hasCode", "true");
        } else {
            paramMap.put("hasCode", "false");
        }

        return paramMap;
    }

    void loadLottieAnimation() {
        String lottieUrl;
        // Release builds use a different mascot file from other builds; the trace attributes below
        // record which one was fetched.
        if (ChatApplication.isReleaseBuild()) {
            lottieUrl = "https://content.app.example/sleepappasset/floating_mascot2.json";
        } else {
            lottieUrl = "https://cdn.app.example/assets/animation/onboarding_mascot_wave.json";
        }
        // The performance trace starts before the request and is stopped in whichever listener
        // runs, tagged with a success or failure status.
        Trace trace = FirebasePerformance.getInstance().newTrace("LOTTIE_LOADING_TRACE");
        trace.putAttribute("filename", AppUtils.getFileNameFromUrl(lottieUrl));
        trace.putAttribute("uri", lottieUrl);

        String domain = AppUtils.getHostFromUrl(lottieUrl);
        // The domain attribute is added only when a non-empty host could be parsed from the URL.
        if (!TextUtils.isEmpty(domain)) {
            trace.putAttribute("domain", domain);
        }
        trace.start();

        LottieTask<LottieComposition> lottieTask = LottieCompositionFactory.fromUrl(ActivityOnBoarding.this, lottieUrl);

        // Both listeners schedule playIntroSequence 1000 ms later, so the intro plays whether or
        // not the mascot loaded. After a failure, lottieView simply has no composition to play.
        lottieTask.addListener(composition -> {
            binding.lottieView.setComposition(composition);
            trace.putAttribute("status", "success");
            trace.stop();
            handler.postDelayed(ActivityOnBoarding.this::playIntroSequence, 1000);
        });

        lottieTask.addFailureListener(throwable -> {
            handler.postDelayed(ActivityOnBoarding.this::playIntroSequence, 1000);
            trace.putAttribute("status", "failure");
            trace.putAttribute("reason", throwable.getMessage() != null ? throwable.getMessage() : "");
            trace.stop();

            Bundle params = new Bundle();
            params.putString("FILENAME", AppUtils.getFileNameFromUrl(lottieUrl));
            params.putString("URI", lottieUrl);

            if (!TextUtils.isEmpty(domain)) {
                params.putString("DOMAIN", domain);
            }
            params.putString("STATUS", "failure");
            // The failure reason is truncated before logging, and it is empty when the exception
            // has no message.
            params.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateText(throwable.getLocalizedMessage()) : "");
            ChatApplication.logEventData(new EventHelper.EventData("LOTTIE_LOADING_FAILED", params));
        });
    }

    /**
     * Waits 700 ms, the length of the fade-outs started in clickNext, before opening
     * ActivityAskName. titleView is passed as a shared element named title so the next screen can
     * animate it from its place here. overridePendingTransition(0, 0) drops the default window
     * animation.
     */
    public void navigateToAskName() {
        handler.postDelayed(() -> {
            ContextCompat.startActivity(ActivityOnBoarding.this, new Intent(ActivityOnBoarding.this, ActivityAskName.class),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(ActivityOnBoarding.this,
                            new Pair<>(binding.titleView, "title")).toBundle());
            overridePendingTransition(0, 0);
        }, 700);
    }

    /**
     * All times count from this call. After 700 ms the title types out at 200 ms per character, so
     * the 13-character text takes 2600 ms. In release builds the mascot starts with the typing,
     * and the subtitle and floating image both appear 700 + 13 * 200 = 3300 ms after typing
     * begins. In other builds the mascot starts 3300 ms after typing begins, the subtitle appears
     * at the same moment and the floating image 700 ms later.
     */
    void playIntroSequence() {
        introText = "Hey! I'm nova";
        handler.postDelayed(() -> {
            binding.titleView.setCharacterDelay(200);
            binding.titleView.setVisibility(View.VISIBLE);
            binding.titleView.animateText(introText);

            handler.postDelayed(() -> {
                binding.lottieView.playAnimation();

                // In the release build the subtitle waits until the intro text has been typed out
                if (ChatApplication.isReleaseBuild()) {
                    new Handler().postDelayed(() -> {
                        binding.subtitleView.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(binding.subtitleView, 700);
                    }, 700 + (introText.length() * 200));
                } else {
                    binding.subtitleView.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(binding.subtitleView, 700);
                }

                // Same 3300 ms offset as the release subtitle, so the floating image appears
                // together with it. Other builds add only 700 ms after the subtitle.
                int delay;
                if (ChatApplication.isReleaseBuild()) {
                    delay = 700 + (introText.length() * 200);
                } else {
                    delay = 700;
                }

                handler.postDelayed(() -> {
                    binding.floatingImage.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(binding.floatingImage, 700);

                    // QA builds skip the bounce; repeat(-1) makes YoYo loop it with no end.
                    if (!ChatApplication.isQaBuild()) {
                        YoYo.with(Techniques.Bounce)
                                .repeat(-1)
                                .delay(200)
                                .interpolate(new AccelerateDecelerateInterpolator())
                                .duration(3000)
                                .playOn(binding.floatingImage);
                    }
                }, delay);

            }, ChatApplication.isReleaseBuild() ? 0 : (introText.length() * 200) + 700);

        }, 700);
    }

    /**
     * Removing the listener first stops repeated taps from starting a second navigation. The three
     * fade-outs last 700 ms, matching the delay inside navigateToAskName.
     */
    public void clickNext(final View view) {
        ChatApplication.logEventName("ONBOARDING_INTRO_BUTTON_CLICKED");

        view.setOnClickListener(null);
        nextClicked = true;
        AppUtils.fadeOut(binding.floatingImage, 700);
        AppUtils.fadeOut(binding.subtitleView, 700);
        AppUtils.fadeOut(binding.lottieView, 700);
        navigateToAskName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; refreshReferralEvent depends on this
        // registration.
        EventBus.getDefault().register(this);
        ChatApplication.logEventName("ONBOARDING_INTRO_SCREEN_SEEN");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(
                    ChatApplication.isReleaseBuild() ?
                            R.color.sleep_background : R.color.white);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestFeature must run before setContentView below, which is why the window setup
            // comes first.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this,
                    !ChatApplication.isReleaseBuild() ?
                            R.color.white : R.color.sleep_background));
            // Only non-release builds set a 1000 ms ChangeBounds shared-element enter transition
            // and clear the exit transition.
            if (!ChatApplication.isReleaseBuild()) {
                Transition ts = new ChangeBounds();
                ts.setDuration(1000);
                getWindow().setSharedElementEnterTransition(ts);
                getWindow().setExitTransition(null);
            }
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_on_boarding);
        // Both calls start asynchronous work. The intro begins only from the Lottie listeners.
        fetchReferralBrand();
        loadLottieAnimation();
    }

    @Override
    protected void onRetryConnection() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Passing null removes every pending callback and message on the handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishes only after clickNext has opened the next screen. The isFinishing check avoids a
        // second finish call.
        if (nextClicked && !isFinishing()) {
            finish();
        }
    }

    /**
     * Any Spacer event posted on EventBus re-runs the brand lookup on the main thread. The lookup
     * still does nothing unless a referrer query is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshReferralEvent(Spacer event) {
        fetchReferralBrand();
    }
}
