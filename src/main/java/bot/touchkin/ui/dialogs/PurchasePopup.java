/*
 * Shows a full-screen purchase popup whose text, colours, buttons and close rules come from the
 * server. Once the activity is created it fetches the popup. With no buttons, or a first button
 * without a product id, it styles and fills the dialog at once. Otherwise it sets up billing,
 * loads the price of the first button's product, and writes that price into the title and
 * description before styling. A button tap either hands the button to the host InAppListener and
 * closes, or starts a purchase; a verified purchase posts a Marker on EventBus and closes. The
 * host activity must be both a BillingBaseActivity and an InAppListener.
 */
package bot.touchkin.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.model.Marker;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.Product;
import bot.touchkin.billing.play.BillingManager;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.InAppPurchase;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.StringCallback;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.PriceFormatter;

import com.android.billingclient.api.Purchase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import inapp.wysa.InAppModel;
import inapp.wysa.databinding.InAppButtonBinding;
import inapp.wysa.databinding.InAppDialogBinding;
import inapp.wysa.databinding.InAppLinearButtonBinding;
import inapp.wysa.databinding.InAppTextButtonBinding;
import inapp.wysa.listener.InAppListener;
import inapp.wysa.viewmodel.InAppViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class PurchasePopup extends DialogFragment {

    private InAppDialogBinding binding;

    private InAppViewModel viewModel;
    /**
     * The host activity, cast in onAttach. It runs billing setup, pricing, the purchase flow and
     * the progress indicator.
     */
    private BillingBaseActivity purchaseManager;

    /**
     * Holds the product built from the first server button. It is filled only on the billing path,
     * in setupBilling.
     */
    private ArrayList<Product> products = new ArrayList<>();
    /**
     * Price details keyed by product id. onSkuDetailsLoaded fills it and refreshWithDetails reads
     * it.
     */
    private Map<String, StringCallback.SubscriptionProduct> skuDetailsById = new HashMap<>();

    private InAppPurchase purchaseData;

    /**
     * The value returned by commit in showWithTransaction.
     */
    private int backStackId;

    private InAppListener purchaseHost;

    /**
     * Created in applyStyle just before applyDismissRules, which posts the delayed close-icon and
     * auto-dismiss tasks on it.
     */
    private Handler handler;

    public static PurchasePopup newInstance() {

        PurchasePopup fragment = new PurchasePopup();
        return fragment;
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Whichever button is tapped, the branch depends only on products.get(0), the product
            // built from the first server button.
            InAppModel.Button button = (InAppModel.Button) v.getTag();
            if (TextUtils.isEmpty(products.get(0).getProductId())) {
                purchaseHost.onButtonClick(button);
                dismissAllowingStateLoss();
            } else {
                Product product = products.get(0);
                purchaseProduct(product.getProductId(), product.getItemType());
            }
        }
    };

    private void setupBilling() {

        if(purchaseData.getButtons() == null){
            return;
        }
        // Only the first server button's product id and type become the product to price and buy.
        String sku = purchaseData.getButtons().get(0).getProductId();
        String type = purchaseData.getButtons().get(0).getProductType();

        Product item = new BootCampModel.CoachPack();
        item.setProductId(sku);
        item.setItemType(type);
        products.add(item);

        BillingManager.BillingListener billingListeners = new BillingManager.BillingListener() {
            boolean screenEventSent;

            @Override
            public void onPurchaseFailed() {
                Toast.makeText(getContext(), "failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> list) {
                Logger.log("", "");
            }

            @Override
            public void onSetupFinished() {
                // Pricing is requested only after the billing manager reports that setup has
                // finished.
                purchaseManager.getPricing(products, new StringCallback() {
                    @Override
                    public void onError(String response) {

                        purchaseManager.getBillingManager().destroy();
                        // Text longer than 10 characters is cut to 9, and the id list, built as
                        // "-id1-id2", is cut to 99 characters. For example, "SERVICE_UNAVAILABLE"
                        // is logged as "SERVICE_U", and a single id "abc" gives "-abc".
                        String failedString = TextUtils.isEmpty(response) ? "null" : response;
                        String ids = "";
                        for (Product productDetail : products) {
                            ids = String.format("%s-%s", ids, productDetail.getProductId());
                        }
                        if (ids.length() > 99) {
                            ids = ids.substring(0, 99);
                        }
                        if (failedString.length() > 10) {
                            failedString = failedString.substring(0, 9);
                        }
                        ChatApplication.logProductError("BILLING_MANAGER_FAILED", failedString, ids);
                        // When the remote config flag default_price_on_error is on, the billing
                        // manager is released without a toast. Otherwise the shortened error text
                        // is shown.
                        if (FirebaseRemoteConfig.getInstance().getBoolean("default_price_on_error")) {
                            purchaseManager.getBillingManager().destroy();
                        } else {
                            Toast.makeText(getContext(), "" + failedString, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPurchasesLoaded(List<SubscriptionProduct> list) {

                    }

                    @Override
                    public void onSkuDetailsLoaded(List<SubscriptionProduct> list) {

                        for (SubscriptionProduct sku : list) {
                            // A product id that appears twice keeps the later entry.
                            skuDetailsById.put(sku.getProductId(), sku);
                        }
                        if (!screenEventSent) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "MULTI_PLAN");
                            ChatApplication.logEventDataOrDelay(new EventHelper.EventData("TP_SCREEN_LOADED", bundle), false);
                        }
                        if (getActivity() != null) {
                            // The view update is posted to the main thread. It is skipped once the
                            // fragment has no activity.
                            getActivity().runOnUiThread(() -> {
                                refreshWithDetails();
                            });
                        }
                        // The billing manager is released once the prices are stored.
                        purchaseManager.getBillingManager().destroy();
                    }
                });
            }

            @Override
            public void onPurchasesRestored(JSONArray purchases) {

            }

            @Override
            public void onPurchaseCancelled(int responseCode) {

            }
        };
        purchaseManager.initBillingManager(billingListeners);
    }

    private void fetchPurchasePopup() {

        // This flag is true when the default night mode equals 2, which is
        // AppCompatDelegate.MODE_NIGHT_YES. That value is what getPurchasePopup receives.
        boolean isLandscape = AppCompatDelegate.getDefaultNightMode() == 2;
        ApiClient.getInstance().getBotService().getPurchasePopup(isLandscape).enqueue(new Callback<InAppPurchase>() {
            @Override
            public void onResponse(Call<InAppPurchase> call, Response<InAppPurchase> response) {
                if (response.code() == 200) {
                    purchaseData = response.body();
                    // With nothing to price, the popup is drawn straight from the response.
                    // Otherwise drawing waits for billing to return prices.
                    if (purchaseData.getButtons() == null || TextUtils.isEmpty(purchaseData.getButtons().get(0).getProductId())) {
                        applyStyle();
                        addButtons(purchaseData);
                        binding.executePendingBindings();
                    } else {
                        setupBilling();
                    }
                } else {
                    // Any code other than 200 is shown as a bare number, using the host activity
                    // as the toast context.
                    Toast.makeText(purchaseManager, "" + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InAppPurchase> call, Throwable t) {
                Toast.makeText(purchaseManager, "" + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void applyDismissRules(InAppModel.Dismiss dismissRules) {
        if (dismissRules == null) {
            return;
        }
        if (!TextUtils.isEmpty(dismissRules.getCross())) {

            // "right" aligns the close row to the end and "none" hides it. Any other non-empty
            // value aligns it to the start. An empty or null value leaves the row as the layout
            // set it.
            switch (dismissRules.getCross()) {
                case "right":
                    binding.buttonRow.setGravity(Gravity.END);
                    binding.buttonRow.setVisibility(View.VISIBLE);
                    break;
                case "none":
                    binding.buttonRow.setVisibility(View.GONE);
                    break;
                default:
                    binding.buttonRow.setVisibility(View.VISIBLE);
                    binding.buttonRow.setGravity(Gravity.START);
                    break;
            }
        }

        // The close icon stays invisible until the delay has passed. The isAdded() check keeps a late
        // callback from touching a view that has been detached.
        if (dismissRules.getCross_delay() != null) {
            binding.icon.setVisibility(View.INVISIBLE);
            Long delay = dismissRules.getCross_delay();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        binding.icon.setVisibility(View.VISIBLE);
                    }
                }
            }, delay);
        }

        // auto_expire_after is a delay in milliseconds, counted from when the popup is styled;
        // 5000 closes it after five seconds.
        if (dismissRules.getAuto_expire_after() != null) {
            handler.postDelayed(() -> {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }, dismissRules.getAuto_expire_after());
        }

        // A non-aggressive popup closes on a tap outside the card. The empty card listener
        // consumes taps on the card so they never reach the root.
        if (!dismissRules.isAggressive()) {
            binding.getRoot().setOnClickListener(v -> dismissAllowingStateLoss());
            binding.cardView.setOnClickListener(v -> {
            });
        }
    }

    private void purchaseProduct(String sku, String type) {
        // The purchase is started by the host activity, with "PurchasePopup" passed as the last
        // argument. Failure and success each release the billing manager, and cancellation does
        // nothing.
        purchaseManager.startPurchase(sku, type, new BillingBaseActivity.PaymentCallback() {
            @Override
            public void onPaymentFailed() {
                if (null != purchaseManager.getBillingManager()) {
                    purchaseManager.getBillingManager().destroy();
                }
            }

            @Override
            public void onPaymentSucceeded(JSONArray result) {
                // Verification reports a boolean. Only when it is true is the Marker event posted
                // and the popup closed; on false the progress indicator is hidden and the popup
                // stays.
                purchaseManager.verifyPurchases(result, success -> {
                    purchaseManager.getBillingManager().destroy();
                    purchaseManager.hideProgress();
                    if (success) {
                        EventBus.getDefault().post(new Marker());
                        purchaseManager.getBillingManager().destroy();
                        dismiss();
                    }
                }, getActivity());
            }

            @Override
            public void onPaymentCancelled() {

            }
        }, "PurchasePopup");
    }

    private void addButtons(InAppModel model) {

        List<InAppModel.Button> buttons = model.getButtons();
        if (buttons == null || buttons.size() <= 0) {
            return;
        }
        // Clearing first means a repeated call rebuilds the buttons instead of appending to them.
        binding.contentContainer.removeAllViews();
        for (InAppModel.Button button : buttons) {
            // "filled" and "outline" each use their own layout. Any other type gets an underlined
            // text-style button.
            if (button.getType().equals("filled")) {
                InAppButtonBinding bindingLocal = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_button, binding.contentContainer, false);
                bindingLocal.setButton(button);
                binding.contentContainer.addView(bindingLocal.getRoot());
                // The tag carries the server button so the shared click listener can read it back.
                bindingLocal.getRoot().setTag(button);
                bindingLocal.getRoot().setOnClickListener(buttonClickListener);
            } else if (button.getType().equals("outline")) {
                InAppLinearButtonBinding bindingLocal = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_button_boarder, binding.contentContainer, false);
                bindingLocal.setButton(button);
                binding.contentContainer.addView(bindingLocal.getRoot());
                bindingLocal.getRoot().setTag(button);
                bindingLocal.getRoot().setOnClickListener(buttonClickListener);
            } else {
                InAppTextButtonBinding bindingLocal = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_button_plane, binding.contentContainer, false);
                bindingLocal.setButton(button);
                bindingLocal.titleView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                binding.contentContainer.addView(bindingLocal.getRoot());
                bindingLocal.getRoot().setTag(button);
                bindingLocal.getRoot().setOnClickListener(buttonClickListener);
            }
        }
    }

    private void applyStyle() {

        // The view model is updated before it is bound, so the first binding already sees the
        // server data.
        viewModel.updateModel(purchaseData);
        binding.setViewModel(viewModel);

        if (purchaseData.getStyle().getBackground() != null) {
            // Color.parseColor accepts forms like "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException on an unknown string.
            binding.cardView.setCardBackgroundColor(Color.parseColor(purchaseData.getStyle().getBackground()));
        }

        if (purchaseData.getStyle().getTitleColor() != null) {
            binding.titleText.setTextColor(Color.parseColor(purchaseData.getStyle().getTitleColor()));
        }

        if (purchaseData.getStyle().getSubtitle() != null) {
            binding.bodyText.setTextColor(Color.parseColor(purchaseData.getStyle().getSubtitle()));
        }

        handler = new Handler();
        applyDismissRules(purchaseData.getDismiss());

        binding.icon.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
    }

    private void refreshWithDetails() {
        if (getActivity() == null) {
            return;
        }
        Product product = products.get(0);
        // If no price was loaded for the product, the content stays invisible behind the progress
        // bar.
        if (skuDetailsById == null || !skuDetailsById.containsKey(product.getProductId())) {
            binding.executePendingBindings();
            return;
        }
        binding.rootLayout.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);
        StringCallback.SubscriptionProduct skuDetails = skuDetailsById.get(product.getProductId());
        // Title and description are server templates that PriceFormatter fills with the loaded
        // details, with -1 passed as its third argument. The results overwrite purchaseData before
        // styling.
        purchaseData.setTitle(PriceFormatter.formatPriceTemplateForSession(purchaseData.getTitle(), skuDetails, -1));
        purchaseData.setDescription(PriceFormatter.formatPriceTemplateForSession(purchaseData.getDescription(), skuDetails, -1));

        applyStyle();
        addButtons(purchaseData);
        binding.executePendingBindings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setCancelable(true);
        viewModel = new ViewModelProvider(this).get(InAppViewModel.class);
        binding = DataBindingUtil.inflate(inflater, R.layout.in_app_dialog_fragment, container, false);
        // The content stays invisible and the progress bar shows until refreshWithDetails has
        // prices.
        binding.rootLayout.setVisibility(View.INVISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);
        return binding.getRoot();
    }

    /**
     * Adds this dialog to a transaction supplied by the caller and commits it. Per
     * FragmentTransaction.commit, the result is a back-stack id only if the caller added the
     * transaction to the back stack, and negative otherwise.
     */
    public int showWithTransaction(FragmentTransaction fragmentManager, String tag) {
        fragmentManager.add(this, tag);
        backStackId = fragmentManager.commit();
        return backStackId;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch starts here, after onCreateView, because its response writes into the binding.
        fetchPurchasePopup();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts assume one host activity that implements both types. A host that does not
        // throws ClassCastException here.
        purchaseManager = (BillingBaseActivity) getActivity();
        purchaseHost =  (InAppListener)context;
    }


}
