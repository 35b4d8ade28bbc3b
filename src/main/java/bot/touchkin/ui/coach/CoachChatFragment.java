/*
 * Runs a coach chat screen for subscribers and a plan purchase screen for everyone else, switching
 * between them in refreshCoachState from BillingManager's subscription state. For subscribers, a
 * bound SyncCoachChat service pushes history, new batches and typing signals into the listener
 * callbacks here; they append to the one chatData list that CoachChatAdapter draws, and
 * pull-to-refresh prepends older pages by following previousUrl. Outgoing messages are added to
 * that list first and then patched in place with the server id, or flagged as not sent. For
 * non-subscribers, loadV2Plans fetches plans, startBilling asks the store for prices and showPlans
 * writes them into the plan texts before building BootCampAdapter. The lifecycle order matters:
 * onCreateView sets rootView and the base views, onViewCreated builds the chat views once per
 * view, onStart binds the service for subscribers and onStop unbinds it.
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
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.BootCampAdapter;
import bot.touchkin.adapter.CoachChatAdapter;
import bot.touchkin.adapter.HomeFeedAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper.EventData;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.CoachDataModel;
import bot.touchkin.model.Cta;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.services.SyncCoachChat;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.dialogs.CoachInfo;
import bot.touchkin.ui.notification_pack.NotificationEnableCheckDialog;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.StringCallback;
import bot.touchkin.utils.ValueCallback;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.reflect.TypeToken;

import app.databinding.BooleanFlags;
import app.databinding2.SwipeRefreshBinding;
import app.model.Divider;
import app.model.Marker;
import app.model.ValueHolder;
import inapp.wysa.InAppManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Acts as the listener for three sources: the sync service (message batches, history, typing,
 * messaging on or off), BootCampAdapter plan rows, and CoachChatAdapter message actions such as
 * buttons, steps, resend and starring.
 */
public class CoachChatFragment extends Fragment implements SyncCoachChat.CoachChatListener, BootCampAdapter.PlanClickListener, CoachChatAdapter.ChatActionListener {

    private LinearLayoutManager plansLayoutManager;
    private BootCampAdapter plansAdapter;
    /**
     * The one model behind chatAdapter. Every insert, patch and clear in this class goes through
     * chatData.getData() and is followed by a notify call. refreshStepCards swaps its list for
     * getCleanData() each time it runs.
     */
    private CoachDataModel chatData = new CoachDataModel();
    private RecyclerView chatRecycler;
    private RecyclerView plansRecycler;
    private SyncCoachChat syncService;
    /**
     * Guards onMessagesFetched so that a new batch is dropped while the previous batch is still
     * being added. It is cleared when the last index of a batch has been handled, or straight away
     * when there is no context.
     */
    private boolean isLoadingMessages;
    private EditText messageInput;
    private CoachChatAdapter chatAdapter;
    /**
     * Makes initViews run only once per view. onViewCreated sets it back to false, so a recreated
     * view gets new adapter and listener bindings instead of keeping references to the old view.
     */
    private boolean viewsCreated = false;
    /**
     * elapsedRealtime of the last real bind attempt. Any bind within 10000 ms of it is skipped.
     * Unbinding sets it to 0, so the next bind goes ahead at once.
     */
    private long lastSyncTime = 0;
    private ProgressDialog progressDialog;
    private LinearLayout loadingIndicator;
    private LinearLayout bottomCoachButton;
    private View dragView;
    private View typingView;
    private View emptyStateView;
    private ContentPreference contentPreference;
    private PlanCallbacks purchaseListener;
    /**
     * Stays null until the first bind, which lets bindSyncService(false) skip unbindService when
     * nothing was ever bound. syncBound is the second condition for unbinding.
     */
    private Intent syncIntent = null;
    private boolean syncBound = true;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Shared by showCoachInfo and onStepClicked. A click on either one within 1000 ms of the last
     * accepted click on either one is ignored.
     */
    private long lastClickTime;
    /**
     * Pull-to-refresh fetches the page of history older than what is shown, using previousUrl as a
     * single query pair. With "?page=2" the "?" is removed, the split gives ["page","2"], and the
     * request carries {page: 2}.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // An empty cursor means there is no older page, so only the spinner is stopped.
            if (TextUtils.isEmpty(previousUrl)) {
                swipeLayout.setRefreshing(false);
                return;
            }
            // Removes every "?" in the string, not only the leading one. A request is made only
            // when the split on "=" gives exactly two parts.
            previousUrl = previousUrl.replace("?", "");
            String[] keyValue = previousUrl.split("=");
            if (keyValue.length == 2) {
                String paramKey = keyValue[0];
                String paramValue = keyValue[1];
                Map<String, String> keyParam = new HashMap<>();
                keyParam.put(paramKey, paramValue);
                ApiClient.getInstance().getCoachService().loadCoachMessages(keyParam).enqueue(new Callback<CoachDataModel>() {
                    @Override
                    public void onResponse(Call<CoachDataModel> call, Response<CoachDataModel> response) {
                        if (response != null && response.code() == 200) {
                            // Moves the cursor back one page. A missing value sets it to null, so
                            // the next pull returns at the empty check.
                            if (!TextUtils.isEmpty(response.body().getPreviousUrl())) {
                                previousUrl = response.body().getPreviousUrl();
                            } else {
                                previousUrl = null;
                            }
                            if (chatAdapter != null) {
                                // The older items go in at index 0 and push every shown item down
                                // by their count. With 20 older items, positions 0 to 19 are
                                // inserted and the list scrolls to 19, the item just above the one
                                // that was at the top.
                                int previousSize = response.body().getData().size();
                                chatData.getData().addAll(0, response.body().getData());
                                chatAdapter.notifyItemRangeInserted(0, response.body().getData().size());
                                new Handler().postDelayed(() -> {
                                    if (previousSize > 0) {
                                        chatRecycler.smoothScrollToPosition(previousSize - 1);
                                    }
                                }, 100);
                            }
                        }
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<CoachDataModel> call, Throwable t) {
                        swipeLayout.setRefreshing(false);
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Connectivity issue...", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };
    /**
     * Cursor for older history. Set by onHistoryLoaded, by onMessagesFetched only when it receives
     * a non-empty value, and by each refresh response.
     */
    private String previousUrl = "";
    private PlanDetailsModel planDetails;
    private View inputContainer;
    TextView updateSubscriptionButton;
    private boolean billingDone;
    private LinearLayoutManager messagesLayoutManager;
    private boolean keyboardVisible;
    /**
     * Payment mode taken from a ValueHolder event. When non-null it takes precedence over both the
     * remote config value and the deep link value in loadV2Plans.
     */
    private String paymentModeOverride;
    /**
     * coachPacks and planDetails are cached from the v2 plans response. The subscribe click hands
     * them straight to the host, and calls loadPurchaseOptions only when either one is missing.
     */
    private ArrayList<BootCampModel.CoachPack> coachPacks;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Started in loadV2Plans and stopped in onPurchasesLoaded once store prices arrive. It is set
     * before startBilling runs, so it is non-null by the time it is stopped.
     */
    private Trace planTrace;
    /**
     * Read from remote config in loadV2Plans and passed on to showBootCamp from
     * setupSubscribeClick. loadPurchaseOptions reads its own local copy instead.
     */
    private String purchaseOptionsVariant;
    private View rootView;

    /**
     * Non-null only while the service is connected. markRead depends on it to acknowledge
     * messages.
     */
    private SyncCoachChat.LocalBinder syncBinder = null;
    /**
     * Runs the delayed hide of the typing indicator. onSyncRequired clears its pending callbacks
     * to extend the indicator, and onDestroy clears them.
     */
    private Handler handler = new Handler();

