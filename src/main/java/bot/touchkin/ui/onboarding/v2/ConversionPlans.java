/*
 * Shows subscription offers to the user as either one tool pack or a list of plans, then takes the
 * user through a store purchase or an external checkout. onCreate picks one of three entry paths:
 * a plan and packs passed in the extras, a single tool pack passed in the extras, or a plan
 * fetched through PlanDetailsViewModel by loadPlan. Both layouts first load store prices through
 * the billing manager. The single-pack path uses PlansBillingCallback and PlanPriceCallback, and
 * the multi-plan path uses an inline listener that fills productDetails for PlansAdapter.
 * Purchases are verified before the screen finishes or restarts NavigationActivity. loadPlan and
 * showRetrySnackbar share retryCount and offline, which decide when the screen stops offering a
 * retry and closes.
 */
package bot.touchkin.ui.onboarding.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.PlanDetailsBinding4;
import app.databinding2.TextItemBinding;

import bot.touchkin.adapter.NoOpPlanView;
import bot.touchkin.adapter.PlanDetailsAdapter;
import bot.touchkin.adapter.sections.ExpandableViewHolder;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.Product;
import bot.touchkin.billing.play.BillingManager;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.ScratchCardModel;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.PlanDetailsViewModel;
import bot.touchkin.ui.offers.ScratchCardActivity;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.PriceFormatter;
import bot.touchkin.utils.StringCallback;
import bot.touchkin.utils.ValueCallback;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.android.billingclient.api.Purchase;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import sleep.app.relax.calm.R;

/**
 * Acts as PlanDetailsAdapter's plan-action listener and as the button callback for both adapters,
 * so button taps from either list reach onValue.
 */
public class ConversionPlans extends OnboardingBaseActivity implements PlanDetailsAdapter.PlanActionListener, ValueCallback<CardsItem.Buttons> {
    /**
     * Key points converted into list rows by showToolPack. The field is package-visible because
     * PlanPriceCallback rewrites the text of these rows with price templates.
     */
    List<BootCampModel.CoachPack> keyPointItems = new ArrayList<>();
    /**
     * Set by the first warned back press during onboarding, so that the next back press closes the
     * screen.
     */
    private boolean backPressWarned;
    private String backPressText;
    private ScratchCardModel promoCard;
    /**
     * Makes sure playPromoAnimation starts at most one animation load.
     */
    boolean animationPlayed;
    /**
     * Purchase options for the multi-plan list. loadBillingProducts sorts this list in place, and
     * PlansAdapter holds the same list instance.
     */
    private ArrayList<BootCampModel.CoachPack> coachPacks = new ArrayList<>();
    /**
     * Elapsed-realtime timestamp of the last openDashboard call that was accepted, used to ignore
     * repeated taps.
     */
    private long lastClickTime4 = 0;
    private PlanDetailsViewModel viewModel;
    /**
     * Store product details keyed by product id, filled in loadBillingProducts. PlansAdapter
     * receives this same map and shows "Product not found" for any pack whose id is missing from
     * it.
     */
    private final Map<String, StringCallback.SubscriptionProduct> productDetails = new HashMap<>();
    private PlanDetailsModel selectedPlan;
    private PlanDetailsBinding4 binding;
    /**
     * Defaults to "coach" and is overridden by the "source" extra. The value "onboarding" makes
     * closing go to NavigationActivity instead of finishing.
     */
    private String source = "coach";
    /**
     * Passed to every startPurchase call and logged as SOURCE when the screen opens.
     */
    private String sourceOpen = "OTHERS";
    /**
     * Consecutive failed loads. It is reset to 0 on success, and five non-offline failures close
     * the screen.
     */
    private int retryCount = 0;
    /**
     * True when the latest failure was a missing network. In that case showRetrySnackbar keeps
     * offering a retry whatever the count.
     */
    private boolean offline;
    /**
     * Most recent retry snackbar, kept so that a later successful load can dismiss it.
     */
    private Snackbar snackbar3;
    private boolean isSelfHelpSell = false;
    /**
     * Ensures the scratch card activity is launched only once, even if showSinglePack runs again.
     */
    private boolean promoShown = false;
    private PlansAdapter packsAdapter;
    private PlanDetailsAdapter coachPackAdapter;
    private boolean isOnboarding;
    /**
     * Payment mode taken from remote config or the "coach_payment_mode" extra. It is reused when a
     * billing error triggers a retry.
     */
    String paymentMode;
    /**
     * Kept in a field so the observer can remove itself after the first value it receives.
     */
    private LiveData<PlanDetailsModel> planLiveData;

    /**
     * Asks the view model for plan details and chooses the single-pack or multi-plan layout from
     * the number of purchase options. Any failure goes to showRetrySnackbar with isNewApi true, so
     * a retry calls this method again with the same arguments.
     */
    private void loadPlan(String preferredPayment, boolean isUri) {
        // Returns without doing anything if called before onCreate has created the view model.
        if (viewModel == null) return;
        // Without a network, the failure is counted but marked as offline, so the snackbar keeps
        // offering a retry instead of closing the screen.
        if (!NetworkUtils.isOnline(this)) {
            retryCount++;
            offline = true;
            showRetrySnackbar(preferredPayment, isUri, true);
            return;
        }

        planLiveData = viewModel.loadPlanDetails(source, preferredPayment, isUri, isSelfHelpSell);
        planLiveData.observe(this, plan -> {
            // Observers are removed on the first emission, so each load is handled exactly once
            // and repeated retries do not stack handlers.
            planLiveData.removeObservers(this);
            // A null plan means the load failed. Clearing offline makes this failure count toward
            // the five-failure limit.
            if (plan == null) {
                offline = false;
                retryCount++;
                showRetrySnackbar(preferredPayment, isUri, true);

            } else {
                if (snackbar3 != null)
                    snackbar3.dismiss();
                retryCount = 0;
                offline = false;
                // The count is read before showToolPack appends key-point rows to the same
                // purchase-options list. For example, a plan with 1 option and 3 key points still
                // takes the single-pack branch.
                if (plan.getPurchaseOptions().size() == 1) {
                    findViewById(R.id.multiple_view_layout).setVisibility(View.GONE);
                    showToolPack(plan);
                    binding.setPlanDetails(plan);
                } else {
                    findViewById(R.id.multiple_view_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.single_pack_layout).setVisibility(View.GONE);
                    showPlanDetails(plan);
                }
                // Replaces any earlier back-press warning only when the plan supplies a non-empty
                // text.
                if (plan.onBackPressText() != null && !TextUtils.isEmpty(plan.onBackPressText())) {
                    backPressText = plan.onBackPressText();
                }
            }
        });

    }

