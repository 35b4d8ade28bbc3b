/*
 * Runs the referral screen. onCreate logs the opening with its source, creates the link helper and
 * view model, and starts observing the view model's referral data. Each value sets the share text
 * and code and adjusts the call to action by whether the REFERRAL_STARTED preference exists. It
 * also prepares the share text, picks the first or second screen, loads a Lottie animation and
 * fills the progress step view. shareClick dispatches on the tapped view's tag: share builds a
 * link and opens a chooser, redeem calls the view model and moves to CelebrationActivity, and
 * email opens a mail chooser. needsReload carries state from shareClick to onStart.
 */
package bot.touchkin.ui.referral;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import app.databinding2.LottieLoaderBinding;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.ReferralModel;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ErrorCallback;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ReferralLinkCreator;
import bot.touchkin.utils.ValueCallback;
import bot.touchkin.viewmodel.ReferralViewModel;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import sleep.app.relax.calm.R;

public class ReferralActivity extends BillingBaseActivity {

    LottieLoaderBinding binding;
    ReferralLinkCreator shareHelper;
    ReferralViewModel viewModel;
    /**
     * shareText may hold a {referral_link} placeholder that shareReferral replaces in place;
     * referralCode feeds both link creation and copyCode.
     */
    String referralCode, shareText;