    /**
     * On connect, registers this fragment as the service's listener and restarts its timer. On
     * disconnect, cancels the timer.
     */
    private ServiceConnection syncConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            syncBinder = (SyncCoachChat.LocalBinder) service;
            syncService = syncBinder.getService();
            syncService.setListener(CoachChatFragment.this);
            syncService.resetTimer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the connection is lost unexpectedly, not on
            // unbindService. The syncService field keeps its reference here; only
            // bindSyncService(false) sets it to null.
            syncService.cancelTimer();
            syncBinder = null;
        }
    };
    private SettingsScreen.ConsentCallback bottomSheetListener;

    /**
     * Uses the remote config payment modes unless BillingManager reports a mode of its own. On a
     * 200 response with a body, the purchase options go to the host's showBootCamp. The loading
     * indicator is hidden in every outcome.
     */
    private void loadPurchaseOptions() {
        String paymentModes = remoteConfig.getString("coach_payment_mode");
        if (!TextUtils.isEmpty(BillingManager.getPaymentMode()))
            paymentModes = BillingManager.getPaymentMode();
        String purchaseOptionsVariant = remoteConfig.getString("purchase_options_variant");
        ApiClient.getInstance().getBotService().getPurchaseOptions(paymentModes).enqueue(new Callback<PlanDetailsModel>() {
            @Override
            public void onFailure(Call<PlanDetailsModel> call, Throwable t) {
                Logger.log("CoachChatFragment", "onFailure: server error");
                loadingIndicator.setVisibility(View.GONE);
            }
            @Override
            public void onResponse(Call<PlanDetailsModel> call, Response<PlanDetailsModel> response) {
                // Any non-200 code only hides the loader; no error is shown to the user.
                if (response.code() == 200) {
                    loadingIndicator.setVisibility(View.GONE);
                    if (response.body() != null)
                        purchaseListener.showBootCamp(response.body().getPurchaseOptions(), response.body(), "COACH_CHAT", purchaseOptionsVariant);
                } else {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Opens the page in this fragment's child fragment manager. onActionButton calls it with the
     * action string itself.
     */
    private void openLink(String term) {
        AppUtils.showWebPage(term, getChildFragmentManager(), false);
    }

    /**
     * true shows the chat (dragView) and hides the empty state and the book-coach button. false
     * hides the chat, shows the empty-state plan area and starts loading plans.
     */
    private void setInputVisible(boolean inputVisible) {
        if (inputVisible) {
            dragView.setVisibility(View.VISIBLE);
            emptyStateView.setVisibility(View.GONE);
            TextUtils.isEmpty(remoteConfig.getString("coach_banner_text"));
            bottomCoachButton.setVisibility(View.GONE);
        } else {
            LinearLayout bookCoachBtn = findViewById(R.id.bottom_coach_button);
            bookCoachBtn.setVisibility(View.GONE);
            // Returns at once after billing has completed once, so repeated refreshes do not fetch
            // plans again until billingDone is reset.
            loadV2Plans();
            emptyStateView.setVisibility(View.VISIBLE);
            dragView.setVisibility(View.GONE);
        }
    }


    /**
     * Looks views up only under rootView, so it can be used only after onCreateView has assigned
     * rootView.
     */
    private <T extends View> T findViewById(int viewId) {
        return rootView.findViewById(viewId);
    }

    /**
     * Index of the last "steps" item found by refreshStepCards. It stays -1 until one has been
     * seen. onActivityResult uses it to decide whether to clear and reload the chat.
     */
    int stepsIndex = -1;

    /**
     * Sends the typed text optimistically. The message is added, drawn and the input cleared
     * before the request is made, and the response later patches the same entry.
     */
    private void sendUserMessage() {
        DataItem dataItem = new DataItem();
        dataItem.setSenderType("user");
        dataItem.setMessage(messageInput.getText().toString());
        dataItem.setUser(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.ID));
        // A temporary id from local epoch millis, which keeps markRead's non-empty id check true
        // until the server id replaces it.
        dataItem.setId(String.valueOf(System.currentTimeMillis()));
        dataItem.setTimeStamp(new DateTime().getMillis());
        dataItem.setSentAt(new DateTime().toString());
        chatData.getData().add(dataItem);
        chatAdapter.notifyItemInserted(chatData.getData().size() - 1);
        messageInput.getText().clear();
        // A 10 ms delay lets the inserted row be laid out before the scroller targets the new end
        // of the list.
        scrollToBottom(10, false);
        // The success path writes to this captured index, while the failure path looks the item up
        // again with indexOf at the time it fails.
        int pos = chatData.getData().indexOf(dataItem);
        try {
            ApiClient.getInstance().getCoachService().sendMessage(JsonRequests.toJsonBody(dataItem.getJsonObject())).enqueue(new Callback<CoachDataModel>() {
                @Override
                public void onResponse(Call<CoachDataModel> call, Response<CoachDataModel> response) {
                    ChatApplication.logEventName("CM_SENT");
                    if (response.body() != null && response.code() == 200) {
                        Logger.log("message sent: ", "yes");
                        // A success without an id leaves the local id and timestamp in place.
                        if (response.body().getId() != null) {
                            chatData.getData().get(pos).setId(response.body().getId());
                            chatData.getData().get(pos).setTimeStamp(response.body().getTimeStamp());
                            chatData.getData().get(pos).resetParsedTime();
                            chatAdapter.notifyItemChanged(pos);
                        }
                    } else {
                        // A non-200 code or an empty body counts as a failure with retry still
                        // allowed.
                        handleSendFailure(response, dataItem, true);
                    }
                }

                @Override
                public void onFailure(Call<CoachDataModel> call, Throwable t) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Connectivity issue...", Toast.LENGTH_SHORT).show();
                    ChatApplication.logEventName("CM_SENT_FAIL");
                    // Gives -1 when the list has been cleared in the meantime. In that case
                    // nothing is flagged, but the adapter is still refreshed.
                    int pos = chatData.getData().indexOf(dataItem);
                    if (pos < 0 || pos >= chatData.getData().size()) {
                        /*Probably reset*/
                    } else {
                        chatData.getData().get(pos).setNotSend(true);
                    }
                    chatAdapter.notifyDataSetChanged();
                }

            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Starts the host's billing client. When setup finishes, it asks the store for prices of this
     * single plan, and the first product's normal and introductory prices are sent to showPlans on
     * the UI thread. requireNonNull throws if the fragment is detached.
     */
    private void startBilling(PlanDetailsModel plan, BootCampModel bootCamp) {
        BillingBaseActivity billingActivity = (BillingBaseActivity) Objects.requireNonNull(getActivity());

        billingActivity.initBillingManager(new bot.touchkin.billing.play.BillingManager.BillingListener() {
            @Override
            public void onPurchasesUpdated(List<com.android.billingclient.api.Purchase> purchases) {
                Logger.log("", "");
            }

            @Override
            public void onPurchaseFailed() {
                Toast.makeText(billingActivity, "failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSetupFinished() {
                List<PlanDetailsModel> plans = new ArrayList<>();
                plans.add(plan);

                billingActivity.getPricing(plans, new StringCallback() {
                    @Override
                    public void onError(String error) {
                        // Makes the error short enough to log. Empty becomes "null", and anything
                        // over 10 characters keeps its first 9: "BILLING_UNAVAILABLE" becomes
                        // "BILLING_U".
                        if (TextUtils.isEmpty(error))
                            error = "null";
                        if (error.length() > 10)
                            error = error.substring(0, 9);
                        ChatApplication.logItemEvent("BILLING_MANAGER_FAILED", error, "ERROR");
                        // When the remote flag default_price_on_error is on, the billing manager
                        // is released without a message. Otherwise the shortened error is shown as
                        // a toast.
                        if (remoteConfig.getBoolean("default_price_on_error")) {
                            billingActivity.getBillingManager().destroy();
                        } else {
                            Toast.makeText(billingActivity, "" + error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPurchasesLoaded(List<StringCallback.SubscriptionProduct> subscriptions) {
                        // Marks billing as done so later loadV2Plans calls skip. Only a
                        // ValueHolder event sets it back to false.
                        billingDone = true;
                        planTrace.stop();
                        // Only the first product's prices are used. An empty list or a detached
                        // fragment skips showPlans.
                        if (subscriptions.size() > 0 && getActivity() != null) {
                            Activity activity = getActivity();
                            activity.runOnUiThread(() -> showPlans(bootCamp, subscriptions.get(0).getNormalPrice(), subscriptions.get(0).getIntroductoryPrice()));
                        }
                    }

                    @Override
                    public void onSkuDetailsLoaded(List<StringCallback.SubscriptionProduct> subscriptions) {
                        // Routes through onPurchasesLoaded on the UI thread, then releases the
                        // billing manager.
                        if (getActivity() != null) {
                            Activity activity = getActivity();
                            activity.runOnUiThread(() -> {
                                onPurchasesLoaded(subscriptions);
                                billingActivity.getBillingManager().destroy();
                            });
                        }
                    }
                });
            }

            @Override
            public void onPurchaseCancelled(int responseCode) {
            }

            @Override
            public void onPurchasesRestored(JSONArray subscriptions) {
            }

        });
    }

    /**
     * Detects the soft keyboard from the difference between the window root height and the
     * fragment root height. Anything over 200 dp, converted to pixels, counts as open. If the
     * threshold is 400 px, a 2000 px window with a 1300 px fragment gives 700 and counts as open.
     */
    private void setupKeyboardListener() {
        View root = rootView.findViewById(R.id.fragment_root);

        ViewTreeObserver.OnGlobalLayoutListener globalLayout = () -> {
            int heightDiff = root.getRootView().getHeight() - root.getHeight();
            if (getContext() != null) {
                if (heightDiff > AppUtils.dipToPxFloat(getContext(), 200.0F)) {
                    // Scrolls only on the change from closed to open, not on every layout pass
                    // while the keyboard stays up.
                    if (!keyboardVisible) {
                        scrollToBottom(50, false);
                    }
                    keyboardVisible = true;
                } else {
                    if (keyboardVisible) {
                        keyboardVisible = false;
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayout);

    }

    /**
     * Logs the failure with the HTTP status, or 0 when there is no response, and flags the message
     * as not sent. Passing showRetry false also hides the retry control.
     */
    private void handleSendFailure(Response<CoachDataModel> response, DataItem dataItem, boolean showRetry) {
        Bundle bundle = new Bundle();
        if (response != null) {
            bundle.putInt("STATUS_CODE", response.code());
        } else {
            bundle.putInt("STATUS_CODE", 0);
        }
        ChatApplication.logEventData(new EventData("CM_SENT_FAIL", bundle));
        Logger.log("message sent: ", "no");
        // Finds the item by indexOf because its position may have moved since it was sent. A
        // missing item skips the flag and the redraw.
        int pos = chatData.getData().indexOf(dataItem);
        if (pos < 0 || pos >= chatData.getData().size()) {
            /*Probably reset*/
        } else {
            chatData.getData().get(pos).setNotSend(true);
            if (!showRetry)
                chatData.getData().get(pos).setRetryVisible(false);

            chatAdapter.notifyDataSetChanged();
        }
        // A 401 clears the stored coach token and fetches a new one. On success that rebinds the
        // sync service.
        if (response != null && response.code() == 401) {
            Logger.log("Coach", "Refreshing");
            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, null);
            refreshAuthToken();
        }
    }

    /**
     * The finally block always sets progressDialog to null, even when dismiss throws, so the next
     * showProgress creates a new dialog.
     */
    private void dismissProgress() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ignored) {

        } finally {
            progressDialog = null;
        }
    }

    /**
     * Hides the indicator only if it is currently shown, posting the change to the UI thread
     * through setViewVisibility.
     */
    private void hideTypingView() {
        if (typingView != null && typingView.getVisibility() == View.VISIBLE)
            setViewVisibility(typingView, View.GONE);
    }

    /**
     * For an expired subscription, replaces the message input with the renew button, whose text
     * and Boolean tag come from the renew config. It then wires the send button, the focus scroll
     * and the typing watcher on every call.
     */
    private void updateSubscriptionUi() {
        if (BillingManager.isSubscriptionExpired()) {
            if (inputContainer != null && updateSubscriptionButton != null) {
                inputContainer.setVisibility(View.GONE);
                updateSubscriptionButton.setVisibility(View.VISIBLE);

                // The tag must be set to a Boolean on this path, because setupSubscribeClick casts
                // it. true opens the purchase popup and false runs the postback or plan flow.
                if (BillingManager.getRenewConfig() != null && BillingManager.getRenewConfig().containsKey("renew_access_cta")) {
                    setupRenewCta((Map) BillingManager.getRenewConfig().get("renew_access_cta"));
                } else {
                    updateSubscriptionButton.setTag(false);
                }

                setupSubscribeClick();
            }
        } else {
            updateSubscriptionButton.setVisibility(View.GONE);
        }

        ImageView sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(v -> {
            // Text that is empty after trimming is refused with a toast. Otherwise the untrimmed
            // text is sent.
            if (TextUtils.isEmpty(messageInput.getText().toString().trim())) {
                Toast.makeText(getActivity(), "Please type something", Toast.LENGTH_SHORT).show();
            } else {
                sendUserMessage();
            }

        });
        messageInput.setOnFocusChangeListener((v, hasFocus) -> {
            // Half a second after any focus change, the list scrolls to a position equal to its
            // size, which gives the keyboard time to open first.
            chatRecycler.postDelayed(() -> {
                Logger.log("triedScroll", "Has focus : " + messageInput.hasFocus());
                chatRecycler.scrollToPosition(chatData.getData().size());
            }, 500);
        });
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit tells the bound service that the user is typing.
                onInputChanged();
            }
        });
    }

    /**
     * Fills price placeholders. For "Only {price}{intro_price}" with price "9.99" and intro
     * "4.99", it gives "Only 9.99<strike>9.99</strike> 4.99". With no intro price the placeholder
     * is removed and the result is "Only 9.99". An empty template or price returns "".
     */
    private String applyPriceTemplate(String subTitle, String price, String introductoryPrice) {
        if (TextUtils.isEmpty(subTitle) || TextUtils.isEmpty(price))
            return "";
        if (TextUtils.isEmpty(introductoryPrice))
            return subTitle.replace("{price}", price).replace("{intro_price}", "");
        else
            return subTitle.replace("{price}", price)
                    .replace("{intro_price}", "<strike>{real_price}</strike> {introductory}")
                    .replace("{real_price}", price).replace("{introductory}", introductoryPrice);
    }

    /**
     * Synchronized on the fragment. Before the service is bound, the typing signal is dropped.
     */
    private synchronized void onInputChanged() {
        if (syncService != null)
            syncService.indicateTyping2();
    }

    /**
     * Passes the button's type string as the QUERY extra of the terms screen.
     */
    private void openPrivacyTerms(String type) {
        Intent termsIntent = new Intent(getActivity(), PrivacyAndTermsActivity.class);
        termsIntent.putExtra("QUERY", type);
        startActivity(termsIntent);
    }

    /**
     * Builds the view intent from the button's uri through AppUtils.parseViewIntent.
     */
    private void openButtonUri(CardsItem.Buttons button) {
        Intent intent = AppUtils.parseViewIntent(button.getUri());
        startActivity(intent);
    }

    /**
     * {price} is filled into the subtitle and the pricing tag first. A subtitle that still has
     * {intro_price} then goes through applyPriceTemplate, and so does the CTA button hint every
     * time, which turns an empty hint into "". A new adapter is then set, reviews are requested
     * and the loader is hidden.
     */
    private void showPlans(BootCampModel bootCamp, String price, String introductoryPrice) {
        if (getActivity() != null) {
            String subTitle = bootCamp.getSubTitle();
            subTitle = subTitle.replace("{price}", price);
            bootCamp.setSubTitle(subTitle);

            String notAvailable = bootCamp.getPricingButtonTag();
            if (!TextUtils.isEmpty(notAvailable)) {
                notAvailable = notAvailable.replace("{price}", price);
                bootCamp.setPricingButtonTag(notAvailable);
            }

            if (subTitle.contains("{intro_price}")) {
                bootCamp.setSubTitle(applyPriceTemplate(subTitle, price, introductoryPrice));
            }

            String buttonHint = bootCamp.getCta().getButtonHint();
            bootCamp.getCta().setButtonHint(applyPriceTemplate(buttonHint, price, introductoryPrice));
            plansAdapter = new BootCampAdapter(bootCamp, this);
            plansRecycler.setAdapter(plansAdapter);
            loadReview();
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on a CTA whose action is "postback", posting to its uri. When the reply's action
     * is "book_session", it refreshes the subscription and, once it is active, rebuilds the screen
     * and opens booking with request code 653.
     */
    private void handlePostback(Map<String, String> cta) {
        if (cta != null && cta.containsKey("action") && cta.get("action").equals("postback")) {
            ApiClient.getInstance().getBotService().postBack(cta.get("uri"), new HashMap<>()).enqueue(new Callback<Cta>() {
                @Override
                public void onFailure(Call<Cta> call, Throwable t) {
                    Logger.log("Failed", "" + call.request().url().toString());
                }

                @Override
                public void onResponse(Call<Cta> call, Response<Cta> response) {
                    if (response.code() == 200 && response.body() != null) {
                        if (response.body().getAction() != null) {
                            switch (response.body().getAction()) {
                                case "book_session":
                                    BillingManager.withListener(new BillingManager.SubscriptionListener() {
                                        @Override
                                        public void onSubscriptionActivated() {
                                            ChatApplication.logEventName("COACH_RENEW_CTA_CLICKED");
                                            refreshCoachState();
                                            Intent bookSession = new Intent(getContext(), BookSessionActivity.class);
                                            bookSession.putExtra("source", "postback");
                                            // Request code 653 marks the booking screen. Its
                                            // result refetches in-app triggers and may reload the
                                            // chat in onActivityResult.
                                            startActivityForResult(bookSession, 653);
                                            Toast.makeText(getContext(), "Your subscription is active", Toast.LENGTH_SHORT).show();

                                        }

                                        @Override
                                        public void onSubscriptionCancelled() {

                                        }

                                        @Override
                                        public void onPurchasesLoaded(List<String> purchases) {

                                        }
                                    }).refreshSubscription();
                                    break;
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Exchanges the app token stored in preferences for a coach token. A 200 reply stores the new
     * token and binds the sync service. The loader is hidden whether the call succeeds or fails.
     */
    private void refreshAuthToken() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", contentPreference.getString(
                    ContentPreference.PreferenceKey.TOKEN));

            ApiClient.getInstance().getCoachService().auth(JsonRequests.toJsonBody(json)).enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    if (loadingIndicator != null)
                        loadingIndicator.setVisibility(View.GONE);
                    if (response.body() != null && response.code() == 200) {
                        String coachAuthToken = (String) response.body().get("token");
                        contentPreference.putString(ContentPreference.PreferenceKey.COACH_TOKEN, coachAuthToken);
                        Logger.log("coachRes", "token refreshed");
                        // When no service is held, this bind is still subject to the 10-second
                        // throttle in bindSyncService.
                        bindSyncService(true);
                    } else {
                        Logger.log("coachRes", "status : " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    if (loadingIndicator != null)
                        loadingIndicator.setVisibility(View.GONE);
                    Logger.log("coachRes", "failedFlavourCall");
                }
            });
        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * The shared refresh path for onViewCreated, the EventBus events and postback activation.
     * initViews does nothing after its first run for a view, and the last step picks chat or plans
     * from the current subscription state.
     */
    private void refreshCoachState() {
        initViews();
        updateSubscriptionUi();
        setInputVisible(BillingManager.isSubscribed());
    }

    /**
     * Normalises the list, then makes one pass to find three indexes: the latest coach
     * "booked_session", the latest "steps" item, and the latest bot action card with an
     * "open_question" button. The "steps" index is kept in stepsIndex.
     */
    private void refreshStepCards() {
        chatData.setData(chatData.getCleanData());
        int bookedSessionPos = -1, behind_pos = -1;
        for (int i = 0; i < chatData.getData().size(); i++) {
            DataItem dataItem = chatData.getData().get(i);
            String type = dataItem.getType();
            if (!TextUtils.isEmpty(type) && dataItem.getSenderType().equals("coach")
                    && type.equals("booked_session")) {
                bookedSessionPos = i;
            }
            if (!TextUtils.isEmpty(type) && dataItem.getType().equals("steps")) {
                stepsIndex = i;
            }
            if (!TextUtils.isEmpty(type) && dataItem.getSenderType().equals("bot")) {
                if (type.equals("action_card")) {
                    for (CardsItem.Buttons button : dataItem.getButtons()) {
                        if (!TextUtils.isEmpty(button.getButtonAction()) && button.getButtonAction().equals("open_question")) {
                            behind_pos = i;
                        }
                    }
                }
            }
        }
        // Runs only when at least one of the two markers was found. Each index is -1 when its
        // marker is absent.
        if (bookedSessionPos != -1 || behind_pos != -1) {
            int last = behind_pos;
            // Takes the later of the two markers. With a booked session at 7 and a question card
            // at 4, the loop covers 7 down to 1.
            if (last <= bookedSessionPos)
                last = bookedSessionPos;
            // Strips the buttons from every coach action card up to the latest booked session or question card
            for (int i = last; i > 0; i--) {
                DataItem dataItem = chatData.getData().get(i);
                String type = dataItem.getType();
                if (!TextUtils.isEmpty(type) && type.equals("action_card")
                        && dataItem.getSenderType().equals("coach")) {
                    dataItem.getButtons().clear();
                    chatAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * After the delay, starts a CoachChatSmoothScroller aimed at getItemCount(), one past the last
     * index. It needs a context, the layout manager and the adapter, and does nothing if any is
     * missing.
     */
    private void scrollToBottom(long delayMillis, boolean smooth) {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> chatRecycler.postDelayed(() -> {
                        if (getContext() != null) {
                            CoachChatSmoothScroller smoothScroller = new CoachChatSmoothScroller(this, getContext(), smooth);
                            if (null != messagesLayoutManager && null != chatAdapter) {
                                smoothScroller.setTargetPosition(
                                        chatAdapter.getItemCount());
                                messagesLayoutManager.startSmoothScroll(smoothScroller);
                            }
                        }
                    }
                    , delayMillis));
    }


    /**
     * The title only sets the button text. The tag becomes true only when action equals
     * "open_purchase_popup", and false when the CTA or its action is missing.
     */
    private void setupRenewCta(Map<String, String> cta) {
        if (cta != null && cta.containsKey("title"))
            updateSubscriptionButton.setText(cta.get("title"));
        if (cta != null && cta.containsKey("action")) {
            updateSubscriptionButton.setTag(cta.get("action").equals("open_purchase_popup"));
        } else {
            updateSubscriptionButton.setTag(false);
        }
    }

    /**
     * Posts the change to the UI thread through the activity. A detached fragment makes this a
     * no-op.
     */
    private void setViewVisibility(View viewT, int visibility) {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                viewT.setVisibility(visibility);
            });
    }

    /**
     * Shares the 1000 ms debounce with onStepClicked. It shows a blocking progress dialog, fetches
     * the coach pages, and on success opens them in a CoachInfo dialog. The progress dialog is
     * dismissed on both success and failure.
     */
    private void showCoachInfo() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        showProgress(getString(R.string.please_wait));
        ApiClient.getInstance().getCoachService().getCoachWebViews().enqueue(new Callback<ArrayList<CoachWebViewsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CoachWebViewsModel>> call, Response<ArrayList<CoachWebViewsModel>> response) {
                if (response.body() != null && response.code() == 200) {
                    CoachInfo coachInfo = CoachInfo.newInstance(response.body());
                    coachInfo.show(getChildFragmentManager().beginTransaction(), "coachInfo");
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Call<ArrayList<CoachWebViewsModel>> call, Throwable t) {
                dismissProgress();
            }
        });
    }

    /**
     * root names the calling screen and open_settings tells the dialog which settings page to
     * open.
     */
    private void showNotificationDialog(String root, String notificationToEnable) {
        NotificationEnableCheckDialog notificationEnableCheckDialog = new NotificationEnableCheckDialog();
        Bundle bundle = new Bundle();
        bundle.putString("root", root);
        bundle.putString("open_settings",notificationToEnable);
        notificationEnableCheckDialog.setArguments(bundle);
        notificationEnableCheckDialog.show(Objects.requireNonNull(getParentFragmentManager()), "Notification_enable_dialog");
    }


    /**
     * Does nothing while a dialog already exists, so the message given on the first call is the
     * one shown.
     */
    private void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Routes the renew button by its Boolean tag. The non-popup path prefers the renew config
     * postback, then the new-design flag, then cached plans, and fetches purchase options only as
     * a last resort.
     */
    private void setupSubscribeClick() {
        updateSubscriptionButton.setOnClickListener((view -> {
            if ((Boolean) view.getTag()) {
                AppUtils.showPurchasePopup(getChildFragmentManager().beginTransaction());
            } else {
                loadingIndicator.setVisibility(View.VISIBLE);
                if (BillingManager.getRenewConfig() != null && BillingManager.getRenewConfig().containsKey("renew_access_cta")) {
                    handlePostback((Map) BillingManager.getRenewConfig().get("renew_access_cta"));
                } else {
                    if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION)) {
                        purchaseListener.showBootCamp(null, null, "COACH_CHAT", purchaseOptionsVariant);
                    } else {
                        if (coachPacks != null && planDetails != null) {
                            purchaseListener.showBootCamp(coachPacks, planDetails, "COACH_CHAT", purchaseOptionsVariant);
                        } else {
                            loadPurchaseOptions();
                        }
                    }
                }
            }

        }));
    }

    private void loadV2Plans() {
        if (!billingDone) {
            planTrace = FirebasePerformance.getInstance().newTrace("COACH_PLAN_TRACE");
            planTrace.start();
            loadingIndicator.setVisibility(View.VISIBLE);
            String paymentMode = remoteConfig.getString("coach_payment_mode");
            if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
                Uri uri = getActivity().getIntent().getData();
                String host = uri.getHost();
                List<String> segments = uri.getPathSegments();
                // When the URI has any path segment, its first segment replaces the host in the
                // "coach" check.
                if (segments.size() > 0 && segments.get(0) != null) {
                    host = segments.get(0);
                }
                if (host != null && host.equals("coach") && uri.getQuery() != null &&
                        uri.getQuery().contains("coach_payment_mode")) {
                    paymentMode = uri.getQueryParameter("coach_payment_mode");
                }
            }
            if (paymentModeOverride != null)
                paymentMode = paymentModeOverride;
            Logger.log("SessionMemory", "coach_payment_mode is " + paymentMode);
            String screenDisplayType = remoteConfig.getString("coach_screen_display_type");
            purchaseOptionsVariant = remoteConfig.getString("purchase_options_variant");
            ApiClient.getInstance().getBotService()
                    .getV2Plans(paymentMode, screenDisplayType, purchaseOptionsVariant)
                    .enqueue(new Callback<BootCampModel>() {
                        @Override
                        public void onFailure(Call<BootCampModel> call, Throwable t) {
                            Logger.log("", "");
                        }

                        @Override
                        public void onResponse(Call<BootCampModel> call, Response<BootCampModel> response) {
                            // Detached fragments, empty bodies and non-200 replies are ignored, so
                            // the loader started above stays as it is on those paths.
                            if (getActivity() == null || response.body() == null || response.code() != 200)
                                return;

                            // The CTA plan is what startBilling prices in the store. The same plan
                            // is cached as planDetails below for the subscribe button.
                            if (response.body().getCta() != null) {
                                startBilling(response.body().getCta(), response.body());
                            }

                            if (response.body().getCoachPacks() != null) {
                                coachPacks = response.body().getCoachPacks();
                            }
                            if (response.body().getCta() != null)
                                planDetails = response.body().getCta();

                        }

                    });
        }
    }

    /**
     * Verifies the given purchases through BillingManager. When the subscription is active and the
     * fragment is attached, it runs the action and releases the billing manager. Loaded purchases
     * are each consumed, with the results ignored, and are then treated as activation.
     */
    final void runFlavourCall(final BillingBaseActivity billingActivity, final Runnable action, JSONArray subscriptions) {
        BillingManager.withListener(new BillingManager.SubscriptionListener() {
            @Override
            public void onSubscriptionActivated() {
                Logger.log("in flavour call", "");
                if (getActivity() != null) {
                    action.run();

                    billingActivity.getBillingManager().destroy();
                }

            }

            @Override
            public void onSubscriptionCancelled() {
                billingActivity.getBillingManager().destroy();
            }

            @Override
            public void onPurchasesLoaded(List<String> purchases) {
                for (String purchase : purchases) {
                    billingActivity.getBillingManager().consumeAsync(purchase, (billingResult, purchaseToken) -> {
                    });
                }
                onSubscriptionActivated();
            }

        }).verifyPurchases(subscriptions);

    }


    /**
     * Adds reviews to the plansAdapter that showPlans has just created. A failed request leaves
     * the plan list without reviews.
     */
    private void loadReview() {
        ApiClient.getInstance().getBotService().getReview().enqueue(new Callback<CoachReviewSection>() {
            @Override
            public void onResponse(Call<CoachReviewSection> call, Response<CoachReviewSection> response) {
                if (response.body() != null && response.code() == 200) {
                    plansAdapter.setReviews(response.body().getReviews(), response.body().getTitle());
                }
            }

            @Override
            public void onFailure(Call<CoachReviewSection> call, Throwable t) {
            }
        });
    }


    /**
     * Binds the chat views once per view: the list with its layout manager and adapter, the input
     * and the swipe refresh. With change animations off, notifyItemChanged on a patched message
     * redraws it in place without a cross-fade.
     */
    private void initViews() {
        if (viewsCreated)
            return;
        bottomCoachButton = findViewById(R.id.bottom_coach_button);
        dragView = findViewById(R.id.dragView);
        findViewById(R.id.coach_info_icon).setOnClickListener((v) -> showCoachInfo());
        emptyStateView = findViewById(R.id.empty_state_coach);
        TextUtils.isEmpty(remoteConfig.getString("coach_banner_text"));
        chatRecycler = findViewById(R.id.coach_panel_recycler);
        SimpleItemAnimator animator = ((SimpleItemAnimator) chatRecycler.getItemAnimator());
        animator.setSupportsChangeAnimations(false);
        chatRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        messagesLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        chatRecycler.setLayoutManager(messagesLayoutManager);
        new TypeToken<List<DataItem>>() {
        }.getType();

        // The adapter is given the same model object that this fragment changes, so every notify
        // call here refers to positions in chatData.
        chatAdapter = new CoachChatAdapter(chatData, this);
        chatRecycler.setAdapter(chatAdapter);


        chatAdapter.setListener(purchaseListener);
        // Of the title actions, only "book_session" does anything. It opens booking with request
        // code 653 and source "coach_inbox".
        chatAdapter.setTitleCallback(new ValueCallback<String>() {
            @Override
            public void onValue(String action) {
                if (action.equals("book_session")) {
                    Intent bookSession = new Intent(getActivity(), BookSessionActivity.class);
                    bookSession.putExtra("source", "coach_inbox");
                    startActivityForResult(bookSession, 653);
                }
            }
        });

        messageInput = findViewById(R.id.message_input);
        messageInput.setHint("Write your message here");
        // setElevation exists only from API 21, so older versions keep the default.
        if (Build.VERSION.SDK_INT >= 21) {
            messageInput.setElevation(0);
        }

        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(refreshListener);

        viewsCreated = true;
    }

    private boolean areNotificationsEnabled2(Context context) {
        if (context != null) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(Objects.requireNonNull(context));
            return manager.areNotificationsEnabled();
        }
        return true;
    }


    private boolean isCoachChannelBlocked(Context context) {
        boolean channelBlocked = false;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = notificationManager.getNotificationChannel("Coach");
                if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    channelBlocked = true;
                }
            }
        }
        return channelBlocked;
    }

    private void checkNotificationPermission() {
        if (BillingManager.isSubscribed()) {

            /*If dialog not shown before, mark shown as true for once*/
            if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG)) {
                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
            } else {
                if (areNotificationsEnabled2(getContext())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        /*For oreo, check for the channel as well*/
                        if (!isCoachChannelBlocked(getActivity()))
                            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                    } else {
                        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                    }
                }
            }
            if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG)) {
                boolean shouldShow = areNotificationsEnabled2(getActivity());
                if (shouldShow) {
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                } else {
                    showNotificationDialog("coach", "open_app_settings");
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && shouldShow) {
                    if (isCoachChannelBlocked(getActivity())) {
                        showNotificationDialog("coach", "open_app_notification_settings");
                    } else {
                        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);
                    }
                }
            }
        }
    }

    /**
     * Adds a pushed batch to the chat. Messages already in the list and the user's own messages
     * are skipped, because sendUserMessage has already inserted those locally. For a fresh chat of
     * automated messages, the items are revealed one at a time.
     */
    @Override
    public void onMessagesFetched(CoachDataModel coachDataModel, int bckMsgCount) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        if (isLoadingMessages)
            return;
        isLoadingMessages = true;
        int size = coachDataModel.getData().size();
        int oldCount = chatData.getData().size();
        int unreadCount = 0;
        // An empty list means this is the first batch for the view, so the reveal mode is allowed
        // again.
        if (oldCount == 0)
            isInitialLoad = true;
        if (!TextUtils.isEmpty(coachDataModel.getPreviousUrl()))
            previousUrl = coachDataModel.getPreviousUrl();

        if (getContext() != null) {
            boolean staged = false;
            for (int i = 0; i < coachDataModel.getData().size(); i++) {
                int finalI = i;
                coachDataModel.getData().get(finalI).animate(true);
                // isInitialLoad stays true only while every message seen so far is automated; the
                // first non-automated message switches the rest of the batch to immediate
                // insertion, unless earlier messages of the batch are already being revealed.
                if (isInitialLoad && !coachDataModel.getData().get(finalI).isAutomated())
                    isInitialLoad = false;
                // Duplicates are detected with DataItem equality through contains.
                if (!chatData.getData().contains(coachDataModel.getData().get(finalI)) &&
                        !coachDataModel.getData().get(finalI).getSenderType().equals("user")) {
                    if (isInitialLoad || staged) {
                        staged = true;
                        // Automated messages of a fresh chat are revealed one by one
                        new Handler().postDelayed(() -> {
                            // Checked again when the delay ends, because the list may have gained
                            // this item from another path during the wait.
                            if (chatData.getData().contains(coachDataModel.getData().get(finalI))) {
                                Logger.log("SyncCoachChat", "Blocking insert");
                            } else {
                                chatData.getData().add(coachDataModel.getData().get(finalI));
                                chatAdapter.notifyItemInserted(chatData.getData().size() - 1);
                            }

                            if (finalI >= coachDataModel.getData().size() - 1) {
                                // The last message of the batch decides whether the input is
                                // shown. It is hidden when that message disables coach messaging
                                // or the subscription has expired.
                                inputContainer.setVisibility(coachDataModel.getData().get(finalI).isDisableCoachMessaging() ||
                                        BillingManager.isSubscriptionExpired() ? View.GONE : View.VISIBLE);
                                isLoadingMessages = false;
                            }
                            refreshStepCards();
                            scrollToBottom(10, true);
                        }, finalI * 2000);
                    } else {
                        chatData.getData().add(coachDataModel.getData().get(finalI));
                        // On the immediate path, the batch's last index ends loading and schedules
                        // a smooth scroll 100 ms later.
                        if (finalI >= coachDataModel.getData().size() - 1) {
                            isLoadingMessages = false;
                            scrollToBottom(100, true);
                        }
                        chatAdapter.notifyItemInserted(chatData.getData().size() - 1);
                        refreshStepCards();
                        // Unread messages are counted only on the immediate path. The count is
                        // used only by the debug event below.
                        if (!coachDataModel.getData().get(finalI).getIsRead())
                            unreadCount++;
                    }
                } else {
                    if (finalI >= coachDataModel.getData().size() - 1) {
                        isLoadingMessages = false;
                    }
                }
            }

            hideTypingView();
        } else {
            // Without a context nothing is added. Loading ends, and the input visibility follows
            // the message already at the end of the list.
            hideTypingView();
            isLoadingMessages = false;
            int index = chatData.getData().size();
            if (index > 0) {
                DataItem dataItem = chatData.getData().get(index - 1);
                inputContainer.setVisibility(dataItem.isDisableCoachMessaging() ||
                        BillingManager.isSubscriptionExpired() ? View.GONE : View.VISIBLE);
            }
        }

        // When the remote flag is on, logs the incoming count, the count before, the count now,
        // the service's count and the unread count for each batch.
        if (remoteConfig.getBoolean("debug_coach_events")) {
            int syncedCount = chatData.getData().size();
            Bundle bundle = new Bundle();
            bundle.putInt("INCOMING_MESSAGE_COUNT", size);
            bundle.putInt("PREVIOUS_MESSAGE_COUNT", oldCount);
            bundle.putInt("CURRENT_MESSAGE_COUNT", syncedCount);
            bundle.putInt("SYNC_MESSAGE_COUNT", bckMsgCount);
            bundle.putInt("READ_FALSE_MESSAGE_COUNT", unreadCount);
            ChatApplication.logEventData(new EventData("CM_APPENDED", bundle));
        }
    }

    /**
     * Starts true and is set true again whenever a batch arrives to an empty list.
     * onMessagesFetched turns it off at the first message that is not automated.
     */
    boolean isInitialLoad = true;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Resets the static history flag on SyncCoachChat. onActivityResult resets it the same way
        // before rebinding.
        SyncCoachChat.historyLoaded = false;
        // Registration is guarded because onCreateView can run again on the same instance.
        // Unregistration happens only in onDestroy, so events still arrive between view
        // recreations.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        remoteConfig = FirebaseRemoteConfig.getInstance();

        rootView = ((SwipeRefreshBinding) DataBindingUtil.inflate(inflater, R.layout.coach_layer, container,
                false)).getRoot();
        loadingIndicator = findViewById(R.id.loading_indicator);
        inputContainer = findViewById(R.id.input_container);
        typingView = findViewById(R.id.coach_typing_view);
        // The loader is shown and the input hidden until history, a message batch or the plans
        // arrive.
        loadingIndicator.setVisibility(View.VISIBLE);
        inputContainer.setVisibility(View.GONE);
        contentPreference = ContentPreference.getInstance();
        plansRecycler = rootView.findViewById(R.id.plans_recycler);
        SimpleItemAnimator animator = ((SimpleItemAnimator) plansRecycler.getItemAnimator());
        animator.setSupportsChangeAnimations(false);
        Toolbar toolbar = rootView.findViewById(R.id.coach_toolbar_collapse);
        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.coach_collapse_toolbar_layout);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedToolbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedToolbar);
        // The title depends on whether this is a release build and on whether the user is
        // subscribed.
        toolbar.setTitle(ChatApplication.isReleaseBuild() ? "Human Therapist" : "Human Coach");
        if (!BillingManager.isSubscribed())
            toolbar.setTitle(ChatApplication.isReleaseBuild() ? "Your personal therapist" : "Your personal Coach");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        plansRecycler.setHasFixedSize(true);
        plansLayoutManager = new LinearLayoutManager(getActivity());
        plansRecycler.setLayoutManager(plansLayoutManager);

        updateSubscriptionButton = rootView.findViewById(R.id.update_subscription_btn);

        rootView.findViewById(R.id.coach_more_button).setOnClickListener(v -> {
            // bottomSheetListener is the host activity cast in onAttach.
            bottomSheetListener.onSharingChanged(true);
        });

        setupKeyboardListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removing all handler callbacks drops any pending hide of the typing indicator. The
        // staged reveal runnables use their own Handler instances.
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void markRead(DataItem dataItem) {
        // Needs a connected binder, an attached fragment and a non-empty id. A local temporary id
        // from sendUserMessage passes this check.
        if (syncBinder != null && dataItem != null && isAdded() && !TextUtils.isEmpty(dataItem.getId())) {
            syncBinder.getService().acknowledgeMessage(dataItem.getId(), (item) -> {
                chatAdapter.addUnread(item);
                // The logged type falls back to the sender type when the message has no type of
                // its own.
                String eName = TextUtils.isEmpty(item.getType()) ? item.getSenderType() : item.getType();
                Bundle bundle = new Bundle();
                bundle.putString("type", eName);
                ChatApplication.logEventData(new EventData("CM_SEEN", bundle));
            });
        }
    }

    @Override
    public void setMessagingEnabled(boolean enabled) {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                // An expired subscription always shows the renew button, whatever the service asks
                // for.
                if (BillingManager.isSubscriptionExpired()) {
                    inputContainer.setVisibility(View.GONE);
                    updateSubscriptionButton.setVisibility(View.VISIBLE);
                } else {
                    inputContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
                    updateSubscriptionButton.setVisibility(View.GONE);
                }
            });

    }

    /**
     * Handles adapter actions. The external app and uri cases use the item's first button. Both
     * consent types open CoachConsentActivity with request code 4574, and booking uses 653.
     */
    @Override
    public void onActionButton(DataItem item, String type) {
        switch (type) {
            case "open_external_app":
                openButtonUri(item.getButtons().get(0));
                break;
            case "open_emergency_contact":
            case "open_informed_consent": {
                Intent intent = new Intent(getActivity(), CoachConsentActivity.class);
                DataItem.Steps step = new DataItem.Steps();
                if (type.equals("open_emergency_contact")) {
                    step.setAction("open_emergency_contact");
                } else {
                    step.setAction("open_informed_consent");
                }
                step.setmSource("coach_inbox");
                intent.putExtra("STEP_OBJECT", step);
                startActivityForResult(intent, 4574);
                break;
            }
            case "book_session": {
                Intent bookSession = new Intent(getActivity(), BookSessionActivity.class);
                bookSession.putExtra("source", "coach_inbox");
                startActivityForResult(bookSession, 653);
                break;
            }
            case "open_uri":
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(item.getButtons().get(0).getUri())));
                break;
            case "take_consent":
                openLink(type);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100 is handled, and only the first grant result is checked.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                r4();
            } else {
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only subscribers bind the service and get the notification check. onStop unbinds every
        // time, but that is guarded by syncIntent and syncBound.
        if (BillingManager.isSubscribed()) {
            bindSyncService(true);
            checkNotificationPermission();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        bindSyncService(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared before refreshCoachState so initViews rebinds to the new view instead of keeping
        // the old one.
        viewsCreated = false;
        BillingManager.getInstance().refreshSubscription();
        refreshCoachState();
    }

    @Override
    public void toggleStarred(DataItem message, ValueCallback<Boolean> callback) {
        // Sends the message to the dialog as a Serializable argument, and the dialog reports its
        // result through the callback.
        StarredMessageDialog starredMessageDialog = new StarredMessageDialog();
        starredMessageDialog.setResultCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putSerializable("message_data", message);
        starredMessageDialog.setArguments(bundle);
        starredMessageDialog.show(getActivity().getSupportFragmentManager(), "STARRED_MESSAGE_DIALOG");
    }

    @Override
    public void onButtonClicked(CardsItem.Buttons cardButton, DataItem item) {
        String downloadLink;

        String buttonClicked = cardButton.getButtonAction();
        Bundle bundle = new Bundle();
        bundle.putString("TEXT", cardButton.getTitle());
        bundle.putString("action", cardButton.getButtonAction());
        EventData btnClicked = new EventData("CM_BUTTON_CLICKED", bundle);
        // Every button click is logged with its title and action before it is routed.
        ChatApplication.logEventDataOrDelay(btnClicked, true);
        switch (buttonClicked) {
            case "open_faq_screen":
                openPrivacyTerms(cardButton.getType());
                break;
            case "book_session":
                Intent bookSession = new Intent(getActivity(), BookSessionActivity.class);
                bookSession.putExtra("source", "coach_inbox");
                startActivityForResult(bookSession, 653);
                break;
            case "open_question": {
                if (getActivity() != null) {
                    String questionId = cardButton.getType();
                    Bundle questionBundle = new Bundle();
                    questionBundle.putString("questionId", questionId);
                    Intent concernActivity = new Intent(getActivity(), ConcernActivity.class);
                    concernActivity.putExtras(questionBundle);
                    getActivity().startActivity(concernActivity);
                }
                break;
            }
            // The three tab actions return RESULT_OK with tab_index 0, 2 or 3 and channel
            // COACH_CHAT, then finish the host activity.
            case "open_feed": {
                Intent resultData = new Intent();
                resultData.putExtra("tab_index", 0);
                resultData.putExtra("channel", "COACH_CHAT");
                getActivity().setResult(Activity.RESULT_OK, resultData);
                getActivity().finish();
                break;
            }
            case "open_tools": {
                Intent resultData = new Intent();
                resultData.putExtra("tab_index", 2);
                resultData.putExtra("channel", "COACH_CHAT");
                getActivity().setResult(Activity.RESULT_OK, resultData);
                getActivity().finish();
                break;
            }
            case "open_journey": {
                Intent resultData = new Intent();
                resultData.putExtra("tab_index", 3);
                resultData.putExtra("channel", "COACH_CHAT");
                getActivity().setResult(Activity.RESULT_OK, resultData);
                getActivity().finish();
                break;
            }
            case "open_external_app":
                openButtonUri(cardButton);
                break;
            case "open_informed_consent": {
                Intent intent = new Intent(getActivity(), CoachConsentActivity.class);
                DataItem.Steps step = new DataItem.Steps();
                step.setAction("open_informed_consent");
                step.setmSource("coach_inbox");
                intent.putExtra("STEP_OBJECT", step);
                startActivityForResult(intent, 4574);
                break;
            }
            case "open_emergency_contact": {
                Intent intent = new Intent(getActivity(), CoachConsentActivity.class);
                DataItem.Steps step = new DataItem.Steps();
                step.setAction("open_emergency_contact");
                step.setmSource("coach_inbox");
                intent.putExtra("STEP_OBJECT", step);
                startActivityForResult(intent, 4574);
                break;
            }
            case "open_uri": {
                downloadLink = cardButton.getUri();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink)));
                break;
            }
            // An unknown action only shows its own name in a toast.
            default:
                Toast.makeText(getActivity(), "" + buttonClicked, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onHistoryRequested() {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                // Shows the loader and hides the input while the service loads history. Both are
                // checked through loadingIndicator, which is set in onCreateView alongside
                // inputContainer.
                if (loadingIndicator != null) {
                    inputContainer.setVisibility(View.GONE);
                    loadingIndicator.setVisibility(View.VISIBLE);
                }
            });
    }

    @Override
    public void onStepClicked(DataItem.Steps step) {
        // Uses the same debounce window as showCoachInfo.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        String action = "";

        // A CTA action on the step takes precedence over the step's own action.
        if (step.getCta() != null && step.getCta().getAction() != null) {
            action = step.getCta().getAction();
        } else {
            action = step.getAction();
        }

        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "open_informed_consent":
                case "open_emergency_contact": {
                    Intent intent = new Intent(getActivity(), CoachConsentActivity.class);
                    step.setmSource("coach_inbox");
                    intent.putExtra("STEP_OBJECT", step);
                    startActivityForResult(intent, 4574);
                    break;
                }
                case "book_session": {
                    Intent bookSession = new Intent(getActivity(), BookSessionActivity.class);
                    bookSession.putExtra("source", "step_card");
                    startActivityForResult(bookSession, 653);
                    break;
                }
                case "open_question": {
                    if (getActivity() != null) {
                        Intent concernIntent = new Intent(getActivity(), ConcernActivity.class);
                        // Started from the activity, so the result goes to the activity's
                        // onActivityResult and not to this fragment's.
                        getActivity().startActivityForResult(concernIntent, 4574);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Without a threadMode, EventBus runs this on the thread that posted the Marker.
     */
    @Subscribe
    public void onEvent(Marker marker) {
        refreshCoachState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueHolder valueHolder) {
        if (valueHolder.getValue() instanceof Map) {
            // A map without the key sets the override to null, which brings back the remote config
            // and deep link choice in loadV2Plans.
            paymentModeOverride = (String) ((Map) valueHolder.getValue()).get("coach_payment_mode");
        }
        if (isAdded()) {
            // Resetting billingDone lets the following refresh fetch and price the plans again.
            billingDone = false;
            refreshCoachState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Divider divider) {
        // Rebinds, or resets the service timer, only for subscribers while attached.
        if (isAdded() && BillingManager.isSubscribed()) {
            bindSyncService(true);
        }
    }

    @Override
    public void runWhenAuthenticated(final Runnable action) {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                // Starts the host's billing client with a CoachChatBillingListener that carries
                // the action to run.
                BillingBaseActivity billingActivity = (BillingBaseActivity) getActivity();
                if (billingActivity != null)
                    billingActivity.initBillingManager(new CoachChatBillingListener(this, billingActivity, action));
            });
    }


    /**
     * Each typing signal keeps the indicator up for 2000 ms after the latest signal. With signals
     * at 0 ms and 1500 ms, the pending hide is cancelled and the indicator disappears at 3500 ms.
     */
    @Override
    public void onSyncRequired() {
        if (typingView != null) {
            if (typingView.getVisibility() == View.VISIBLE)
                handler.removeCallbacksAndMessages(null);
            else
                setViewVisibility(typingView, View.VISIBLE);
            handler.postDelayed(this::hideTypingView, 2000);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from booking always refetches in-app triggers. Only a failed fetch is logged.
        if (requestCode == 653) {
            InAppManager.getInstance().fetchTriggers((bundle, success) -> {
                if (success)
                    return;
                ChatApplication.logEventData(new EventData("IN_APP_FETCH_FAILED", bundle));
            });
        }
        // After a successful booking or consent result, the coach pages are reloaded when the host
        // is CoachChatActivity. If a steps card has been seen, the chat is also emptied and
        // history requested again.
        if (resultCode == Activity.RESULT_OK &&
                (requestCode == 4574 || requestCode == 653)) {
            if (getActivity() instanceof CoachChatActivity) {
                if (getActivity() != null) {
                    CoachChatActivity activity = (CoachChatActivity) getActivity();
                    if (activity != null)
                        activity.loadCoachWebViews();
                }
            }
            if (stepsIndex != -1) {
                clearChat();
                SyncCoachChat.historyLoaded = false;
                // When the service is already held, this only resets its timer. Otherwise a new
                // bind follows, subject to the 10-second throttle.
                bindSyncService(true);
            }
        }
    }

    /**
     * There are three branches. Binding with no service starts a bind, throttled to one per 10 s.
     * Binding while a service is held resets its timer. Unbinding happens only if a bind was ever
     * started and syncBound is set.
     */
    protected void bindSyncService(boolean bind) {
        if (bind && syncService == null) {
            try {
                // For example, a bind at t=0 s followed by another at t=4 s, before the connection
                // arrives, drops the second one. A bind at t=11 s goes ahead.
                if ((SystemClock.elapsedRealtime() - lastSyncTime) < 10000)
                    return;
                lastSyncTime = SystemClock.elapsedRealtime();
                syncIntent = new Intent(getContext(), SyncCoachChat.class);
                getContext().bindService(syncIntent, syncConnection, Context.BIND_AUTO_CREATE);
                syncBound = true;
            } catch (IllegalStateException illegalException) {
            }
        } else if (bind) {
            syncService.resetTimer();
        } else if (syncIntent != null && syncBound) {
            syncBound = false;
            getContext().unbindService(syncConnection);
            // Clearing syncService makes the next bindSyncService(true) start a real bind instead
            // of only resetting the timer.
            syncService = null;
            lastSyncTime = 0;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement PlanCallbacks, SettingsScreen.ConsentCallback and
        // HomeFeedAdapter.CardActionListener, or these casts throw ClassCastException.
        purchaseListener = (PlanCallbacks) context;
        bottomSheetListener = (SettingsScreen.ConsentCallback) context;
        HomeFeedAdapter.CardActionListener cardActionListener = (HomeFeedAdapter.CardActionListener) context;
    }

    @Override
    public void onUnavailable() {

    }

    @Override
    public void onPlanClicked(PlanDetailsModel cta, String buttonText, boolean isDefaultCta, boolean singleCta) {

    }

    @Override
    public void onFaqClicked() {
        ChatApplication.logEventName("COACH_FAQ_SEEN");
        // The compile-time flag picks which of two FAQ pages opens in the child fragment manager.
        if (BooleanFlags.TRUE_FLAG)
            AppUtils.showWebPage("https://web.service.example/bootcamp/faq", getChildFragmentManager(), true);
        else
            AppUtils.showWebPage("https://dev.web.service.example/bootcamp/faq", getChildFragmentManager(), true);
    }

    @Override
    public void onHistoryLoaded(CoachDataModel message) {
        // Only the cleaned history is appended. The cursor moves only when a non-empty previous
        // page is given.
        chatData.getData().addAll(message.getCleanData());
        if (!TextUtils.isEmpty(message.getPreviousUrl()))
            previousUrl = message.getPreviousUrl();
        if (chatAdapter != null) {
            // The list stays invisible while it is jumped to the bottom, then fades in 500 ms
            // later at its final position.
            chatRecycler.setVisibility(View.INVISIBLE);
            inputContainer.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);
            AppUtils.fadeOut(loadingIndicator, 500);
            chatAdapter.notifyDataSetChanged();
            refreshStepCards();
            scrollToBottom(100, false);
            chatRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom(100, false);
                    AppUtils.fadeIn(chatRecycler, 500);
                    chatRecycler.setVisibility(View.VISIBLE);

                    // After the fade, the last message sets the input visibility: hidden if it
                    // disables messaging or the subscription has expired, and hidden when there
                    // are no messages.
                    int index = chatData.getData().size();
                    if (index > 0) {
                        DataItem dataItem = chatData.getData().get(index - 1);
                        inputContainer.setVisibility(dataItem.isDisableCoachMessaging() ||
                                BillingManager.isSubscriptionExpired() ? View.GONE : View.VISIBLE);
                    } else {
                        inputContainer.setVisibility(View.GONE);
                    }
                }
            }, 500);
        } else {
            Logger.log("coachChatAdapter", "null");
        }
    }


    @Override
    public void onTokenFailed() {
        // A failed coach token leads to a subscription refresh rather than to a token request from
        // this fragment.
        BillingManager.getInstance().refreshSubscription();
    }


    @Override
    public void resend(DataItem dataItem) {
        // Clears the failed state before sending, so the message is drawn as pending again.
        dataItem.setNotSend(false);
        dataItem.setRetryVisible(true);
        chatAdapter.notifyDataSetChanged();
        try {
            ApiClient.getInstance().getCoachService().sendMessage(JsonRequests.toJsonBody(dataItem.getJsonObject())).enqueue(new Callback<CoachDataModel>() {
                @Override
                public void onResponse(Call<CoachDataModel> call, Response<CoachDataModel> response) {
                    ChatApplication.logEventName("CM_SENT");
                    if (response.body() != null && response.code() == 200) {
                        Logger.log("message sent: ", "yes");
                        dataItem.setRetryVisible(false);
                        // A success replaces the id, timestamp and sent time with the server
                        // values and hides retry.
                        dataItem.setId(response.body().getId());
                        dataItem.setTimeStamp(response.body().getTimeStamp());
                        dataItem.setSentAt(response.body().getSentAt());
                        dataItem.resetParsedTime();
                        chatAdapter.notifyDataSetChanged();
                    } else {
                        // A second failure uses showRetry false, so the message is flagged as not
                        // sent with retry hidden.
                        handleSendFailure(response, dataItem, false);
                    }
                }

                @Override
                public void onFailure(Call<CoachDataModel> call, Throwable t) {
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), "Connectivity issue...", Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    // An IOException is logged as a network issue and anything else as a server
                    // issue.
                    if (t instanceof IOException)
                        bundle.putString("ERROR", "NETWORK ISSUE");
                    else
                        bundle.putString("ERROR", "SERVER ISSUE");
                    ChatApplication.logEventData(new EventData("CM_SENT_FAIL", bundle));
                    int pos = chatData.getData().indexOf(dataItem);
                    if (pos < 0 || pos >= chatData.getData().size()) {
                        /*Probably reset*/
                    } else {
                        chatData.getData().get(pos).setNotSend(true);
                        chatData.getData().get(pos).setRetryVisible(false);
                        chatAdapter.notifyDataSetChanged();
                    }
                }

            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Empties the shared list and redraws the chat. The plan list is hidden and then shown again
     * within the same call.
     */
    public void clearChat() {
        plansRecycler.setVisibility(View.GONE);
        if (chatData != null) {
            chatData.getData().clear();
            chatAdapter.notifyDataSetChanged();
            plansRecycler.setVisibility(View.VISIBLE);
        }
    }

    private void r4() {}
}