    /**
     * Sorts the packs by period, connects billing, asks for prices, and stores each matched store
     * product in productDetails. The list is then shown on the UI thread. On failure it logs the
     * error and offers a full reload.
     */
    private void loadBillingProducts() {
        // Sorts by period in ascending order, so periods 12, 1, 3 become 1, 3, 12. Packs with
        // equal periods keep their relative order because Collections.sort is stable.
        Collections.sort(coachPacks, (package2, t1) -> {
            if (package2.getPeriod() == t1.getPeriod())
                return 0;
            if (package2.getPeriod() < t1.getPeriod())
                return -1;
            return 1;
        });

        initBillingManager(new BillingManager.BillingListener() {
            boolean trackedLoad;

            @Override
            public void onSetupFinished() {
                getPricing(coachPacks, new StringCallback() {
                    @Override
                    public void onSkuDetailsLoaded(List<SubscriptionProduct> skuDetailList) {
                        // For each pack with a product id, finds the store product with the same
                        // id. If the pack names a base product, the base product's normal price,
                        // week and month counts, rounded weeks and id are copied onto the matched
                        // product for the price templates.
                        for (BootCampModel.CoachPack item : coachPacks) {
                            if (TextUtils.isEmpty(item.getProductId()))
                                continue;

                            for (SubscriptionProduct jj : skuDetailList) {
                                if (item.getProductId().equals(jj.getProductId())) {
                                    SubscriptionProduct baseProduct = null;
                                    if (!TextUtils.isEmpty(item.getBaseProductId())) {
                                        for (SubscriptionProduct product : skuDetailList) {
                                            if (product.getProductId().equals(item.getBaseProductId())) {
                                                baseProduct = product;
                                                break;
                                            }
                                        }
                                    }
                                    if (baseProduct != null) {
                                        jj.setBasePriceInMicro(baseProduct.getNormalPriceMicro());
                                        jj.setNumberOfWeeksBase(baseProduct.getNumberOfWeeks());
                                        jj.setNumberOfMonthsBase(baseProduct.getNumberOfMonths());
                                        jj.setNumberOfWeeksBaseRound(baseProduct.getNumberOfWeeksRounded());
                                        jj.setBaseProductId(baseProduct.getProductId());
                                    }
                                    // Keyed by product id, so a later match for the same id
                                    // replaces the earlier entry.
                                    productDetails.put(jj.getProductId(), jj);
                                }
                            }
                        }
                        if (!trackedLoad) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "MULTI_PLAN");
                            ChatApplication.logEventDataOrDelay(new EventHelper.EventData("TP_SCREEN_LOADED", bundle), false);
                        }
                        // The adapter is built on the UI thread because this callback is not
                        // guaranteed to arrive there.
                        runOnUiThread(() -> showPacksList());
                        // The billing connection is released once the prices have been stored.
                        getBillingManager().destroy();
                    }

                    @Override
                    public void onError(String message) {
                        // Logs which products failed together with a shortened message, then shows
                        // a retry snackbar.
                        getBillingManager().destroy();
                        String logMessage = "";
                        if (TextUtils.isEmpty(message))
                            message = "null";
                        // Builds a string such as "-a-b" for the product ids a and b.
                        for (Product product : coachPacks) {
                            logMessage = String.format("%s-%s", logMessage, product.getProductId());
                        }
                        // The product-id string is capped at 99 characters for the log call.
                        if (logMessage.length() > 99)
                            logMessage = logMessage.substring(0, 99);
                        // A message of 11 or more characters is cut to its first 9. For example,
                        // "timeout error" becomes "timeout e".
                        if (message.length() > 10)
                            message = message.substring(0, 9);
                        ChatApplication.logProductError("BILLING_MANAGER_FAILED", message, logMessage);
                        // The remote-config flag decides whether the user sees the error toast.
                        if (FirebaseRemoteConfig.getInstance().getBoolean("default_price_on_error")) {
                            getBillingManager().destroy();
                        } else {
                            Toast.makeText(ConversionPlans.this, "" + message, Toast.LENGTH_SHORT).show();
                        }
                        // isNewApi is true, so tapping retry reloads the whole plan through
                        // loadPlan with the stored paymentMode.
                        showRetrySnackbar(paymentMode, false, true);

                    }

                    @Override
                    public void onPurchasesLoaded(List<SubscriptionProduct> skuDetailList) {
                    }
                });
            }

            @Override
            public void onPurchaseFailed() {
                Toast.makeText(ConversionPlans.this, "failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPurchasesRestored(JSONArray purchases) {
            }

            @Override
            public void onPurchaseCancelled(int statusCode) {
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                Logger.log("", "");
            }
        });
    }

    /**
     * Once retryCount reaches 5 after a failure that is not offline, the screen gives up: it opens
     * navigation during onboarding and otherwise finishes. For example, the fifth null plan in a
     * row closes the screen. Before that point, the content is hidden behind an indefinite retry
     * snackbar.
     */
    final void showRetrySnackbar(String preferredPayment, boolean isUri, boolean isNewApi) {
        if (retryCount >= 5 && !offline) {
            if (source.equals("onboarding"))
                openNavigation();
            else finish();
        } else {
            // The container stays invisible until retry is tapped or onResume shows it again.
            binding.container.setVisibility(View.INVISIBLE);
            Snackbar snackbar = Snackbar.make(binding.container, R.string.error_connect, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.retry, view -> {
                // isNewApi selects a full plan reload instead of only reloading prices. Every call
                // shown passes true.
                if (isNewApi)
                    loadPlan(preferredPayment, isUri);
                else loadBillingProducts();
                // The container is faded back in 1000 ms after the tap, whatever the outcome of
                // the reload.
                new Handler().postDelayed(() -> {
                    AppUtils.fadeIn(binding.container, 700);
                    binding.container.setVisibility(View.VISIBLE);
                }, 1000);
            });
            // Stored so that loadPlan's success path can dismiss it.
            snackbar3 = snackbar;
            snackbar.show();
        }

    }


    /**
     * Sets up the single-pack path. It records the plan, collects the purchasable packs, turns key
     * points into extra list rows, then loads prices and calls showSinglePack on the UI thread
     * once prices are applied.
     */
    private void showToolPack(PlanDetailsModel plan) {
        if (plan.onBackPressText() != null && !TextUtils.isEmpty(plan.onBackPressText())) {
            backPressText = plan.onBackPressText();
        }
        selectedPlan = plan;
        List<BootCampModel.CoachPack> products = new ArrayList<>();
        // Only packs with a product id are priced. The key-point rows added below have no product
        // id and are not in this list.
        for (BootCampModel.CoachPack pack : plan.getPurchaseOptions()) {
            if (!TextUtils.isEmpty(pack.getProductId())) {
                products.add(pack);
            }
        }
        if (plan.getKeyPoints() != null && plan.getKeyPoints().size() > 0) {
            // Each key point becomes a CoachPack appended to the plan's own purchase options so
            // PlanDetailsAdapter renders it. It is also stored in keyPointItems so
            // PlanPriceCallback can format its text with prices.
            for (PlanDetailsModel.Item item : plan.getKeyPoints()) {
                BootCampModel.CoachPack newItem = new BootCampModel.CoachPack();
                newItem.setText(item.getText());
                newItem.setImage(item.getImage());
                newItem.setViewType(item.getViewType());
                plan.getPurchaseOptions().add(newItem);
                keyPointItems.add(newItem);
            }
        }
        // The products list was built before the key points were appended, so billing receives
        // only real packs.
        loadProductDetails(products, () -> runOnUiThread(() -> showSinglePack(plan)));
    }

    /**
     * Shows the promo scratch card at most once, then reveals the single-pack UI in stages. The
     * title and list are set up at 200 ms and the list fades in 700 ms later. After that, either
     * the avatar appears after the cross delay or the background appears after 5000 ms. The footer
     * terms appear 5000 ms after the call.
     */
    private void showSinglePack(PlanDetailsModel plan) {
        if (plan.getPromoCard() != null && !promoShown) {
            promoCard = plan.getPromoCard();
            Intent intent = new Intent(this, ScratchCardActivity.class);
            intent.putExtra("ITEM", plan);
            // The result comes back to onActivityResult under request code 4433.
            startActivityForResult(intent, 4433);
            // A 0, 0 transition opens the scratch card without animation.
            overridePendingTransition(0, 0);
            promoShown = true;
        }
        new Handler().postDelayed(() -> {
            findViewById(R.id.single_pack_layout).setVisibility(View.VISIBLE);
            binding.titleView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.titleView, 700);
            binding.recyclerView.setLayoutManager(new ConversionLayoutManager(this, this));
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_delayed);
            binding.recyclerView.setLayoutAnimation(animation);
            coachPackAdapter = new PlanDetailsAdapter(plan, this, false);
            coachPackAdapter.setButtonClickListener(this);
            binding.recyclerView.setAdapter(coachPackAdapter);
            new Handler().postDelayed(() -> {
                binding.recyclerView.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.recyclerView, 700);
                // A cross at position "right" shows the avatar and the right header icon after the
                // plan's own delay. Otherwise the background fades in after 5000 ms.
                if (plan.getCross() != null && !TextUtils.isEmpty(plan.getCross().getPosition()) &&
                        plan.getCross().getPosition().equals("right")) {
                    binding.ivAvatar.postDelayed(() -> {
                        binding.ivAvatar.setVisibility(View.VISIBLE);
                        binding.includedHeader.rightIcon.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(binding.ivAvatar, 1000);
                    }, plan.getCross().getDelay());
                } else {
                    new Handler().postDelayed(() -> {
                        binding.ivBackground.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(binding.ivBackground, 1000);
                    }, 5000);
                }
            }, 700);
        }, 200);
        // This timer is separate from the nested ones above and counts from the moment
        // showSinglePack is called.
        new Handler().postDelayed(() -> {
            binding.includedFooter.getRoot().setVisibility(View.VISIBLE);
            setupSubscriptionTerms(binding.includedFooter);
        }, 5000);

    }

    /**
     * Builds PlansAdapter from selectedPlan, coachPacks and the price map. Its plan listener turns
     * a CTA tap into either an external checkout in a Custom Tab or a store purchase.
     */
    private void showPacksList() {
        RecyclerView packsList = findViewById(R.id.packs_recycler);
        packsAdapter = new PlansAdapter(selectedPlan, coachPacks);
        packsAdapter.setButtonListener(this);
        packsAdapter.setPlanListener(new NoOpPlanView() {
            @Override
            public void showPlanDetails(PlanDetailsModel plan, String source, boolean launchPurchase, boolean callView) {
                super.showPlanDetails(plan, source, launchPurchase, callView);
                // A CTA with action "external_uri" and the checked gateway opens its value in a
                // Custom Tab under request code 3312. Any other CTA starts a store purchase.
                if (plan.getCta() != null && plan.getCta().getPaymentGateWay() != null && plan.getCta().getAction()
                        .equals("external_uri") && plan.getCta().getPaymentGateWay().equals("razorpay")) {
                    String uri = plan.getCta().getValue();
                    CustomTabsIntent build = new CustomTabsIntent.Builder().build();
                    build.intent.setData(Uri.parse(uri));
                    startActivityForResult(build.intent, 3312);
                } else {
                    // The plan's product id and item type were copied from the tapped pack by
                    // PlansAdapter just before this callback.
                    startPurchase(plan.getProductId(), plan.getItemType(), new BillingBaseActivity.PaymentCallback() {
                        @Override
                        public void onPaymentFailed() {
                            if (getBillingManager() != null)
                                getBillingManager().destroy();
                        }

                        @Override
                        public void onPaymentCancelled() {
                            // On cancel, shows the plan's in-app model with its first button
                            // retargeted to the cancelled product. Without a model, falls back to
                            // the payment-dismiss toast.
                            if (selectedPlan != null) {
                                InAppModel model = selectedPlan.getInAppModel();
                                if (model != null) {
                                    model.setmSource("coach");
                                    if (model.getButtons() != null && model.getButtons().get(0) != null) {
                                        model.getButtons().get(0).setProductId(plan.getProductId());
                                        model.getButtons().get(0).setProductType(plan.getProductType());
                                    }
                                    InAppManager.getInstance().showInAppFragment(model, getSupportFragmentManager());
                                } else {
                                    showPaymentDismissToast(selectedPlan);
                                }
                            }

                        }

                        @Override
                        public void onPaymentSucceeded(JSONArray objects) {
                            // After verification succeeds, a default product id sends the user to
                            // that screen. Otherwise a "coach" source returns RESULT_OK with
                            // tab_index 1 unless this is a self-help sell, and any other source
                            // restarts NavigationActivity on a cleared task.
                            verifyPurchases(objects, status -> {
                                getBillingManager().destroy();
                                if (status) {
                                    hideProgress();
                                    if (!TextUtils.isEmpty(bot.touchkin.billing.BillingManager.getDefaultProductId())) {
                                        // The task is cleared only when the screen was opened from
                                        // onboarding.
                                        setClearTaskFlag(ConversionPlans.this.source.equals("onboarding"));
                                        navigateToScreen(null, bot.touchkin.billing.BillingManager.getDefaultProductId(), null);
                                        finish();
                                    } else {
                                        if (ConversionPlans.this.source.equals("coach")) {
                                            Intent intent = new Intent();
                                            if (!isSelfHelpSell)
                                                intent.putExtra("tab_index", 1);
                                            setResult(Activity.RESULT_OK, intent);
                                            finish();
                                        } else {
                                            Intent intent = new Intent(ConversionPlans.this, NavigationActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            if (!isSelfHelpSell)
                                                intent.putExtra("coach", "open");
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }, ConversionPlans.this);

                        }
                    }, sourceOpen);
                }


            }
        });
        // The adapter receives the same map instance, so it sees the entries already stored by the
        // price callback.
        packsAdapter.setProductDetails(productDetails);
        // The adapter is attached after 2000 ms so the layout animation runs then. 700 ms later
        // the right icon appears after the cross delay, or the left icon appears after 5000 ms.
        new Handler().postDelayed(() -> {
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_delayed);
            packsList.setLayoutAnimation(animation);
            packsList.setAdapter(packsAdapter);
            new Handler().postDelayed(() -> {
                // selectedPlan is assigned in showPlanDetails before loadBillingProducts runs, so
                // it is set by the time this code executes.
                if (selectedPlan.getCross() != null && !TextUtils.isEmpty(selectedPlan.getCross().getPosition()) &&
                        selectedPlan.getCross().getPosition().equals("right")) {
                    binding.ivAvatar.postDelayed(() -> {
                        binding.includedHeader.rightIcon.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(binding.includedHeader.rightIcon, 1000);
                    }, selectedPlan.getCross().getDelay());
                } else {
                    new Handler().postDelayed(() -> {
                        binding.includedHeader.leftIcon.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(binding.includedHeader.leftIcon, 1000);
                    }, 5000);
                }
            }, 700);
        }, 2000);
    }

    /**
     * PlansBillingCallback asks for prices once billing setup finishes, and PlanPriceCallback runs
     * onLoaded after it applies them.
     */
    private void loadProductDetails(List<BootCampModel.CoachPack> planList, Runnable onLoaded) {
        initBillingManager(new PlansBillingCallback(this, planList, onLoaded));
    }

    /**
     * Loads the promo card's Lottie animation from its URL and plays it. A repeat count of 1 means
     * it plays twice in total.
     */
    void playPromoAnimation() {
        if (!animationPlayed) {
            if (promoCard != null && !TextUtils.isEmpty(promoCard.getAnimation())) {
                LottieTask<LottieComposition> task = LottieCompositionFactory.fromUrl(this, promoCard.getAnimation());
                task.addListener(composition -> {
                    binding.animationView.setComposition(composition);
                    binding.animationView.setRepeatCount(1);
                    binding.animationView.playAnimation();
                });
                // Load failures are ignored, so the animation view simply stays empty.
                task.addFailureListener(throwable -> {
                });
                // The flag is set when loading starts, so a failed load is not tried again.
                animationPlayed = true;
            }
        }
    }


    /**
     * Ignores a call made less than 1000 ms after the last accepted one. For example, taps at 5000
     * ms and 5600 ms keep only the first. It fades the content out over 700 ms, then starts
     * NavigationActivity on a cleared task.
     */
    public void openDashboard() {
        if ((SystemClock.elapsedRealtime() - lastClickTime4) < 1000) {
            return;
        }
        lastClickTime4 = SystemClock.elapsedRealtime();
        AppUtils.fadeOutUp(binding.container, 700);
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(ConversionPlans.this, NavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }, 700);

    }

    /**
     * Replaces the back stack with NavigationActivity. It is used instead of finish when the
     * source is onboarding.
     */
    public void openNavigation() {
        Intent intent = new Intent(ConversionPlans.this, NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onRetry() {
    }

    /**
     * Sets up the multi-plan path. It adopts the plan's purchase options, starts pricing, and
     * reveals the header title, description and author at 700, 1400 and 2100 ms. If both title and
     * description are empty, the header is hidden instead. The subscription terms appear at 5000
     * ms.
     */
    void showPlanDetails(PlanDetailsModel plan) {


        if (coachPacks == null)
            coachPacks = new ArrayList<>();
        selectedPlan = plan;
        // coachPacks becomes the plan's own list, so the sort in loadBillingProducts also reorders
        // the plan's purchase options.
        coachPacks = plan.getPurchaseOptions();
        if (coachPacks == null)
            coachPacks = new ArrayList<>();
        loadBillingProducts();
        String header = selectedPlan.getHeaderText();
        String info = selectedPlan.getDescription();
        // The author line is only shown when a title or description is present, because it sits
        // inside the same branch.
        String name = selectedPlan.getauthor();

        if (!TextUtils.isEmpty(header) || !TextUtils.isEmpty(info)) {
            new Handler().postDelayed(() -> {
                if (!TextUtils.isEmpty(header)) {
                    binding.includedHeader.titleView.setText(header);
                    AppUtils.fadeIn(binding.includedHeader.titleView, 700);
                    binding.includedHeader.titleView.setVisibility(View.VISIBLE);
                } else {
                    binding.includedHeader.titleView.setVisibility(View.GONE);
                }
            }, 700);

            new Handler().postDelayed(() -> {
                if (!TextUtils.isEmpty(info)) {
                    // The description and author are parsed as HTML.
                    binding.includedHeader.subtitleView.setText(Html.fromHtml(info));
                    AppUtils.fadeIn(binding.includedHeader.subtitleView, 700);
                    binding.includedHeader.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    binding.includedHeader.subtitleView.setVisibility(View.GONE);
                }
            }, 1400);

            new Handler().postDelayed(() -> {
                if (!TextUtils.isEmpty(name)) {
                    binding.includedHeader.footerView.setText(Html.fromHtml(name));
                    AppUtils.fadeIn(binding.includedHeader.footerView, 700);
                    binding.includedHeader.footerView.setVisibility(View.VISIBLE);
                } else {
                    binding.includedHeader.footerView.setVisibility(View.GONE);
                }
            }, 2100);

        } else {
            findViewById(R.id.header).setVisibility(View.GONE);
        }
        new Handler().postDelayed(() -> {
            binding.includedHeader.toastBinding.getRoot().setVisibility(View.VISIBLE);
            setupSubscriptionTerms(binding.includedHeader.toastBinding);
        }, 5000);
    }

    @Override
    public void onInitiatePayment(PlanDetailsModel package2, int discountPercent) {
    }

    @Override
    protected void onRetryConnection() {
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection if one is still held when the activity is destroyed.
        if (getBillingManager() != null)
            getBillingManager().destroy();
        super.onDestroy();
    }

    /**
     * The view argument is unused, and onActivityResult calls this method with null. Logs both
     * close events, then opens navigation during onboarding and otherwise finishes.
     */
    public void closeActivity(View view) {
        ChatApplication.logEventName("TP_SCREEN_CLOSED");
        ChatApplication.logEventName("THERAPY_SELL_SCREEN_CLOSED");
        if (source.equals("onboarding")) {
            openNavigation();
        } else finish();
    }

    /**
     * Routes a tap through onBackPressed so the onboarding back warning still applies.
     */
    public void conversionClick(View view) {
        onBackPressed();
    }

    /**
     * Handles a button's next-screen action. Empty or unknown actions are ignored.
     */
    @Override
    public void onValue(CardsItem.Buttons buttons) {
        String action = buttons.getNextScreenAction();
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            case "open_secure_webview":
                // PlansAdapter sets this action on buttons whose linked text is an http URL.
                AppUtils.showWebPage(buttons.getUri(), getSupportFragmentManager(), true);
                break;
            case "dashboard_activity":
                openDashboard();
                ChatApplication.logEventName("TP_SCREEN_CLOSED");
                ChatApplication.logEventName("THERAPY_SELL_SCREEN_CLOSED");
                break;
            case "close_tab":
                finish();
                ChatApplication.logEventName("TP_SCREEN_CLOSED");
                ChatApplication.logEventName("THERAPY_SELL_SCREEN_CLOSED");
                break;
        }
    }

    /**
     * Posted through a Handler. Shows a custom long toast at the top with a 20 px offset, but only
     * when the plan has a non-empty payment-dismiss title. Otherwise nothing is shown.
     */
    public void showPaymentDismissToast(PlanDetailsModel package2) {
        new Handler().post(() -> {
            View layout = LayoutInflater.from(binding.container.getContext())
                    .inflate(R.layout.toast_layout, binding.container, false);
            Toast toast = new Toast(binding.container.getContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 20);
            toast.setView(layout);
            TextView myMsg = layout.findViewById(R.id.toast_text);
            if (package2 != null && package2.getPaymentDismiss() != null) {
                if (!TextUtils.isEmpty(package2.getPaymentDismiss().getTitle())) {
                    myMsg.setText(package2.getPaymentDismiss().getTitle());
                    ChatApplication.logEventName("TOAST_SEEN");
                    toast.show();
                }
            }
        });
    }

    /**
     * Starts a purchase for a pack tapped in PlanDetailsAdapter. A matching external CTA opens a
     * Custom Tab. A pack with a product id starts a store purchase. Any other pack does nothing.
     */
    @Override
    public void onPlanSelected(BootCampModel.CoachPack pack) {
        // Null checks on the action and the gateway come before the comparisons.
        if (pack.getCta() != null && pack.getCta().getAction() != null && pack.getCta().getAction()
                .equals("external_uri") && pack.getCta().getPaymentGateWay() != null && pack.getCta().getPaymentGateWay().equals("razorpay")) {
            String uri = pack.getCta().getValue();

            CustomTabsIntent build = new CustomTabsIntent.Builder().build();
            build.intent.setData(Uri.parse(uri));
            startActivityForResult(build.intent, 3312);
        } else if (!TextUtils.isEmpty(pack.getProductId())) {
            startPurchase(pack.getProductId(), pack.getItemType(), new BillingBaseActivity.PaymentCallback() {
                @Override
                public void onPaymentFailed() {
                    if (getBillingManager() != null)
                        getBillingManager().destroy();
                }

                @Override
                public void onPaymentCancelled() {
                    if (selectedPlan != null) {
                        InAppModel model = selectedPlan.getInAppModel();
                        if (model != null) {
                            model.setmSource("coach");
                            if (model.getButtons() != null && model.getButtons().get(0) != null) {
                                model.getButtons().get(0).setProductId(pack.getProductId());
                                model.getButtons().get(0).setProductType(pack.getProductType());
                            }
                            InAppManager.getInstance().showInAppFragment(model, getSupportFragmentManager());
                        } else {
                            showPaymentDismissToast(selectedPlan);
                        }
                    }
                }

                @Override
                public void onPaymentSucceeded(JSONArray objects) {
                    // Here the source is read again from the intent extras instead of the field,
                    // with "coach" when it is missing or empty.
                    verifyPurchases(objects, status -> {
                        getBillingManager().destroy();
                        Bundle extras = getIntent().getExtras();
                        String source = extras != null ? extras.getString("source") : null;
                        if (TextUtils.isEmpty(source))
                            source = "coach";

                        if (status) {
                            hideProgress();
                            if (!TextUtils.isEmpty(bot.touchkin.billing.BillingManager.getDefaultProductId())) {
                                setClearTaskFlag(source.equals("onboarding"));
                                navigateToScreen(null, bot.touchkin.billing.BillingManager.getDefaultProductId(), null);
                                finish();
                            } else {
                                // For any source other than "coach", the app restarts
                                // NavigationActivity on a cleared task and finishes this screen
                                // without a transition.
                                if (!source.equals("coach")) {
                                    Intent intent = new Intent(ConversionPlans.this, NavigationActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    if (!isSelfHelpSell)
                                        intent.putExtra("coach", "open");
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(0, 0);
                                } else {
                                    Intent intent = new Intent();
                                    // Unlike the list path, this result also carries coach=open
                                    // next to tab_index 1, unless this is a self-help sell.
                                    if (!isSelfHelpSell) {
                                        intent.putExtra("coach", "open");
                                        intent.putExtra("tab_index", 1);
                                    }
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        }
                    }, ConversionPlans.this);
                }
            }, sourceOpen);
        }
    }

    /**
     * Code 4433 is the scratch card result. Code 3312 means the user returned from the Custom Tab
     * checkout, whatever its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4433) {
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK with an ON_BACK_PRESSED extra acts as a back press, which may only
                // show the warning. Any other OK result plays the promo animation.
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("ON_BACK_PRESSED"))
                    onBackPressed();
                else playPromoAnimation();
            }
        } else if (requestCode == 3312) {
            // Shows progress while the subscription state is refreshed after the external
            // checkout.
            showProgress("Please wait....", this);
           bot.touchkin.billing.BillingManager.withListener(new bot.touchkin.billing.BillingManager.BillingStateListener() {
               @Override
               public void onSubscriptionActivated() {
                   super.onSubscriptionActivated();
                   hideProgress();
                   // Closes the screen when the user is now subscribed or has a pending purchase.
                   // Otherwise the user stays on the plans.
                   if (bot.touchkin.billing.BillingManager.isSubscribed() || bot.touchkin.billing.BillingManager.hasPendingPurchase())
                       closeActivity(null);
               }

               @Override
               public void onSubscriptionCancelled() {
                   super.onSubscriptionCancelled();
                   hideProgress();
               }
           }).refreshSubscription();
        }
    }

    @Override
    public void onBackPressed() {
        // A warning applies only during onboarding with a non-empty text. The first press shows
        // the toast, and the second finishes with RESULT_OK. Outside onboarding, back behaves
        // normally with a fade.
        if (!TextUtils.isEmpty(backPressText) && isOnboarding) {
            if (backPressWarned) {
                ChatApplication.logEventName("THERAPY_SELL_SCREEN_CLOSED");
                setResult(Activity.RESULT_OK, null);
                finish();
            } else {
                backPressWarned = true;
                Toast.makeText(this, backPressText, Toast.LENGTH_SHORT).show();
            }

        } else {
            ChatApplication.logEventName("THERAPY_SELL_SCREEN_CLOSED");
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume makes the container visible again, undoing the INVISIBLE state set by
        // showRetrySnackbar.
        binding.container.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour can only be set on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_theme_tabs));
            getWindow().setBackgroundDrawableResource(R.color.dark_theme_tabs);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_conversion_plans);
        viewModel = new ViewModelProvider(ConversionPlans.this).get(PlanDetailsViewModel.class);

        Bundle options = getIntent().getExtras();
        if (options != null) {
            if (options.containsKey("source")) {
                source = options.getString("source");
            }
            // isOnboarding is decided only when extras exist. It drives the back-press warning,
            // while source drives the close behaviour.
            if (source.equals("onboarding"))
                isOnboarding = true;
            if (options.containsKey("SRC_OPEN")) {
                sourceOpen = options.getString("SRC_OPEN");
            }
            if (options.containsKey("SCREEN_TYPE") &&
                    options.getString("SCREEN_TYPE").equals("self_help_sell"))
                isSelfHelpSell = true;
        }

        // The first branch uses a plan and packs passed in ready-made. The second uses a single
        // tool pack. The third fetches the plan through loadPlan.
        if (options != null && options.containsKey("SELECTED_PLAN")
                && options.containsKey("COACH_PACKS")) {
            selectedPlan = (PlanDetailsModel) options.getSerializable("SELECTED_PLAN");
            coachPacks = (ArrayList<BootCampModel.CoachPack>) options.getSerializable("COACH_PACKS");
            // The packs passed in separately become the plan's purchase options before the plan is
            // shown.
            selectedPlan.setPurchaseOptions(coachPacks);
            findViewById(R.id.multiple_view_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.single_pack_layout).setVisibility(View.GONE);
            showPlanDetails(selectedPlan);
        } else if (options != null && options.containsKey("tool_pack")) {
            // This local variable shadows the field. showToolPack assigns the field itself.
            PlanDetailsModel selectedPlan = (PlanDetailsModel) options.getSerializable("tool_pack");
            if (selectedPlan != null) {
                findViewById(R.id.single_pack_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.multiple_view_layout).setVisibility(View.GONE);
                showToolPack(selectedPlan);
                binding.setPlanDetails(selectedPlan);
                binding.executePendingBindings();
            }
        } else {
            // The remote-config payment mode is the default, and a "coach_payment_mode" extra
            // overrides it.
            paymentMode = FirebaseRemoteConfig.getInstance().getString("coach_payment_mode");
            if (options == null) options = new Bundle();
            if (options.containsKey("coach_payment_mode")) {
                paymentMode = options.getString("coach_payment_mode");
            }
            boolean isUri = false;
            if (options.containsKey("is_from_uri")) {
                isUri = options.getBoolean("is_from_uri");
            }
            loadPlan(paymentMode, isUri);
        }
        // The open events are logged on every entry path, tagged with sourceOpen.
        Bundle bundle = new Bundle();
        bundle.putString("SOURCE", sourceOpen);
        EventHelper.EventData event = new EventHelper.EventData("THERAPY_SELL_SCREEN_OPENED", bundle);
        EventHelper.EventData coachTap = new EventHelper.EventData("COACH_TAB", bundle);
        ChatApplication.logEventDataOrDelay(event, true);
        ChatApplication.logEventDataOrDelay(coachTap, true);
    }

    /**
     * Lists the packs first and then the plan's buttons. For example, 3 packs and 2 buttons give 5
     * rows: positions 0 to 2 are packs, and positions 3 and 4 are buttons 0 and 1.
     */
    private static class PlansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final PlanDetailsModel plan;
        private final List<BootCampModel.CoachPack> packs;
        /**
         * Set through setProductDetails, so it is the same map the activity fills.
         */
        private Map<String, StringCallback.SubscriptionProduct> productDetails;
        private PlanCallbacks planListener;
        private boolean selectable;
        ValueCallback<CardsItem.Buttons> buttonListener;


        public PlansAdapter(PlanDetailsModel plan, List<BootCampModel.CoachPack> packs) {
            this.plan = plan;
            this.packs = packs;
        }

        public void setProductDetails(Map<String, StringCallback.SubscriptionProduct> productDetails) {
            this.productDetails = productDetails;
        }

        public void setButtonListener(ValueCallback<CardsItem.Buttons> buttonListener) {
            this.buttonListener = buttonListener;
        }

        public void setPlanListener(PlanCallbacks planListener) {
            this.planListener = planListener;
        }

        @Override
        public int getItemCount() {
            // A plan without buttons adds no rows beyond the packs.
            int size = plan.getButtons() != null ? plan.getButtons().size() : 0;
            return packs.size() + size;
        }

        @Override
        public int getItemViewType(int position) {
            // The returned codes only select the layout in onCreateViewHolder and the branch in
            // onBindViewHolder.
            if (position < packs.size())
                return 4212;
            else return 3234;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (getItemViewType(position) == 4212) {
                ExpandableViewHolder viewHolder = (ExpandableViewHolder) holder;
                BootCampModel.CoachPack pack = packs.get(position);
                // The expanded state comes from the pack model. Expanding a pack logs its product
                // id and index.
                if (pack.isExpand())
                    viewHolder.expandableLayout.expand();
                else viewHolder.expandableLayout.collapse();
                viewHolder.expandableLayout.setTag(pack);
                viewHolder.expandableLayout.setOnChildToggleListener((view, isExpanded) -> {
                    if (isExpanded) {
                        BootCampModel.CoachPack p = (BootCampModel.CoachPack) view.getTag();
                        Bundle b = new Bundle();
                        b.putString("PRODUCT_ID", p.getProductId());
                        b.putInt("INDEX", packs.indexOf(p));
                        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("TP_SCREEN_PLAN_OPENED", b), true);
                    }

                });
                if (pack.getKeyPoints() != null && pack.getKeyPoints().size() > 0) {
                    LinearLayout holder1 = viewHolder.itemView.findViewById(R.id.bullet_point_container);
                    // The container is cleared first because recycled rows still hold the bullets
                    // of an earlier pack.
                    holder1.removeAllViews();
                    for (PlanDetailsModel.Item item : pack.getKeyPoints()) {
                        TextItemBinding spotView = DataBindingUtil.inflate(LayoutInflater.from(viewHolder.itemView.getContext()), R.layout.bullet_points, holder1, false);
                        spotView.setText(item.getText());
                        holder1.addView(spotView.getRoot());
                    }
                }

                String header = pack.getHeaderText();
                String des = pack.getSubtitle();
                String price = pack.getTitle();
                TextView cta = viewHolder.itemView.findViewById(R.id.plans_cta);
                // Expanded packs get the highlighted background, a filled CTA and their tag text.
                // Collapsed packs get the unselected styling with the tag hidden.
                if (pack.isExpand()) {
                    if (pack.getTags() != null && !TextUtils.isEmpty(pack.getTags().getText())) {
                        viewHolder.tagView.setText(pack.getTags().getText());
                        viewHolder.tagView.setVisibility(View.VISIBLE);
                    } else viewHolder.tagView.setVisibility(View.INVISIBLE);
                    viewHolder.expandableLayout.setBackgroundResource(R.drawable.coach_pack_item_background);
                    cta.setBackgroundResource(R.drawable.rounded_button_orange_bg);
                    cta.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.white));
                } else {
                    viewHolder.tagView.setVisibility(View.INVISIBLE);
                    viewHolder.expandableLayout.setBackgroundResource(R.drawable.coach_pack_item_background_unselected);
                    cta.setBackgroundResource(R.drawable.org_selector);
                    cta.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.org));
                }
                // The header, price and description are filled through price templates using the
                // matching store product. An empty price text hides the price view, and an empty
                // description hides the description view.
                if (productDetails != null && productDetails.containsKey(pack.getProductId())) {
                    StringCallback.SubscriptionProduct product = productDetails.get(pack.getProductId());
                    viewHolder.title.setText(Html.fromHtml(PriceFormatter.formatPriceTemplateForSession
                            (header, product, -1)));
                    if (TextUtils.isEmpty(price)) {
                        viewHolder.price.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.price.setVisibility(View.VISIBLE);
                        viewHolder.price.setText(PriceFormatter.formatPriceTemplateForSession(price, product, -1));
                    }
                    if (TextUtils.isEmpty(des)) {
                        viewHolder.description.setVisibility(View.GONE);
                    } else {
                        viewHolder.description.setText(Html.fromHtml(PriceFormatter.formatPriceTemplateForSession(des, product, -1)));
                        viewHolder.itemView.setContentDescription(Html.fromHtml(des));
                    }

                } else {
                    // A pack with no store product keeps its previous texts, and a toast appears
                    // on every bind of that pack.
                    Toast.makeText(viewHolder.itemView.getContext(), "Product not found", Toast.LENGTH_SHORT).show();
                }
                if (pack.getCta() != null && !TextUtils.isEmpty(pack.getCta().getTitle())) {
                    cta.setText(pack.getCta().getTitle());
                    cta.setContentDescription(pack.getCta().getTitle());
                }
                // The pack is stored in the view's tag so the click handler reads the pack
                // currently bound to this row.
                cta.setTag(pack);
                cta.setOnClickListener(v -> {
                    // Copies the tapped pack's type, id and CTA onto the one shared plan object,
                    // then hands that plan to planListener.
                    BootCampModel.CoachPack p = (BootCampModel.CoachPack) v.getTag();
                    if (!TextUtils.isEmpty(p.getProductType()))
                        plan.setProductType(p.getProductType());
                    if (!TextUtils.isEmpty(p.getProductId()))
                        plan.setProductId(p.getProductId());
                    if (p.getCta() != null)
                        plan.setCta(p.getCta());
                    if (planListener != null)
                        planListener.showPlanDetails(plan, "TP_SCREEN", selectable, true);
                });
            } else {
                // Button rows are indexed after the packs. With 3 packs, position 4 maps to button
                // 1.
                int position1 = position - packs.size();
                CardsItem.Buttons button = plan.getButtons().get(position1);
                String text = button.getTitle();
                if (!TextUtils.isEmpty(text)) {
                    TextView buttonText = holder.itemView.findViewById(R.id.item_button_text);
                    holder.itemView.setTag(button);
                    // The callback receives a string t. "action", empty or non-http values make a
                    // tap forward the button as it is. An http value rewrites the button to open
                    // that URL in the secure web view and forwards it at once.
                    AppUtils.setLinkifiedText(buttonText, text, t -> {
                        CardsItem.Buttons selection = (CardsItem.Buttons) holder.itemView.getTag();
                        if (t.equals("action") || TextUtils.isEmpty(t) || !t.contains("http")) {
                            buttonText.setOnClickListener(view -> {
                                if (buttonListener != null) {
                                    buttonListener.onValue(selection);
                                }
                            });
                        } else {
                            if (selection != null) {
                                selection.setNextScreenAction("open_secure_webview");
                                selection.setUri(t);
                                if (buttonListener != null) {
                                    buttonListener.onValue(selection);
                                }
                            }
                        }
                    });

                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Pack rows use the expandable holder. All other rows use a plain holder over the
            // button layout.
            if (viewType == 4212) {
                return new ExpandableViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.coach_pack_item, parent, false));
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.button, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }
        }
    }
}
