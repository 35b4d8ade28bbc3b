/*
 * Shows a plan that has exactly one purchase option: the plan model comes from the arguments,
 * billing prices are fetched through the host ToolPremiumActivity, and then the plan list,
 * call-to-action buttons, subscription terms and close icons fade in on staggered delays. Choosing
 * the plan starts a purchase through the activity. A verified purchase finishes the activity with
 * a result, while a cancellation shows an in-app offer or a toast. Closing shows
 * ScreenDismissFragment when the plan defines dismiss content, and otherwise goes to
 * NavigationActivity for onboarding or finishes. The activity field is set only when the host is a
 * ToolPremiumActivity, and most actions here call through it.
 */
package bot.touchkin.ui.toolkit;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding2.CoachListBinding;
import app.databinding2.LabeledTextBinding;
import app.databinding2.StatusTextBinding;
import app.core.events.PurchaseEvent;

import bot.touchkin.adapter.PlanDetailsAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.Product;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.PlanDetailsViewModel;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ValueCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import sleep.app.relax.calm.R;

public class SinglePlanFragment extends Fragment implements PlanDetailsAdapter.PlanActionListener, ValueCallback<CardsItem.Buttons> {

    /**
     * Time of the last accepted openDashboard call, in elapsedRealtime milliseconds, used to drop
     * repeat taps.
     */
    private long lastClickTime = 0;
    PlanDetailsModel currentPlan;
    CoachListBinding binding;
    private PlanDetailsAdapter adapter;
    View rootView;
    Bundle args;
    ToolPremiumActivity activity;
    LabeledTextBinding ctaBinding;
    /**
     * Defaults used when the arguments lack SOURCE or SRC_OPEN; source "onboarding" makes closing
     * open NavigationActivity, and openSource is upper-cased and passed to startPurchase.
     */
    String source = "coach", openSource = "OTHERS";
    /**
     * Chooses the extra put on the success result: CONTINUE_TOOL when true, REFRESH_TOOLS
     * otherwise.
     */
    private boolean continueTool;
    private PlanDetailsModel detailModel;
    /**
     * Set by addButtons when the first button starts a payment; showPlan reads it inside its
     * delayed block so that only one terms panel appears.
     */
    private boolean paymentShown =false;

    public SinglePlanFragment() {
        new ArrayList<>();
        new HashMap<>();
    }


