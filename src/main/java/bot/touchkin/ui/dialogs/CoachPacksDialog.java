/*
 * Purchase-options dialog that lists coach packs for a selected plan with store prices. Tapping a
 * pack writes its product onto the plan and asks the host to show plan details. onViewCreated
 * reads the plan, packs, channel and continue flag from the arguments, fills the header, starts a
 * performance trace and logs an open event, then calls loadBillingPacks. That method sorts the
 * packs by period and starts the activity's billing manager; after setup, prices are requested.
 * Only when prices load is priceMap filled and the recycler built, so the list stays empty until
 * then or if pricing fails. Closing the dialog without tapping a pack logs a dismissed event.
 */
package bot.touchkin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.sections.ExpandableViewHolder;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.play.BillingManager;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.PriceFormatter;
import bot.touchkin.utils.StringCallback;
import bot.touchkin.utils.UiUtils;
import bot.touchkin.utils.ViewUtils;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import sleep.app.relax.calm.R;

public class CoachPacksDialog extends DialogFragment {

    /**
     * Index 3 is used for the header background. Pack rows use their position, wrapped to the
     * array length, as the index.
     */
    private static String[] gradientColors = {
            "#699a9f",
            "#8ec9cf",
            "#e8f0f2",
            "#3a868b",
    };
    /**
     * Host activity cast in onAttach, and passed to the adapter for the plan-details call.
     */
    private PlanCallbacks callback;
    /**
     * Sorted in place by loadBillingPacks. The adapter shares this same list and the same order.
     */
    private ArrayList<BootCampModel.CoachPack> coachPacks = new ArrayList<>();
    /**
     * The adapter writes the tapped pack's product type and id into this object before passing it
     * to the host. Each tap therefore changes the instance that was read from the arguments.
     */
    private PlanDetailsModel selectedPlan;
    private boolean continueTool;
    /**
     * Used when the arguments carry no "channel" key.
     */
    private String channel = "OTHERS";
    private int backStackId;
    /**
     * Kept so the billing callback, which runs later, can build the recycler on this view.
     */
    private View rootView;
    private PackAdapter adapter;
    /**
     * Maps product id to store product. It is filled in onSkuDetailsLoaded, and the adapter
     * receives this same map instance.
     */
    private Map<String, StringCallback.SubscriptionProduct> priceMap = new HashMap<>();
    /**
     * Obtained in onCreate and read only in the pricing error path.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Firebase Performance trace created in onViewCreated and tagged with the variant and the
     * number of packs.
     */
    private Trace purchaseTrace;

    private void setupRecycler(View v) {
        RecyclerView recycler = (RecyclerView) v.findViewById(R.id.packs_recycler);

        // The adapter is created only after prices load. Until then adapter is null, and onDismiss
        // checks for that.
        adapter = new PackAdapter(selectedPlan, coachPacks, continueTool);
        adapter.setChannel(channel);
        adapter.setCallback(callback);
        adapter.setPriceMap(priceMap);
        recycler.setAdapter(adapter);
        // Adds a new decoration on each call. It is called once per successful price load, from
        // onSkuDetailsLoaded.
        recycler.addItemDecoration(new PackSpacingDecoration());
        adapter.setClickAction(this::dismiss);
    }