    /**
     * Set by shareClick when sharing happens before REFERRAL_STARTED exists, so onStart
     * re-observes after the user returns and the second screen appears.
     */
    boolean needsReload = false;
    public void closeActivity(View view) {
        finish();
    }
    /**
     * With no code loaded a retry toast is shown. Otherwise the code goes to the clipboard; the
     * copy is skipped when the service is unavailable, and any exception from it is logged.
     */
    public void copyCode(View view) {

        if (TextUtils.isEmpty(referralCode)) {
            Toast.makeText(ReferralActivity.this, "Something went wrong please try after some time.", Toast.LENGTH_SHORT).show();
        } else {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", referralCode);
            if (clipboard != null) {
                try {
                    clipboard.setPrimaryClip(clip);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }
            Toast.makeText(ReferralActivity.this, "Copied", Toast.LENGTH_SHORT).show();
            ChatApplication.logEventName("REFERRAL_CODE_COPIED");
        }
    }

    /**
     * Registers an observer tied to this activity's lifecycle. LiveData hands it the latest value
     * once the activity is active, so calling this again re-runs the whole block with current
     * data.
     */
    void observeReferralData() {
        viewModel.getReferralData().observe(this, referralModel -> {
            shareText = referralModel.getShareText();
            // When the referral has started, a share CTA switches to its alternative title and a
            // redeem or email CTA shows the share icon. This must come before setViewModel so the
            // binding sees the new title.
            if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.REFERRAL_STARTED)) {
                if (viewModel.getReferralData().getValue().getCta().getType().equals("share")) {
                    viewModel.getReferralData().getValue().getCta().setTitle(referralModel.getCta().getAlternativeTitle());

                } else if (viewModel.getReferralData().getValue().getCta().getType().equals("redeem") || viewModel.getReferralData().getValue().getCta().getType().equals("email")) {
                    binding.shareIcon.setVisibility(View.VISIBLE);
                }
            }
            hideProgress();

            binding.setViewModel(viewModel);
            // referralCode must be set before shareReferral, which passes it to createLink.
            referralCode = referralModel.getReferralCode();

            // The empty callback only makes shareReferral swap the link into shareText ahead of
            // time. Once the placeholder is replaced, later calls find none until the next value
            // resets shareText.
            shareReferral(new ValueCallback<Intent>() {
                @Override
                public void onValue(Intent value) {
                }
            });
            if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.REFERRAL_STARTED)) {
                binding.firstScreen.setVisibility(View.GONE);
                binding.secondScreen.setVisibility(View.VISIBLE);
            } else {
                binding.firstScreen.setVisibility(View.VISIBLE);
                binding.secondScreen.setVisibility(View.GONE);
            }
            // The animation is loaded and traced only when the data carries a non-empty Lottie
            // URL.
            if (viewModel.getReferralData().getValue() != null && !TextUtils.isEmpty(viewModel.getReferralData().getValue().getLottie())) {
                Trace trace = FirebasePerformance.getInstance().newTrace("LOTTIE_LOADING_TRACE");
                trace.putAttribute("filename", AppUtils.getFileNameFromUrl(viewModel.getReferralData().getValue().getLottie()));
                trace.putAttribute("uri", viewModel.getReferralData().getValue().getLottie());
                try {
                    trace.putAttribute("domain", new URL(viewModel.getReferralData().getValue().getLottie()).getHost());
                } catch (MalformedURLException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                trace.start();
                LottieTask<LottieComposition> lottieResult = LottieCompositionFactory.fromUrl(this, viewModel.getReferralData().getValue().getLottie());

                lottieResult.addListener(result -> {
                    binding.likeAnimation.setComposition(result);
                    binding.likeAnimation.playAnimation();
                    trace.putAttribute("status", "success");
                    trace.stop();
                });

                lottieResult.addFailureListener(throwable -> {
                    trace.putAttribute("status", "failure");
                    // Unlike the celebration screen, a null message is stored here as an empty
                    // reason.
                    trace.putAttribute("reason", throwable.getMessage() != null ? throwable.getMessage() : "");
                    trace.stop();
                    Toast.makeText(ReferralActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    Bundle bundle = new Bundle();
                    String lottieUrl = viewModel.getReferralData().getValue().getLottie();
                    bundle.putString("FILENAME", AppUtils.getFileNameFromUrl(lottieUrl));
                    bundle.putString("URI", lottieUrl);
                    if (AppUtils.getHostFromUrl(lottieUrl) != null)
                        bundle.putString("DOMAIN", AppUtils.getHostFromUrl(lottieUrl));
                    bundle.putString("STATUS", "failure");
                    bundle.putString("REASON", throwable.getLocalizedMessage() != null ? AppUtils.truncateText(throwable.getLocalizedMessage()) : "");
                    ChatApplication.logEventData(new EventHelper.EventData("LOTTIE_LOADING_FAILED", bundle));
                });
            }

            HorizontalStepView stepView = findViewById(R.id.step_view);
            List<StepBean> stepsBeanList = new ArrayList<>();
            // step states: -1 not done, 0 current, 1 completed
            for (ReferralModel.Progress progress : referralModel.getRewardDetails().getProgress()) {
                // Any state other than the three known names falls back to -1; for example
                // completed, highlighted, incomplete become 1, 0, -1.
                stepsBeanList.add(new StepBean("", progress.getState().equals("incomplete") ? -1 : (progress.getState().equals("highlighted") ? 0 : (progress.getState().equals("completed") ? 1 : -1))));
            }
            stepView.setStepViewTexts(stepsBeanList);
            // Labels are empty strings and the text size is zero, so only the indicators show.
            stepView.setTextSize(0);
            // Both line colours are the same grey, so finished and unfinished segments look alike.
            stepView.setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this, R.color.middle_grey));
            stepView.setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this, R.color.middle_grey));
            stepView.setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.drawable.tick_done));
            stepView.setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.star_disabled));
            stepView.setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.drawable.star_enabled));

            // Content replaces the loading indicator 100 ms after the step view is configured.
            new Handler().postDelayed(() -> {
                binding.mainContent.setVisibility(View.VISIBLE);
                binding.loadingIndicator.setVisibility(View.GONE);
            }, 100);

        });
    }

    /**
     * createLink resolves the link asynchronously. Its callback receives the link, replaces
     * {referral_link} in shareText, and builds an ACTION_SEND plain-text intent with the app name
     * as subject. Any exception inside is swallowed, and the callback is then not called.
     */
    void shareReferral(ValueCallback<Intent> intentValueCallback) {
        shareHelper.createLink(this, referralCode, s -> {
            try {
                shareText = shareText.replace("{referral_link}", s);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                intentValueCallback.onValue(sharingIntent);
            } catch (Exception ignored) {

            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHelper = new ReferralLinkCreator();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_referral);
        viewModel = ViewModelProviders.of(this).get(ReferralViewModel.class);
        Bundle bundle = new Bundle();
        // Source defaults to direct when there is no intent, no extras or no SOURCE key.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("SOURCE")) {
            bundle.putString("SOURCE", "direct");
        } else {
            bundle.putString("SOURCE", getIntent().getExtras().getString("SOURCE"));
        }
        ChatApplication.logEventData(new EventHelper.EventData("REFERRAL_SCREEN_OPENED", bundle));
        observeReferralData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The reload happens once per return; the flag is cleared after re-observing.
        if (needsReload) {
            observeReferralData();
            needsReload = false;
        }
    }

    public void shareClick(View view) {
        // Set before the tag check, so any tap made before the referral has started triggers the
        // reload in onStart.
        if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.REFERRAL_STARTED)) {
            needsReload = true;
        }
        // A null or empty tag is treated as share.
        String state = (String) view.getTag();
        if (TextUtils.isEmpty(state) || (state.equals("share"))) {
            if (TextUtils.isEmpty(referralCode)) {
                Toast.makeText(ReferralActivity.this, "Something went wrong please try after some time.", Toast.LENGTH_SHORT).show();
            } else {
                // The progress dialog stays up until the link arrives and the callback hides it.
                showProgress(getString(R.string.please_wait), this);
                shareReferral(new ValueCallback<Intent>() {
                    @Override
                    public void onValue(Intent value) {
                        hideProgress();
                        // REFERRAL_STARTED is written only once the link is ready, just before the
                        // chooser opens.
                        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.REFERRAL_STARTED, true);
                        ChatApplication.logEventName("REFERRAL_SHARE_CLICKED");
                        startActivity(Intent.createChooser(value, "Share"));
                    }
                });
            }
        } else if (state.equals("redeem")) {
            showProgress(getString(R.string.please_wait), this);
            ChatApplication.logEventName("REFERRAL_REDEEM_CLICKED");
            ChatApplication.logEventName("REFERRAL_EMAIL_CLICKED");
            // On success the returned model goes to CelebrationActivity under EXTRA_DATA and this
            // screen finishes, so back does not return here. On error the message is shown and the
            // progress dialog is hidden.
            viewModel.redeem(new ErrorCallback<ReferralModel>() {
                @Override
                public void onValue(ReferralModel value) {
                    hideProgress();
                    Intent celebration = new Intent(ReferralActivity.this, CelebrationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(CelebrationActivity.EXTRA_DATA, value);
                    celebration.putExtras(bundle);
                    startActivity(celebration);
                    finish();
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(ReferralActivity.this, error, Toast.LENGTH_LONG).show();
                    hideProgress();
                }
            });
        } else if (state.equals("email")) {
            Intent the_intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "ambassadors@lumo.example", null));
            // The subject is the tapped view's text, so this branch requires the view to be a
            // TextView.
            the_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((TextView) view).getText());
            String message = "I want to help more people take control of their lives, and I think Lumo can make a difference.\n" +
                    "\n" +
                    "(I can help by spreading the word in my office/school/neighbourhood/community)\n" +
                    "\n" +
                    "I look forward to hearing from you on how we can collaborate.";
            the_intent.putExtra(android.content.Intent.EXTRA_TEXT, message);

            startActivity(Intent.createChooser(the_intent, "Send email"));

        }
    }

}
