/*
 * Shows a paid-plan screen. The plan arrives either in the launch extras or from the view model by
 * payment mode and type, and showPlan chooses a single-plan fragment, an animated onboarding
 * layout or a review pager layout. Those layouts fetch store prices through PlanBillingListener
 * and ProductPriceCallback and bind packs to three views whose taps reach purchasePack. A purchase
 * either runs the store flow and verifies receipts, or posts a postback choice to the server.
 * Fields set while reading extras and showing the plan, like isOnboarding, srcOpen and
 * planDetails, steer purchase, back and dismiss handling.
 */
package bot.touchkin.ui.toolkit;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.PlanDetailsAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.UserModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.adapters.ViewUtils;
import app.databinding2.AbstractRatingBinding;
import app.databinding2.PlanCardsBinding;
import app.model.PremiumPurchasedEvent;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ToolPremiumActivity extends OnboardingBaseActivity {

    /**
     * Only the value "onboarding" changes the flow; it marks the screen as onboarding and picks
     * that plan type.
     */
    private String source = "others";
    private boolean isOnboarding;
    private boolean continueTool;
    private boolean fromNotification = false;
    /**
     * Taken from SRC_OPEN, or from SOURCE when SRC_OPEN is absent or empty; purchasePack and the
     * last branch of trackPlanOpened upper-case it, so it must be set before those run.
     */
    private String srcOpen;
    /**
     * Empty means unset: loadPlan then takes the remote config value, or "monthly" when that is
     * empty too.
     */
    private String paymentMode = "";
    /**
     * Held so showPlan can dismiss the retry snackbar once a plan arrives.
     */
    private Snackbar errorSnackbar;
    private PlanDetailsViewModel viewModel;
    private PlanCardsBinding binding;
    private PlanDetailsModel planDetails;
    private ReviewPagerAdapter reviewAdapter;
    /**
     * Drives review auto-scroll from a background thread; cancelled and cleared in onDestroy.
     */
    Timer reviewTimer;
    private MutableLiveData<PlanDetailsModel> planLiveData;
    /**
     * Message shown on the first back press during onboarding; showPlan sets it only from
     * non-empty plan text.
     */
    private String backPressText;
    /**
     * Set by the first back press that shows backPressText, so the next back press closes the
     * screen.
     */
    private boolean exitPending;

    /**
     * Starts as an empty instance so a SCREEN_TYPE extra can set its type even without an
     * ONBOARDING extra; purchasePack replaces it for postback CTAs.
     */
    UserModel.OnboardingScreen onboardingScreen = new UserModel.OnboardingScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar colouring of the window needs API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_theme_tabs));
            getWindow().setBackgroundDrawableResource(R.color.dark_theme_tabs);
        }

        // The binding must exist before readIntentExtras, because that path touches binding views
        // and may show a plan at once.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tool_premium);
        viewModel = new ViewModelProvider(this).get(PlanDetailsViewModel.class);
        // When the intent has no extras, this call loads and shows nothing.
        readIntentExtras();
    }

    private void loadPlan(Bundle bundle) {
        // Type precedence: default "toolpack", "onboarding" when source says so, and
        // "notification" when srcOpen is "URI", which wins; e.g. onboarding opened from a URI
        // gives type notification with isOnboarding still true.
        String type = "toolpack";
        if (!TextUtils.isEmpty(source) && source.equals("onboarding")) {
            type = "onboarding";
            isOnboarding = true;
        } else {
            // Only the onboarding layout uses the top animation, so other flows hide it.
            binding.lottieView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(srcOpen) && srcOpen.equals("URI")) {
            fromNotification = true;
            type = "notification";
        } else {
            fromNotification = false;
        }
        if (TextUtils.isEmpty(paymentMode)){
            // The assignment inside the condition stores the remote value first, so the ternary
            // keeps it when non-empty and gives "monthly" otherwise.
            paymentMode = TextUtils.isEmpty(paymentMode = FirebaseRemoteConfig.getInstance().getString("tool_payment_mode")) ?
                    "monthly"
                    : paymentMode;
        }
        planLiveData = viewModel.loadPurchaseOptions(paymentMode, type, fromNotification);
        planLiveData.observe(this, planDetails -> {
            // Observers are removed on the first value so later emissions cannot show and bind the
            // plan a second time.
            planLiveData.removeObservers(this);
            showPlan(planDetails, bundle);
        });
    }

    private void showOnboardingPlan(PlanDetailsModel planDetails) {
        LottieTask<LottieComposition> task;
        // Needs at least one purchase option; the first one's image is read as a Lottie animation
        // URL.
        task = LottieCompositionFactory.fromUrl(this, planDetails.getPurchaseOptions().get(0).getImage());
        // The animation starts 2800 ms after it finishes loading; a load failure shows its message
        // in a long toast.
        task.addListener(composition -> new Handler().postDelayed(() -> {
            binding.lottieView.setVisibility(View.VISIBLE);
            binding.lottieView.setComposition(composition);
            binding.lottieView.playAnimation();
        }, 2800));
        task.addFailureListener(throwable -> Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show());
        binding.planInfo.setPlanDetails(planDetails);
        binding.planInfo.checkImage.setVisibility(View.VISIBLE);
        // The onboarding layout has no review footer.
        binding.footer.parentLayout.setVisibility(View.GONE);
        // Staggered reveal: the icon fades in after 700 ms and the animation view 700 ms after
        // that, at 1400 ms.
        new Handler().postDelayed(() -> {
            binding.planInfo.iconImage.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.planInfo.iconImage, 700);
            new Handler().postDelayed(() -> {
                binding.planInfo.lottieView.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.planInfo.lottieView, 700);
            }, 700);
        }, 700);
        bindPurchaseOptions(planDetails);
    }

    private void bindPurchaseOptions(PlanDetailsModel planDetails) {
        // The ready callback can run once per priced pack, and each run rebinds every pack and
        // schedules the reveal animations again.
        fetchBillingPrices(planDetails.getPurchaseOptions(), () -> runOnUiThread(() -> {
            for (int i = 0; i < planDetails.getPurchaseOptions().size(); i++) {
                BootCampModel.CoachPack item = planDetails.getPurchaseOptions().get(i);
                // Index 0 goes to the title, 1 to the badge card and every later index to the
                // highlight card, so with four packs index 3 replaces index 2 there.
                if (i == 0) {
                    binding.setPopularPlan(item);
                    // The tag carries the pack so onPackClick knows which one to buy.
                    binding.titleText.setTag(item);
                    binding.titleText.setContentDescription(item.getCta().getTitle());
                    binding.titleText.setOnClickListener(onPackClick);
                } else if (i == 1) {
                    binding.setCurrentPlan(item);
                    binding.badgeCard.setTag(item);
                    // The spoken description joins the header, the text with its HTML stripped and
                    // the CTA title.
                    String desc = item.getHeaderText() + Html.fromHtml(item.getText()) + item.getCta().getTitle();
                    binding.badgeCard.setContentDescription(desc);
                    binding.badgeCard.setOnClickListener(onPackClick);
                } else {
                    binding.setAnnualPlan(item);
                    String desc = item.getHeaderText() + Html.fromHtml(item.getText()) + item.getCta().getTitle();
                    binding.highlightCard.setContentDescription(desc);
                    binding.highlightCard.setTag(item);
                    binding.highlightCard.setOnClickListener(onPackClick);
                }
            }
            // Reveal timeline from here: plan card at 2100 ms, badge and highlight cards at 3500
            // ms, badge text at 5600 ms, then either the close icon after the plan's cross delay
            // or the check image at 10600 ms.
            new Handler().postDelayed(() -> {
                binding.planCard.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.planCard, 700);
            }, 2100);
            new Handler().postDelayed(() -> {
                binding.badgeCard.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.badgeCard, 700);
                binding.highlightCard.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.highlightCard, 700);
                new Handler().postDelayed(() -> {
                    // The badge text shows only when the first button has a non-empty title; a
                    // non-null button list is expected to hold a first element.
                    if (planDetails.getButtons() != null && planDetails.getButtons().get(0) != null && !TextUtils.isEmpty(planDetails.getButtons().get(0).getTitle())) {
                        binding.badgeText.setText(Html.fromHtml(planDetails.getButtons().get(0).getTitle()));
                        binding.badgeText.setContentDescription(Html.fromHtml(planDetails.getButtons().get(0).getTitle()));
                        binding.badgeText.setVisibility(View.VISIBLE);
                    } else {
                        binding.badgeText.setVisibility(View.GONE);
                    }
                    AppUtils.fadeIn(binding.badgeText, 700);
                    // Only a cross positioned "right" reveals the close icon; any other or missing
                    // setting keeps it invisible and reveals the check image instead.
                    if (planDetails.getCross() != null && !TextUtils.isEmpty(planDetails.getCross().getPosition()) && planDetails.getCross().getPosition().equals("right")) {
                        new Handler().postDelayed(() -> {
                            binding.iconImage.setVisibility(View.VISIBLE);
                            AppUtils.fadeIn(binding.iconImage, 700);
                        }, planDetails.getCross().getDelay());
                    } else {
                        binding.iconImage.setVisibility(View.INVISIBLE);
                        new Handler().postDelayed(() -> {
                            binding.checkImage.setVisibility(View.VISIBLE);
                            AppUtils.fadeIn(binding.checkImage, 700);
                        }, 5000);
                    }
                }, 2100);
            }, 3500);
            // Both text views get the same rounded outline.
            styleOutlineButtons(binding.descriptionText, binding.subtitleText);
        }));
    }

    final void showLoadError(boolean shouldRefetchTerms, List<BootCampModel.CoachPack> packList, Runnable runnable) {
        // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until it is retried or dismissed by
        // showPlan.
        Snackbar snackbar = Snackbar.make(binding.priceContainer,
                R.string.error_connect, -2);
        snackbar.setAction(R.string.retry, v -> {
            binding.priceContainer.setVisibility(View.VISIBLE);
            // true reloads the whole plan from the intent extras; false refetches prices for the
            // same packs and ready callback. A null plan calls this with true and null lists,
            // which are then never read.
            if (shouldRefetchTerms) {
                loadPlan(getIntent().getExtras());
            } else {
                fetchBillingPrices(packList, runnable);
            }
        });
        errorSnackbar = snackbar;
        snackbar.show();
    }

    private void showSinglePlan(PlanDetailsModel planDetails) {
        binding.badgeContainer.setVisibility(View.VISIBLE);
        binding.priceContainer.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        // A launch without extras still hands the fragment an empty bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        SinglePlanFragment singlePlanFragment = SinglePlanFragment.newInstance(planDetails, bundle);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // Replacing means that showing a plan again swaps out any earlier fragment instead of
        // stacking another.
        tx.replace(R.id.single_plan_fragment, singlePlanFragment, "");
        tx.commit();
    }

    private void showReviewsPlan(PlanDetailsModel planDetails) {
        // With no reviews, neither the footer nor the purchase options are bound.
        if (planDetails.getReviews() != null && planDetails.getReviews().size() != 0) {
            binding.planInfo.checkImage.setVisibility(View.GONE);
            binding.footer.parentLayout.setVisibility(View.VISIBLE);
            binding.footer.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The dots follow the scrolled page index.
                    binding.footer.customDotView.setCurrentPage(position);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Pager, dots and footer image appear after 700 ms; the adapter is built here, before
            // auto-scroll starts, because the scroll task reads its count.
            new Handler().postDelayed(() -> {
                binding.footer.pager.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.footer.pager, 700);
                reviewAdapter = new ReviewPagerAdapter(getSupportFragmentManager(), planDetails.getReviews());
                binding.footer.pager.setAdapter(reviewAdapter);
                binding.footer.customDotView.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.footer.customDotView, 700);
                ViewUtils.loadImage(binding.footer.imageView, planDetails.getImage());
                new Handler().postDelayed(() -> {
                    // The background is applied 100 ms after the image and skipped once the
                    // activity is finishing.
                    if(planDetails.getBackground() != null && !isFinishing()){
                        ViewUtils.loadBackgroundImage(binding.footer.imageView, planDetails.getBackground());
                    }
                }, 100);
                binding.footer.imageView.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.footer.imageView, 700);
                binding.footer.customDotView.setNoOfPages(planDetails.getReviews().size());
                startReviewAutoScroll();
            }, 700);
            bindPurchaseOptions(planDetails);
        }

    }

    // Moves the review pager to the next page every five seconds, wrapping around at the end.
    private void startReviewAutoScroll() {
        // The Handler belongs to the UI thread that calls this, so the Timer's background thread
        // posts page changes back to it.
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                // Wraps before moving: with three reviews the pages go 0, 1, 2, then the index
                // reaches 3, resets and shows 0 again.
                if (reviewIndex == reviewAdapter.getCount()) {
                    reviewIndex = 0;
                }
                binding.footer.pager.setCurrentItem(reviewIndex++, true);
            }
        };
        reviewTimer = new Timer();
        // First tick after 700 ms, then one every 5000 ms.
        reviewTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 700, 5000);
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // SRC_OPEN is read before SOURCE so SOURCE only fills srcOpen when SRC_OPEN is missing
            // or empty.
            if (extras.containsKey("SRC_OPEN")) {
                srcOpen = extras.getString("SRC_OPEN");
            }
            if (extras.containsKey("SOURCE")) {
                source = extras.getString("SOURCE");
                if (TextUtils.isEmpty(srcOpen)) {
                    srcOpen = source;
                }
            }
            if (extras.containsKey("tool_payment_mode")) {
                paymentMode = extras.getString("tool_payment_mode");
            }
            if (extras.containsKey("ONBOARDING")) {
                // ONBOARDING replaces the default screen object; SCREEN_TYPE then sets the type on
                // whichever object is current.
                onboardingScreen = ((UserModel.OnboardingScreen) extras.getSerializable("ONBOARDING"));
            }
            if (extras.containsKey("SCREEN_TYPE")) {
                onboardingScreen.setType(extras.getString("SCREEN_TYPE"));
            }
            // A plan passed in the extras is shown directly, skipping the view model load; it
            // repeats loadPlan's onboarding check but never sets the notification flag.
            if (extras.containsKey("tool_pack")) {
                PlanDetailsModel planDetails = (PlanDetailsModel) extras.getSerializable("tool_pack");
                if (!TextUtils.isEmpty(source) && source.equals("onboarding")) {
                    isOnboarding = true;
                } else {
                    binding.lottieView.setVisibility(View.GONE);
                }
                showPlan(planDetails, extras);
            } else {
                loadPlan(extras);
            }
        }
    }

    /**
     * Logs PAYMENT_PLAN_OPENED with the plan type and a source: srcOpen when CONTINUE_TOOL is
     * present, "FOR_NOW" for FOR_NOW_ITEM, otherwise srcOpen again; extras must be non-null.
     */
    public void trackPlanOpened(Bundle extras, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        if (extras.containsKey("CONTINUE_TOOL")) {
            continueTool = extras.getBoolean("CONTINUE_TOOL");
            // CONTINUE_TOOL also sets continueTool, which picks the extra returned after purchase;
            // this branch leaves SOURCE out when srcOpen is empty, unlike the last branch.
            if (!TextUtils.isEmpty(srcOpen)) {
                bundle.putString("SOURCE", srcOpen.toUpperCase());
            }
            ChatApplication.logEventData(new EventHelper.EventData("PAYMENT_PLAN_OPENED", bundle));
        } else if (extras.containsKey("FOR_NOW_ITEM")) {
            bundle.putString("SOURCE", "FOR_NOW");
            ChatApplication.logEventData(new EventHelper.EventData("PAYMENT_PLAN_OPENED", bundle));
        } else {
            bundle.putString("SOURCE", srcOpen.toUpperCase());
            ChatApplication.logEventData(new EventHelper.EventData("PAYMENT_PLAN_OPENED", bundle));
        }
    }

    /**
     * A pack with a product ID goes through the store; one without it but with a postback CTA
     * sends the choice to the server; any other pack does nothing.
     */
    public void purchasePack(BootCampModel.CoachPack item) {
        if (!TextUtils.isEmpty(item.getProductId())) {
            startPurchase(item.getProductId(), item.getItemType(),
                    new BillingBaseActivity.PaymentCallback() {
                        @Override
                        public void onPaymentFailed() {
                            // destroy is skipped when no billing manager exists.
                            if (getBillingManager() != null) {
                                getBillingManager().destroy();
                            }
                        }

                        @Override
                        public void onPaymentCancelled() {
                            // On cancel, a configured in-app model is pointed at this pack's
                            // product through its first button and shown; without one, the plan's
                            // dismiss toast is shown instead. Nothing happens when no plan is
                            // held.
                            if (planDetails != null) {
                                InAppModel inAppModel = planDetails.getInAppModel();
                                if (inAppModel != null) {
                                    inAppModel.setmSource("TOOLKIT_TAB");
                                    if (inAppModel.getButtons() != null &&
                                            inAppModel.getButtons().get(0) != null) {
                                        inAppModel.getButtons().get(0).setProductId(item.getProductId());
                                        inAppModel.getButtons().get(0).setProductType(item.getProductType());
                                    }
                                    InAppManager.getInstance().showInAppFragment(inAppModel, getSupportFragmentManager());
                                } else {
                                    showPaymentDismissToast(planDetails);
                                }
                            }
                        }

                        @Override
                        public void onPaymentSucceeded(JSONArray receipts) {
                            // Billing is destroyed whatever the verification result; only a true
                            // result posts PremiumPurchasedEvent and closes the screen.
                            verifyPurchases(receipts, flag -> {
                                getBillingManager().destroy();
                                if (flag) {
                                    EventBus.getDefault().post(new PremiumPurchasedEvent());
                                    getBillingManager().destroy();
                                    hideProgress();
                                    Intent intent;
                                    // Onboarding restarts the task at NavigationActivity; other
                                    // flows return RESULT_OK to the caller. Either way the intent
                                    // carries CONTINUE_TOOL when continueTool is set, otherwise
                                    // REFRESH_TOOLS.
                                    if (!isOnboarding) {
                                        intent = new Intent();
                                    } else {
                                        intent = new Intent(ToolPremiumActivity.this, NavigationActivity.class);
                                    }
                                    if (continueTool) {
                                        intent.putExtra("CONTINUE_TOOL", true);
                                    } else {
                                        intent.putExtra("REFRESH_TOOLS", true);
                                    }
                                    if (isOnboarding) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else {
                                        setResult(RESULT_OK, intent);
                                    }
                                    finish();
                                }
                            }, ToolPremiumActivity.this);
                        }
                    }, srcOpen.toUpperCase());
        } else if (item.getCta() != null && !TextUtils.isEmpty(item.getCta().getAction()) && item.getCta().getAction().equals("postback")) {
            // A fresh screen object is used, so data from the ONBOARDING extra is not sent; the
            // type falls back to "digital_premium_sell" when the new object has none.
            onboardingScreen = new UserModel.OnboardingScreen();
            Map<String, String> map = new HashMap<>();
            map.put("ctaId", item.getCta().getCtaId());
            map.put("title", item.getCta().getTitle());
            onboardingScreen.setUserResponse(map);
            if (TextUtils.isEmpty(onboardingScreen.getType())) {
                onboardingScreen.setType("digital_premium_sell");
            }
            // The event name is the screen type upper-cased, e.g. DIGITAL_PREMIUM_SELL.
            ChatApplication.logEventName(onboardingScreen.getType().toUpperCase());
            ApiClient.getInstance().getBotService()
                    .postSpaceBuilder(onboardingScreen.getType(), onboardingScreen)
                    .enqueue(new Callback<UserModel.ConversionResponse>() {
                        @Override
                        public void onResponse(Call<UserModel.ConversionResponse> call, Response<UserModel.ConversionResponse> response) {
                            // Only HTTP 200 counts as success; it clears the partner-terms flag
                            // and navigates to the returned next screen type, or to "feed" when
                            // none is given.
                            if (response.code() == 200) {
                                fadeInView(binding.priceContainer);
                                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.PARTNER_TERMS_AGREED, false);
                                if (response.body() != null && !TextUtils.isEmpty(response.body().getNextScreenType())) {
                                    navigateToScreen(userModel, response.body().getNextScreenType(), onboardingScreen);
                                } else {
                                    navigateToScreen(userModel, "feed", onboardingScreen);
                                }
                            } else {
                                // Other codes and network failures both show a server-error toast
                                // and log an ERROR event with the request URL; failures use -1 as
                                // the code.
                                Toast.makeText(ToolPremiumActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                                Bundle bundle = createApiBundle(call.request().url().toString(), response.code());
                                logEvent2("ERROR", bundle);
                            }
                        }

                        @Override
                        public void onFailure(Call<UserModel.ConversionResponse> call, Throwable t) {
                            Toast.makeText(ToolPremiumActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                            Bundle bundle = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                            logEvent2("ERROR", bundle);
                        }
                    });
        }
    }

    void showPlan(PlanDetailsModel planDetails, Bundle extras) {
        // A null plan shows the retry snackbar in full-reload mode.
        if (planDetails != null) {
            // The open event is logged before any layout, and planDetails is stored before showing
            // so the purchase-cancel and dismiss handlers can read it.
            trackPlanOpened(extras, planDetails.getType());
            // Only non-empty text replaces backPressText, so a later plan without it keeps the
            // earlier message.
            if (planDetails.onBackPressText() != null && !TextUtils.isEmpty(planDetails.onBackPressText())) {
                backPressText = planDetails.onBackPressText();
            }
            this.planDetails = planDetails;
            if (errorSnackbar != null) {
                errorSnackbar.dismiss();
            }
            // Type "single" uses the fragment alone; other types use the onboarding or review
            // layout and set up subscription terms on the action button after 2500 ms.
            if (!TextUtils.isEmpty(planDetails.getType()) && planDetails.getType().equals("single")) {
                showSinglePlan(planDetails);
            } else {
                if (isOnboarding) {
                    showOnboardingPlan(planDetails);
                } else {
                    showReviewsPlan(planDetails);
                }
                new Handler().postDelayed(() -> setupSubscriptionTerms(binding.actionButton), 2500);
            }
        } else {
            showLoadError(true, null, null);
        }
    }

    public void showPaymentDismissToast(PlanDetailsModel planDetails) {
        // Posted to run after the current message; the toast appears only when the plan has a
        // non-empty dismiss title, placed at the top with a 20-pixel offset.
        new Handler().post(() -> {
            View view = LayoutInflater.from(binding.priceContainer.getContext())
                    .inflate(R.layout.toast_layout, binding.priceContainer, false);
            Toast toast = new Toast(binding.priceContainer.getContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 20);
            toast.setView(view);
            TextView toastText = (TextView) view.findViewById(R.id.toast_text);
            if (planDetails != null && planDetails.getPaymentDismiss() != null
                    && !TextUtils.isEmpty(planDetails.getPaymentDismiss().getTitle())) {
                toastText.setText(planDetails.getPaymentDismiss().getTitle());
                ChatApplication.logEventName("TOAST_SEEN");
                toast.show();
            }
        });
    }

    // Connects billing and fills in store prices for the given packs, then runs the callback.
    void fetchBillingPrices(List<BootCampModel.CoachPack> packList, Runnable runnable) {
        // Each call makes a new listener and price callback, so the loaded-event flag starts fresh
        // on every fetch.
        initBillingManager(new PlanBillingListener(this, packList, runnable));
    }

    @Override
    protected void onRetryConnection() {

    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its thread no longer posts page changes for a destroyed screen.
        if (reviewTimer != null) {
            reviewTimer.cancel();
            reviewTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        ChatApplication.logEventName("PAYMENT_PLAN_CLOSE_CLICKED");
        // Outside onboarding, back goes through skipAction. During onboarding with back text, the
        // first press shows the text and the second returns RESULT_OK and closes; without text the
        // default back runs.
        if (!isOnboarding) {
            skipAction(null);
        } else {
            if (!TextUtils.isEmpty(backPressText)) {
                if (exitPending) {
                    ChatApplication.logEventName("THERAPY_SELL_SCREEN_CLOSED");
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    exitPending = true;
                    Toast.makeText(this, backPressText, Toast.LENGTH_SHORT).show();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    void styleOutlineButtons(View firstButton, View secondButton) {
        // One drawable is shared by both views, so a change to it shows on both.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable.setPadding exists only from API 29, so older devices get no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setPadding(10, 20, 10, 20);
        }
        // Stroke 4 px wide, corners 50 px, transparent fill.
        drawable.setStroke(4, getResources().getColor(R.color.org));
        drawable.setColor(getResources().getColor(android.R.color.transparent));
        drawable.setCornerRadius(50);
        firstButton.setBackground(drawable);
        secondButton.setBackground(drawable);
    }

    /**
     * Next page for auto-scroll, kept across timer ticks.
     */
    private int reviewIndex = 0;

    /**
     * Reads the pack from the view tag set in bindPurchaseOptions.
     */
    View.OnClickListener onPackClick = view -> purchasePack((BootCampModel.CoachPack) view.getTag());

    public void skipAction(View view) {
        // With a screen-dismiss config, a dialog offers leaving, which closes like the branch
        // below, or picking a pack to buy; without it the screen closes at once.
        if (planDetails != null && planDetails.getScreenDismiss() != null) {
            ScreenDismissFragment screenDismissFragment = new ScreenDismissFragment(planDetails, new PlanDetailsAdapter.PlanActionListener() {
                @Override
                public void onRetry() {
                    if (isOnboarding) {
                        AppUtils.fadeOutUp(binding.priceContainer, 700);
                        new Handler().postDelayed(() -> {
                            Intent intent = new Intent(ToolPremiumActivity.this, NavigationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finish();
                        }, 700);
                    } else {
                        finish();
                    }
                    ChatApplication.logEventName("PAYMENT_PLAN_CLOSE_CLICKED");
                }

                @Override
                public void onPlanSelected(BootCampModel.CoachPack pack) {
                    purchasePack(pack);
                }

                @Override
                public void onInitiatePayment(PlanDetailsModel planDetails, int position) {
                }
            });
            screenDismissFragment.show(getSupportFragmentManager().beginTransaction(), "on_screen_dismiss");
        } else {
            if (isOnboarding) {
                // Onboarding fades the price area out over 700 ms, then restarts the task at
                // NavigationActivity with no transition; other flows just finish.
                AppUtils.fadeOutUp(binding.priceContainer, 700);
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(ToolPremiumActivity.this, NavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }, 700);
            } else {
                finish();
            }
            ChatApplication.logEventName("PAYMENT_PLAN_CLOSE_CLICKED");
        }
    }

    /**
     * One review page; the review arrives serialized in the fragment arguments under "review".
     */
    public static class ImageFragment extends Fragment {
        AbstractRatingBinding binding;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            binding = DataBindingUtil.inflate(inflater, R.layout.image_container_layout, container, false);
            return binding.getRoot();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            Bundle bundle = getArguments();
            // Without arguments or a review, the page stays unbound.
            if (bundle != null && bundle.containsKey("review")) {
                PlanDetailsModel.Reviews review =
                        (PlanDetailsModel.Reviews) bundle.get("review");
                binding.setReviews(review);
                // The rating bar is display-only.
                binding.ratingBar.setOnTouchListener((view1, motionEvent) -> true);
            }
        }
    }

    /**
     * Builds one ImageFragment per review, passing that review in its arguments.
     */
    private static class ReviewPagerAdapter extends FragmentPagerAdapter {
        ArrayList<PlanDetailsModel.Reviews> reviews;

        public ReviewPagerAdapter(FragmentManager fm, ArrayList<PlanDetailsModel.Reviews> reviews) {
            super(fm);
            this.reviews = reviews;
        }

        @Override
        public int getCount() {
            // The count that auto-scroll wraps at.
            return reviews.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment imageFragment = new ImageFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("review", reviews.get(position));
            imageFragment.setArguments(bundle);
            return imageFragment;
        }
    }
}