    private void loadBillingPacks() {

        // Ascending by period; Collections.sort is stable, so equal periods keep their order.
        // Example: periods 12, 1, 3 become 1, 3, 12, and rows are bound in that order.
        Collections.sort(coachPacks, (t0, t1) -> {
            if (t0.getPeriod() == t1.getPeriod()) {
                return 0;
            } else if (t0.getPeriod() < t1.getPeriod()) {
                return -1;
            } else {
                return 1;
            }
        });

        // The host must be a BillingBaseActivity. getActivity() is non-null here because this runs
        // from onViewCreated.
        BillingBaseActivity activity = (BillingBaseActivity) getActivity();
        activity.initBillingManager(new BillingManager.BillingListener() {

            @Override
            public void onPurchasesUpdated(List<com.android.billingclient.api.Purchase> purchasesList) {

                Logger.log("", "");
            }

            @Override
            public void onPurchasesRestored(JSONArray inventory) {

            }

            @Override
            public void onPurchaseCancelled(int billingSetupStatus) {

            }

            @Override
            public void onSetupFinished() {
                // Prices are requested only once billing setup has finished.
                activity.getPricing(coachPacks, new StringCallback() {

                    @Override
                    public void onError(String err) {
                        if (activity != null) {
                            activity.getBillingManager().destroy();
                        }

                        // A null or empty error is logged as the literal text "null".
                        if (TextUtils.isEmpty(err)) {
                            err = "null";
                        }

                        // Messages longer than ten characters keep only their first nine. For
                        // example, a 15-character message is logged as 9 characters, while a
                        // 10-character one is kept whole.
                        if (err.length() > 10) {
                            err = err.substring(0, 9);
                        }

                        ChatApplication.logItemEvent("BILLING_MANAGER_FAILED", err, "ERROR");

                        // When the remote flag "default_price_on_error" is true, no toast is
                        // shown.
                        if (!remoteConfig.getBoolean("default_price_on_error")) {
                            Toast.makeText(activity, ("" + err), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPurchasesLoaded(List<SubscriptionProduct> purchasesList) {
                    }

                    @Override
                    public void onSkuDetailsLoaded(List<SubscriptionProduct> inventory) {

                        // If two products share an id, the later one overwrites the earlier one.
                        for (SubscriptionProduct model : inventory)
                            priceMap.put(model.getProductId(), model);
                        // The recycler is built only after the map is filled, so the first bind
                        // already finds the prices.
                        setupRecycler(rootView);
                        // The billing manager is destroyed after prices load, just as it is in the
                        // error path.
                        if (activity != null) {
                            activity.getBillingManager().destroy();
                        }
                    }
                });
            }

            @Override
            public void onPurchaseFailed() {
                Toast.makeText(activity, "failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.wysa_packs, container, false);
    }

    @Override
    public void onDestroy() {
        purchaseTrace.start();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();

        if (window != null) {

            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;

            // Setting the params to the window
            window.setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        purchaseTrace = FirebasePerformance.getInstance().newTrace("PURCHASE_OPTIONS_TRACE");
        rootView = v;
        TextView titleView = (TextView) v.findViewById(R.id.pack_title);
        TextView descView = (TextView) v.findViewById(R.id.pack_desc);

        String ref = "";
        Bundle extras = getArguments();

        // continueTool and the "SRC_OPEN" source are read only when the "CONTINUE_TOOL" key is
        // present.
        if (extras != null && extras.containsKey("CONTINUE_TOOL")) {
            continueTool = extras.getBoolean("CONTINUE_TOOL");
            ref = extras.getString("SRC_OPEN");
        }

        if (extras != null && extras.containsKey("channel")) {
            channel = extras.getString("channel");
        }

        if (extras != null) {
            // selectedPlan is dereferenced right below, so any arguments Bundle must include
            // "SELECTED_PLAN".
            selectedPlan = (PlanDetailsModel) extras.getSerializable("SELECTED_PLAN");
            coachPacks = (ArrayList<BootCampModel.CoachPack>) extras.getSerializable("COACH_PACKS");

            if (coachPacks == null) {
                coachPacks = new ArrayList<>();
            }

            purchaseTrace.putAttribute("purchase_options_variant", extras.getString("purchase_options_variant"));
            // The number of packs is recorded as a string attribute before the trace starts.
            purchaseTrace.putAttribute("purchase_options", String.valueOf(coachPacks.size()));
            purchaseTrace.start();

            String title = selectedPlan.getTitle();
            String desc = selectedPlan.getShortDescription();

            // When both title and description are empty, the whole header is hidden. Otherwise
            // only the missing view is hidden.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
                v.findViewById(R.id.header).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                } else {
                    titleView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(desc)) {
                    descView.setText(Html.fromHtml(desc));
                } else {
                    descView.setVisibility(View.GONE);
                }
            }
        }

        loadBillingPacks();
        // The header uses gradientColors[3], an index that pack rows reach only at positions 3, 7,
        // and so on.
        PackAdapter.applyBackground(v.findViewById(R.id.header), 3);

        v.setOnClickListener(v1 -> {
            dismiss();
        });

        Bundle data = new Bundle();
        data.putString("SOURCE", ref);

        // "GROUP" is added to the open event only when continueTool is set and the arguments carry
        // an "ITEM".
        if (continueTool) {
            if (extras != null && extras.containsKey("ITEM")) {
                PlansModel.Item item = (PlansModel.Item) extras.getSerializable("ITEM");

                String group = item.getGroup();
                int area = item.getLevel();

                data.putString("GROUP", group);
            }
        }

        // The open event is logged each time the view is created, with the source and an optional
        // group.
        EventHelper.EventData data1 = new EventHelper.EventData("PURCHASE_OPTIONS_OPEN", data);
        ChatApplication.logEventData(data1);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.DialogSlideAnim);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // No adapter means prices never loaded, and in that case the dismissed event is not
        // logged. Otherwise it is logged only when no pack was tapped.
        if (adapter != null && !adapter.wasClicked()) {
            ChatApplication.logEventName("PURCHASE_OPTIONS_DISMISSED");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement PlanCallbacks.
        callback = (PlanCallbacks) context;
    }

    /**
     * Adds the dialog through the caller's transaction and keeps the value returned by commit().
     */
    public int show3(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        backStackId = transaction.commit();
        return backStackId;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * Gives every row after the first a negative top offset so it overlaps the row above it.
     */
    public class PackSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            // The first row keeps its normal position.
            if (parent.getChildAdapterPosition(view) == 0) {
                return;
            }

            // every pack after the first overlaps the one above it
            outRect.set(0, -40, 0, 0);
        }
    }

    /**
     * Binds each pack to a basic_item row. Title, price and description are filled from the pack's
     * templates plus the store product, and the background is a rounded header-style card. A tap
     * records the click, runs clickAction, updates the shared plan and calls the host.
     */
    private static class PackAdapter extends RecyclerView.Adapter<ExpandableViewHolder> {

        private final PlanDetailsModel selectedPlan;
        private final List<BootCampModel.CoachPack> packs;
        private String channel;
        private PlanCallbacks callback;
        private boolean continueTool;
        /**
         * Set on any row tap and read by the dialog's onDismiss through wasClicked.
         */
        private boolean clicked;
        private Runnable clickAction;
        private Map<String, StringCallback.SubscriptionProduct> priceMap;

        public PackAdapter(PlanDetailsModel selectedPlan, List<BootCampModel.CoachPack> coachPacks, boolean continueTool) {
            this.continueTool = continueTool;
            this.selectedPlan = selectedPlan;
            this.packs = coachPacks;
        }

        /**
         * Row 0 gets a white arrow and white text. Row 2 gets an orange arrow and price and a
         * dark_org description. Other rows keep the layout's colors.
         */
        private void applyColors(final ExpandableViewHolder holder, int position) {

            if (position == 0) {
                ViewUtils.tintViewTree(holder.arrow, Color.WHITE);
                UiUtils.setTextColorRecursive(holder.itemView, Color.WHITE);
            } else if (position == 2) {
                android.content.Context context = holder.itemView.getContext();
                int selectedColor = ContextCompat.getColor(context, R.color.orange);
                ViewUtils.tintViewTree(holder.arrow, selectedColor);
                UiUtils.setTextColorRecursive(holder.price, selectedColor);

                int selectedDesc = ContextCompat.getColor(context, R.color.dark_org);
                UiUtils.setTextColorRecursive(holder.description, selectedDesc);
            }
        }

        /**
         * The radii array holds x,y pairs for top-left, top-right, bottom-right and bottom-left.
         * Only the two top corners are rounded, by 16 px, and the bottom corners stay square.
         */
        public static void applyBackground(View view, int index) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadii(new float[]{16, 16, 16, 16, 0, 0, 0, 0});
            // index must lie within the four entries of gradientColors; callers pass position
            // modulo the array length, or 3.
            gradientDrawable.setColor(Color.parseColor(gradientColors[index]));
            view.setBackground(gradientDrawable);
        }

        public void setPriceMap(Map<String, StringCallback.SubscriptionProduct> priceMap) {
            this.priceMap = priceMap;
        }

        public boolean wasClicked() {
            return clicked;
        }

        @Override
        public void onBindViewHolder(final ExpandableViewHolder holder, final int position) {

            final BootCampModel.CoachPack coachPack = packs.get(position);
            final String ctaTitle = coachPack.getTitle();
            final String ctaSubText = coachPack.getDescription();
            final String ctaPrice = coachPack.getDisplayPrice();

            // Rows are filled only when the pack's product id has a price loaded from the store.
            if (priceMap != null && priceMap.containsKey(coachPack.getProductId())) {

                StringCallback.SubscriptionProduct productModel = priceMap.get(coachPack.getProductId());
                String currency = priceMap.get(coachPack.getProductId()).getCurrencySymbol();

                holder.title.setText(Html.fromHtml(PriceFormatter.formatPriceTemplate(ctaTitle, productModel)));

                if (TextUtils.isEmpty(ctaPrice)) {
                    holder.price.setVisibility(View.INVISIBLE);
                } else {
                    holder.price.setVisibility(View.VISIBLE);
                    // If the formatted price lacks the currency symbol, the symbol is added in
                    // front. For example, "9.99" with symbol "$" becomes "$9.99", while "$9.99"
                    // stays unchanged.
                    String formatted = String.valueOf(PriceFormatter.formatPriceTemplate(ctaPrice, productModel));
                    if (!formatted.contains(currency)) {
                        formatted = currency.concat(formatted);
                    }
                    holder.price.setText(formatted);
                }

                if (TextUtils.isEmpty(ctaSubText)) {
                    holder.description.setVisibility(View.GONE);
                } else {
                    holder.description.setText(Html.fromHtml(PriceFormatter.formatPriceTemplate(ctaSubText, productModel)));
                    // The accessibility description uses the raw template rather than the
                    // price-formatted text.
                    holder.itemView.setContentDescription(Html.fromHtml(ctaSubText));
                }
            } else {
                // Without a loaded product, a toast is shown and title, price and description keep
                // whatever the view already shows.
                Toast.makeText(holder.itemView.getContext(), "Product not found", Toast.LENGTH_SHORT).show();
            }

            // The color wraps with position. For example, position 5 gives 5 % 4 = 1, so
            // gradientColors[1].
            applyBackground(holder.itemView, position % gradientColors.length);
            applyColors(holder, position);

            holder.itemView.setTag(coachPack);
            holder.itemView.setOnClickListener(view -> {
                // clicked is set before clickAction dismisses the dialog, so onDismiss sees the
                // tap and skips the dismissed event.
                clicked = true;

                if (clickAction != null) {
                    clickAction.run();
                }

                BootCampModel.CoachPack viewModel = (BootCampModel.CoachPack) view.getTag();

                // Only non-empty values overwrite the plan's product type and id; empty ones leave
                // the previous values in place.
                if (!TextUtils.isEmpty(viewModel.getProductType())) {
                    selectedPlan.setProductType(viewModel.getProductType());
                }

                if (!TextUtils.isEmpty(viewModel.getProductId())) {
                    selectedPlan.setProductId(viewModel.getProductId());
                }

                // The same selectedPlan object goes to the host on every tap, carrying the product
                // fields written just above.
                callback.showPlanDetails(selectedPlan, channel, continueTool, true);
            });
        }

        @Override
        public ExpandableViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View basicView = inflater.inflate(R.layout.basic_item, parent, false);
            return new ExpandableViewHolder(basicView);
        }

        public void setCallback(PlanCallbacks callback) {
            this.callback = callback;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setClickAction(Runnable clickAction) {
            this.clickAction = clickAction;
        }

        @Override
        public int getItemCount() {
            return packs.size();
        }
    }
}
