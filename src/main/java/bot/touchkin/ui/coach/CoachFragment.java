/*
 * Runs the coach tab, which shows one of two screens depending on
 * BillingManager.isCoachSubscribed(). Subscribers get a card feed from an activity-scoped
 * CoachCardsViewModel, and a bound SyncCoachChat service pushes message and unread updates back
 * through the listener methods. Everyone else gets purchasable plans: the plans endpoint is
 * fetched, prices come from the hosting BillingBaseActivity's billing manager, and the result is
 * rendered by a BootCampAdapter. Card, button and plan clicks send the user to activities, web
 * views or purchase screens, or go back through the PlanCallbacks host. EventBus messages and
 * activity results trigger reloads, and onResume re-checks notification permission for
 * subscribers.
 */
package bot.touchkin.ui.coach;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.BootCampAdapter;
import bot.touchkin.adapter.CoachCardsAdapter;
import bot.touchkin.adapter.HomeFeedAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.CoachDataModel;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.services.SyncCoachChat;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.dialogs.CoachInfo;
import bot.touchkin.ui.journey.FullscreenDetails;
import bot.touchkin.ui.journey.ListDetails;
import bot.touchkin.ui.notification_pack.NotificationEnableCheckDialog;
import bot.touchkin.ui.onboarding.SosDialog;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.ui.todo.CheckListActivity;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.PriceFormatter;
import bot.touchkin.utils.StringCallback;
import app.model.Label;
import app.model.Marker;
import app.model.ValueHolder;
import inapp.wysa.InAppManager;
import sleep.app.relax.calm.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.Instant;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hosting activity must implement PlanCallbacks, HomeFeedAdapter.CardActionListener and
 * SettingsScreen.ConsentCallback (see onAttach), and it must also be a NavigationActivity and a
 * BillingBaseActivity, because several methods cast getActivity() to those types.
 */
public class CoachFragment extends Fragment implements SyncCoachChat.CoachChatListener, BootCampAdapter.PlanClickListener, CoachCardsAdapter.CardActionListener {
    private LinearLayoutManager linearLayoutManager;
    private BootCampAdapter planAdapter;
    private PlanCallbacks homeListener;
    private LinearLayout loadingIndicator;
    private LinearLayout bottomCoachButton;
    private CollapsingToolbarLayout collapsingToolbar;
    private RecyclerView recyclerView;
    private View dragView;
    private View emptyStateView;
    /**
     * Plan CTA from the last successful plans response; showPurchaseOptions reads it to decide
     * whether a network call is needed.
     */
    private PlanDetailsModel planDetails;
    /**
     * Coach packs from the last plans response; when non-null, plan screens open as a boot camp
     * list instead of a single plan.
     */
    private ArrayList<BootCampModel.CoachPack> coachPacks;
    private FirebaseRemoteConfig remoteConfig;
    private Trace planTrace;
    /**
     * Set true once prices arrive from billing, which makes loadPlans return early. onMessageEvent
     * and onTimerFinished clear it so the next refresh fetches plans again.
     */
    private boolean pricesLoaded;
    private String purchaseOptionsVariant;
    private HomeFeedAdapter.CardActionListener cardsListener;
    private SettingsScreen.ConsentCallback moreListener;
    private CoachCardsAdapter cardsAdapter;
    private ProgressDialog progressDialog;
    /**
     * Accumulates cleaned chat history delivered by the sync service through onHistoryLoaded.
     */
    private CoachDataModel coachData = new CoachDataModel();
    private CoachCardsViewModel coachViewModel;
    private View rootView;

    /**
     * Payment mode pushed in through an EventBus ValueHolder. When non-null it outranks both
     * remote config and the deep-link query in loadPlans.
     */
    private String paymentModeOverride;

    /**
     * Guards bindViews so listeners are attached once per view hierarchy; onViewCreated resets it
     * for each newly inflated view.
     */
    private boolean viewsBound = false;

    /**
     * Keeps the callbacks of the hosting activity
     * @param context The hosting activity
     */
    @Override
    public void onAttach(Context context) {
        // The casts throw ClassCastException straight away if the host does not implement these
        // callbacks, so the failure shows at attach time and not at the first click.
        super.onAttach(context);
        homeListener = (PlanCallbacks) context;
        cardsListener = (HomeFeedAdapter.CardActionListener) context;
        moreListener = (SettingsScreen.ConsentCallback) context;
    }

    private Intent syncIntent = null;
    private SyncCoachChat syncCoachChat;
    /**
     * Starts true. setCoachSync(false) still does nothing until syncIntent has been set by a bind
     * attempt, because both conditions are checked.
     */
    private boolean syncBound = true;
    private int unreadCount = 0;

    /**
     * Non-null only while the service is connected; onResume uses it to decide between resetting
     * the timer and binding again.
     */
    private SyncCoachChat.LocalBinder syncBinder = null;

