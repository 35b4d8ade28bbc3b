/*
 * Shows a personalising loader between onboarding and NavigationActivity. loadAnimation picks a
 * Lottie URL: the field default, then the ONBOARDING extra's lottie URL, then a fixed release URL.
 * It traces the download and, on success, plays the animation, cycles loading messages in release
 * builds and schedules navigation shortly before the animation ends. A failed load navigates at
 * once, and a 2500 ms timeout set in onCreate navigates if no animation has loaded.
 * navigateToNextScreen is the single exit for all of these paths.
 */
package bot.touchkin.ui.onboarding.v2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.databinding2.TbLottieBaseBinding;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.UserModel;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.utils.AppUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import sleep.app.relax.calm.R;

public class ActivityToolBuilder extends AppCompatActivity {

    /**
     * Release builds show these in order under the animation. The message steps are spaced from
     * the array length and the animation duration.
     */
    String[] loadingMessages = new String[]{
            " Building soothing sleep stories...",
            "creating your sleep library...",
            "finding a personal sleep coach...",
            "adding sleep essentials..."
    };
    Handler handler;
    TbLottieBaseBinding binding;
    /**
     * Set only by the success listener; the onCreate timeout reads it to decide whether to leave.
     */
    private boolean animationLoaded = false;
    /**
     * Set on the first navigateToNextScreen call, so later calls from the timeout, the success
     * timer or the failure listener return early.
     */
    private boolean navigating = false;
    /**
     * Used only when neither the intent nor the release-build override supplies another URL.
     */
    String animationUrl = "https://assets3.lottiefiles.com/packages/lf20_UCXEZP.json";

    private Trace loadingTrace;

    private void loadAnimation() {
        // The onboarding screen passed by ActivityWelcome may carry its own animation URL, which
        // replaces the default.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("ONBOARDING")) {
                UserModel.OnboardingScreen onboardingScreen = (UserModel.OnboardingScreen) getIntent().getExtras().getSerializable("ONBOARDING");
                if (onboardingScreen != null && onboardingScreen.getLottie() != null) {
                    animationUrl = onboardingScreen.getLottie().getUrl();
                }
            }
        }

        // Release builds ignore both earlier choices and always use this loader.
        if (ChatApplication.isReleaseBuild()) {
            animationUrl = "https://cdn.app.example/sleepappasset/sleep_animation_loader_short.json";
        }
        ChatApplication.logEventName("PERSONALIZING_LOADER_SEEN");
        loadingTrace = FirebasePerformance.getInstance().newTrace("LOTTIE_LOADING_TRACE");
        loadingTrace.putAttribute("filename", AppUtils.getFileNameFromUrl(animationUrl));
        loadingTrace.putAttribute("uri", animationUrl);

        String domain = AppUtils.getHostFromUrl(animationUrl);
        if (!TextUtils.isEmpty(domain)) {
            loadingTrace.putAttribute("domain", domain);
        }
        loadingTrace.start();

        LottieTask<LottieComposition> lottieTask = LottieCompositionFactory.fromUrl(ActivityToolBuilder.this, animationUrl);

        lottieTask.addListener(composition -> {
            loadingTrace.putAttribute("status", "success");
            loadingTrace.stop();

            animationLoaded = true;
            binding.lottieView.setComposition(composition);
            binding.lottieView.playAnimation();
            binding.lottieView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.lottieView, 500);

            if (ChatApplication.isReleaseBuild()) {
                // Splits the animation into one slot per message plus 100 ms. For a 4000 ms
                // animation and four messages that is 4000 / 4 + 100 = 1100 ms. Each later step is
                // posted 200 ms sooner than that, so one every 900 ms.
                long delayTime = binding.lottieView.getDuration() / loadingMessages.length + 100;
                binding.descriptionView.setVisibility(View.VISIBLE);
                // The first message is shown at once only when there is more than one message;
                // cycleLoadingMessages continues from index 1.
                if (loadingMessages.length - 1 > 0)
                    binding.descriptionView.setText(loadingMessages[0]);
                cycleLoadingMessages(loadingMessages, 1, delayTime);
                AppUtils.fadeIn(binding.descriptionView, 500);
            }
            // Navigation is scheduled this many ms before the animation ends. For a 4000 ms
            // animation it fires at 3500 ms in release builds and at 1500 ms in others.
            int delayTime = ChatApplication.isReleaseBuild() ? 500 : 2500;
            new Handler().postDelayed(() -> {
                ChatApplication.logEventName("PERSONALIZATION_COMPLETE");
                navigateToNextScreen();
            }, binding.lottieView.getDuration() - delayTime);
        });
        lottieTask.addFailureListener(throwable -> {
            loadingTrace.putAttribute("status", "failure");
            loadingTrace.putAttribute("reason", throwable.getMessage() != null ? throwable.getMessage() : "");
            loadingTrace.stop();

            // The toast shows the exception's message, and the flow still moves on to
            // NavigationActivity below.
            Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            Bundle params = new Bundle();
            params.putString("FILENAME", AppUtils.getFileNameFromUrl(animationUrl));
            params.putString("URI", animationUrl);

            if (!TextUtils.isEmpty(domain)) {
                params.putString("DOMAIN", domain);
            }
            params.putString("STATUS", "failure");
            params.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateText(throwable.getLocalizedMessage()) : "");
            ChatApplication.logEventData(new EventHelper.EventData("LOTTIE_LOADING_FAILED", params));
            navigateToNextScreen();
        });
    }

    /**
     * Clears the pending timeout so it cannot start a second navigation from this handler; a
     * later call, from an animation that loaded after the timeout or after the screen was closed,
     * does nothing. NEW_TASK and CLEAR_TASK make NavigationActivity the only activity left in the task.
     */
    private void navigateToNextScreen() {
        if (navigating || isFinishing())
            return;
        navigating = true;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        AppUtils.fadeOut(binding.container, 700);
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(ActivityToolBuilder.this, NavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }, 700);
    }

    // Shows the messages one after another, starting at the given index
    private void cycleLoadingMessages(String[] messagesArray, int start, long delay) {
        // Each step is posted delay - 200 ms after the previous one. A step sets and fades in the
        // text, and schedules the next index, only while start is below length - 1. With four
        // messages the calls set indices 1 and 2; the call for index 3 only makes the view visible
        // and stops.
        new Handler().postDelayed(() -> {
            binding.descriptionView.setVisibility(View.VISIBLE);
            if (start < messagesArray.length - 1) {
                binding.descriptionView.setText(messagesArray[start]);
                AppUtils.fadeIn(binding.descriptionView, 500);
            }
            if (start < messagesArray.length - 1) {
                cycleLoadingMessages(messagesArray, start + 1, delay);
            }
        }, delay - 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(
                    ChatApplication.isReleaseBuild() ?
                            R.color.sleep_background : R.color.white);
            getWindow().setStatusBarColor(ContextCompat.getColor(this,
                    !ChatApplication.isReleaseBuild() ?
                            R.color.white : R.color.sleep_background));
        }

        // The binding must exist before loadAnimation, because its listeners write to the
        // binding's views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tool_builder);
        handler = new Handler();
        loadAnimation();

        // Move on if the animation has not loaded in time
        handler.postDelayed(() -> {
            // The failure listener navigates without setting animationLoaded, so after a failure
            // this check passes too. The navigating flag then makes this call return early.
            if (!animationLoaded) {
                navigateToNextScreen();
            }
        }, 2500);
    }

    @Override
    protected void onDestroy() {
        // Clears the 2500 ms timeout and any other pending posts on the field handler before the
        // activity is torn down.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
