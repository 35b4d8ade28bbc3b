/*
 * Splash screen that plays a remote Lottie animation, shows short tips on a countdown timer, and
 * hands off to NavigationActivity. Every exit goes through finishActivity: a 2500 ms timeout when
 * the animation has not loaded yet, an animation load failure, or the tip timer finishing after a
 * fade-out; a view click can also call it directly. finishActivity stops the timer and pending
 * handler callbacks before openNavigation starts the next screen and closes this one. Each onStart
 * also sets up billing and consumes purchases that the subscription refresh reports.
 */
package bot.touchkin.ui.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.play.BillingManager;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.UiUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieTask;
import com.android.billingclient.api.Purchase;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import inapp.wysa.InAppManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import sleep.app.relax.calm.R;

public class ActivityAnimationSplash extends BillingBaseActivity {
    LottieAnimationView lottieView;
    Handler handler;
    CountDownTimer tipTimer;
    /**
     * Tips already shown, used by onTick to pick the next one.
     */
    int tipIndex = 0;
    private TextView tipText;
    List<String> tips = new ArrayList<>();
    /**
     * Set by the Lottie success listener; the 2500 ms timeout checks it to decide whether to skip
     * ahead.
     */
    private boolean animationLoaded = false;

    /**
     * Each billing callback except cancellation ends by calling consumePurchases, so the refresh
     * runs once setup completes and again on updates or failures.
     */
    private void queryPurchases() {
        initBillingManager(new BillingManager.BillingListener() {
            @Override
            public void onPurchaseFailed() {
                consumePurchases();
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchaseList) {
                consumePurchases();
            }

            @Override
            public void onSetupFinished() {
                BillingManager billingManager = getBillingManager();
                if (billingManager != null) {
                    billingManager.queryPurchases();
                }
                consumePurchases();
            }

            @Override
            public void onPurchasesRestored(JSONArray jsonArray) {
                // Restored purchases are verified first; each product the verification returns is
                // consumed, with no action on the result.
                bot.touchkin.billing.BillingManager.withListener(new bot.touchkin.billing.BillingManager.SubscriptionListener() {
                    @Override
                    public void onPurchasesLoaded(List<String> products) {
                        for (String product : products) {
                            getBillingManager().consumeAsync(product, (billingResult, purchaseToken) -> {
                            });
                        }
                        onSubscriptionActivated();
                    }

                    @Override
                    public void onSubscriptionActivated() {
                    }
                }).verifyPurchases(jsonArray);
            }

            @Override
            public void onPurchaseCancelled(int responseCode) {

            }
        });
    }

    /**
     * Refreshes the subscription and passes each token it returns to the Play billing manager for
     * consumption, logging each one.
     */
    private void consumePurchases() {
        bot.touchkin.billing.BillingManager.withListener(new bot.touchkin.billing.BillingManager.SubscriptionListener() {
            @Override
            public void onPurchasesLoaded(List<String> purchaseTokens) {
                for (String purchaseToken : purchaseTokens) {
                    getBillingManager().consumeAsync(purchaseToken, (result, token) -> Logger.log("Consume", purchaseToken));
                }
                onSubscriptionActivated();
            }

            @Override
            public void onSubscriptionActivated() {

            }
        }).refreshSubscription();
    }

    /**
     * The isFinishing guard plus synchronization keep several exit paths (timeout, load failure,
     * timer end, tap) from opening navigation twice.
     */
    public synchronized void finishActivity(View view) {

        if (isFinishing()) {
            return;
        }

        if (tipTimer != null)
            tipTimer.cancel();
        tipTimer = null;

        // Clears the pending 2500 ms timeout so it cannot fire after navigation has begun.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        ChatApplication.logEventName("SKIP_LOADING_ANIMATION");

        openNavigation();
    }

