/*
 * Shows a scratch card offer whose cover image is loaded with Glide from the plan details passed
 * in the "ITEM" extra, then plays a timed reveal of the card's header, details and close controls.
 * Once the image is ready, or has failed to load, showRevealSequence schedules every later step by
 * delay, and ScratchRevealRunnable fades in the title texts partway through. Scratching past 7%
 * reveals the card and closes with RESULT_OK. Back and close instead finish with an
 * "ON_BACK_PRESSED" flag, and a back-press message, if one is configured, delays that by one
 * press.
 */
package bot.touchkin.ui.offers;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.layoututils.scratch.ScratchCardLayout;
import bot.touchkin.utils.layoututils.scratch.ScratchListener;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.databinding2.PlanDetailsBinding2;

import sleep.app.relax.calm.R;

public class ScratchCardActivity extends AppCompatActivity {
    /**
     * Package-private so ScratchRevealRunnable can reach the bound views from its delayed run.
     */
    PlanDetailsBinding2 binding;
    private PlanDetailsModel planDetails;
    /**
     * Filled only by showRevealSequence, so before the image callback runs, back presses finish at
     * once.
     */
    private String pendingBackText;
    private boolean backTextShown;

    public void closeActivity(View view) {
        finishWithResult();
    }

    /**
     * Shared exit for back and close; the "ON_BACK_PRESSED" extra lets the caller tell a dismissal
     * from the scratch-driven finish, which sends an empty result intent.
     */
    void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("ON_BACK_PRESSED", true);
        setResult(RESULT_OK, intent);
        ChatApplication.logEventName("SCRATCH_CARD_CLOSED");

        finish();
    }

    /**
     * Timeline from the call: the icon fades in at once; at 1200 ms the details layout appears and
     * title texts are queued for 700 ms later (about 1900 ms); then either the footer appears
     * after the configured cross delay or the price view after 7000 ms (about 8200 ms).
     */
    void showRevealSequence() {
        // Text shown on the first back press
        if (this.planDetails.onBackPressText() != null && !TextUtils.isEmpty(this.planDetails.onBackPressText())) {
            pendingBackText = (planDetails.onBackPressText());
        }

        // hide placeholder and show header
        binding.detailsCardImageView.setVisibility(View.GONE);
        AppUtils.fadeIn(binding.detailsCardIcon, 500);
        binding.detailsCardIcon.setVisibility(View.VISIBLE);

        // show card container after a delay
        binding.scratchCard.postDelayed(() -> {
            binding.detailsLayout.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.detailsLayout, 500);

            binding.rootLayout.postDelayed(new ScratchRevealRunnable(this), 700);

            // Only an explicit "left" cross position uses the footer and its configured delay; a
            // missing cross or any other position falls back to the price view.
            if (this.planDetails.getCross() != null && !TextUtils.isEmpty(this.planDetails.getCross().getPosition()) && this.planDetails.getCross().getPosition().equals("left")) {
                new Handler().postDelayed(() -> {
                    binding.footerView.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(binding.footerView, 1000);
                }, planDetails.getCross().getDelay());
            } else {
                // show default close button after a delay
                binding.price.postDelayed(() -> {
                    binding.price.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(binding.price, 1000);
                }, 7000);
            }
        }, 1200);
    }

    @Override
    public void onBackPressed() {
        // With a message set, the first press only shows it and the second press closes.
        if (!TextUtils.isEmpty(pendingBackText)) {
            if (backTextShown) {
                finishWithResult();
            } else {
                backTextShown = true;
                Toast.makeText(this, pendingBackText, Toast.LENGTH_SHORT).show();
            }
        } else {
            finishWithResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatApplication.logEventName("SCRATCH_CARD_SEEN");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_theme_tabs));
            getWindow().setBackgroundDrawableResource(R.color.dark_theme_tabs);
        }

        // The binding must exist before the extras are read, since every later step writes into
        // its views.
        binding = (PlanDetailsBinding2) DataBindingUtil.setContentView(this, R.layout.activity_scratch_card);

        if (getIntent().getExtras() != null) {
            planDetails = (PlanDetailsModel) getIntent().getExtras().getSerializable("ITEM");

            // With no extras or no "ITEM", nothing is bound and the reveal never starts.
            if (planDetails != null) {
                binding.setPlanDetails(planDetails);
                // The first purchase option is cast to a coach pack, so the list must be non-empty
                // and hold that type first.
                binding.setCoachPack((BootCampModel.CoachPack) planDetails.getPurchaseOptions().get(0));
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(this).asDrawable();
                requestBuilder.load(planDetails.getPromoCard().getImage());
                requestBuilder.into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        binding.scratchCard.setScratchWidthDip(150);
                        binding.scratchCard.setScratchDrawable(resource);
                        showRevealSequence();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ChatApplication.logEventName("SCRATCH_CARD_IMAGE_FAILED");
                        binding.scratchCard.setScratchWidthDip(150);
                        showRevealSequence();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

                binding.scratchCard.setScratchListener(new ScratchListener() {

                    // Per-listener flags so each analytics event is logged at most once.
                    boolean scratchStarted;
                    boolean cardScratched;

                    @Override
                    public void onScratchStarted() {
                        if (!scratchStarted) {
                            ChatApplication.logEventName("STARTED_SCRATCHING");
                            scratchStarted = true;
                        }
                    }

                    @Override
                    public void onScratchProgress(ScratchCardLayout scratchCardLayout, int percent) {
                        // once more than 7% is scratched, reveal the card and close
                        if (percent > 7) {
                            binding.scratchCard.reveal();
                            new Handler().postDelayed(() -> {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }, 500);
                        }
                    }

                    @Override
                    public void onScratchComplete() {
                        if (!cardScratched) {
                            ChatApplication.logEventName("CARD_SCRATCHED");
                            cardScratched = true;
                        }
                    }
                });
            }
        }
    }
}