    /**
     * Connects this fragment to SyncCoachChat. On connect it registers itself as the listener and
     * restarts the sync timer; on disconnect it stops the timer and drops the binder so onResume
     * binds again.
     */
    private ServiceConnection syncConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            syncBinder = (SyncCoachChat.LocalBinder) service;
            // The cast to LocalBinder only works because SyncCoachChat runs in this process and
            // returns its LocalBinder.
            syncCoachChat = syncBinder.getService();
            syncCoachChat.setListener(CoachFragment.this);
            syncCoachChat.resetTimer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // syncCoachChat is kept after disconnect; only the binder reference is cleared.
            syncCoachChat.cancelTimer();
            syncBinder = null;

        }
    };
    /**
     * Time of the last accepted coach-info tap, in elapsedRealtime milliseconds, used to drop
     * repeated taps in showCoachInfo.
     */
    private long lastLoadTime;

    /**
     * Initializes the screen for coach
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the shared adapter instance and the history flag so a re-created view starts from
        // a fresh adapter and reloads history.
        CoachCardsAdapter.clearInstance();
        SyncCoachChat.historyLoaded = false;
        // EventBus throws if the same subscriber registers twice, so the check keeps a re-created
        // view from registering again while the fragment instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        rootView = inflater.inflate(sleep.app.relax.calm.R.layout.coach_layer, container, false);
        recyclerView = rootView.findViewById(sleep.app.relax.calm.R.id.plans_recycler);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        Toolbar toolbar = rootView.findViewById(sleep.app.relax.calm.R.id.coach_toolbar_collapse);
        collapsingToolbar = rootView.findViewById(sleep.app.relax.calm.R.id.coach_collapse_toolbar_layout);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedToolbar);
        AppBarLayout appBar = rootView.findViewById(sleep.app.relax.calm.R.id.app_bar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.collapsedToolbar);
        // Default title; it is replaced just below when the billing flavour map has a coach entry.
        toolbar.setTitle("Therapist");
        appBar.setExpanded(false);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        Map<String, BaseModel> screenModels = BillingManager.getToolPackFlavour();
        if (screenModels != null && screenModels.containsKey("coach")) {
            toolbar.setTitle(BillingManager.getToolPackFlavour().get("coach").getTitle());
        }


        recyclerView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        loadingIndicator = findViewById(R.id.loading_indicator);
        findViewById(R.id.coach_more_button).setOnClickListener(v -> {
            moreListener.onSharingChanged(true);
        });

        // Subscribers start the message sync as soon as the view exists; onResume binds again only
        // if no binder is connected.
        if (BillingManager.isCoachSubscribed()) {
            setCoachSync(true);
        }

        findViewById(R.id.sos_tv).setOnClickListener(v -> {
            openSos(v);
        });

        return rootView;
    }

    /**
     * Bind all View elements to the screen and get ready to be attached
     */
    private void bindViews() {
        if (viewsBound) {
            return;
        }
        bottomCoachButton = findViewById(R.id.bottom_coach_button);
        dragView = findViewById(R.id.dragView);
        findViewById(R.id.coach_info_icon).setOnClickListener((v) -> showCoachInfo());
        emptyStateView = findViewById(R.id.empty_state_coach);
        viewsBound = true;
    }

    /**
     * Looks views up in rootView, so it only works after onCreateView has inflated the layout.
     */
    private <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        // Unbinds the sync service before the superclass teardown, then stops EventBus delivery so
        // no events reach a destroyed fragment.
        setCoachSync(false);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemOpen(PlansModel.Item item) {
        View card = rootView.findViewById(R.id.toast_card);
        TextView message = card.findViewById(R.id.text);
        message.setText(item.getErrorText());
        card.setOnClickListener(v1 -> {
            AppUtils.fadeOut(card, 700);
            new Handler().postDelayed(() -> card.setVisibility(View.GONE), 1000);

        });
        AppUtils.fadeIn(card, 700);
        card.setVisibility(View.VISIBLE);
        Bundle data = new Bundle();
        // The key is uppercased at runtime, so the bundle key is SOURCE.
        data.putString("source".toUpperCase(), "therapy_shield");
        data.putString("ITEM", item.getTitle());
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("TSS_DISABLE_ITEM_CLICKED", data), true);
    }

    /**
     * Binds to or unbinds from SyncCoachChat. Binding uses BIND_AUTO_CREATE, so the service is
     * created if it is not running and then reports through syncConnection.
     */
    public void setCoachSync(boolean sync) {
        Logger.log("CoachFragment", "syncCoachChat: " + sync);
        if (sync) {
            try {
                syncIntent = new Intent(getContext(), SyncCoachChat.class);
                getContext().bindService(syncIntent, syncConnection, Context.BIND_AUTO_CREATE);
                syncBound = true;
            } catch (IllegalStateException ignore) {
            }
        } else {
            if (syncIntent != null && syncBound) {
                try {
                    // The flag is cleared before unbindService, so it stays false even if the
                    // unbind throws and the exception is only logged.
                    syncBound = false;
                    if (syncConnection != null) {
                        getContext().unbindService(syncConnection);
                    }
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }
        }
    }

    //update visibility of coach button
    public void updateCoachButton(boolean visible, boolean animate) {
        if (bottomCoachButton == null) {
            return;
        }
        if (visible && bottomCoachButton.getVisibility() != View.VISIBLE) {
            bottomCoachButton.setVisibility(View.VISIBLE);
            if (animate) {
                YoYo.with(Techniques.FadeIn).duration(750).interpolate(new DecelerateInterpolator()).playOn(bottomCoachButton);
            }
        }
    }

    /**
     * Binds views, updates the coach state, resets the sync timer and checks notification settings
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("CoachFragment", "onResume: Coach fragment");
        if (getContext() != null) {
            ((NavigationActivity) getActivity()).refreshDialogFragments(getChildFragmentManager());
            refreshCoachState();
            if (BillingManager.isCoachSubscribed()) {
                unreadCount = 0;
                if (syncBinder != null) {
                    syncBinder.getService().resetTimer();
                } else {
                    setCoachSync(true);
                }
            } else {
                Logger.log("DEBUG!", "visible coach has no coach");
            }
        } else {
            Logger.log("DEBUG!", "visible coach not executed");
        }
        checkNotificationPermission();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (BillingManager.isCoachSubscribed()) {
            if (coachViewModel != null) {
                coachViewModel.loadCards();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view hierarchy has unbound views, so the flag is reset before refreshCoachState
        // binds them.
        viewsBound = false;
        refreshCoachState();
    }

    /**
     * Binds views, then renders either the subscribed feed or the plans screen from the current
     * billing state.
     */
    private void refreshCoachState() {
        bindViews();
        updateCoachState(BillingManager.isCoachSubscribed());
    }

    @Override
    public void onCardClick(CardsItem item) {
        final var action = item.getAction();
        Bundle data = new Bundle();
        data.putString("ELEMENT", item.getElementId());
        data.putString("TITLE", item.getTitle());
        data.putString("SUBTITLE", item.getSubtitle());

        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("COACH_SCREEN_CARD_CLICKED", data), true);
        if (TextUtils.isEmpty(action) && "flat_large".equals(item.getCardType())) {
            return;
        }
        String source;
        // Source falls back to coach_feed when the card has none, and is passed on only to the
        // plans popup.
        if (!TextUtils.isEmpty(item.getSource())) {
            source = item.getSource();
        } else source = "coach_feed";
        switch (action == null ? "" : action) {
            case "open_bot":
                // Resetting the session flag lets the chat screen begin a new session for the card
                // passed as the cardItem extra.
                ChatFragment.sessionStarted = false;
                Intent botIntent = new Intent(getActivity(), WysaChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardItem", item);
                botIntent.putExtras(bundle);

                startActivity(botIntent);
                break;
            case "show_toast":
                if (item.getShieldList() != null && !item.getShieldList().isEmpty()) {
                    Toast.makeText(getActivity(), item.getShieldList().get(0).getErrorText(), Toast.LENGTH_SHORT).show();
                }
                break;
            case "open_chat":
                // Opening the chat counts all messages as read. Sync is unbound while the chat is
                // open, and onActivityResult binds it again when request 431 returns.
                unreadCount = 0;
                homeListener.updateProgress(1, 0);
                if (coachViewModel != null) {
                    coachViewModel.updateUnreadCount(0);
                }
                setCoachSync(false);
                ChatApplication.logEventName("COACH_CHAT_SCREEN_OPENED");
                if (getActivity() != null) {
                    Intent i = new Intent(getActivity(), CoachChatActivity.class);
                    // Started through the activity, so the result is delivered to the activity
                    // with request code 431.
                    getActivity().startActivityForResult(i, 431);
                }

                break;
            case "open_summary":
                startActivity(new Intent(getActivity(), FullscreenDetails.class));
                break;
            case "open_todo":
                startActivity(new Intent(getActivity(), CheckListActivity.class));
                break;
            case "external_uri":
                AppUtils.openDeepLink(getActivity(), item.getUri());
                break;
            case "open_webview":
                AppUtils.showWebPage(item.getUri(), getChildFragmentManager(), false);
                break;
            case "open_purchase_popup":
                AppUtils.showPurchasePopup(getChildFragmentManager().beginTransaction());
                break;
            case "open_secure_webview":
                // When the card has no URI the appointment path is used, and buildUrl joins the
                // path to the card's host.
                String uri = "/api/appointment";
                if (!TextUtils.isEmpty(item.getUri())) {
                    uri = item.getUri();
                }
                AppUtils.showWebView(AppUtils.buildUrl(item.gethost(), uri), getChildFragmentManager(), item.getTokenType(), true);
                break;
            case "open_popup":
                InAppManager.getInstance().showInAppFragment(item.getPopup(), getActivity().getSupportFragmentManager());
                break;
            case "open_purchase_options":
                // Only runs when the subscribed feed has created the view model, so unsubscribed
                // users cannot reach it.
                if (coachViewModel != null) {
                    fetchPurchaseOptions(true);
                }
                break;
            case "open_external_app":
                openCardUri(item);
                break;
            case "open_coach_plans_popup":
                Intent intent = new Intent(getActivity(), ConversionPlans.class);
                intent.putExtra("source", source);
                intent.putExtra("SRC_OPEN", "POST_PURCHASE_SCREEN");
                startActivityForResult(intent, 3432);
                break;
            default:
                ApiClient.getInstance().getCoachService().getCoachSummary().enqueue(new Callback<>() {
                    @Override
                    public void onFailure(Call<List<BaseModel.ShareDataModel>> call, Throwable t) {
                        Logger.log("", "");
                    }

                    @Override
                    public void onResponse(Call<List<BaseModel.ShareDataModel>> call, Response<List<BaseModel.ShareDataModel>> response) {
                        // Only HTTP 200 opens the list; the summary is wrapped in a BaseModel and
                        // passed as a serializable extra with sharing allowed.
                        if (response.code() == 200) {
                            BaseModel model = new BaseModel();
                            model.setList(response.body());
                            final Intent intent = new Intent(getActivity(), ListDetails.class);
                            intent.putExtra("data_list", model);
                            intent.putExtra("type", "list");
                            intent.putExtra("disable_shareable", false);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Turns the card URI into a view intent through AppUtils and starts it.
     */
    private void openCardUri(CardsItem card) {
        Intent intent = AppUtils.parseViewIntent(card.getUri());
        startActivity(intent);
    }

    /**
     * Fills price placeholders in the response's subtitle, pricing tag and CTA hint from the first
     * billing product, then shows the plans. The tag is only formatted when present. Reviews are
     * requested after planAdapter is assigned because their callback writes into that adapter.
     */
    private void applyBootCampModel(BootCampModel response, StringCallback.SubscriptionProduct pricing) {
        // Price callbacks can arrive after the fragment has left its activity, in which case
        // nothing is touched.
        if (getActivity() != null) {
            response.setSubTitle(PriceFormatter.formatPriceTemplate(response.getSubTitle(), pricing));
            String pricingButtonTag = response.getPricingButtonTag();
            if (!TextUtils.isEmpty(pricingButtonTag)) {
                response.setPricingButtonTag(PriceFormatter.formatPriceTemplate(pricingButtonTag, pricing));
            }

            String ctaButtonHint = response.getCta().getButtonHint();
            response.getCta().setButtonHint(PriceFormatter.formatPriceTemplate(ctaButtonHint, pricing));
            planAdapter = new BootCampAdapter(response, this);

            recyclerView.setAdapter(planAdapter);

            loadReviews();
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the host clears unread messages; the view model and the host badge are both
     * reset to zero, but only once the feed exists.
     */
    public void onUnreadCleared() {
        if (coachViewModel != null) {
            coachViewModel.updateUnreadCount(0);
            homeListener.updateProgress(1, 0);
        }
    }

    /**
     * Renders Coach screen based on billing status
     *
     * @param b True if purchased subscription
     */
    private void updateCoachState(boolean b) {
        Logger.log("DEBUG!", "Has coach " + b);
        if (b) {
            loadCoachFeed();
        } else {
            // Dropping the adapter makes a later subscription build a fresh feed adapter and not
            // notify a stale one.
            cardsAdapter = null;
            ((LinearLayout) findViewById(R.id.bottom_coach_button)).setVisibility(View.GONE);
            loadPlans();
            emptyStateView.setVisibility(View.VISIBLE);
            dragView.setVisibility(View.GONE);

        }
    }

    /**
     * Load coach feed on UI and start listening for updates
     */
    private void loadCoachFeed() {
        recyclerView.setVisibility(View.GONE);
        dragView.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.VISIBLE);
        // Scoped to the activity, so the cards and unread count outlive this fragment's view and
        // are shared with other fragments of the same activity.
        coachViewModel = new ViewModelProvider(getActivity()).get(CoachCardsViewModel.class);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a re-created view does not collect duplicate observers.
        coachViewModel.loadCards().observe(getViewLifecycleOwner(), cards -> {
            // Subscription is checked again on each emission because it can lapse while cards are
            // still arriving.
            if (BillingManager.isCoachSubscribed()) {
                recyclerView.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
                // An adapter is reused only if it is still the one attached to the list. After the
                // plans screen has installed a BootCampAdapter, the feed adapter is fetched and
                // attached again with a new layout manager.
                if (cardsAdapter != null && recyclerView.getAdapter() instanceof CoachCardsAdapter) {
                    cardsAdapter.notifyDataSetChanged();
                    Logger.log("DEBUG!", "notify adapter");
                } else {
                    cardsAdapter = CoachCardsAdapter.getInstance(coachViewModel, this);
                    if (cardsListener != null) {
                        cardsAdapter.setRefreshCallback(cardsListener);
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(cardsAdapter);
                    Logger.log("DEBUG!", "bind adapter");
                }
            } else {
                Logger.log("DEBUG!", "no coach");
            }

        });
    }

    /**
     * Load Coach plans on coach fragment from the plans endpoint
     */
    private void loadPlans() {
        // Once prices have loaded, repeated resumes do not refetch or rebuild the plans list.
        if (pricesLoaded) {
            return;
        }
        planTrace = FirebasePerformance.getInstance().newTrace("COACH_PLAN_TRACE");
        planTrace.start();
        loadingIndicator.setVisibility(View.VISIBLE);
        String appVariation = remoteConfig.getString("coach_payment_mode");
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            Uri data = getActivity().getIntent().getData();
            String host = data.getHost();
            List<String> segments = data.getPathSegments();
            // For deep links such as a path starting with coach, the first segment replaces the
            // host in the comparison.
            if (segments.size() > 0 && segments.get(0) != null) {
                host = segments.get(0);
            }
            if (host != null && host.equals("coach")) {
                if (data.getQuery() != null && data.getQuery().contains("coach_payment_mode")) {
                    appVariation = data.getQueryParameter("coach_payment_mode");
                }
            }
        }
        if (paymentModeOverride != null) {
            appVariation = paymentModeOverride;
        }

        Logger.log("SessionMemory", "coach_payment_mode is " + appVariation);

        String coachScreenDisplayType = remoteConfig.getString("coach_screen_display_type");
        purchaseOptionsVariant = remoteConfig.getString("purchase_options_variant");
        // Cleared before the request so showPurchaseOptions does not use packs from an earlier
        // payment mode while the new request is in flight.
        coachPacks = null;
        planDetails = null;
        final var plansCall = ApiClient.getInstance().getBotService().getV2Plans(appVariation,
                coachScreenDisplayType, purchaseOptionsVariant);
        // Both calls are built, but only one is enqueued: release builds use the sleep plans
        // endpoint and other builds the v2 plans endpoint.
        final var call = ChatApplication.isReleaseBuild()
                ? ApiClient.getInstance().getBotService().getPlanSleep(appVariation,
                coachScreenDisplayType, purchaseOptionsVariant)
                : plansCall;
        call.enqueue(new Callback<BootCampModel>() {
            @Override
            public void onFailure(Call<BootCampModel> call, Throwable t) {
                Logger.log("", "");
                loadingIndicator.setVisibility(View.GONE);
                planTrace.stop();
            }

            @Override
            public void onResponse(Call<BootCampModel> call, Response<BootCampModel> response) {
                // Only a 200 response with a body is used; other responses leave the loading
                // indicator visible and the trace running.
                if (getActivity() != null && response.body() != null) {
                    if (response.code() == 200) {

                        if (response.body().getCta() != null) {
                            // Pricing starts first, and the pack and CTA fields are stored right
                            // after; the priced plans are rendered later from the billing
                            // callback.
                            checkBillingAndLoad(response.body().getCta(), response.body());
                        }
                        if (response.body().getCoachPacks() != null) {
                            coachPacks = response.body().getCoachPacks();
                        }

                        if (response.body().getCta() != null) {
                            planDetails = response.body().getCta();
                        }

                    }
                }
            }
        });
    }

    /**
     * Loads the price of the plan from billing and then shows the bootcamp plans
     */
    private void checkBillingAndLoad(PlanDetailsModel plan, BootCampModel bootCamp) {
        List<PlanDetailsModel> plans = new ArrayList<>();
        plans.add(plan);
        // requireNonNull makes a detached fragment fail here, before billing is touched.
        BillingBaseActivity activity = (BillingBaseActivity) Objects.requireNonNull(getActivity());
        activity.initBillingManager(new bot.touchkin.billing.play.BillingManager.BillingListener() {
            @Override
            public void onPurchaseFailed() {
                Toast.makeText(activity, "failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPurchasesUpdated(List<com.android.billingclient.api.Purchase> list) {
                Logger.log("", "");
            }

            @Override
            public void onSetupFinished() {
                activity.getPricing(plans, new StringCallback() {
                    @Override
                    public void onError(String error) {
                        // Errors are shortened for the analytics event: a 15-character message
                        // becomes its first 9 characters, while one of 10 characters or fewer is
                        // kept whole.
                        error = TextUtils.isEmpty(error) ? "null" : error;
                        if (error.length() > 10) {
                            error = error.substring(0, 9);
                        }
                        ChatApplication.logItemEvent("BILLING_MANAGER_FAILED", error, "ERROR");
                        // With default_price_on_error set, the billing manager is destroyed
                        // without showing a toast; otherwise the shortened error is shown.
                        if (remoteConfig.getBoolean("default_price_on_error")) {
                            activity.getBillingManager().destroy();
                        } else {
                            Toast.makeText(activity, "" + error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPurchasesLoaded(final List<StringCallback.SubscriptionProduct> products) {
                        // The flag is set even when no products come back, so an empty price list
                        // also stops loadPlans from retrying.
                        pricesLoaded = true;
                        planTrace.stop();
                        if (products.size() > 0 && getActivity() != null) {
                            Activity current = getActivity();
                            current.runOnUiThread(() -> applyBootCampModel(bootCamp, products.get(0)));
                        }
                    }

                    @Override
                    public void onSkuDetailsLoaded(final List<StringCallback.SubscriptionProduct> products) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                onPurchasesLoaded(products);
                                activity.getBillingManager().destroy();
                            });
                        }
                    }
                });
            }

            @Override
            public void onPurchaseCancelled(int responseCode) {
            }

            @Override
            public void onPurchasesRestored(JSONArray token) {
            }
        });
    }

    /**
     * Fetch and display reviews for bootcamp plans
     */
    private void loadReviews() {
        ApiClient.getInstance().getBotService().getReview().enqueue(new Callback<CoachReviewSection>() {
            @Override
            public void onResponse(Call<CoachReviewSection> call, Response<CoachReviewSection> response) {
                if (response.body() != null && response.code() == 200) {
                    recyclerView.getRecycledViewPool().clear();
                    planAdapter.setReviews(response.body().getReviews(), response.body().getTitle());
                }
            }

            @Override
            public void onFailure(Call<CoachReviewSection> call, Throwable t) {
            }
        });
    }

    /**
     * Called when Sync message service returns all messages from coach chat history
     *
     * @param coachModel The coach chat history model
     */
    @Override
    public void onHistoryLoaded(CoachDataModel coachModel) {
        // History is appended, so each call adds the service's cleaned messages to what has
        // already been collected.
        coachData.getData().addAll(coachModel.getCleanData());

    }

    /**
     * Called when new message is fetched from the Sync service
     *
     * @param coachModel The coach model
     */
    @Override
    public void onMessagesFetched(CoachDataModel coachModel, int unreadSize) {


        if (coachViewModel != null) {
            coachViewModel.updateUnreadCount(unreadSize);
        }
        int incomingLength = coachModel.getData().size();
        int prevLength = coachData.getData().size();
        int newLength = coachData.getData().size();
        // Message-count analytics are sent only when the debug_coach_events remote flag is on.
        if (remoteConfig.getBoolean("debug_coach_events")) {
            Bundle bundle = new Bundle();
            bundle.putInt("INCOMING_MESSAGE_COUNT", incomingLength);
            bundle.putInt("PREVIOUS_MESSAGE_COUNT", prevLength);
            bundle.putInt("CURRENT_MESSAGE_COUNT", newLength);
            bundle.putInt("SYNC_MESSAGE_COUNT", unreadSize);
            bundle.putInt("READ_FALSE_MESSAGE_COUNT", unreadSize);
            ChatApplication.logEventData(new EventHelper.EventData("CM_APPENDED", bundle));
        }
        if (unreadSize > 0) {
            // Reads the last incoming message, so this branch relies on unreadSize > 0 coming with
            // at least one message in the incoming data.
            DataItem lastItem = coachModel.getData().get(incomingLength - 1);
            if (!lastItem.getIsRead()) {
                homeListener.updateProgress(1, unreadSize);
            }
        }
    }


    /**
     * Refreshes the home screen and, once the subscription is confirmed, loads the coach feed and starts syncing
     */
    public void coachLogin() {
        Logger.log("CoachFragment", "coachLogin: ");
        EventBus.getDefault().post(new Label("Refresh HomeScreen Data"));

        BillingManager.withListener(new BillingManager.SubscriptionListener() {
            @Override
            public void onSubscriptionCancelled() {

            }

            @Override
            public void onPurchasesLoaded(List<String> skuList) {
                // Each SKU is consumed and triggers activation once, so an empty list activates
                // nothing.
                for (String s : skuList) {
                    ((BillingBaseActivity) getActivity()).getBillingManager().consumeAsync(s, (billingResult, purchases) -> {
                    });
                    onSubscriptionActivated();
                }
            }

            @Override
            public void onSubscriptionActivated() {
                loadCoachFeed();
                setCoachSync(true);
            }
        }).refreshSubscription();
    }

    /**
     * Opens the SOS dialog as a child fragment tagged sos.
     */
    public void openSos(View v) {
        SosDialog sosDialog = new SosDialog();
        sosDialog.showSosDialog(getChildFragmentManager().beginTransaction(), "sos");
    }

    @Override
    public void onActivityResult(int I, int ResultPage, Intent data) {
        super.onActivityResult(I, ResultPage, data);
        if (I == 431) {
            setCoachSync(true);
        }

        if (I == 653) {
            InAppManager.getInstance().fetchTriggers((inAppdata, success) -> {
                if (success) return;
                ChatApplication.logEventData(new EventHelper.EventData("IN_APP_FETCH_FAILED", inAppdata));
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueHolder holder) {
        if (holder.getValue() instanceof Map) {
            paymentModeOverride = (String) ((Map) holder.getValue()).get("coach_payment_mode");
        }
        // State is refreshed only while attached, because refreshCoachState needs the root view.
        if (isAdded()) {
            pricesLoaded = false;
            refreshCoachState();
        }
    }

    @Subscribe
    public void onEvent(Marker marker) {
        if (coachViewModel != null) {
            coachViewModel.loadCards();
        }
    }

    @Override
    public void onButtonClick(CardsItem item, CardsItem.Buttons button) {
        Bundle data = new Bundle();
        data.putString("ELEMENT", button.getElementId());
        data.putString("TITLE", button.getTitle());
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("COACH_SCREEN_CARD_BUTTON_CLICKED", data), true);
        String source;
        if (!TextUtils.isEmpty(item.getSource())) {
            source = item.getSource();
        } else source = "coach_feed";
        Intent intent = null;
        switch (button.getButtonAction()) {
            case "open_purchase_popup":
                AppUtils.showPurchasePopup(getChildFragmentManager().beginTransaction());
                break;
            case "open_coach_plans_popup":
                intent = new Intent(getActivity(), ConversionPlans.class);
                intent.putExtra("source", source);
                intent.putExtra("SRC_OPEN", "POST_PURCHASE_SCREEN");
                startActivityForResult(intent, 3432);
                break;
            case "book_session":
                intent = new Intent(getActivity(), BookSessionActivity.class);
                intent.putExtra("source", "coach_feed");
                startActivityForResult(intent, 653);
                break;
            case "open_purchase_options":
                if (coachViewModel != null) {
                    fetchPurchaseOptions(true);
                }
                break;
            case "postback":
                // Sends the postback and watches the reply with the fragment's lifecycle; only a
                // book_session reply is acted on.
                coachViewModel.sendButtonAction(button)
                        .observe(this, cta -> {
                            switch (cta.getAction()) {
                                case "book_session":
                                    ChatApplication.logEventName("COACH_FEED_CTA_CLICKED");
                                    EventBus.getDefault().post(new Label("Refresh HomeScreen Data"));
                                    Toast.makeText(getActivity(), "Your subscription is active", Toast.LENGTH_SHORT).show();
                                    Intent bookingIntent = new Intent(getActivity(), BookSessionActivity.class);
                                    bookingIntent.putExtra("source", "postback");
                                    startActivityForResult(bookingIntent, 653);
                                    // Refreshes the feed so the card reflects the completed
                                    // postback.
                                    cardsAdapter.notifyDataSetChanged();
                                    break;
                            }
                        });
                break;
            case "set_reminder":
                // The button URL carries beginTime, endTime and title as query parameters.
                // beginTime and endTime are parsed as ISO-8601 instants and handed to the calendar
                // insert screen in epoch milliseconds.
                Uri uri = Uri.parse(button.getData().getUrl());
                Calendar startTime = Calendar.getInstance();
                Calendar endTime = Calendar.getInstance();
                try {
                    Instant start = Instant.parse(uri.getQueryParameter("beginTime"));
                    Date stDate = start.toDate();
                    startTime.setTime(stDate);
                    Instant end = Instant.parse(uri.getQueryParameter("endTime"));
                    Date eDate = end.toDate();
                    endTime.setTime(eDate);
                    Intent calIntent = new Intent(Intent.ACTION_INSERT)
                            .setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTimeInMillis())
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                            .putExtra(CalendarContract.Events.TITLE, uri.getQueryParameter("title"));
                    getContext().startActivity(calIntent);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                break;
            case "open_webview":
                String url = button.getData().getUrl();
                String tokenType = button.getData().getType();
                // The button supplies only a path, which is appended to the fixed API host, and
                // the token type selects how the web view authenticates.
                AppUtils.showWebView("https://api.coach.example" + url, getChildFragmentManager(), tokenType, true);
                break;
        }
    }

    @Override
    public void onHistoryRequested() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onTokenFailed() {
        onTimerFinished();
    }

    @Override
    public void onUnavailable() {

    }

    @Override
    public void onSyncRequired() {

    }

    @Override
    public void setMessagingEnabled(boolean b) {

    }

    @Override
    public void onPlanClicked(PlanDetailsModel planDetailsModel, String s, boolean b, boolean b1) {
        showPurchaseOptions(planDetailsModel, planDetailsModel.getTitle());
    }

    @Override
    public void runWhenAuthenticated(final Runnable runWhenAuthenticated) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                BillingBaseActivity bba = (BillingBaseActivity) getActivity();
                if (bba != null) {
                    bba.initBillingManager(new CoachBillingListener(this, runWhenAuthenticated, bba));
                }
            });
        }
    }

    /**
     * Handles pending purchases and runs the action once the subscription is confirmed
     */
    final void acknowledgePurchases(Runnable onSubscribed, JSONArray purchases) {
        BillingManager.withListener(new BillingManager.SubscriptionListener() {
            @Override
            public void onSubscriptionActivated() {
                Logger.log("in flavour call", "");
                // A detached fragment skips both the action and the release.
                if (getActivity() != null) {
                    onSubscribed.run();
                    ((BillingBaseActivity) getActivity()).getBillingManager().destroy();
                }
            }

            @Override
            public void onSubscriptionCancelled() {
                BillingBaseActivity bba = (BillingBaseActivity) getActivity();
                if (bba != null && bba.getBillingManager() != null) {
                    bba.getBillingManager().destroy();
                }
            }

            @Override
            public void onPurchasesLoaded(List<String> skuList) {
                for (String s : skuList) {
                    ((BillingBaseActivity) getActivity()).getBillingManager().consumeAsync(s, (billingResult, purchaseList) -> {
                    });
                    onSubscriptionActivated();
                }
            }
        }).verifyPurchases(purchases);
    }


    /**
     * Picks the quickest available plan screen. Stored packs and CTA open the boot camp list, a
     * stored CTA alone opens plan details, and with neither the purchase options are fetched. The
     * method argument is only used on that last path, where an empty title becomes Purchase Coach.
     */
    private void showPurchaseOptions(PlanDetailsModel planDetails, String title) {

        if (coachPacks != null && this.planDetails != null) {
            homeListener.showBootCamp(coachPacks, this.planDetails, "bootcamp_main", purchaseOptionsVariant);
        } else if (this.planDetails != null) {
            showPlanDetails(this.planDetails, "bootcamp_main", false, true);
        } else {
            loadingIndicator.setVisibility(View.VISIBLE);
            ApiClient.getInstance().getBotService().getPurchaseOptions(remoteConfig.getString("coach_payment_mode")).enqueue(new Callback<PlanDetailsModel>() {
                @Override
                public void onFailure(Call<PlanDetailsModel> call, Throwable t) {
                    Logger.log("CoachFragment", "onFailure: server error");
                    loadingIndicator.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<PlanDetailsModel> call, Response<PlanDetailsModel> response) {
                    if (response.code() == 200) {
                        loadingIndicator.setVisibility(View.GONE);
                        if (response.body() != null) {
                            if (TextUtils.isEmpty(title)) {
                                response.body().setTitle("Purchase Coach");
                            } else
                                response.body().setTitle(title);
                            // This passes the method's plan argument, not the stored field,
                            // together with the fetched options.
                            homeListener.showBootCamp(response.body().getPurchaseOptions(), planDetails, "bootcamp_main", purchaseOptionsVariant);

                        }
                    } else {
                        loadingIndicator.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * With coach packs loaded, any plan opens the boot camp list with the given tag; otherwise the
     * host shows that single plan.
     */
    public void showPlanDetails(PlanDetailsModel planDetailsModel, String tag, boolean isConversion, boolean disablePayment) {
        if (coachPacks != null) {
            homeListener.showBootCamp(coachPacks, planDetailsModel, tag, purchaseOptionsVariant);
        } else {
            homeListener.showPlanDetails(planDetailsModel, tag, isConversion, disablePayment);
        }

    }

    @Override
    public void onTimerFinished() {
        Logger.log("DEBUG!", "refresh screen");
        setCoachSync(false);
        coachViewModel.clearCards();
        coachViewModel.loadCards().removeObservers(this);
        loadingIndicator.setVisibility(View.VISIBLE);
        BillingManager.withListener(new BillingManager.SubscriptionListener() {
            @Override
            public void onSubscriptionCancelled() {

            }

            @Override
            public void onPurchasesLoaded(List<String> skuList) {
                for (String s : skuList) {
                    ((BillingBaseActivity) getActivity()).getBillingManager().consumeAsync(s, (billingResult, purchases) -> {
                    });
                }
                // Activation runs once after all SKUs are consumed, even when the list is empty.
                onSubscriptionActivated();
            }

            @Override
            public void onSubscriptionActivated() {
                Logger.log("DEBUG!", "refresh screen update flavour");
                // Clearing pricesLoaded lets the plans load again if the refreshed subscription is
                // no longer active.
                pricesLoaded = false;
                setUserVisibleHint(true);
                homeListener.updateProgress(1, 0);
                EventBus.getDefault().post(new Label("Refresh HomeScreen Data"));
                Logger.log("DEBUG!", "finish");
            }
        }).refreshSubscription();
    }

    @Override
    public void onFaqClicked() {
        ChatApplication.logEventName("COACH_FAQ_SEEN");
        // Release builds add app=sleep to the FAQ URL.
        String url = AppUtils.getBotHost() + (ChatApplication.isReleaseBuild() ? "/bootcamp/faq?app=sleep" : "/bootcamp/faq");
        AppUtils.showWebPage(url, getChildFragmentManager(), true);
    }

    /**
     * Shows a blocking progress dialog and opens the coach info sheet from the fetched web view
     * list. Taps less than 1000 ms after the last accepted one are dropped: with lastLoadTime at
     * 5000, a tap at 5600 is ignored and a tap at 6200 goes through.
     */
    private void showCoachInfo() {
        final var now = SystemClock.elapsedRealtime();
        final var delta = now - lastLoadTime;
        if (delta < 1000) {
            return;
        }
        lastLoadTime = now;
        showProgress(getString(R.string.please_wait));
        final var coachService = ApiClient.getInstance().getCoachService();
        coachService.getCoachWebViews().enqueue(new Callback<ArrayList<CoachWebViewsModel>>() {
            @Override
            public void onFailure(final Call<ArrayList<CoachWebViewsModel>> call, final Throwable t) {
                hideProgress();
            }

            @Override
            public void onResponse(final Call<ArrayList<CoachWebViewsModel>> call,
                                   final Response<ArrayList<CoachWebViewsModel>> response) {
                // A failed or non-200 response just hides the progress dialog without showing
                // anything.
                if (response.body() != null && response.code() == 200) {
                    CoachInfo.newInstance(response.body()).show(getChildFragmentManager(), "coachInfo");
                }
                hideProgress();
            }
        });
    }

    /**
     * Whether notifications are enabled for the app
     *
     * @param context Context
     * @return True if notifications are enabled or the context is null
     */
    private boolean areNotificationsEnabled(Context context) {
        // A null context counts as enabled, so no permission dialog is shown without a context.
        return context == null || NotificationManagerCompat.from(Objects.requireNonNull(context)).areNotificationsEnabled();
    }

    /**
     * Whether the coach {@link android.app.NotificationChannel} is blocked
     *
     * @param context Context
     * @return True if the channel exists and its importance is none
     */
    private boolean isNotificationChannelBlocked(Context context) {
        // Notification channels exist only from Android O, so older versions are never treated as
        // blocked.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel =
                    notificationManager.getNotificationChannel("Coach");
            // A channel that does not exist is treated as not blocked.
            return channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
        }
        return false;
    }

    /**
     * To check notification permission
     */
    private void checkNotificationPermission() {
        if (!BillingManager.isCoachSubscribed()) return;
        if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG)) {
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
        } else if (areNotificationsEnabled(getContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!isNotificationChannelBlocked(getActivity())) {
                    ContentPreference.getInstance()
                            .putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                }
            } else {
                ContentPreference.getInstance()
                        .putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
            }
        }

        if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG)) {
            boolean isNotificationEnabled = areNotificationsEnabled(getActivity());
            if (isNotificationEnabled) {
                ContentPreference.getInstance().
                        putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
            } else {
                // App-level notifications are off, so the dialog points to the app settings page.
                showNotificationDialog("coach", "open_app_settings");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isNotificationEnabled) {
                // The app allows notifications but the Coach channel is muted, so the dialog
                // points to the notification settings instead.
                if (isNotificationChannelBlocked(getActivity())) {
                    showNotificationDialog("coach", "open_app_notification_settings");
                } else {
                    ContentPreference.getInstance()
                            .putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                }
            }

        }
    }

    /**
     * To open {@link NotificationEnableCheckDialog}
     *
     * @param rootClass        Screen that opens the dialog
     * @param openSettingsType Settings page the dialog opens
     */

    private void showNotificationDialog(String rootClass, String openSettingsType) {
        // The root and open_settings arguments tell the dialog which screen opened it and which
        // settings page to open.
        NotificationEnableCheckDialog dialog = new NotificationEnableCheckDialog();
        Bundle bundle = new Bundle();
        bundle.putString("root", rootClass);
        bundle.putString("open_settings", openSettingsType);
        dialog.setArguments(bundle);
        // Shown through the parent fragment manager, so the dialog is not a child of this
        // fragment.
        dialog.show(Objects.requireNonNull(getParentFragmentManager()), "Notification_enable_dialog");
    }

    /**
     * Creates and shows a non-cancelable dialog only if none exists; a second call while one is
     * open keeps the first message.
     */
    private void showProgress(final String text) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(text);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Dismisses the dialog if it is showing and always clears the reference in finally, so the
     * next showProgress builds a new dialog.
     */
    private void hideProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception ignored) {
        } finally {
            progressDialog = null;
        }
    }

    /**
     * Fetches purchase options with the current payment mode and remote variant; the loading
     * overlay is toggled only when showOverlay is true. Three options open the boot camp list,
     * while a single option opens its plan details with payment disabled.
     */
    public void fetchPurchaseOptions(boolean showOverlay) {
        purchaseOptionsVariant = remoteConfig.getString("purchase_options_variant");
        if (showOverlay){
            loadingIndicator.setVisibility(View.VISIBLE);
        }

        ApiClient.getInstance().getBotService().getPurchaseOptions(remoteConfig.getString("coach_payment_mode")).enqueue(new Callback<PlanDetailsModel>() {
            @Override
            public void onFailure(Call<PlanDetailsModel> call, Throwable t) {
                Logger.log("CoachFragment", "onFailure: server error");
                if (showOverlay) {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Call<PlanDetailsModel> call, Response<PlanDetailsModel> response) {
                if (response.code() == 200) {
                    if (showOverlay) {
                        loadingIndicator.setVisibility(View.GONE);
                    }
                    if (response.body() != null) {
                        // At least one option is expected here, because the single-option branch
                        // reads index 0.
                        if (response.body().getPurchaseOptions().size() > 1) {
                            homeListener.showBootCamp(response.body().getPurchaseOptions(), response.body(), "COACH_TAB", purchaseOptionsVariant);
                        } else {
                            PlanDetailsModel ctaObject = response.body().getPurchaseOptions().get(0);
                            homeListener.showPlanDetails(ctaObject, "COACH_TAB", false, true);
                        }
                    }
                } else if (showOverlay) {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }
        });
    }


}