    public void openNavigation() {
        Intent intent = new Intent(this, NavigationActivity.class);
        // Forwards the launch extras so NavigationActivity sees whatever this splash was started
        // with.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("animationScreen", true);
        if (bot.touchkin.billing.BillingManager.shouldTriggerBot()) {
            intent.putExtra("trigger_bot", true);
        }

        // Clearing the task drops this splash from the back stack, so back from navigation cannot
        // return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InAppManager.getInstance().fetchTriggers((bundle, status) -> {
            if (status) {
                // Fetched
            } else {
                ChatApplication.logEventData(new EventHelper.EventData("IN_APP_FETCH_FAILED", bundle));
            }
        });

        // Static flag read by NavigationActivity, set before any exit path can start it.
        NavigationActivity.firstLaunch = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Release builds use the sleep background color, other builds the bottom-tabs color,
            // for both status bar and window background.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, (ChatApplication.isReleaseBuild() ? R.color.sleep_background :
                    R.color.bottom_tabs_background)));
        }

        getWindow().setBackgroundDrawableResource(!ChatApplication.isReleaseBuild() ?  R.color.bottom_tabs_background: R.color.sleep_background);

        handler = new Handler();
        // Fallback: if the animation has not loaded within 2500 ms, skip straight to navigation;
        // once loaded, the tip timer decides when to leave instead.
        handler.postDelayed(() -> {
            if (!animationLoaded) {
                finishActivity(null);
            }
        }, 2500);

        setContentView(R.layout.activity_animation_splash);
        tipText = findViewById(R.id.textview);
        UiUtils.applyQuicksandMediumFont(tipText);
        lottieView = findViewById(R.id.lottie_splash_animation);
        String file_path = "https://cdn.app.example/assets/animation/splash_screen/splash_breathing.json";
        LottieTask<LottieComposition> loadAnimation = LottieCompositionFactory.fromUrl(ActivityAnimationSplash.this, file_path);
        loadAnimation.addListener(composition -> {
            this.animationLoaded = true;
            lottieView.setComposition(composition);
            // Loops forever; leaving depends on the tip timer, not on the animation ending.
            lottieView.setRepeatCount(LottieDrawable.INFINITE);
            lottieView.playAnimation();
        });

        loadAnimation.addFailureListener((Throwable throwable) -> {
            Bundle animationBundle = new Bundle();
            animationBundle.putString("FILENAME", AppUtils.getFileNameFromUrl(file_path));
            animationBundle.putString("URI", file_path);
            if (AppUtils.getHostFromUrl(file_path) != null)
                animationBundle.putString("DOMAIN", AppUtils.getHostFromUrl(file_path));
            animationBundle.putString("STATUS", "failure");
            // A null message from the failure is logged as an empty reason rather than skipped.
            animationBundle.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateText(throwable.getLocalizedMessage()) : "");
            ChatApplication.logEventData(new EventHelper.EventData("LOTTIE_LOADING_FAILED", animationBundle));
            // Any load failure, even after the timeout has passed, goes straight to navigation;
            // the isFinishing guard absorbs a repeat.
            finishActivity(tipText);
        });

        tips.add("Take a deep breath");
        tips.add("You are loved");

        tipIndex = 0;
        // Total time is 5000 ms per tip with one tick every 5000 ms, so the two tips above give a
        // 10000 ms run.
        tipTimer = new CountDownTimer(5000 * tips.size(), 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The index check keeps a tick beyond the list from reading out of range; the text
                // is then left as it was.
                if (tipIndex < tips.size())
                    tipText.setText(tips.get(tipIndex));
                tipIndex++;
                tipText.setVisibility(View.VISIBLE);
                // Fades in over 2000 ms and reverses once, so each tip shows and hides within its
                // 5000 ms slot before being set to GONE.
                YoYo.with(Techniques.FadeIn)
                        .repeat(1).repeatMode(ValueAnimator.REVERSE)
                        .duration(2000).withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tipText.setVisibility(View.GONE);
                    }
                }).playOn(tipText);
            }

            @Override
            public void onFinish() {
                // Fades the whole screen out for 1000 ms and only navigates when that animation
                // ends.
                YoYo.with(Techniques.FadeOut).duration(1000).withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        findViewById(R.id.screen).setVisibility(View.INVISIBLE);
                        finishActivity(tipText);
                    }
                }).playOn(findViewById(R.id.screen));
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from touching views after the activity is gone.
        if (tipTimer != null) tipTimer.cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        queryPurchases();
    }
}
