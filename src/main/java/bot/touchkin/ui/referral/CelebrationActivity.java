/*
 * Shows a full-screen celebration after a referral is redeemed. onCreate refreshes the
 * subscription, then reads the ReferralModel passed under EXTRA_DATA or builds a default one, and
 * hands it to showCelebration. That method binds the model to the layout and downloads the Lottie
 * animation from the model's URL, timing it with a Firebase Performance trace and logging an
 * analytics event on failure. It then fades in the title and share button after a delay. Any touch
 * on the root layout closes the screen.
 */
package bot.touchkin.ui.referral;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.databinding2.ReferralBinding;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.ReferralModel;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.net.MalformedURLException;
import java.net.URL;

import sleep.app.relax.calm.R;

public class CelebrationActivity extends BillingBaseActivity {
    /**
     * Intent extra key for the serializable ReferralModel; ReferralActivity puts the redeemed
     * model under it.
     */
    public static String EXTRA_DATA = "data";
    ReferralBinding binding;
    ReferralModel referralModel;

    public void closeActivity(View view) {
        finish();
    }

    /**
     * Finishes on the first touch event it sees; returning false leaves the event unconsumed.
     */
    private final View.OnTouchListener closeOnTouchListener = (v, event) -> {
        finish();
        return false;
    };

    void showCelebration(ReferralModel value) {
        // The content view is set here rather than in onCreate, so binding stays null until this
        // runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_celebration);
        binding.setModel(value);
        Trace trace = FirebasePerformance.getInstance().newTrace("LOTTIE_LOADING_TRACE");
        trace.putAttribute("filename", AppUtils.getFileNameFromUrl(value.getCelebration().getAnimation()));
        trace.putAttribute("uri", value.getCelebration().getAnimation());
        try {
            // A malformed URL only drops the domain attribute; the error is logged and the trace
            // still starts.
            trace.putAttribute("domain", new URL(value.getCelebration().getAnimation()).getHost());
        } catch (MalformedURLException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        trace.start();

        String lottieUrl = value.getCelebration().getAnimation();
        // The download is asynchronous; the listeners below run later, and each of them stops the
        // trace.
        LottieTask<LottieComposition> lottieResult = LottieCompositionFactory.fromUrl(this, lottieUrl);

        lottieResult.addListener(result -> {
            binding.animation.setComposition(result);
            binding.animation.playAnimation();
            trace.putAttribute("status", "success");
            trace.stop();
        });

        lottieResult.addFailureListener(throwable -> {
            trace.putAttribute("status", "failure");
            trace.putAttribute("reason", throwable.getMessage());
            trace.stop();
            Toast.makeText(CelebrationActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            Bundle bundle = new Bundle();
            bundle.putString("FILENAME", AppUtils.getFileNameFromUrl(lottieUrl));
            bundle.putString("URI", lottieUrl);
            // The domain is added only when a host can be parsed from the URL.
            if (AppUtils.getHostFromUrl(lottieUrl) != null)
                bundle.putString("DOMAIN", AppUtils.getHostFromUrl(lottieUrl));
            bundle.putString("STATUS", "failure");
            // A null message becomes an empty reason; otherwise the message is passed through
            // AppUtils.truncateText.
            bundle.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateText(throwable.getLocalizedMessage()) : "");
            ChatApplication.logEventData(new EventHelper.EventData("LOTTIE_LOADING_FAILED", bundle));
        });

        binding.rootLayout.setOnTouchListener(closeOnTouchListener);
        // Logged on every showing, including when the default model is used.
        ChatApplication.logEventName("REFERRAL_REDEEMED");

        // After 1500 ms the share button and title become visible and fade in over 250 ms each.
        new Handler().postDelayed(() -> {
            binding.shareButton.setVisibility(View.VISIBLE);
            binding.titleText.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(250).interpolate(new DecelerateInterpolator()).playOn(binding.shareButton);
            YoYo.with(Techniques.FadeIn).duration(250).interpolate(new DecelerateInterpolator()).playOn(binding.titleText);

        }, 1500);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingManager.getInstance().refreshSubscription();
        // getSerializableExtra returns null when the extra is absent, which triggers the default
        // below.
        referralModel = (ReferralModel) getIntent().getSerializableExtra(EXTRA_DATA);
        //Set default if no data received
        if (referralModel == null) {
            referralModel = new ReferralModel();
            ReferralModel.Celebration celebration = new ReferralModel.Celebration();
            celebration.setTitle("\uD83D\uDC8EPREMIUM UNLOCKED\uD83D\uDC8E");
            celebration.setDescription("You can now explore over a 100 different conversations, tools and meditations -\nthey are all unlocked for you");
            celebration.setAnimation("https://cdn.lumo.example/assets/animation/conversion_screen.json");
            referralModel.setCelebration(celebration);
        }
        showCelebration(referralModel);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }
}