    /**
     * Timeline from the call: the caption fades in at once, and the list appears at 700 ms. The
     * standalone terms panel follows at 1400 ms unless a payment button took its place. One close
     * icon appears on a delay. Runs from the billing-price callback, so the activity check covers
     * a fragment that has already left its host.
     */
    private void showPlan(PlanDetailsModel model) {
        if (getActivity() == null) return;
        currentPlan = model;
        rootView.findViewById(R.id.single_pack_layout).setVisibility(View.VISIBLE);
        binding.caption.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.caption, 700);
        binding.imageView2.setOnClickListener(this::closeActivity);
        binding.imageView1.setOnClickListener(this::closeActivity);
        binding.coachListRecycler.setLayoutManager(new LinearLayoutManager(activity));
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_delayed);
        binding.coachListRecycler.setLayoutAnimation(controller);
        adapter = new PlanDetailsAdapter(model, this, true);
        adapter.setButtonClickListener(this);
        binding.coachListRecycler.setAdapter(adapter);
        // Must run before the delayed block below, because it sets paymentShown, which that block
        // reads.
        addButtons(model);
        new Handler().postDelayed(() -> {
            binding.coachListRecycler.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.coachListRecycler, 700);
            if(!paymentShown) {
                new Handler().postDelayed(this::showSubscriptionTerms, 700);
            }
            // Example: position "right" with a cross delay of 2000 shows the right icon at 2700
            // ms. A missing cross or any other position shows the left icon 5000 ms after the
            // list, at 5700 ms.
            if (model.getCross() != null && !TextUtils.isEmpty(model.getCross().getPosition()) && model.getCross().getPosition().equals("right"))
                binding.imageView2.postDelayed(() -> {
                    binding.imageView2.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(binding.imageView2, 1000);
                }, model.getCross().getDelay());
            else
            new Handler().postDelayed(() -> {
                binding.imageView1.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.imageView1, 1000);
            }, 5000);
        }, 700);
    }


    /**
     * Writes the model into the caller's bundle and uses that same bundle as arguments, so the
     * bundle must be non-null and may also carry SOURCE, SRC_OPEN and CONTINUE_TOOL for
     * onViewCreated.
     */
    public static SinglePlanFragment newInstance(PlanDetailsModel model, Bundle bundle) {
        SinglePlanFragment fragment = new SinglePlanFragment();
        bundle.putSerializable("DETAIL", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the collapsible terms panel only when the remote config flag is on; otherwise the
     * holder is made invisible.
     */
    private void showSubscriptionTerms() {
        boolean privacyTermsEnabled = FirebaseRemoteConfig.getInstance().getBoolean("show_subscription_terms");
        StatusTextBinding binding1 = binding.statusHolder;
        if (privacyTermsEnabled) {
            binding1.getRoot().setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding1.getRoot(), 700);
            // The view tag holds the panel state. A tap on "closed" hides the time text and
            // reveals the actions and terms text; a tap on "opened" reverses this.
            binding1.statusLayout.setTag("closed");
            binding1.titleText.setText(FirebaseRemoteConfig.getInstance().getString("subscription_terms_content"));
            binding1.statusLayout.setOnClickListener(v -> {
                if (binding1.statusLayout.getTag().equals("closed")) {
                    binding1.statusLayout.setTag("opened");
                    binding1.timeText.setVisibility(View.INVISIBLE);
                    AppUtils.fadeOut(binding1.timeText, 1000);
                    binding1.actionLayout.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(binding1.actionLayout, 1000);
                    binding1.titleText.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(binding1.titleText, 1000);
                } else {
                    binding1.statusLayout.setTag("closed");
                    binding1.timeText.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(binding1.timeText, 1000);
                    binding1.actionLayout.setVisibility(View.INVISIBLE);
                    AppUtils.fadeOut(binding1.actionLayout, 1000);
                    binding1.titleText.setVisibility(View.GONE);
                    AppUtils.fadeOut(binding1.titleText, 1000);
                }
            });
            // The subtitle opens the privacy page and the counter text opens the terms page, both
            // in the app's web page view.
            binding1.subtitleText.setOnClickListener(v -> AppUtils.showWebPage(getResources().getString(R.string.privacy_link), getActivity().getSupportFragmentManager(), true));
            binding1.counterText.setOnClickListener(v -> AppUtils.showWebPage(getResources().getString(R.string.terms_link), getActivity().getSupportFragmentManager(), true));
        } else {
            binding1.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the button row from scratch. An initiate_payment button becomes a pricing CTA
     * labelled from purchase option 0, and the row fades in after 3000 ms. Any other button
     * becomes an HTML text link that appears after 5000 ms and leaves the screen. ctaBinding keeps
     * the last CTA made.
     */
    private void addButtons(PlanDetailsModel model) {
        List<CardsItem.Buttons> buttons = model.getButtons();
        binding.linearLayout.removeAllViews();
        if (buttons != null && buttons.size() > 0) {
            for (CardsItem.Buttons button : buttons) {
                if (!TextUtils.isEmpty(button.getButtonAction()) && button.getButtonAction().equals("initiate_payment")) {
                    ctaBinding = DataBindingUtil.inflate(LayoutInflater.from(binding.linearLayout.getContext()), R.layout.pricing_cta, null, false);
                    binding.linearLayout.addView(ctaBinding.getRoot());
                    ctaBinding.setFirstLabel(button.getTitle());
                    ctaBinding.setThirdLabel(model.getPurchaseOptions().get(0).getTitle());
                    ctaBinding.setSecondLabel(model.getPurchaseOptions().get(0).getSubtitle());
                    new Handler().postDelayed(()->  {
                        AppUtils.fadeIn(binding.linearLayout, 700);
                        binding.linearLayout.setVisibility(View.VISIBLE);
                    },3000);
                    ctaBinding.container.setOnClickListener(v -> onPlanSelected(model.getPurchaseOptions().get(0)));
                } else {
                    TextView textView = new TextView(getContext());
                    textView.setText(Html.fromHtml(button.getTitle()));
                    textView.setPadding(10, 50, 10, 50);
                    textView.setTextSize(16);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.coach_card_text));
                    textView.setVisibility(View.INVISIBLE);
                    textView.postDelayed(() -> {
                        textView.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(textView, 1000);
                    }, 5000);
                    textView.setOnClickListener(v -> {
                        // Leaving from onboarding starts NavigationActivity as a fresh task; from
                        // anywhere else the activity just finishes with a fade.
                        if (source.equals("onboarding")) {
                            Intent intent = new Intent(activity, NavigationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        } else {
                            activity.finish();
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    });
                    binding.linearLayout.addView(textView);
                }
            }
        }
        // Only when the first button is a payment: the terms are moved from the status holder into
        // a separate panel appended to the row after 3000 ms, so they sit below the CTA.
        if (model.getButtons() != null
                && model.getButtons().size() > 0
                && !TextUtils.isEmpty(model.getButtons().get(0).getButtonAction())
                && model.getButtons().get(0).getButtonAction().equals("initiate_payment")) {
            paymentShown = true;
            binding.statusHolder.getRoot().setVisibility(View.GONE);
            // paymentShown is already set, so with the flag off neither terms panel is shown.
            if (!FirebaseRemoteConfig.getInstance().getBoolean("show_subscription_terms")) return;
            StatusTextBinding termsbinding =
                    DataBindingUtil.inflate(LayoutInflater.from(binding.imageView1.getContext()), R.layout.privacy_terms, null, false);
            termsbinding.statusLayout.setTag("closed");
            termsbinding.titleText.setText(FirebaseRemoteConfig.getInstance().getString("subscription_terms_content"));
            termsbinding.statusLayout.setOnClickListener(v -> {
                if (termsbinding.statusLayout.getTag().equals("closed")) {
                    termsbinding.statusLayout.setTag("opened");
                    AppUtils.fadeOut(termsbinding.timeText, 1000);
                    termsbinding.timeText.setVisibility(View.INVISIBLE);
                    AppUtils.fadeIn(termsbinding.actionLayout, 1000);
                    termsbinding.actionLayout.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(termsbinding.titleText, 1000);
                    termsbinding.titleText.setVisibility(View.VISIBLE);
                } else {
                    termsbinding.statusLayout.setTag("closed");
                    AppUtils.fadeIn(termsbinding.timeText, 1000);
                    termsbinding.timeText.setVisibility(View.VISIBLE);
                    AppUtils.fadeOut(termsbinding.actionLayout, 1000);
                    termsbinding.actionLayout.setVisibility(View.INVISIBLE);
                    AppUtils.fadeOut(termsbinding.titleText, 1000);
                    termsbinding.titleText.setVisibility(View.GONE);
                }
            });
            termsbinding.subtitleText.setOnClickListener(v -> AppUtils.showWebPage(getResources().getString(R.string.privacy_link), getActivity().getSupportFragmentManager(), true));
            termsbinding.counterText.setOnClickListener(v -> AppUtils.showWebPage(getResources().getString(R.string.terms_link), getActivity().getSupportFragmentManager(), true));
            // The 3000 ms delay matches the row's fade-in, so the panel arrives once the CTA is
            // visible.
            new Handler().postDelayed(() -> binding.linearLayout.addView(termsbinding.getRoot()),3000);
        }
    }

    /**
     * Only options with a product id are sent for billing prices. Key points are then appended to
     * the plan's own purchase option list as CoachPack rows carrying text, image and view type, so
     * the adapter draws them after the real option. Index 0 stays the original option, which later
     * code reads as the one to buy.
     */
    private void loadPurchaseOptions(PlanDetailsModel planModel) {
        List<BootCampModel.CoachPack> purchaseList = new ArrayList<>();
        for (BootCampModel.CoachPack option : planModel.getPurchaseOptions()) {
            if (!TextUtils.isEmpty(option.getProductId())) {
                purchaseList.add(option);
            }
        }
        if (planModel.getKeyPoints() != null && planModel.getKeyPoints().size() > 0) {
            for (PlanDetailsModel.Item item : planModel.getKeyPoints()) {
                BootCampModel.CoachPack planDetailsModel = new BootCampModel.CoachPack();
                planDetailsModel.setText(item.getText());
                planDetailsModel.setImage(item.getImage());
                planDetailsModel.setViewType(item.getViewType());
                planModel.getPurchaseOptions().add(planDetailsModel);
            }
        }
        // The price callback may arrive off the main thread, so showPlan is posted to the UI
        // thread.
        activity.fetchBillingPrices(purchaseList, () -> activity.runOnUiThread(() -> showPlan(planModel)));
    }

    /**
     * Called by the adapter with a button position; a payment button replaces the whole row with a
     * single CTA for purchase option 0, and any other action does nothing.
     */
    @Override
    public void onInitiatePayment(PlanDetailsModel model, int position) {
        CardsItem.Buttons button = model.getButtons().get(position);
        if (!TextUtils.isEmpty(button.getButtonAction()) && button.getButtonAction().equals("initiate_payment")) {
            binding.linearLayout.removeAllViews();
            LabeledTextBinding paymentCta = DataBindingUtil.inflate(LayoutInflater.from(binding.linearLayout.getContext()), R.layout.pricing_cta, null, false);
            binding.linearLayout.addView(paymentCta.getRoot());
            paymentCta.setFirstLabel(button.getTitle());
            paymentCta.setThirdLabel(model.getPurchaseOptions().get(0).getTitle());
            paymentCta.setSecondLabel(model.getPurchaseOptions().get(0).getSubtitle());
            new Handler().postDelayed(()->  {
                AppUtils.fadeIn(binding.linearLayout, 700);
                binding.linearLayout.setVisibility(View.VISIBLE);
            }, 3000);
            paymentCta.container.setOnClickListener(v -> onPlanSelected(model.getPurchaseOptions().get(0)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are expected to come from newInstance, which always puts DETAIL.
        args = getArguments();
        detailModel = (PlanDetailsModel) args.getSerializable("DETAIL");
        binding = DataBindingUtil.inflate(inflater, R.layout.single_plan_conversion_layout, container, false);
        rootView = binding.getRoot();
        PlanDetailsViewModel viewModel = new ViewModelProvider(this).get(PlanDetailsViewModel.class);
        // With any other host the activity field stays null.
        if (getActivity() instanceof ToolPremiumActivity)
            activity = (ToolPremiumActivity) getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (args != null) {
            if (args.containsKey("SOURCE"))
                source = args.getString("SOURCE");
            if (args.containsKey("SRC_OPEN"))
                openSource = args.getString("SRC_OPEN");
            if (args.containsKey("CONTINUE_TOOL"))
                continueTool = args.getBoolean("CONTINUE_TOOL");
        }
        // Only single-option plans are rendered. The count is taken before loadPurchaseOptions
        // appends key-point rows to the same list; other plans leave the layout as inflated.
        if (detailModel.getPurchaseOptions().size() == 1) {
            rootView.findViewById(R.id.multiple_view_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.single_pack_layout).setVisibility(View.VISIBLE);
            loadPurchaseOptions(detailModel);
            // Header text is parsed as HTML when present; an empty or null header is set as it is.
            if (!TextUtils.isEmpty(detailModel.getHeaderText())) {
                binding.caption.setText(Html.fromHtml(detailModel.getHeaderText()));
            } else
                binding.caption.setText(detailModel.getHeaderText());
        }
    }

    /**
     * Handles adapter button taps by their next-screen action. An empty action is ignored; any
     * non-empty one is logged, but only close_tab and dashboard_activity do anything.
     */
    @Override
    public void onValue(CardsItem.Buttons button) {
        String nextScreen = button.getNextScreenAction();
        if (TextUtils.isEmpty(nextScreen)) return;
        ChatApplication.logEventName("TP_SCREEN_CLOSED");
        switch (nextScreen) {
            case "close_tab":
                closeActivity(null);
                break;
            case "dashboard_activity":
                openDashboard();
                break;
        }
    }

    /**
     * The view argument is unused, so this serves both as a click listener and as a direct call
     * with null from onValue.
     */
    public void closeActivity(View view) {
        if ((currentPlan != null) && (currentPlan.getScreenDismiss() != null)) {
            // The dismiss dialog's button buys through buyPack, and its text leaves the screen the
            // same way as when no dismiss content exists.
            ScreenDismissFragment dismissFragment = new ScreenDismissFragment(currentPlan,
                    new PlanDetailsAdapter.PlanActionListener() {
                        @Override
                        public void onInitiatePayment(PlanDetailsModel model, int adapterPosition) {

                        }

                        @Override
                        public void onRetry() {
                            if (source.equals("onboarding")) {
                                Intent intent = new Intent(activity, NavigationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            } else {
                                activity.finish();
                                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        }

                        @Override
                        public void onPlanSelected(BootCampModel.CoachPack pack) {
                            buyPack(pack);
                        }

                    });

            dismissFragment.show(activity.getSupportFragmentManager().beginTransaction(), "on_screen_dismiss");
        } else {
            if (source.equals("onboarding")) {
                Intent intent = new Intent(activity, NavigationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            } else {
                activity.finish();
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    /**
     * Packs without a product id, such as key-point rows, are ignored.
     */
    @Override
    public void onPlanSelected(BootCampModel.CoachPack pack) {
        if (!TextUtils.isEmpty(pack.getProductId())) {
            String productId = pack.getProductId();
            String itemType = pack.getItemType();
            activity.startPurchase(productId, itemType, new BillingBaseActivity.PaymentCallback() {
                @Override
                public void onPaymentFailed() {
                    // On failure only the billing manager is torn down; the screen stays open.
                    if (null != activity.getBillingManager())
                        activity.getBillingManager().destroy();
                }

                @Override
                public void onPaymentCancelled() {
                    if (detailModel != null) {
                        InAppModel model = detailModel.getInAppModel();
                        if (model != null) {
                            model.setmSource("TOOLKIT_TAB");
                            // The in-app offer's first button is pointed at the pack the user just
                            // cancelled, so the offer sells the same product.
                            if (model.getButtons() != null && model.getButtons().get(0) != null) {
                                model.getButtons().get(0).setProductId(pack.getProductId());
                                model.getButtons().get(0).setProductType(pack.getProductType());
                            }
                            InAppManager.getInstance().showInAppFragment(model, getChildFragmentManager());
                        } else
                            activity.showPaymentDismissToast(detailModel);
                    }
                }

                @Override
                public void onPaymentSucceeded(JSONArray purchases) {
                    // The billing manager is destroyed once verification answers; only a positive
                    // result posts PurchaseEvent, sets RESULT_OK with the extra chosen by
                    // continueTool, and finishes.
                    activity.verifyPurchases(purchases, (res) -> {
                        activity.getBillingManager().destroy();
                        if (res) {
                            EventBus.getDefault().post(new PurchaseEvent());
                            activity.getBillingManager().destroy();
                            activity.hideProgress();
                            Intent intent = new Intent();
                            if (continueTool)
                                intent.putExtra("CONTINUE_TOOL", true);
                            else
                                intent.putExtra("REFRESH_TOOLS", true);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }, activity);
                }
            }, openSource.toUpperCase());
        }
    }

    public void openDashboard() {
        // Example: a tap at 10000 ms followed by one at 10600 ms is dropped, since 600 is under
        // 1000; a tap at 11200 ms goes through.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();
        AppUtils.fadeOutUp(binding.container, 700);
        // The intent waits 700 ms so the fade-out-up of the container can finish, then starts
        // without a transition.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(activity, NavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }, 700);
    }

    /**
     * Used by the dismiss dialog's listener to start a purchase through onPlanSelected.
     */
    public void buyPack(BootCampModel.CoachPack pack) {
        onPlanSelected(pack);
    }

    @Override
    public void onRetry() {}

}
