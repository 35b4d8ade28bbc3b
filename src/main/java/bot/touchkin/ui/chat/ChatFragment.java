/*
 * Runs a server-driven chat conversation over a shared socket and turns each bot turn into answer
 * widgets: text buttons, chips, an image option, number or date pickers, a multi-choice dialog, a
 * smiley slider or free text. Answers go back to the server as "post" events and reach the screen
 * again as new messages. One list of Content items backs ChatAdapter and is shared with the audio
 * and check-in code, while currentModel holds the latest question, whose id and target URL travel
 * with every typed or picked answer. The start-up order matters: onAttach builds the adapter,
 * onCreate reads config and storage, onViewCreated wires views and voice, and then
 * startChatSession, startSession, restoreSocket and connectSocket run in turn. The "connect" event
 * triggers the handshake, and its acknowledgement replays whatever was left waiting. Option taps,
 * deep links and activity results are routed to other screens or turned into more posts.
 */
package bot.touchkin.ui.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.databinding.BooleanFlags;
import app.model.ValueHolder;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.ChatAdapter;
import bot.touchkin.adapter.PlanView;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.AssessmentRoot;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ChatModel;
import bot.touchkin.model.Content;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.SliderModel;
import bot.touchkin.model.SosModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.services.AudioService;
import bot.touchkin.storage.ChatStorage;
import bot.touchkin.ui.ActivityWebView;
import bot.touchkin.ui.ApplicationPinScreen;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.YoutubeFullscreen;
import bot.touchkin.ui.YoutubeWebView;
import bot.touchkin.ui.assessment.AssessmentActivity;
import bot.touchkin.ui.assessment.CheckInAssessmentActivity;
import bot.touchkin.ui.auth.AppResetHelper;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.CoachChatActivity;
import bot.touchkin.ui.dialogs.EnablePin;
import bot.touchkin.ui.dialogs.RetryDialog;
import bot.touchkin.ui.dialogs.ScienceDialog;
import bot.touchkin.ui.journey.ListDetails;
import bot.touchkin.ui.notification_pack.NotificationActivity;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.referral.CelebrationActivity;
import bot.touchkin.ui.referral.ReferralActivity;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.ui.smiley.SmileyView;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;
import bot.touchkin.ui.video.VideoActivity;
import bot.touchkin.utils.AppUpdater;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.AutoResizeTextView;
import bot.touchkin.utils.UiUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.OneShotTask;
import bot.touchkin.utils.SpecialMenu;
import bot.touchkin.utils.ValueCallback;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.utils.chips.ChipCloud;
import bot.touchkin.utils.chips.ChipListener;
import bot.touchkin.utils.chips.FlowLayout;
import bot.touchkin.utils.layoututils.CustomEditTextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import inapp.wysa.InAppManager;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URLEncoder;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ChatFragment extends Fragment implements PlanView {
    /**
     * Base delay in milliseconds for the check-in follow-ups and for the reply to request 672.
     * onCreate overwrites it with the remote-config value "typing_time", and since the field is
     * static every instance shares that value.
     */
    static int typingDelay = 1000;
    /**
     * Static flag that startChatSession, requestHandshake and showPlanItem read to decide whether
     * to resume the stored conversation or clear it and start over.
     */
    public static boolean sessionStarted;
    /**
     * Runs the delayed per-message tasks in delayedTasks, so Exit, new intents and card triggers
     * can drop every pending message at once with removeCallbacksAndMessages(null).
     */
    final Handler mainHandler = new Handler();
    /**
     * Separate handler for the delayed task that reveals answer options, so cancelTimer can remove
     * that task without touching message delivery.
     */
    final Handler optionHandler = new Handler();
    /**
     * Delayed message tasks keyed by position. scheduleNextMessage starts entry 0, and cancelTimer
     * runs the entry after currentIndex at once.
     */
    final Map<Integer, OneShotTask<Content>> delayedTasks = new HashMap<>();
    /**
     * The one fixed key under which showOptions stores its pending reveal task, so cancelTimer can
     * find it again.
     */
    private final Integer timerKey = 9923;
    /**
     * Holds at most the single reveal task stored under timerKey; a newer showOptions call
     * replaces the earlier one.
     */
    private final Map<Integer, OneShotTask<Content>> timerTasks = new HashMap<>();
    /**
     * Per-question timer values, shared by reference with ChatAdapter in onAttach. The
     * Continue/Exit prompt sets an id's entry to 0 before refreshing the last item.
     */
    private final Map<String, Long> timerValues = new HashMap<>();
    /**
     * Backing list of ChatAdapter. Every append has to be paired with an adapter notification, and
     * the audio listener indexes into it by adapter position.
     */
    private final ArrayList<Content> messages = new ArrayList<>();
    /**
     * Tags of the currently checked multi-choice boxes, kept in the order they were checked.
     * showMultiChoiceDialog clears it each time it opens.
     */
    private final List<Object> selectedOptions = new ArrayList<>();
    private final Handler uiHandler = new Handler();
    /**
     * Holds the label text for the smiley slider. updateSmileyLabel changes the value as the
     * slider moves, and the done button copies that text.
     */
    private final Content smileyContent = new Content();
    final String logTag = ChatFragment.class.getSimpleName();
    /**
     * Written into the handshake URL as isFirstTime. requestHandshake sets it to false once the
     * URL is built, and it is set back to true when a new question id or chat deep link arrives.
     */
    private boolean isFirstTime = true;
    /**
     * True from a reconnect request until the next handshake acknowledgement, which then resends
     * lastPayload if nothing more urgent is waiting.
     */
    private boolean reconnecting = false;
    private boolean socketConnected = true;
    /**
     * The most recent payload passed to emitToServer, kept even after it succeeds so that a
     * reconnect can repeat the last answer.
     */
    JSONObject lastPayload = null;
    final com.google.gson.Gson gson = new com.google.gson.Gson();
    RetryDialog retryDialog = null;
    SmileyView smileyView;
    boolean messageSent;
    boolean ttsSpeaking;
    private long lastClickTime = 0;
    String utteranceId;
    private LinearLayout smileyContainer;
    LinearLayout answerContainer;
    LinearLayout freeTextContainer;
    CustomEditTextView messageInput;
    RecyclerView messagesView;
    private ImageView sendButton;
    private ProgressDialog progressDialog;
    /**
     * Collects the pieces of a long_text answer. sendUserText appends each piece, and a tap on the
     * payload-less "That’s it" option sends the whole buffer and resets it to null.
     */
    private StringBuilder pendingText;
    private Socket socket;
    BillingBaseActivity hostActivity;
    ChatAdapter chatAdapter;
    ChatStorage chatStorage;
    /**
     * The host activity cast in onAttach. A host that does not implement PlanCallbacks makes that
     * cast throw.
     */
    private PlanCallbacks chatNavigator;
    /**
     * Set by pauseChat and cleared by seekAudio. While it is true, a newly connected audio service
     * is ignored and gets no playback listener.
     */
    boolean paused;
    private AudioService audioService;
    /**
     * Performance trace for the latest outgoing answer. The connect error and timeout listeners
     * stop it with an error attribute.
     */
    Trace messageTrace;
    private Trace handshakeTrace;
    private LinearLayoutManager layoutManager;
    private boolean ttsEnabled;
    private boolean speechPaused;
    TextToSpeech textToSpeech;
    boolean finishRequested;
    /**
     * Chooses how the "finish" and "open_feed" actions leave the chat: by starting the navigation
     * screen, or by setting a result for the caller.
     */
    boolean launchedFromNavigation;
    /**
     * The question currently on screen, set by showNextQuestion and refreshHistory. Text, number
     * and check-in answers read its question id and target URL at send time.
     */
    private ChatModel currentModel;
    private ContentPreference contentPreference;
    /**
     * Set by every emit and cleared only by a "200" acknowledgement. If it is still set when a
     * handshake is acknowledged, that payload is sent again first.
     */
    private JSONObject pendingPayload;
    /**
     * Question id waiting for a connection. sendQuestionId stores it when offline, and the
     * handshake acknowledgement sends it and clears it.
     */
    private String pendingQuestion;
    private View rootView;
    /**
     * Lets only the first recognition result of each listening session become a message.
     * startListening sets it to true and onResults clears it.
     */
    private boolean speechResultPending = true;
    ContentActionListener actionListener = new ContentActionListener() {

        @Override
        public void showScience(Content m) {
            // The request code 3221 routes this dialog's result to onActivityResult, where a
            // "retry" extra triggers a reconnect.
            Fragment newFragment = ScienceDialog.newInstance(m.getQuestionId(), "why");
            newFragment.setTargetFragment(ChatFragment.this, 3221);
            FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
            ft.add(newFragment, "scienceDialog");
            ft.commit();
        }

        @Override
        public void showMenu(Content m, View anchor, boolean isLastReplyByMe) {

            // With the flag set, a long press only copies the message text. Otherwise bot messages
            // copy their question id and open the special menu, and the user's own messages do
            // nothing.
            if (BooleanFlags.TRUE_FLAG) {
                copyContent(m, false);
            } else {
                if (!m.isCurrentUser()) {
                    copyContent(m, true);
                    SpecialMenu menu = SpecialMenu.newInstance(m, anchor, isLastReplyByMe);
                    menu.setCancelable(true);
                    // Request code 3331 sends the menu's edited Content back to onActivityResult,
                    // which swaps it into the message list.
                    menu.setTargetFragment(ChatFragment.this, 3331);
                    menu.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction(), "viewPass");
                }
            }
        }

        // With isFromMenu the question id is copied and shown in the toast; without it the message
        // value is copied and "Copied" is shown. The third argument to copyToClipboard is the
        // opposite of isFromMenu.
        public void copyContent(Content m, boolean isFromMenu) {
            if (m == null) return;
            UiUtils.copyToClipboard(Objects.requireNonNull(getActivity()), isFromMenu ? m.getQuestionId() :
                    m.getValue(), !isFromMenu);

            Toast.makeText(getActivity().getApplicationContext(),
                    isFromMenu ? m.getQuestionId() : "Copied", Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Tracks the checkbox tags for the multi-choice dialog. Checking adds the tag and unchecking
     * removes its first occurrence.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked)
                selectedOptions.add(buttonView.getTag());
            else
                selectedOptions.remove(buttonView.getTag());
        }
    };
    boolean voiceChatEnabled;
    View micContainer;
    private TextView speakLabel;
    private SpeechRecognizer speechRecognizer;
    private RecognitionListener recognitionListener;
    /**
     * No-op acknowledgement handler, passed wherever a post's success or failure needs no
     * follow-up.
     */
    ValueCallback<Boolean> responseCallback = ack -> {

    };
    /**
     * Handles "fetch_inapp_triggers" by refetching the in-app triggers. Only a failed fetch is
     * logged, with the bundle the fetch returned.
     */
    private final Emitter.Listener inAppTriggerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            InAppManager.getInstance().fetchTriggers((bundle, requestSuccess) -> {

                if (requestSuccess) {
                    return;
                }

                ChatApplication.logEventData(new EventHelper.EventData("IN_APP_FETCH_FAILED", bundle));
            });

        }
    };

    /**
     * Handles "update_segments" by asking the REST service for the user property.
     * UserPropertyCallback receives the result.
     */
    private final Emitter.Listener segmentsListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ApiClient.getInstance().getBotService().getUserProperty().enqueue(new UserPropertyCallback(ChatFragment.this));
        }
    };

    /**
     * Handles "update_stages". Socket events arrive off the main thread, so the JSON is read
     * inside runOnUiThread before the navigator or billing code is touched.
     */
    private final Emitter.Listener stagesListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            try {
                if (args == null || args.length <= 0) {
                    return;
                }
                final Object payload = args[0];
                if (!(payload instanceof JSONObject)) {
                    return;
                }

                getActivity().runOnUiThread(() -> {

                    JSONObject json = (JSONObject) payload;
                    // A payload carrying both "page" and "newly_unlocked" makes the navigator
                    // update its progress with the fixed values 2 and 1.
                    if (json.has("page") && json.has("newly_unlocked")) {
                        chatNavigator.updateProgress(2, 1);
                    }

                    try {
                        // A present and true "get_subscription_status" refreshes the subscription,
                        // with ProductsCallback listening for the result.
                        if (json.has("get_subscription_status") && json.getBoolean("get_subscription_status")) {
                            BillingManager.withListener(new ProductsCallback(ChatFragment.this)).refreshSubscription();
                        }
                    } catch (JSONException e) {
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                });
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    };

    /**
     * Handles "update_data", which can open the assessment screen and record rating-prompt
     * preferences.
     */
    private final Emitter.Listener dataListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            try {
                if (args == null || args.length <= 0) {
                    return;
                }
                final Object payload = args[0];
                if (!(payload instanceof JSONObject)) {
                    return;
                }
                JSONObject json = (JSONObject) payload;

                if (json.has("open_dass")) {
                    Intent intent = new Intent(getActivity(), AssessmentActivity.class);
                    // Request code 946 later posts the assessment result to "/assessment" through
                    // handleAssessmentResult.
                    startActivityForResult(intent, 946);
                }

                if (json.has("rate_us")) {
                    // The stop flag stored is the opposite of the flag received: "rate_us": false
                    // saves STOP_RATE_US as true.
                    contentPreference.putBoolean(ContentPreference.PreferenceKey.STOP_RATE_US, !json.getBoolean("rate_us"));
                }

                // Only the first rate_us payload is kept, stamped with today's date as yyyy-MM-dd.
                // Later payloads leave the stored copy alone because the key already exists.
                if (json.has("rate_us") && !contentPreference.contains(ContentPreference.PreferenceKey.RATE_US)) {

                    json.put("date_time", (new DateTime()).toString("yyyy-MM-dd"));
                    contentPreference.putString(ContentPreference.PreferenceKey.RATE_US, json.toString());
                }

            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    };
    /**
     * Ordered from best to worst. updateSmileyLabel maps 80–100 to index 0 and 0–20 to index 4,
     * and index 2 is the starting label.
     */
    String[] smileyLabels = {"As good as it gets", "Pretty good", "Okay I guess\u2026", "Not great\u2026",
            "Don\u2019t even ask\u2026"};
    /**
     * Handles "connect": it measures the free-text bar, dismisses any reconnect progress dialog
     * and sends the handshake using the host activity's current intent extras.
     */
    private final Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Logger.log("Connected", "now");
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                freeTextHeight = freeTextContainer.getHeight();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (ChatFragment.this.hostActivity != null && hostActivity.getIntent() != null) {
                    requestHandshake(hostActivity.getIntent().getExtras());
                }
            });
        }
    };
    PowerManager.WakeLock wakeLock = null;
    /**
     * Used as the 1.5-second idle action before a batch is sent automatically. It calls
     * hideTypingIndicator with a blank Content and scrolls.
     */
    Runnable idleRunnable = () -> hideTypingIndicator(new Content(), true);
    /**
     * Starts at 60, which onCreate converts from dp to pixels. Later it is replaced by the
     * measured height of the free-text bar and used to size the answer spacer.
     */
    private int freeTextHeight = 60;
    /**
     * Batch of lines the user has sent but the server has not yet received, joined with newlines.
     * autoSendRunnable sends it and empties it.
     */
    String pendingMessage = "";
    Handler idleHandler = new Handler();
    /**
     * Sends the batched pendingMessage as one server text. inAppMessage is true because each line
     * already got its own bubble when it was queued.
     */
    Runnable autoSendRunnable = new Runnable() {
        @Override
        public void run() {
            if (isChatReady()) {
                messageInput.setEnabled(false);
                hideKeyboard();
                showViews(false, freeTextContainer, answerContainer);
                sendUserText(pendingMessage, true);
                logMessageSent("MESSAGE_SENT",
                        currentModel.getQuestionType(), pendingMessage.length());
                pendingMessage = "";
                // The count event is logged only for batches of two or more lines, and the counter
                // is reset for the next batch either way.
                if (userMessageCount > 1) logMessageCount(userMessageCount);
                userMessageCount = 0;
                scrollToLatest(false);
            }
        }
    };
    /**
     * Kept up to date by the global layout listener. While it is true, clearing the input does not
     * restart the auto-send timers.
     */
    boolean keyboardVisible = false;
    /**
     * Handles "disconnect" by clearing socketConnected on the main thread. Any later handshake
     * sets it back to true.
     */
    private final Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            Logger.log("Disconnected", "now");
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> socketConnected = false);
        }
    };
    /**
     * Handles "connect_timeout": it stops the message trace with an error attribute and dismisses
     * a reconnect dialog. The toast appears only if such a dialog was showing.
     */
    private final Emitter.Listener connectTimeoutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (messageTrace != null) {
                        messageTrace.putAttribute("BM_ACK_ERROR", "onConnectErrorTimeOut");
                        messageTrace.stop();
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                        Toast.makeText(hostActivity, "Please try after sometime...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };
    /**
     * Same handling as the timeout listener, except that the trace attribute records a connect
     * error.
     */
    private final Emitter.Listener connectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (messageTrace != null) {
                        messageTrace.putAttribute("BM_ACK_ERROR", "onConnectError");
                        messageTrace.stop();
                    }

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                        Toast.makeText(hostActivity, "Please try after sometime...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };
    private final View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Debounces for one second: a tap at 5000 ms followed by one at 5600 ms gives 600 <
            // 1000, so the second tap is ignored.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
            lastClickTime = SystemClock.elapsedRealtime();
            final ChatModel chatModel = (ChatModel) v.getTag(R.string.object);
            final ChatModel.Option option = (ChatModel.Option) v.getTag(R.string.messageAction);
            logMessageSent("MESSAGE_SENT", chatModel.getQuestionType(),
                    option.getContent().length());
            final Content content = new Content();
            // Only these question types echo the option as a user bubble. For other types the
            // content stays empty.
            if (chatModel.getQuestionType().matches("text|image|combo|" +
                    "long_text|server_down")) {
                content.setType(option.getType());
                content.setValue(option.getContent());
            }

            // Options on a server_down question are handled locally: "close_app" finishes the
            // host, and any other action, unknown ones included, reconnects. Nothing is posted.
            if (chatModel.getQuestionType().equalsIgnoreCase("server_down")) {
                switch (option.getAction()) {
                    case "restart_socket":
                        reconnectOrExit(false);
                        break;
                    case "close_app":
                        reconnectOrExit(true);
                        break;
                    default:
                        reconnectOrExit(false);
                }
                return;
            }

            if (!NetworkUtils.isOnline(getActivity())) {
                Toast.makeText(getActivity(), R.string.disconnect, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                chatAdapter.notifyItemChanged(messages.size() - 1);
                // Picker actions skip the echo because the chosen date or time becomes the bubble
                // later, from the dialog listener.
                if (option.getAction() == null ||
                        !option.getAction().matches("time_picker|date_picker|date_time_picker"))
                    addMessage(content, true);
                animateViews(false, false, answerContainer,
                        freeTextContainer, micContainer);
                // During a long_text question the send icon is reset. An option without a payload,
                // like the "That’s it" option, sends the gathered pendingText as one text answer
                // and stops there.
                if (chatModel.getQuestionType().equalsIgnoreCase("long_text")) {
                    if (sendButton != null) {
                        sendButton.setImageResource(R.drawable.ic_send_24dp);
                    }
                    if (option == null || option.getPayload() == null) {
                        if (pendingText != null) sendTextToServer(pendingText.toString());
                        pendingText = null;
                        return;
                    }
                }

                // These actions run at once without posting the option's payload, because each one
                // collects or sends its own answer.
                if (option.getAction() != null &&
                        option.getAction().matches("open_dass|sign_up|time_picker|date_picker|" +
                                "date_time_picker")) {
                    handleOptionAction(chatModel, content, option, v);
                    return;
                }

                startMessageTrace(chatModel.getTargetUrl(), "BUTTON_"
                        + option.getType().toUpperCase());


                // Any other option posts its payload first and runs its action from the
                // acknowledgement. The callback ignores the ack flag, so the action runs even when
                // the status is not 200.
                postAnswer(chatModel.getTargetUrl(), new JSONObject(option.getPayload()),

                        true, new ValueCallback<Boolean>() {
                            @Override
                            public void onValue(Boolean ack) {
                                handleOptionAction(chatModel, content, option, v);
                            }
                        });
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    };
    /**
     * Receives "chat_message" events. connectSocket and disconnectSocket attach and remove it
     * along with the other listeners.
     */
    private final Emitter.Listener chatMessageListener = new ResponseHandler(this);
    int currentIndex = 0;
    /**
     * Plan item waiting to be triggered. showPlanItem sets it when the socket is down, and the
     * handshake acknowledgement consumes it.
     */
    PlansModel.Item pendingItem = null;
    /**
     * False until the slider first moves. That first move adds the done button, and later moves
     * only refresh the label.
     */
    boolean smileyShown;
    /**
     * Becomes true once a tool, card or SOS extra is seen, and is then added to the handshake URL
     * as suppressChat.
     */
    private boolean suppressChat = false;
    /**
     * The fragment arguments captured in onCreate. startChatSession checks them for a "uri" deep
     * link.
     */
    private Bundle initialExtras = null;
    /**
     * Concatenates the checked tags with no separator, so checking "3" and then "1" sends "31".
     * The dialog is read from the done button's tag.
     */
    View.OnClickListener multiChoiceDoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String selectedString = "";
            for (String selectedOption : (List<String>) (List<?>) selectedOptions) {
                selectedString = selectedString.concat(selectedOption);
            }
            ((Dialog) v.getTag()).dismiss();
            messageInput.setText(selectedString);

            String message = messageInput.getText().toString();
            sendUserText(message, false);
        }
    };
    private int userMessageCount = 0;
    boolean serviceBound = false;
    /**
     * Binds the audio service and installs a listener that writes playback state into the message
     * at the given index and refreshes that row on the main thread.
     */
    ServiceConnection audioConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            if (paused) return;
            AudioService.LocalBinder binder = (AudioService.LocalBinder) service;
            audioService = binder.getService();
            audioService.setPlaybackListener(new AudioService.PlaybackListener() {
                @Override
                public void onProgress(long progress, long duration, String playing, String url, int index) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // The seek bar maximum is updated only when both progress and duration
                            // are non-zero, but the position, text and playing state are written
                            // every time.
                            if (progress != 0 && duration != 0) {
                                messages.get(index).setSeekbar((int) duration);
                            }
                            messages.get(index).setProgressSeek((int) progress);
                            messages.get(index).setSeekbarText(AppUtils.formatDuration(duration));
                            messages.get(index).setPlaying(playing);
                            chatAdapter.notifyItemChanged(index);
                        });
                    }
                }

                @Override
                public void onPlaybackStopped(int index) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // When playback stops, the row's playing label is set to "Pause" and
                            // only that row is redrawn.
                            messages.get(index).setPlaying("Pause");
                            chatAdapter.notifyItemChanged(index);
                        });
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Replaces messageTrace with a new, started trace tagged with the bot path and answer kind.
     * Any earlier trace reference is dropped without being stopped here.
     */
    private void startMessageTrace(String botUrl, String type) {
        messageTrace = com.google.firebase.perf.FirebasePerformance.getInstance().newTrace("BOT_MESSAGE_TRACE");
        messageTrace.putAttribute("PATH", botUrl);
        messageTrace.putAttribute("type".toUpperCase(), type);
        messageTrace.start();
    }

    /**
     * The stored subscription map is updated only after the unsubscribe task succeeds.
     */
    private void unsubscribeTopic(final String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                saveTopicSubscription(topic, false);
            }
        });

    }

    private void refreshSubscriptionStatus() {

        BillingManager manager = BillingManager.getInstance();
        manager.refreshSubscription();

    }

    /**
     * Marks speech as enabled and sets a rate of 0.9, just under the engine's normal 1.0.
     */
    private void enableSlowSpeech() {
        ttsEnabled = true;
        textToSpeech.setSpeechRate(0.9f);
    }

    /**
     * Logs the chat-open event with a DEFAULT source. When the host intent carries
     * "enable_voice_chat", whatever its value, it also adds a voice flag and logs a
     * voice-chat-opened event.
     */
    private void logChatOpened() {
        Bundle bundle = EventHelper.EventData.sourceBundle("DEFAULT");

        if (getActivity() != null && getActivity().getIntent().getExtras() != null && getActivity()
                .getIntent().getExtras().containsKey("enable_voice_chat")) {
            bundle.putString("TTS_STT_ENABLED", "true");
            ChatApplication.logEventName("WYSA_VOICE_CHAT_OPENED");
        }

        ChatApplication.logEventData(new EventHelper.EventData("WYSA_CHAT", bundle));
    }

    private void logMessageCount(int userMessageCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", userMessageCount);
        ChatApplication.logEventData(new EventHelper.EventData("NUMBER_OF_MESSAGES", bundle));
    }

    /**
     * Builds a dialog with five checkboxes labelled and tagged "0" to "4". It cannot be cancelled,
     * so only the done button closes it.
     */
    @SuppressLint("RestrictedApi")
    private void showMultiChoiceDialog() {
        selectedOptions.clear();
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.setTitle("NumberPicker");
        dialog.setContentView(R.layout.multi_choice);
        View v = dialog.findViewById(R.id.done);
        v.setOnClickListener(multiChoiceDoneListener);
        v.setTag(dialog);
        LinearLayout parent = (LinearLayout) dialog.findViewById(R.id.checkbox_container);
        for (int i = 0; i < 5; i++) {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(getActivity());
            checkBox.setSupportButtonTintList(androidx.core.content.ContextCompat.getColorStateList(getActivity(),
                    R.color.colorPrimary));
            checkBox.setText(Integer.toString(i));
            checkBox.setTag(Integer.toString(i));
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
            parent.addView(checkBox);
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Decides how the chat starts. The checks run in order: an explicit new-chat flag, a deep link
     * in the arguments, no stored history or an explicit questionId, a tool/card/SOS entry, and
     * finally a plain resume when sessionStarted is set.
     */
    private void startChatSession() {
        freeTextHeight = freeTextContainer.getHeight();
        Bundle extras = null;
        if (getActivity() != null && getActivity().getIntent() != null)
            extras = getActivity().getIntent().getExtras();

        if (extras == null) extras = new Bundle();

        if (extras.containsKey("start-new-chat") && extras
                .getBoolean("start-new-chat")) {
            // A new chat wipes stored messages before starting, so refreshHistory has nothing to
            // reload.
            chatStorage.clearAll();
            startSession(false);
        } else if (initialExtras != null && initialExtras.containsKey("uri")) {
            handleDeepLink(Uri.parse(extras.getString("uri")));
        } else if (chatStorage.getLastMessage() == null || extras.containsKey("questionId")) {
            startSession(false);
        } else if (extras.containsKey("trigger_tools") || extras.containsKey("cardItem") || extras.containsKey("sosItem")) {
            // A tool or card entry keeps the stored history only while a session is already
            // running; otherwise it clears storage and starts fresh.
            if (!sessionStarted) chatStorage.clearAll();
            startSession(sessionStarted);
        } else {
            if (sessionStarted) startSession(sessionStarted);
            else startSession(false);
        }

    }

    private void openCoachFeature(String query) {
        if (chatNavigator != null) chatNavigator.onItemSelected(1, query);
    }

    /**
     * Shows an inline date picker limited to the range from now to now plus count × magnitude. The
     * selected date is posted as "trigger" with the question id.
     */
    private void showDatePicker(final ChatModel chatModel, int currentTime) {
        answerContainer.removeAllViews();
        int daysToAdd = 0;
        View datePickerView = LayoutInflater.from(getActivity()).inflate(R.layout.date_picker, null);
        answerContainer.setVisibility(View.INVISIBLE);
        answerContainer.addView(datePickerView);

        long currentTimeStamp = System.currentTimeMillis();

        // Defaults to one day in milliseconds (86,400,000). "week" gives 604,800,000, which still
        // fits in an int before it is widened.
        long magnitude = (long) 1000 * 60 * 60 * 24;
        if (!TextUtils.isEmpty(chatModel.getMagnitude())) {
            if (chatModel.getMagnitude().equalsIgnoreCase("day")) {
                magnitude = 1000 * 60 * 60 * 24;
            } else if (chatModel.getMagnitude().equalsIgnoreCase("week")) {
                magnitude = 1000 * 60 * 60 * 24 * 7;
            }
        }

        // With no count the window is 30 units; for example a "week" magnitude with a count of 4
        // allows 28 days ahead.
        daysToAdd = chatModel.getCount() == null ? 30 : chatModel.getCount();

        final DatePicker datePicker = (DatePicker) datePickerView.findViewById(R.id.datePicker);
        Button select = (Button) datePickerView.findViewById(R.id.selected_date);
        datePicker.setMinDate(currentTimeStamp);
        datePicker.setMaxDate(daysToAdd * magnitude + currentTimeStamp);
        select.setTag(datePicker);

        select.setOnClickListener(view -> {
            // The select button refuses to send while the socket is down or the device is offline,
            // and shows the disconnect toast.
            if (!socket.connected() || !NetworkUtils.isOnline(getActivity())) {
                Toast.makeText(getActivity(), R.string.disconnect, Toast.LENGTH_SHORT).show();
                return;
            }
            Logger.log("selected Date", "" + answerContainer.getHeight());
            DatePicker p = (DatePicker) view.getTag();
            // DatePicker months are zero-based and Joda months start at 1, hence the +1. The time
            // is cut to midnight so only the date counts.
            AbstractDateTime currentSelectedDate = new DateTime().withDate(p.getYear(), p.getMonth() + 1, p.getDayOfMonth()).withTime(0, 0, 0, 0);
            Logger.log("selected Date", currentSelectedDate.toString());
            // The bubble shows the "dd MMMM yy" form, while the server gets the ISO "yyyy-MM-dd"
            // form of the same date.
            String shortSelected = currentSelectedDate.toString("dd MMMM yy");
            chatAdapter.notifyItemChanged(messages.size() - 1);

            Content content = new Content();
            content.setType("text");
            content.setValue(shortSelected);
            addMessage(content, true);

            try {
                JSONObject params = new JSONObject();
                params.put("trigger", currentSelectedDate.toString("yyyy-MM-dd"));
                params.put("questionId", chatModel.getQuestionId());
                postAnswer(chatModel.getTargetUrl(), params, true, responseCallback);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            showViews(false, answerContainer, freeTextContainer);
        });

        // The picker was added invisible; after one second it is revealed and the list is scrolled
        // and its placeholder removed.
        new Handler().postDelayed(() -> {
            showViews(true, answerContainer);
            scrollToLatest(false);
            scrollToBottomDelayed(0);
        }, 1000);

        chatAdapter.notifyItemChanged(messages.size() - 1);
    }

    private void openJourneyAction(String src) {
        if (chatNavigator != null) chatNavigator.onItemSelected(3, src);
    }

    /**
     * Opens the conversion plans screen with request code 3432. A successful result closes the
     * host and asks for the coach tab.
     */
    private void openConversionPlans(String paymentMode, boolean trialExtension, String source) {
        Intent plans = new Intent(getActivity(), ConversionPlans.class);
        plans.putExtra("source", "coach");

        if (!TextUtils.isEmpty(paymentMode))
            plans.putExtra("coach_payment_mode", paymentMode);

        plans.putExtra("is_from_uri", trialExtension);
        plans.putExtra("SRC_OPEN", source);
        startActivityForResult(plans, 3432);

    }

    /**
     * Fills a number picker with count labels of the form (i × interval + minimum) plus units. The
     * picked label's first word is posted as the trigger.
     */
    private void showNumberPicker(final ChatModel chatModel, int currentTime) {

        answerContainer.removeAllViews();
        View numberPickerView = LayoutInflater.from(getActivity()).inflate(R.layout.number_picker, null);

        answerContainer.addView(numberPickerView);
        TextView select = (TextView) numberPickerView.findViewById(R.id.button1);
        final NumberPicker picker = (NumberPicker) numberPickerView.findViewById(R.id.numberPicker1);
        int count;
        if (chatModel.getCount() != null) {
            count = chatModel.getCount();
        } else {
            count = 20;
        }

        // Magnitude and minimum are parsed as doubles and truncated, so "2.5" becomes an interval
        // of 2; empty values default to 1.
        final int interval = TextUtils.isEmpty(chatModel.getMagnitude()) ? 1 : Double.valueOf(chatModel.getMagnitude()).intValue();
        final String units = chatModel.getUnits();
        final int minimumValue = TextUtils.isEmpty(chatModel.getMinimum()) ? 1 : Double.valueOf(chatModel.getMinimum()).intValue();

        // For example, count 5, magnitude "2", minimum "10" and units "kg" give "10 kg", "12 kg",
        // "14 kg", "16 kg" and "18 kg".
        final String[] displayValues = new String[count];
        for (int i = 0; i < count; i++) {
            displayValues[i] = ((i * interval) + minimumValue) + " " + units;
        }

        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        // Index 1 is preselected, so the second label is the starting choice, and wrapping is off
        // so the wheel stops at both ends.
        picker.setValue(1);
        picker.setDisplayedValues(displayValues);
        picker.setWrapSelectorWheel(false);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chatAdapter.notifyItemChanged(messages.size() - 1);

                String finalValue = displayValues[picker.getValue()];
                Content content = new Content();
                content.setType("text");
                content.setValue(finalValue);
                addMessage(content, true);
                // The label splits on spaces and only the number is sent: "12 kg" posts trigger
                // "12".
                String[] trigger = finalValue.split(" ");
                try {
                    JSONObject params = new JSONObject();
                    params.put("trigger", trigger[0]);
                    // Uses currentModel, which showNextQuestion sets to the same model just before
                    // it calls this method.
                    params.put("questionId", currentModel.getQuestionId());
                    postAnswer(currentModel.getTargetUrl(), params, true, responseCallback);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                showViews(false, answerContainer, freeTextContainer);
            }
        });
        uiHandler.postDelayed(() -> {
            scrollToLatest(false);
            showViews(true, answerContainer);
            scrollToBottomDelayed(0);
        }, 700);
    }

    /**
     * Adds the smiley slider only if none tagged "smiley_view" is already in the container. It
     * fades in after a 500 ms offset and is attached after the same 500 ms delay.
     */
    private void showSmileyView() {
        if (smileyContainer != null && smileyContainer.findViewWithTag("smiley_view") == null) {
            SmileyView view = new SmileyView(getActivity());
            // The first slider movement adds the done button; each later movement updates the
            // label instead.
            view.setPercentageListener(percentage -> {
                if (smileyShown) {
                    updateSmileyLabel(percentage);
                } else {
                    addSmileyAnswer(smileyView);
                    smileyShown = true;
                }
            });
            smileyView = view;
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            long delay = 500;
            animation.setStartOffset(delay);
            smileyView.startAnimation(animation);
            smileyView.setTag("smiley_view");
            uiHandler.postDelayed(() -> {
                if (getActivity() == null) {
                    return;
                }
                smileyContainer.removeAllViews();
                smileyContainer.addView(smileyView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) smileyView.getLayoutParams();
                // A fixed 120-pixel top margin is applied after attaching, when the view has
                // parameters from its LinearLayout parent.
                layoutParams.setMargins(0, 120, 0, 0);
                smileyView.setLayoutParams(layoutParams);
                addSmileyLabel(smileyView);
            }, delay);
        }
    }

    private void openJourneyScreen(String src) {
        if (chatNavigator != null) chatNavigator.onItemSelected(3, src);
    }

    /**
     * Tab index 2 on the navigator opens the toolkit. Unlike the journey and coach helpers, it
     * does not check the navigator for null.
     */
    private void openToolkit(String src) {
        chatNavigator.onItemSelected(2, src);

    }

    /**
     * With options present they appear after 200 ms. With none, a reveal task is delayed, by
     * currentTime if that exceeds 4000 ms and by 1000 ms otherwise, and stored under timerKey so
     * cancelTimer can run it early.
     */
    private void showOptions(final ChatModel model, final int currentTime, final boolean typing) {
        if (!isChatReady()) return;

        if (model.getOptions().size() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showOptionsNow(model, currentTime, typing);
                }
            }, 200);
        } else {
            OneShotTask<Content> showOptionTask = new OneShotTask<Content>(null, true, 2) {
                @Override
                public void execute(Content ignored, boolean ignored2, int ignored3) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isChatReady()) return;
                            List<View> optionViews = null;
                            try {
                                answerContainer.removeAllViews();
                                // Builds option views under the same type rules as showOptionsNow,
                                // but adds them directly to the answer container instead of a chip
                                // cloud.
                                if (model.getQuestionType().matches("combo|text|long_text|server_down")) {
                                    optionViews = createOptionViews(model, optionClickListener, MessageType.TextOption);
                                } else if (model.getQuestionType().equals("image")) {
                                    optionViews = createOptionViews(model, optionClickListener, MessageType.ImageOption);
                                }

                                if (optionViews != null && !optionViews.isEmpty()) {
                                    for (View optionView : optionViews) {
                                        answerContainer.addView(optionView);
                                    }
                                }

                                // A typing question (combo or long_text) shows the free-text bar
                                // or mic next to the buttons; otherwise only the mic, when voice
                                // is on, joins them and the text bar is hidden.
                                if (typing) {
                                    if (voiceChatEnabled) {
                                        showViews(true, answerContainer, micContainer);
                                    } else {
                                        showViews(true, answerContainer, freeTextContainer);
                                    }
                                } else {
                                    if (voiceChatEnabled) {
                                        showViews(true, answerContainer, micContainer);
                                    } else {
                                        showViews(true, answerContainer);
                                    }
                                    freeTextContainer.setVisibility(View.GONE);
                                }
                                scrollToLatest(false);
                            } catch (NullPointerException e) {
                                Logger.log("EXCEPTION", e.getMessage());
                            }
                        }
                    }, 100);
                }
            };
            // For example, currentTime 6000 waits 6000 ms, while 3000 falls back to 1000 ms.
            optionHandler.postDelayed(showOptionTask, currentTime > 4000 ? currentTime : 1000);
            timerTasks.put(timerKey, showOptionTask);
        }
    }

    /**
     * Shows options at once as a chip cloud. The option views are built only to check that at
     * least one renders; the chip cloud is what appears.
     */
    private void showOptionsNow(ChatModel model, int currentTime, boolean typing) {
        if (getActivity() == null) return;

        answerContainer.removeAllViews();
        List<View> optionViews = null;
        if (model.getQuestionType().matches("combo|text|long_text|server_down")) {
            optionViews = createOptionViews(model, optionClickListener, MessageType.TextOption);
        } else if (model.getQuestionType().equals("image")) {
            optionViews = createOptionViews(model, optionClickListener,
                    MessageType.ImageOption);
        }
        if (optionViews != null && !optionViews.isEmpty()) {
            createChipCloud(model);
            new Handler().postDelayed(() -> {
                if (typing) {
                    if (voiceChatEnabled) {
                        showViews(true, answerContainer, micContainer);
                    } else {
                        showViews(true, answerContainer, freeTextContainer);
                    }
                } else {
                    if (voiceChatEnabled) {
                        showViews(true, answerContainer, micContainer);
                    } else {
                        showViews(true, answerContainer);
                    }
                }
            }, 200);
        }
    }

    /**
     * Looks up the mic views and runs the start-up runnable exactly once: straight away when voice
     * is off, or from the speech engine's init callback when voice is on.
     */
    private void initVoiceChat(final Runnable runnable) {
        speakLabel = (TextView) rootView.findViewById(R.id.speak);
        micContainer = rootView.findViewById(R.id.mic_container);

        if (hostActivity != null && hostActivity.getIntent().getExtras()
                != null && hostActivity.getIntent().getExtras().containsKey("enable_voice_chat")) {

            // Voice chat needs the extra to be present and true. A false value hides the mic and
            // starts the chat without speech.
            if (hostActivity.getIntent().getExtras().getBoolean("enable_voice_chat")) {
                voiceChatEnabled = true;
                initTextToSpeech(runnable);
                chatAdapter.setWideLayout(true);
                micContainer.setOnClickListener(view -> {
                    // A tap is refused while the engine is speaking, so recognition never starts
                    // over the bot's voice.
                    if (ttsSpeaking) {
                        Toast.makeText(hostActivity, "Sorry! Please speak once I finish", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each tap makes a new recognizer, or asks for mic permission. The label text
                    // then decides whether this tap starts or stops listening.
                    startSpeechRecognition();
                    if (speechRecognizer != null) {
                        if (!speakLabel.getText().equals("Listening...")) {
                            speakLabel.setText("Listening...");
                            rootView.findViewById(R.id.mic_background).setVisibility(View.VISIBLE);
                            startListening();
                            acquireWakeLock();
                        } else {
                            stopListening();
                        }
                    }
                });

            } else {
                runnable.run();
                micContainer.setVisibility(View.GONE);
            }
        } else {
            micContainer.setVisibility(View.GONE);
            runnable.run();
        }
    }

    /**
     * Disconnects and detaches every listener this fragment registered, then calls off() with no
     * arguments to drop any that remain on the shared socket.
     */
    private void disconnectSocket() {
        if (socket == null) return;
        socket.disconnect();
        socket.off("connect", connectListener);
        socket.off("disconnect", disconnectListener);
        socket.off("connect_error", connectErrorListener);
        socket.off("connect_timeout", connectTimeoutListener);
        socket.off("chat_message", chatMessageListener);
        socket.off("update_data", dataListener);
        socket.off("update_stages", stagesListener);
        socket.off("update_segments", segmentsListener);
        socket.off("fetch_inapp_triggers", inAppTriggerListener);
        socket.off();
    }

    /**
     * Runs the next delayed message right away when enough tasks are queued, and with accept also
     * runs the pending option reveal. Each task is removed from its handler before it is invoked
     * directly.
     */
    private void cancelTimer(String text, boolean accept) {
        int index = currentIndex + 1;
        // Requires more than currentIndex + 2 entries; with currentIndex 0 and three tasks, 2 > 1
        // holds and task 1 runs now.
        if (delayedTasks.size() - 1 > index) {
            final OneShotTask<Content> runnable = delayedTasks.get(index);
            mainHandler.removeCallbacks(runnable);
            runnable.runOnce();
        }
        if (accept) {
            final OneShotTask<Content> runnable = timerTasks.get(timerKey);
            optionHandler.removeCallbacks(runnable);
            runnable.runOnce();
        }
    }

    /**
     * Queues spoken text behind anything already playing. Content with no voice text, with a link
     * in it, or arriving while speech is paused is skipped.
     */
    final void speakContent(Content content, boolean solo) {
        if (!ttsEnabled) return;
        String voiceContent = content.getVoiceContent();

        if (voiceContent != null && !voiceContent.contains("http") && !speechPaused) {
            // The utterance id is the absolute hash of the text, and a zero hash uses 1234. The
            // speech listener can use it to match finished utterances.
            utteranceId = String.valueOf(Math.abs(voiceContent.hashCode() == 0 ? 1234 : voiceContent.hashCode()));
            HashMap<String, String> utteranceMap = new HashMap<>();
            utteranceMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textToSpeech.speak(voiceContent, TextToSpeech.QUEUE_ADD, null, utteranceId);
            } else {
                textToSpeech.speak(voiceContent, TextToSpeech.QUEUE_ADD, utteranceMap);
            }
        } else {
            // For a solo message that is not spoken, the speaking flag is cleared at once so the
            // mic is not blocked.
            if (solo) ttsSpeaking = false;
        }
    }

    /**
     * Opens a date dialog whose minimum is one second before now, so today can be picked. A chosen
     * date is either sent or passed on to the time dialog.
     */
    private void showDatePickerDialog(final ChatModel chatModel, final ChatModel.Option option) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
                String[] months = new String[]{"January", "February", "March",
                        "April", "May", "June", "July", "August", "September", "October",
                        "November", "December"};
                // Months are zero-based, so selectedDay 5 and selectedMonth 2 give "5 March".
                String date = selectedDay + " " + months[selectedMonth];
                if (!option.getAction().equals("date_time_picker")) {
                    Content content = new Content();
                    content.setValue(date);
                    content.setType("text");
                    addMessage(content, true);
                    sendTextToServer(content.getValue());
                    chatAdapter.setAnswerHeight(freeTextHeight);
                    hideKeyboard();
                } else {
                    showTimePickerDialog(date, chatModel, option);
                }
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CustomTimePicker, dateListener, year, month, day);
        datePickerDialog.setCancelable(false);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling brings the option buttons back so the question can still be answered.
                showOptionsNow(chatModel, 0, true);
            }
        });
        datePickerDialog.show();
    }

    /**
     * Opens a 12-hour time dialog. The result is sent on its own, or with " on " and the date when
     * one came from the date dialog.
     */
    private void showTimePickerDialog(final String date, final ChatModel chatModel, final ChatModel.Option option) {
        Calendar cal = Calendar.getInstance();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinute = cal.get(Calendar.MINUTE);
        final TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Formatted as "h:mm a" and lower-cased, so 14:05 gives "2:05 pm", or "2:05 pm on
                // 5 March" when a date is added.
                String time = new SimpleDateFormat("h:mm a").format(new Time(hour, minute, 0)).toLowerCase();
                if (TextUtils.isEmpty(date)) {
                    Content content = new Content();
                    content.setValue(time);
                    content.setType("text");
                    addMessage(content, true);
                    sendTextToServer(content.getValue());
                    chatAdapter.setAnswerHeight(freeTextHeight);
                    hideKeyboard();
                } else {
                    time += " on " + date;
                    Content content = new Content();
                    content.setValue(time);
                    content.setType("text");
                    addMessage(content, true);
                    sendTextToServer(content.getValue());
                    chatAdapter.setAnswerHeight(freeTextHeight);
                    hideKeyboard();
                }
            }
        };

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.CustomTimePicker, timePickerListener, currentHour, currentMinute, false);
        timePickerDialog.setCancelable(false);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showOptionsNow(chatModel, 0, true);
            }
        });

        timePickerDialog.show();
    }

    /**
     * Exit finishes the host. Otherwise it shows a non-cancellable progress dialog, disconnects,
     * and after 400 ms reconnects if online; the connect and error listeners dismiss the dialog.
     */
    private void reconnectOrExit(boolean exit) {
        if (exit) {
            hostActivity.finish();
        } else {
            progressDialog = new ProgressDialog(hostActivity, R.style.dialog);
            progressDialog.setMessage("Reconnecting...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            disconnectSocket();

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtils.isOnline(hostActivity)) {
                        Toast.makeText(hostActivity, "Please check internet connectivity.", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) progressDialog.dismiss();
                        return;
                    }
                    // Setting reconnecting before connecting lets the next handshake
                    // acknowledgement resend lastPayload.
                    reconnecting = true;
                    connectSocket();
                }
            }, 400);
        }
    }

    /**
     * Creates the speech engine with the named engine package. The start-up runnable runs in
     * onInit before the status is checked, so the chat starts even if speech fails to initialise.
     */
    private void initTextToSpeech(final Runnable runnable) {
        textToSpeech = new TextToSpeech(hostActivity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                runnable.run();
                if (status == TextToSpeech.SUCCESS) {
                    enableSlowSpeech();
                    // The progress listener is attached only after success, because
                    // enableSlowSpeech is what sets ttsEnabled.
                    if (ttsEnabled)
                        textToSpeech.setOnUtteranceProgressListener(new SpeechProgressListener(ChatFragment.this));
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Init failed", Toast.LENGTH_SHORT).show();
                }

            }

        }, "com.google.android.tts");
    }

    /**
     * Logs the option's action and carries it out locally, then clears the tapped view's click
     * listener.
     */
    private void handleOptionAction(final ChatModel chatModel, final Content content, final ChatModel.Option option, final View v) {
        if (!TextUtils.isEmpty(option.getAction())) {
            Bundle bundle = new Bundle();
            bundle.putString("ACTION", option.getAction());
            ChatApplication.logEventData(new EventHelper.EventData("CHAT_ACTION_TRIGGERED", bundle));
            String[] subscription = new String[1];
            // Splits "subscribe#topic" into action and topic; "unsubscribe#news" also contains
            // "subscribe#" and becomes action "unsubscribe" with topic "news".
            if (option.getAction().contains("subscribe#")) {
                subscription = option.getAction().split("#");
                option.setAction(subscription[0]);
            }

            switch (option.getAction()) {
                case "open_feedback":
                    // The remote-config flag chooses between the in-app review flow and opening
                    // the store page.
                    if (FirebaseRemoteConfig.getInstance().getBoolean("enable_native_reviewer")) {
                        hostActivity.requestInAppReview();
                        break;
                    }
                    ChatApplication.logEventName("ASKED_RATING");
                    AppUpdater.openStorePage(getActivity());
                    break;
                case "open_drawer":
                case "toolkit_pops_up":
                case "toolkit_popup":
                case "show_toolkit":
                case "open_toolkit":
                case "show_plan":
                case "show_track":
                case "track_guide":
                case "plan_guide":
                    openToolkit("CHAT_ACTION");
                    break;
                case "start_energy_checkin":
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.DAY0DONE, true);
                    break;
                case "open_referral": {
                    Intent referral = new Intent(getActivity(), ReferralActivity.class);
                    referral.putExtra("SOURCE", "chat");
                    startActivity(referral);
                    break;
                }
                case "open_rewards": {
                    Intent celebrationIntent = new Intent(getActivity(), CelebrationActivity.class);
                    startActivity(celebrationIntent);
                    break;
                }
                case "ask_payment":
                    startPaymentFlow();
                    break;
                case "open_dass": {
                    // The payload's assessment_type is passed as the assessment path, and the
                    // result comes back as request 946.
                    String assessmentPath = (String) option.getPayload().get("assessment_type");
                    Intent intent = new Intent(getActivity(), AssessmentActivity.class);
                    intent.putExtra("path", assessmentPath);
                    startActivityForResult(intent, 946);
                    break;
                }
                case "share_report":
                    shareReport((String) option.getPayload().get("report_type"));
                    break;
                case "phone_number":
                    callPhone(option.getNumber());
                    break;
                case "sms":
                    sendSms(option.getValue(), option.getBody());
                    break;
                case "web_url":
                    openLink(option.getUrl());
                    break;
                case "journey":
                    openJourneyScreen("CHAT_ACTION");
                    break;
                case "apollo_hc":
                case "coach":
                    openCoachFeature("CHAT_ACTION");
                    break;
                case "open_pin_screen":
                    openPinScreen(true);
                    break;
                case "update_config": {
                    BillingManager manager = BillingManager.getInstance();
                    manager.refreshConfig(2000);
                    break;
                }
                case "update_application":
                    AppUpdater.openStorePage(getActivity());
                    break;
                case "email_feedback":
                    AppUtils.sendFeedbackEmail(hostActivity);
                    break;
                case "open_instangram":
                case "open_instagram":
                    try {
                        if (getActivity() != null) {
                            startActivity(AppUtils.getInstagramIntent(getActivity().getPackageManager(), "sample_profile"));
                        }
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                    break;
                case "open_twitter":
                    try {
                        if (getActivity() != null) {
                            startActivity(AppUtils.getTwitterIntent(getActivity().getPackageManager(), "sampleprofile"));
                        }
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                    break;
                case "open_facebook":
                    try {
                        if (getActivity() != null) {
                            startActivity(AppUtils.getFacebookPageIntent(getActivity().getPackageManager()));
                        }
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                    break;
                case "open_facebook_group":
                    try {
                        if (getActivity() != null) {
                            startActivity(AppUtils.getFacebookGroupIntent(getActivity().getPackageManager()));
                        }
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                    break;
                case "open_youtube":
                    try {
                        if (getActivity() != null) {
                            startActivity(AppUtils.getYoutubeIntent(getActivity().getPackageManager()));
                        }
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                    break;
                case "external_uri":
                case "open_uri": {
                    String url = option.getUri();
                    if (getActivity() != null) {
                        AppUtils.openDeepLink(getActivity(), url);
                    }
                    break;
                }
                case "time_picker":
                    showTimePickerDialog("", chatModel, option);
                    break;
                case "date_picker":
                case "date_time_picker":
                    showDatePickerDialog(chatModel, option);
                    break;
                // Subscribe and unsubscribe also echo the option bubble and post its payload
                // themselves.
                case "subscribe":
                    subscribeTopic(subscription[1]);
                    addMessage(content, true);
                    postAnswer(chatModel.getTargetUrl(), new JSONObject(option.getPayload()), true, responseCallback);
                    break;
                case "unsubscribe":
                    unsubscribeTopic(subscription[1]);
                    addMessage(content, true);
                    postAnswer(chatModel.getTargetUrl(), new JSONObject(option.getPayload()), true, responseCallback);
                    break;
                case "open_notifications": {
                    Bundle eventData = new Bundle();
                    eventData.putString("source", "content");
                    ChatApplication.logEventData(new EventHelper.EventData("NOTIFICATION_SCREEN_OPENED", eventData));
                    Intent noti = new Intent(getContext(), NotificationActivity.class);
                    startActivity(noti);
                    break;
                }
                case "finish":

                    // Removing TOUR_FINISHED lets the tour be shown again after the chat closes.
                    ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.TOUR_FINISHED);

                    // From the navigation screen, the navigation activity is restarted with a
                    // shared-element transition on the chat icon; otherwise the caller gets
                    // RESULT_OK with showTour.
                    if (launchedFromNavigation) {
                        Intent intent = new Intent(hostActivity, NavigationActivity.class);
                        String transitionName = getString(R.string.splash_icon);
                        View myIcon = hostActivity.findViewById(R.id.wysa_icon_chat);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), myIcon, transitionName);
                        androidx.core.content.ContextCompat.startActivity(hostActivity, intent, options.toBundle());
                        hostActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("showTour", true);
                        hostActivity.setResult(Activity.RESULT_OK, intent);
                    }
                    finishRequested = true;
                    break;

                case "open_feed":
                    if (launchedFromNavigation) {
                        Intent intent = new Intent(hostActivity, NavigationActivity.class);
                        intent.putExtra("tab_index", 0);
                        intent.putExtra("CHANNEL", "CHAT_ACTION");
                        // Clears the task and starts the navigation screen on tab 0 as a fresh
                        // root.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        hostActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Intent intent = new Intent();
                        hostActivity.setResult(Activity.RESULT_OK, intent);
                    }
                    finishRequested = true;

                    break;
                case "open_faq": {
                    Intent intent = new Intent(hostActivity, PrivacyAndTermsActivity.class);
                    String url = option.getUri();
                    // An empty URI returns from the whole method, so the tapped view keeps its
                    // click listener.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    intent.putExtra("QUERY", url);
                    startActivity(intent);
                    break;
                }
                case "gratitudelist": {
                    Intent intent = new Intent(hostActivity, ListDetails.class);
                    intent.putExtra("list", "gratitudelist");
                    startActivity(intent);
                    break;
                }
                case "reframelist": {
                    Intent intent = new Intent(hostActivity, ListDetails.class);
                    intent.putExtra("list", "reframelist");
                    startActivity(intent);
                    break;
                }
                case "open_list_cards": {
                    Intent intent = new Intent(hostActivity, ListDetails.class);
                    intent.putExtra("list", option.getListType());
                    startActivity(intent);
                    break;
                }
                case "open_journey":
                    openJourneyAction("CHAT_ACTION");
                    break;
                case "highlight_coach":
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.HIGHLIGHT_COACH, true);
                    break;
                case "open_secure_webview": {
                    AppUtils.showWebView(AppUtils.buildThemedUrl(option.getHostType(), option.getUri()), getChildFragmentManager(), option.getTokenType(), true);
                    break;
                }
                case "open_silver_line": {

                    Intent intent = new Intent(getActivity(), ActivityWebView.class);

                    PlansModel.Item item = new PlansModel.Item();
                    // The background is copied when present, and the URI is preferred over the URL
                    // as the web page to open.
                    if (option.getBackground() != null) {
                        item.setBackgroundDetails(option.getBackground());
                    }
                    if (!TextUtils.isEmpty(option.getUri())) {
                        item.setWebUrl(option.getUri());
                    } else if (!TextUtils.isEmpty(option.getUrl())) {
                        item.setWebUrl(option.getUrl());
                    }

                    Bundle extras = new Bundle();
                    extras.putSerializable("ITEM", item);
                    intent.putExtras(extras);
                    startActivity(intent);
                    hostActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    break;
                }
                case "coach_inbox":
                case "open_coach_chat":
                    openCoachChat();
                    break;
                default:
                    break;
            }
        }
        // Clearing the listener stops the same option from firing a second time; the early returns
        // above skip this step.
        v.setOnClickListener(null);
    }

    /**
     * Saves a JSON map holding just this topic and its state, for example {"news":true}, replacing
     * whatever was stored before.
     */
    private void saveTopicSubscription(String topic, Boolean isSubscribe) {
        Map firebaseTopics = new HashMap<>();
        firebaseTopics.put(topic, isSubscribe);
        String firebaseTopicsToString = new com.google.gson.Gson().toJson(firebaseTopics);
        ContentPreference.getInstance()
                .putString(ContentPreference.PreferenceKey.FIREBASE_TOPIC, firebaseTopicsToString);
    }

    /**
     * Maps a deep-link host to a screen and returns true when the host is recognised. A false
     * result lets handleDeepLink try the chat-start form.
     */
    private boolean handleUriHost(String host, Uri data) {

        switch (host) {
            case "open_instagram":
            case "instagram":
                startActivity(AppUtils.getInstagramIntent(hostActivity.getPackageManager(),
                        "sample_profile"));
                return true;

            case "open_facebook":
            case "facebook":
                startActivity(AppUtils.getFacebookPageIntent(hostActivity.getPackageManager()));
                return true;

            case "facebook_group":
                startActivity(AppUtils.getFacebookGroupIntent(hostActivity.getPackageManager()));
                return true;

            case "open_twitter":
            case "twitter":
                startActivity(AppUtils.getTwitterIntent(hostActivity.getPackageManager(), "sampleprofile"));
                return true;

            case "open_youtube":
            case "youtube":
                startActivity(AppUtils.getYoutubeIntent(hostActivity.getPackageManager()));
                return true;

            case "journey":
                openJourneyScreen("URI-" + data.toString());
                return true;
            case "toolkit_popup":
            case "toolkit":
                openToolkit("URI-" + data.toString());
                return true;
            case "apollo_hc":
            case "coach":
                // A coach link carrying coach_payment_mode posts that mode on the event bus before
                // the coach tab opens.
                if (data != null && data.getQuery() != null && data.getQuery().contains("coach_payment_mode")) {
                    Logger.log("SessionMemory", "query is " + data.getQuery());
                    Map<String, String> map = new HashMap<>();
                    map.put("coach_payment_mode", data.getQueryParameter("coach_payment_mode"));
                    ValueHolder<Map<String, String>> holder = new ValueHolder<>(map);
                    org.greenrobot.eventbus.EventBus.getDefault().post(holder);
                }
                if (data != null) {
                    openCoachFeature("URI-" + data.toString());
                }
                return true;
            case "premium_screen": {

                String variant = null;
                // An optional tool_purchase_variant query value is passed to the premium screen;
                // openPremiumScreen does nothing for premium users.
                if (data.getQuery() != null && data.getQuery().contains("tool_purchase_variant")) {
                    variant = data.getQueryParameter("tool_purchase_variant");
                }

                openPremiumScreen(variant);
                return true;
            }
            case "coach_inbox":
            case "open_coach_chat":
                openCoachChat();

                return true;
            default:
                return false;
        }
    }

    /**
     * An option whose content is non-empty is loaded as an image from that content string;
     * otherwise its bitmap is used, and with neither the image is left empty.
     */
    private View createImageOption(ChatModel.Option option) {
        LinearLayout answerContainer = (LinearLayout) LayoutInflater.from(hostActivity)
                .inflate(R.layout.option_image, null);
        ImageView imageView = (ImageView) answerContainer.findViewById(R.id.image_view);

        if (!TextUtils.isEmpty(option.getContent())) {
            AppUtils.loadImageAuto(imageView, option.getContent(), false);

        } else if (option.getBitmap() != null) {
            imageView.setImageBitmap(option.getBitmap());
        }

        return answerContainer;
    }

    /**
     * Takes a speech result: it echoes it as a user bubble, appends it to the pending batch and
     * schedules the automatic send 300 ms later.
     */
    private void queueTextMessage(final String text) {
        if (TextUtils.isEmpty(text)) return;
        userMessageCount++;
        keyboardVisible = false;
        Content content = new Content();
        content.setValue(text);
        content.setType("text");
        addMessage(content, true);
        chatAdapter.setAnswerHeight(freeTextHeight);
        if (TextUtils.isEmpty(pendingMessage)) {
            pendingMessage = text;
        } else {
            // For example, pending "hi" plus new text "there" gives "hi\nthere".
            pendingMessage = pendingMessage + "\n" + text;
        }

        idleHandler.postDelayed(autoSendRunnable, 300);
    }

    /**
     * Posted with no delay, so it runs on the next pass of the main loop and reads currentModel at
     * that moment, not when it was scheduled.
     */
    private void sendTextToServer(final String text) {
        new Handler().postDelayed(new OneShotTask<String>(text, true, 0) {
            @Override
            public void execute(String input, boolean ignored, int ignored2) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("text", input);
                    params.put("questionId", currentModel.getQuestionId());
                    startMessageTrace(currentModel.getTargetUrl(), "TEXT");
                    postAnswer(currentModel.getTargetUrl(), params, true, responseCallback);

                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }
        }, 0);
    }

    /**
     * Builds the "That’s it" option that sendUserText installs as the only choice while a
     * long_text answer is being typed.
     */
    private ChatModel.Option createContinueOption(String questionId) {
        ChatModel.Option option = new ChatModel.Option();
        option.setContent("That\u2019s it");
        option.setType("text");
        HashMap<String, Object> payload = new HashMap<String, Object>();
        // put returns the previous value, so the payload stays null; a null payload ends a long text answer
        option.setPayload((HashMap) payload.put(questionId, questionId));
        return option;
    }

    /**
     * Resets the long-text buffer, then either asks for the microphone permission (request 4323)
     * or makes a new recognizer with its listener.
     */
    private void startSpeechRecognition() {
        pendingText = new StringBuilder();
        if (androidx.core.content.ContextCompat.checkSelfPermission(Objects
                .requireNonNull(getActivity()), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 4323);
            ChatApplication.logEventName("REQUEST_MIC_PERMISSION");
        } else {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity());
            recognitionListener = new RecognitionListener() {
                @Override
                public void onRmsChanged(float rmsdB) {
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                }

                @Override
                public void onReadyForSpeech(Bundle params) {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }

                @Override
                public void onEndOfSpeech() {
                    // When speech ends, the label and the listening highlight are reset before any
                    // result arrives.
                    speakLabel.setText("Tap to speak");
                    rootView.findViewById(R.id.mic_background).setVisibility(View.INVISIBLE);
                    ChatApplication.logEventName("MIC_CLOSED");
                }

                @Override
                public void onBeginningOfSpeech() {

                }

                @Override
                public void onError(int errorCode) {
                    speakLabel.setText("Tap to speak");
                    rootView.findViewById(R.id.mic_background).setVisibility(View.INVISIBLE);
                    // A speech timeout also shows a "No audio recorded" toast; other errors only
                    // reset the mic UI.
                    if (errorCode == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                        rootView.findViewById(R.id.mic_background).setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity(), "No audio recorded", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onResults(final Bundle results) {
                    if (results != null) {
                        // The mic is hidden once results arrive, and only the first match is used
                        // because startListening asks for one result.
                        micContainer.setVisibility(View.INVISIBLE);
                        ArrayList<String> matches = results
                                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                        if (matches != null && matches.size() > 0) {
                            String sentence = matches.get(0);
                            stopListening();
                            if (speechResultPending) {
                                queueTextMessage(sentence);
                                speechResultPending = false;
                            }
                        }
                    }
                }
            };
            speechRecognizer.setRecognitionListener(recognitionListener);
        }
    }

    /**
     * Logs the answer type and text length, and the event may be delayed.
     */
    final void logMessageSent(String eventKey, String type, int valueLength) {
        Bundle bundle = EventHelper.EventData.typeLengthBundle(type, valueLength);
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData(eventKey,
                bundle), true);
    }

    /**
     * Inflates a text button weighted 1 so the buttons in a row share its width. It returns null
     * if inflation fails, and createOptionViews skips nulls.
     */
    private View createTextOption(final ChatModel.Option option) {
        try {
            AutoResizeTextView textView = (AutoResizeTextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.option_text, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(15, 10, 10, 15);
            textView.setLayoutParams(params);
            textView.setText(option.getContent());
            textView.setContentDescription(option.getContent());
            return textView;
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
            return null;
        }
    }

    /**
     * Builds the "/secure-listen" URL with its flags, emits it as a "get" event, and on
     * acknowledgement replays exactly one waiting item.
     */
    private void requestHandshake(final Bundle extras) {
        JSONObject handShakeData = new JSONObject();
        handshakeTrace = com.google.firebase.perf.FirebasePerformance.getInstance().newTrace("HANDSHAKE_TRACE");

        // Returns before emitting when the fragment is not ready; the trace created above is never
        // started in that case.
        if (!isChatReady() || getActivity() == null) return;

        try {
            if (extras != null && (extras.containsKey("trigger_tools")
                    || extras.containsKey("cardItem") || extras.containsKey("sosItem"))) {
                // For tool, card and SOS entries, isFirstTime mirrors !sessionStarted and
                // suppressChat is turned on.
                isFirstTime = !sessionStarted;
                suppressChat = true;
            }
            String urlString = "/secure-listen".concat("?isFirstTime=") + isFirstTime;
            // For example, a first handshake with questionId "q1" on SDK 30 builds
            // "/secure-listen?isFirstTime=true&questionId=q1&version=828&mobile_os_version=30".
            if (extras != null && isFirstTime) {
                if (extras.containsKey("questionId"))
                    urlString = String.format("%s&%s=%s", urlString, "questionId",
                            extras.getString("questionId"));
                if (extras.containsKey("taskId"))
                    urlString = String.format("%s&%s=%s", urlString, "taskId",
                            extras.getString("taskId"));
            }

            if (extras != null && (extras.containsKey("trigger_tools") || extras.containsKey("cardItem") ||
                    extras.containsKey("sosItem"))) {
                urlString = urlString.concat("&suppressChat=") + suppressChat;
            }
            if (extras != null && extras.containsKey("google.message_id")) {

                String messageId = extras.getString("google.message_id");
                // A notification's message id is URL-encoded as UTF-8 and added as notificationId.
                urlString = urlString.concat("&notificationId=").concat(URLEncoder.encode(messageId, "UTF-8"));

            }
            urlString = urlString.concat("&version=828");
            urlString = urlString.concat("&mobile_os_version=" + android.os.Build.VERSION.SDK_INT);

            handShakeData.put("url", urlString);
            Logger.log("HandShakeData", urlString);
            // Later handshakes send isFirstTime=false unless a new question id or deep link resets
            // it.
            isFirstTime = false;
            handshakeTrace.putAttribute("PATH", "/secure-listen");
            handshakeTrace.putAttribute("SUPPRESS_CHAT", String.valueOf(suppressChat));
        } catch (Exception e) {

            // On an exception the trace records the error and is stopped, and the emit still goes
            // ahead with whatever was built.
            handshakeTrace.putAttribute("ERROR", String.format("Exception -%s", e.getMessage()));
            handshakeTrace.start();
            handshakeTrace.stop();
            Logger.log("EXCEPTION", e.getMessage());
        }
        handshakeTrace.start();
        // Acknowledgements come on a socket thread, so the handling is posted to the UI thread and
        // checked again for a detached fragment.
        socket.emit("get", handShakeData, new io.socket.client.Ack() {
            @Override
            public void call(Object... args) {
                if (handshakeTrace != null) {
                    handshakeTrace.stop();
                    handshakeTrace = null;
                }
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {

                    if (getActivity() == null) {
                        return;
                    }

                    Bundle currentExtras = getActivity().getIntent().getExtras();
                    // Priority order: an unacknowledged payload, then a pending question, then a
                    // reconnect resend, then a tool or plan item, a card and an SOS item. Only the
                    // first match runs.
                    if (pendingPayload != null) {
                        emitToServer(pendingPayload, null, responseCallback);
                        reconnecting = false;
                    } else if (!TextUtils.isEmpty(pendingQuestion)) {
                        sendQuestionId(pendingQuestion);
                        pendingQuestion = null;
                    } else if (reconnecting && lastPayload != null) {
                        emitToServer(lastPayload, null, responseCallback);
                        reconnecting = false;

                    } else if ((currentExtras != null && currentExtras.containsKey("trigger_tools")) ||
                            pendingItem != null) {
                        if (pendingItem == null) {
                            // The item is read from the extras passed to this method, while the
                            // check above used the live intent; the trigger_tools extra is then
                            // removed so it fires once.
                            pendingItem = (PlansModel.Item) extras.getSerializable("trigger_tools");
                            getActivity().getIntent().removeExtra("trigger_tools");
                        }
                        if (pendingItem != null && pendingItem.getButtons().size() > 0) {
                            Content content = new Content();
                            content.setTitle(pendingItem.getTitle());
                            content.setType("separator");
                            content.setDescription(pendingItem.getSubtitle());
                            content.setImageUrl(pendingItem.getImageUrl());
                            messages.add(content);
                            chatStorage.saveContent(content);
                            // The separator row is shown and saved, then the item's first button
                            // payload is posted to its target URL.
                            SliderModel.ActionButtons button = (SliderModel.ActionButtons) pendingItem.getButtons().get(0);
                            triggerCardAction(pendingItem.getTargetUrl(), button.getPayload());
                            pendingItem = null;
                        }

                    } else if (currentExtras != null && currentExtras.containsKey("cardItem")) {
                        CardsItem cardItem = (CardsItem) extras.getSerializable("cardItem");
                        if (!TextUtils.isEmpty(cardItem.getSeparator())) {
                            Content content = new Content();
                            content.setTitle(cardItem.getSeparator());
                            content.setType("separator");
                            content.setDescription(cardItem.getSubtitle());
                            messages.add(content);
                            chatStorage.saveContent(content);
                        }

                        String url = cardItem.getTargetUrl();
                        // An empty card target URL falls back to the payload's "target_url" entry.
                        triggerCardAction(TextUtils.isEmpty(url) ?
                                cardItem.getPayload().get("target_url").toString() : url, cardItem.getPayload());
                        getActivity().getIntent().removeExtra("cardItem");
                    } else if (currentExtras != null && currentExtras.containsKey("sosItem")) {
                        SosModel.SosContent sosItem = (SosModel.SosContent) extras.getSerializable("sosItem");
                        String url = sosItem.getTargetUrl();
                        triggerCardAction(TextUtils.isEmpty(url) ?
                                ((String) sosItem.getPayload().get("target_url")) : url, sosItem.getPayload());
                        getActivity().getIntent().removeExtra("sosItem");
                    }
                });
            }
        });
        if (!socketConnected) {
            socketConnected = true;
        }
    }

    /**
     * Opens the new conversion screen when its preference is set. Otherwise it fetches purchase
     * options for the remote-config payment mode behind a progress dialog and shows the coach
     * packs on HTTP 200.
     */
    private void startPaymentFlow() {

        String paymentMode = FirebaseRemoteConfig.getInstance().getString("coach_payment_mode");

        if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION)) {
            openConversionPlans(paymentMode, false, "WYSA_CHAT");
        } else {
            progressDialog = new ProgressDialog(hostActivity, R.style.dialog);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            Callback<PlanDetailsModel> purchaseCallback = new Callback<PlanDetailsModel>() {
                @Override
                public void onFailure(Call<PlanDetailsModel> call, Throwable t) {
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(Call<PlanDetailsModel> call, Response<PlanDetailsModel> response) {
                    progressDialog.dismiss();
                    if (response.code() == 200) {
                        if (response.body() != null) {

                            AppUtils.showCoachPacks(getChildFragmentManager(),
                                    response.body().getPurchaseOptions(), response.body(), "WYSA_CHAT",
                                    paymentMode);
                        }
                    } else {
                        Toast.makeText(hostActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            };

            ApiClient.getInstance().getBotService().getPurchaseOptions(paymentMode).enqueue(purchaseCallback);
        }
    }

    /**
     * Routes a URI, using the first path segment instead of the host when there is one. Unhandled
     * "chat" links whose query mentions "start" begin a conversation at that question.
     */
    private void handleDeepLink(Uri data) {
        if (data == null || data.getHost() == null) {
            return;
        }

        String host = data.getHost();
        final List<String> path = data.getPathSegments();
        if (path.size() > 0 && path.get(0) != null) {
            host = path.get(0);
        }

        if (!handleUriHost(host, data) && "chat".equals(host)
                && data.getQuery() != null
                && data.getQuery().contains("start")) {

            // A "shortcut" type sends the start id as a question id now; any other type stores it
            // as the intent's questionId and either starts a session or sends a fresh first-time
            // handshake.
            if (data.getQuery().contains("type") && data.getQueryParameter("type") != null
                    && data.getQueryParameter("type").equals("shortcut")) {
                sendQuestionId(data.getQueryParameter("start"));
            } else {
                hostActivity.getIntent().putExtra("questionId", data.getQueryParameter("start"));
                if (socket == null || !socket.connected()) {
                    startSession(false);
                } else {
                    isFirstTime = true;
                    requestHandshake(hostActivity.getIntent().getExtras());

                }
            }
        }
    }

    /**
     * Shows Continue and Exit buttons, tagged with the question id and accept flag, inside a
     * layout tagged "Continue" so clearAnswerContainer can recognise and remove it.
     */
    private void showContinueExitPrompt(final String questionId, final boolean accept) {
        if (!isChatReady()) return;
        answerContainer.removeAllViews();
        ChatModel chatModel = new ChatModel();
        ChatModel.Option option = new ChatModel.Option();
        option.setContent("Continue");
        chatModel.getOptions().add(option);
        option = new ChatModel.Option();
        option.setContent("Exit");
        chatModel.getOptions().add(option);

        List<View> views = createOptionViews(chatModel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action = (String) v.getTag(R.string.object);
                scrollToLatest(true);
                answerContainer.removeAllViews();

                // The question's timer value is reset to 0 before the last item is redrawn.
                timerValues.put((String) v.getTag(R.string.object_key), 0L);
                chatAdapter.notifyItemChanged(messages.size() - 1);

                if (action.equals("Continue")) {
                    ChatApplication.logEventName("MEDIA_TIMER_CLOSED");
                    // Continue runs the next queued message at once and, when accepted, the
                    // pending option reveal as well.
                    boolean accepted = (Boolean) v.getTag(R.string.accept);
                    cancelTimer((String) v.getTag(R.string.object_key), accepted);
                } else {
                    ChatApplication.logEventName("MEDIA_TIMER_EXIT");
                    // Exit drops every queued bot message and sends "Exit" as a user text through
                    // the normal send path.
                    mainHandler.removeCallbacksAndMessages(null);
                    messageInput.setText("Exit");
                    String message = messageInput.getText().toString();
                    sendUserText(message, false);
                }
            }
        }, MessageType.TextOption);
        // Both views exist only if both text options inflated, since createOptionViews skips
        // failures.
        if (views != null && !views.isEmpty()) {
            views.get(0).setTag(R.string.object_key, questionId);
            views.get(0).setTag(R.string.accept, accept);
            views.get(0).setTag(R.string.object, "Continue");
            TextView tv = (TextView) views.get(0);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundResource(R.drawable.green_theme);

            views.get(1).setTag(R.string.accept, accept);
            views.get(1).setTag(R.string.object_key, questionId);
            views.get(1).setTag(R.string.object, "Exit");
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.horizontal_view, answerContainer, false);
            layout.setTag("Continue");
            LinearLayout optionContainer = (LinearLayout) layout.findViewById(R.id.answer_container_for_items);
            optionContainer.removeAllViews();
            optionContainer.addView(views.get(0));
            optionContainer.addView(views.get(1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 20);
            answerContainer.setLayoutParams(params);
            answerContainer.setVisibility(View.INVISIBLE);
            answerContainer.addView(layout);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showViews(true, answerContainer);
                scrollToLatest(true);
            }
        }, 100);
    }

    private void startSmileyPulseDelayed(final SmileyView smileyView) {
        uiHandler.postDelayed(smileyView::startPulse, 500);
    }

    final void hideKeyboard() {
        if (messageInput != null && getActivity() != null) {
            messageInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
        }
    }

    private void openPremiumScreen(String variant) {
        if (BillingManager.isPremium()) {
            return;
        }

        Intent intent = new Intent(getActivity(), ToolPremiumActivity.class);
        intent.putExtra("SRC_OPEN", "WYSA_CHAT");
        if (!TextUtils.isEmpty(variant))
            intent.putExtra("tool_purchase_variant", variant);

        startActivity(intent);
    }

    /**
     * Shows a single done button under the slider. Tapping it snapshots the slider to a file, adds
     * the image as a user bubble and submits the level as a check-in.
     */
    private void addSmileyAnswer(SmileyView smileyView) {
        if (!isChatReady()) {
            return;
        }

        // The answer container is looked up again from the root view if it is unset; without one
        // the method gives up.
        if (null == answerContainer) {
            if (rootView != null) {
                answerContainer = (LinearLayout) rootView.findViewById(R.id.answer_container);
            }
            if (answerContainer == null) {
                return;
            }

        }
        answerContainer.removeAllViews();
        ChatModel chatModel = new ChatModel();
        ChatModel.Option option = new ChatModel.Option();
        option.setContent("Kinda like this \uD83D\uDC46");
        chatModel.getOptions().add(option);

        View.OnClickListener doneListener = v -> {

            if (smileyView != null) {
                smileyView.cancelAnimation();
                // The percentage is captured before the snapshot starts, so later changes to the
                // slider do not alter the submitted level.
                final float percentage = smileyView.getPercentage();
                smileyView.saveSnapshot(file -> {
                    Content content = new Content();
                    content.setFile(file);
                    content.setSignature(System.currentTimeMillis());
                    content.setType("image_icon");
                    addMessage(content, true);
                    submitCheckIn(percentage);
                });
                smileyContainer.removeView(smileyView);
                if (answerContainer != null) {
                    answerContainer.removeAllViews();
                }
            }
        };
        List<View> views = createOptionViews(chatModel, doneListener,
                MessageType.TextOption);
        if (views != null && !views.isEmpty()) {
            views.get(0).setTag(R.string.object_key, "");
            views.get(0).setTag(R.string.accept, true);
            views.get(0).setTag(R.string.object, "Done");
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.horizontal_view, answerContainer, false);
            layout.setTag("Done");
            LinearLayout optionContainer = (LinearLayout) layout.findViewById(R.id.answer_container_for_items);
            optionContainer.removeAllViews();
            optionContainer.addView(views.get(0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 20);
            answerContainer.setLayoutParams(params);
            answerContainer.setVisibility(View.INVISIBLE);
            answerContainer.addView(layout);
        }
        new Handler().postDelayed(() -> {
            showViews(true, answerContainer);
            scrollToLatest(true);
        }, 100);
    }

    /**
     * Resets the label to the middle choice, clears the cached chat-history preference and starts
     * the pulse animation after 500 ms.
     */
    private void addSmileyLabel(final SmileyView smileyView) {
        smileyContent.setType("text");
        smileyContent.setCurrentUser(true);
        smileyContent.setValue(smileyLabels[2]);
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.CACHE_HISTORY_CHAT, null);
        startSmileyPulseDelayed(smileyView);
    }

    /**
     * Detects the soft keyboard by comparing the root view's height with the message list's height
     * on every layout pass.
     */
    public void setupKeyboardListener() {
        final View thisView = getActivity().getWindow().getDecorView().findViewById(R.id.activityRoot);
        final ViewTreeObserver observer = thisView.getViewTreeObserver();

        observer.addOnGlobalLayoutListener(() -> {
            // For example, at a density of 3 the 200 dp threshold is 600 pixels, so a difference
            // of 900 counts as the keyboard being open.
            int heightDiff = thisView.getRootView().getHeight() - messagesView.getHeight();
            if (getActivity() == null) return;

            // a height difference above 200dp means the soft keyboard is showing
            if (heightDiff > AppUtils.dipToPxFloat(getActivity(), 200)) {
                if (!keyboardVisible) {

                    // When the keyboard opens, the bar background turns transparent, the list
                    // scrolls down and any speech recognition stops; closing it restores full
                    // opacity.
                    freeTextContainer.getBackground().setAlpha(0);
                    scrollToLatest(true);
                    cancelListening();
                }

                keyboardVisible = true;
            } else if (keyboardVisible) {
                freeTextContainer.getBackground().setAlpha(255);

                keyboardVisible = false;
            }
        });
    }

    /**
     * Waits 200 ms, shows a typing placeholder on a first connection, then registers listeners and
     * connects.
     */
    public void restoreSocket() {

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (isFirstTime) {
                    chatAdapter.showTypingMessage(new Content());
                    chatAdapter.notifyDataSetChanged();
                }
                connectSocket();
            }
        }, 200);
    }


    /**
     * Uses the application's shared socket and returns early unless the application reports it
     * connected. off() first clears every earlier listener so none is attached twice.
     */
    private void connectSocket() {
        if (getActivity() == null) return;
        if (!ChatApplication.fromActivity(getActivity()).isSocketConnected()) {
            return;
        }
        socket = ChatApplication.fromActivity(getActivity()).getSocket();
        socket.off();
        socket.on("connect", connectListener);
        socket.on("disconnect", disconnectListener);
        socket.on("connect_error", connectErrorListener);
        socket.on("connect_timeout", connectTimeoutListener);
        socket.on("chat_message", chatMessageListener);
        socket.on("update_data", dataListener);
        socket.on("update_stages", stagesListener);
        socket.on("update_segments", segmentsListener);
        socket.on("fetch_inapp_triggers", inAppTriggerListener);
        socket.connect();
    }

    /**
     * Logs whether this is a resume or a new session. A resume without a questionId reloads
     * history after 100 ms, and the socket is restored in every case.
     */
    private void startSession(boolean start) {
        ChatApplication.logEventName(start ? "SESSION_RESUMED" : "NEW_SESSION_STARTED");
        if (getActivity() == null) {
            return;
        }

        Bundle extras = getActivity().getIntent().getExtras();

        if (start && (extras == null || !extras.containsKey("questionId"))) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    freeTextHeight = freeTextContainer.getHeight();
                    // Stored history means this is not a first visit, so the handshake will send
                    // isFirstTime=false.
                    isFirstTime = !refreshHistory();
                    int optionsViewHeight = computeAnswerHeight(currentModel);
                    chatAdapter.setWideLayout(voiceChatEnabled);
                    chatAdapter.setAnswerHeight(optionsViewHeight);
                    scrollToLatest(true);
                }
            }, 100);
        }
        restoreSocket();
    }

    private void setupViews(View rootView) {
        messagesView = (RecyclerView) rootView.findViewById(R.id.messages);
        freeTextContainer = (LinearLayout) rootView.findViewById(R.id.free_text_container);
        final Bundle extras = getActivity().getIntent().getExtras();
        // The second colour in the window_background list becomes the free-text bar's background;
        // Color.parseColor throws if it is malformed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                extras != null && extras.containsKey("window_background")) {

            ArrayList<String> colors = extras.getStringArrayList("window_background");
            int canvasBgColor = Color.parseColor(colors.get(1));
            freeTextContainer.setBackgroundColor(canvasBgColor);
        }

        messagesView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        // Adds up upward scroll distance, where dy is negative, and logs one event when the scroll
        // state changes after more than 100 pixels.
        messagesView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int upwardDistance = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (upwardDistance > 100) {
                    ChatApplication.logEventName("CHAT_SCROLLED_UPWARD");
                    upwardDistance = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy <= 0) upwardDistance = upwardDistance + -dy;
            }
        });

        ((SimpleItemAnimator) messagesView.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        messagesView.setLayoutManager(layoutManager);
        messagesView.setAdapter(chatAdapter);
        answerContainer = (LinearLayout) rootView.findViewById(R.id.answer_container);
        answerContainer.setVisibility(View.INVISIBLE);
        smileyContainer = (LinearLayout) rootView.findViewById(R.id.smile_container);
        LinearLayout completeContainer = (LinearLayout) rootView.findViewById(R.id.complete_container);
        completeContainer.setVisibility(View.VISIBLE);
        freeTextContainer.setVisibility(View.INVISIBLE);
        // The adapter's spacer starts at twice the bar height so the last message clears the
        // answer area.
        ChatAdapter.spaceItem.setAnswerContainerSize(freeTextHeight * 2);
        sendButton = (ImageView) freeTextContainer.findViewById(R.id.send_button);
        messageInput = (CustomEditTextView) rootView.findViewById(R.id.message_input);
        ViewUtils.tintViewTree(sendButton, androidx.core.content.ContextCompat.getColor(getContext(),
                R.color.white));

        // The keyboard's Done key sends the text at once, without batching.
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String message = messageInput.getText().toString();
                    sendUserText(message, false);
                    handled = true;
                }
                return handled;
            }
        });

        // Any focus change cancels pending automatic sends, and gaining focus removes the typing
        // placeholder.
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                idleHandler.removeCallbacks(autoSendRunnable);
                idleHandler.removeCallbacks(idleRunnable);
                if (hasFocus) chatAdapter.removeTypingPlaceholderAndNotify();
            }
        });

        messageInput.setKeyImeChangeListener((keyCode, event) -> {

            // Back with an empty input and a waiting batch shows the placeholder after 1.5 seconds
            // and sends after 4 seconds.
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                messageInput.clearFocus();

                idleHandler.removeCallbacks(autoSendRunnable);
                idleHandler.removeCallbacks(idleRunnable);

                if (!TextUtils.isEmpty(messageInput.getText().toString().trim())) {
                    return;
                }

                if (freeTextContainer.getVisibility() == View.VISIBLE &&
                        !TextUtils.isEmpty(pendingMessage)) {
                    idleHandler.postDelayed(idleRunnable, 1500);
                    idleHandler.postDelayed(autoSendRunnable, 4000);
                }
            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Inserting more than one character at once, as when pasting, removes the typing
                // placeholder.
                if (after > 1) {
                    chatAdapter.removeTypingPlaceholderAndNotify();
                }

                if (after == 0) {
                    Logger.log("chatSize", "0");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts the idle timers. Only an emptied field, with a waiting
                // batch and no keyboard, schedules them again.
                idleHandler.removeCallbacks(autoSendRunnable);
                idleHandler.removeCallbacks(idleRunnable);
                if (s.length() == 0 && freeTextContainer.getVisibility() == View.VISIBLE &&
                        !TextUtils.isEmpty(pendingMessage) && !keyboardVisible) {
                    idleHandler.postDelayed(idleRunnable, 1500);
                    idleHandler.postDelayed(autoSendRunnable, 4000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The send button batches instead of sending: each press adds a bubble, appends to
        // pendingMessage and restarts the 4-second timer. "hi" then "there" within 4 seconds reach
        // the server as "hi\nthere".
        sendButton.setOnClickListener(v -> {
            String text;
            if (TextUtils.isEmpty(messageInput.getText().toString().trim())) {
                return;
            }
            userMessageCount++;
            keyboardVisible = false;
            freeTextHeight = freeTextContainer.getHeight();
            idleHandler.removeCallbacks(autoSendRunnable);
            text = messageInput.getText().toString();
            Content content = new Content();
            content.setValue(text);
            content.setType("text");
            addMessage(content, true);
            chatAdapter.setAnswerHeight(freeTextHeight);
            hideKeyboard();
            showViews(false, answerContainer);
            if (TextUtils.isEmpty(pendingMessage)) {
                pendingMessage = text;
            } else {
                pendingMessage = pendingMessage + "\n" + text;
            }
            messageInput.setText("");
            idleHandler.postDelayed(autoSendRunnable, 4000);
        });

    }

    /**
     * Asks for free-form recognition in the default locale with one result and no partial results.
     * A very large minimum input length keeps it listening, and a SecurityException gives a toast.
     */
    private void startListening() {
        speechResultPending = true;
        ChatApplication.logEventName("MIC_OPENED");
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 100000000);
        try {
            speechRecognizer.startListening(intent);
        } catch (SecurityException e) {
            Toast.makeText(hostActivity, "Google voice typing must be enabled!", Toast.LENGTH_SHORT).show();
            ChatApplication.logEventName("TYPING_VOICE_DISABLED");
        }
    }

    /**
     * Resets the mic UI, stops the recognizer and releases the wake lock taken when listening
     * began.
     */
    private void stopListening() {
        speakLabel.setText("Tap to speak");
        rootView.findViewById(R.id.mic_background).setVisibility(View.INVISIBLE);
        speechRecognizer.stopListening();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Stops listening without touching the mic UI or the wake lock; the keyboard listener uses it
     * when the keyboard opens.
     */
    private void cancelListening() {

        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
        }
    }

    /**
     * The stored subscription map is updated only after the subscribe task succeeds.
     */
    private void subscribeTopic(final String topic) {

        final FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();

        firebaseMessaging.subscribeToTopic(topic).addOnCompleteListener(task -> {

            if (task.isSuccessful()) {
                saveTopicSubscription(topic, true);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_fragment, container, false);
    }

    /**
     * Logs how the chat ended, drops queued bot messages, unbinds and stops the audio service if
     * it was bound here, and detaches from the socket before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (currentModel == null) {
            ChatApplication.logEventName("CLOSE_APP_WITHOUT_MESSAGES");
        }

        if (voiceChatEnabled) {
            ChatApplication.logEventName("WYSA_VOICE_CHAT_CLOSED");
        }

        optionHandler.removeCallbacks(null);
        mainHandler.removeCallbacksAndMessages(null);

        if (serviceBound && getActivity() != null) {
            getActivity().unbindService(audioConnection);

            Intent playerService = new Intent(getActivity(), AudioService.class);
            getActivity().stopService(playerService);
        }

        disconnectSocket();
        super.onDestroy();
    }

    /**
     * When connected, the id goes out as in-app text with no bubble. Otherwise a resumed session
     * starts and the handshake acknowledgement sends the stored id.
     */
    public void sendQuestionId(String questionId) {
        removeSmileyView();
        if (!(socket != null && socket.connected())) {
            startSession(true);
            pendingQuestion = questionId;
        } else {
            sendUserText(questionId, true);
        }
    }

    @Override
    public void showRetryDialog(String id) {
        try {
            if (getContext() != null) {
                // Request code 3221 sends the dialog's "retry" answer to onActivityResult, which
                // reconnects.
                retryDialog = new RetryDialog();
                retryDialog.setTargetFragment(this, 3221);

                FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
                ft.add(retryDialog, "retry");
                ft.commit();
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    @Override
    public void handleSliderButton(SliderModel.ActionButtons button) {
        // Only "open_image" buttons are handled, shown full screen; buttons without a type are
        // ignored.
        if (TextUtils.isEmpty(button.getType())) {
            return;
        }

        if ("open_image".equals(button.getType())) {
            AppUtils.showImageFullScreen(getChildFragmentManager(), button.getUrl(), "", button.getUrl());
        }
    }

    @Override
    public void openLink(String url) {
        AppUtils.showWebPage(url, getChildFragmentManager(), true);
    }

    /**
     * Takes a screen-dim wake lock that times out after two minutes (120,000 ms) unless
     * stopListening releases it sooner. Each call replaces the previous reference.
     */
    public void acquireWakeLock() {
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "chat:wakelock");
            wakeLock.acquire(2 * 60 * 1000L);
        }
    }

    /**
     * Loads the last stored question and the saved messages into the list. It returns true only if
     * history exists, and re-shows the question's options unless a tool, card or SOS entry is
     * waiting.
     */
    boolean refreshHistory() {

        currentModel = chatStorage.getLastMessage();

        if (currentModel == null) {
            return false;
        }

        List<Content> history = chatStorage.getContents();

        if (history.size() > 0) {
            Content last = history.get(history.size() - 1);
            // A trailing user "image_icon", the smiley snapshot, is dropped from the list and from
            // storage before the reload.
            if (last.isCurrentUser() && last.getType().equals("image_icon")) {
                history.remove(history.size() - 1);
                chatStorage.deleteContent(last);
            }
        }
        messages.addAll(history);
        chatAdapter.notifyItemInserted(messages.size() - 1);


        if (getActivity() != null && getActivity().getIntent() != null) {
            final Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null && !extras.containsKey("trigger_tools") && !extras.containsKey("cardItem")
                    && !extras.containsKey("sosItem")) {
                showNextQuestion(0, true, null, currentModel);
            }
        }
        return history.size() > 0;
    }

    @Override
    public void showMessage(final String message, final String card) {

    }

    @Override
    public void onRetry() {
    }

    @Override
    public void showPlanDetails(PlanDetailsModel planDetailsModel, final String planCode, boolean isPacksInAddon, boolean isTwoItems) {
    }

    @Override
    public void updateProgress(int journeyCardDay, int source) {
    }

    @Override
    public void showBootCamp(final ArrayList<BootCampModel.CoachPack> bootCampPackModelList, final PlanDetailsModel model, String src, String typeOfPack) {

    }

    @Override
    public void onItemSelected(int action, String msg) {
        chatNavigator.onItemSelected(action, msg);
    }

    @Override
    public void onPurchaseRequested(boolean isActionEnabled, String src) {

    }

    /**
     * A new questionId restarts the conversation: first-time mode, all queued messages dropped,
     * then a fresh session or a handshake with the new extras. Any other intent is treated as a
     * deep link.
     */
    public void handleNewIntent(Intent intent) {
        removeSmileyView();
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("questionId")) {
            isFirstTime = true;
            optionHandler.removeCallbacks(null);
            mainHandler.removeCallbacksAndMessages(null);
            if (socket == null || !socket.connected()) {
                startSession(false);
            } else {
                requestHandshake(extras);
            }
            showViews(false, answerContainer, freeTextContainer);
        } else {
            handleDeepLink(intent.getData());
        }
    }

    /**
     * Leaving the screen stops speech in both directions, and speechPaused blocks speakContent
     * until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        ttsSpeaking = false;
        if (voiceChatEnabled) {
            speechPaused = true;

            if (textToSpeech != null) textToSpeech.stop();
            if (speechRecognizer != null) speechRecognizer.cancel();

        }
    }

    @Override
    public void setUserVisibleHint(boolean hidden) {
        super.setUserVisibleHint(hidden);
        // Becoming visible with a waiting batch and an empty input sends the batch right away.
        if (!hidden && !TextUtils.isEmpty(pendingMessage) && messageInput != null &&
                TextUtils.isEmpty(messageInput.getText().toString().trim())) {
            autoSendRunnable.run();
        }
    }

    void openCoachChat() {

        Intent intent = new Intent(getActivity(), CoachChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started from the activity, so request 431 returns to the activity rather than to this
        // fragment.
        getActivity().startActivityForResult(intent, 431);

    }

    @Override
    public void openSecureWebView(String url, String hostType, String tokenType) {
        if (getActivity() != null) {
            AppUtils.showWebView(AppUtils.buildThemedUrl(hostType, url), getActivity().getSupportFragmentManager(), tokenType, true);
        }
    }

    @Override
    public void sendSms(String number, String body) {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
            smsIntent.putExtra("sms_body", body);
            startActivityForResult(smsIntent, 1);
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * From Lollipop on, the enable-PIN dialog opens. On older versions the PIN screen opens only
     * from the menu, with request 1302 delivered to the activity.
     */
    void openPinScreen(boolean clickFromMenu) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            EnablePin enablePin = new EnablePin();
            FragmentTransaction schedulePinSetupTransaction = getChildFragmentManager().beginTransaction();

            Bundle schedulePinSavedState = new Bundle();
            enablePin.setArguments(schedulePinSavedState);
            enablePin.show(schedulePinSetupTransaction, "enable_pin");
        } else {
            if (clickFromMenu && getActivity() != null) {
                getActivity().startActivityForResult(new Intent(getActivity(), ApplicationPinScreen.class), 1302);
            }
        }
    }

    /**
     * Seeks only if a service is bound, and always clears paused so a later service binding is
     * accepted.
     */
    @Override
    public void seekAudio(int seekProgress) {
        if (audioService != null) audioService.seekTo(seekProgress);
        paused = false;
    }

    /**
     * For the mic request 4323, a grant starts recognition again. A denial with no rationale to
     * show, meaning the user chose not to be asked again, offers a dialog that opens the app's
     * settings page.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4323) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ChatApplication.logEventName("GRANTED_MIC_PERMISSION");
                    startSpeechRecognition();
                } else {
                    if (permissions.length > 0) {
                        final boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                        if (!showRationale) {
                            ChatApplication.logEventName("REQUEST_MIC_PERMISSION_RATIONAL");
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                            alertDialogBuilder.setMessage("Please allow microphone permission to use this feature.")
                                    .setCancelable(true)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ChatApplication.logEventName("REQUEST_MIC_PERMISSION_SETTINGS");
                                                    Intent intent = new Intent();
                                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                    intent.setData(Uri.parse("package:" +
                                                            getActivity().getApplicationContext().getPackageName()));
                                                    startActivity(intent);
                                                }
                                            });
                            final AlertDialog alert = alertDialogBuilder.create();
                            alert.show();

                        } else {
                            ChatApplication.logEventName("DENIED_MIC_PERMISSION");
                        }
                    } else {
                        ChatApplication.logEventName("DENIED_MIC_PERMISSION");
                    }
                }
            }
        }
    }

    /**
     * When connected, adds a separator for the plan item and posts its first button payload.
     * Otherwise it stores the item and starts a session so the handshake acknowledgement can
     * trigger it.
     */
    @Override
    public void showPlanItem(final PlansModel.Item item, boolean start, boolean replacePlan) {
        removeSmileyView();
        if (socket != null && socket.connected()) {
            if (item.getButtons().size() > 0) {
                Content content = new Content();
                content.setTitle(item.getTitle());
                content.setType("separator");
                content.setDescription(item.getSubtitle());
                content.setImageUrl(item.getImageUrl());
                messages.add(content);
                chatStorage.saveContent(content);
                SliderModel.ActionButtons button = (SliderModel.ActionButtons) item.getButtons().get(0);
                triggerCardAction(item.getTargetUrl(), button.getPayload());
            }
        } else {
            this.pendingItem = item;
            startSession(sessionStarted);
        }
    }

    @Override
    public void onResume() {
        speechPaused = false;
        super.onResume();

        // The keyboard is hidden 100 ms after resuming, once the window has focus again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hostActivity != null) {
                    hideKeyboard();

                }

            }
        }, 100);
    }

    /**
     * Sets the current question, appends its message marked as last when options follow, and picks
     * the answer widget by question type. Null pointers inside are caught and logged.
     */
    protected void showNextQuestion(int time, boolean hasOptions, Content message, ChatModel chatModel) {
        if (!isChatReady()) {
            return;
        }
        try {
            currentModel = chatModel;
            if (message != null) {
                message.setIsLast(hasOptions);
                addMessage(message, false);
            }

            if (hasOptions && !TextUtils.isEmpty(chatModel.getQuestionType())) {
                switch (chatModel.getQuestionType()) {
                    case "text":
                    case "image":
                        showOptions(chatModel, time, false);
                        break;
                    case "number":
                        // Number and date widgets are taller, so the spacer grows to 600 before
                        // they are shown.
                        ChatAdapter.spaceItem.setAnswerContainerSize(600);
                        showNumberPicker(chatModel, time);
                        break;
                    case "date":
                        ChatAdapter.spaceItem.setAnswerContainerSize(600);
                        showDatePicker(chatModel, time);
                        break;
                    case "multiChoice":
                        showMultiChoiceDialog();
                        break;
                    case "free":
                        // Free-text questions reveal the bar after the given delay in
                        // milliseconds, with no buttons.
                        new Handler().postDelayed(() -> showViews(true, freeTextContainer), time);
                        break;
                    case "combo":
                        showOptions(chatModel, time, true);
                        break;
                    case "server_down":
                        showViews(false, answerContainer, freeTextContainer);
                        showOptions(chatModel, time, false);
                        break;
                    case "long_text":
                        if (sendButton != null) {
                            sendButton.setImageResource(R.drawable.ic_keyboard_return_24dp);
                        }
                        showViews(false, answerContainer, freeTextContainer);
                        showOptions(chatModel, time, true);
                        break;
                    case "energy":
                        showViews(false, answerContainer, freeTextContainer);
                        showSmileyView();
                        break;
                    default:
                        showViews(false, answerContainer, freeTextContainer);
                }
            }
        } catch (NullPointerException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * isCopy marks a user message. Only those are saved to storage, while bot messages clear the
     * typing placeholder and refresh the whole list.
     */
    protected void addMessage(Content message, boolean isCopy) {
        message.setCurrentUser(isCopy);
        messages.add(message);
        if (message.isCurrentUser()) chatStorage.saveContent(message);

        if (!isCopy) {
            chatAdapter.clearTypingPlaceholder();
            chatAdapter.notifyDataSetChanged();
        }

        scrollToLatest(false);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Records when the screen stopped as a date-time string.
        contentPreference.putString(
                ContentPreference.PreferenceKey.ON_STOP_TIME,
                new DateTime().toString());
    }

    /**
     * Replaces any typing placeholder with one for the given message and announces an insert at
     * the last position before scrolling.
     */
    protected void showTypingIndicator(Content message) {
        if (!isChatReady()) {
            return;
        }
        Logger.log("TAG_XP", "addTyping");

        chatAdapter.removeTypingPlaceholder();
        chatAdapter.showTypingMessage(message);
        try {
            if (messages.size() > 0) {
                chatAdapter.notifyItemInserted(messages.size() - 1);
                scrollToLatest(false);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Views and the keyboard listener are set up before voice init, because the init runnable
        // needs them. The chat starts only if a chat token is stored.
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        setupViews(view);
        setupKeyboardListener();
        initVoiceChat(() -> {
            if (contentPreference.contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
                startChatSession();

                if (getActivity() != null) {
                    getActivity().findViewById(R.id.close_button).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.coach_shortcut).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Swaps the placeholder the same way as showTypingIndicator; scrolling is optional here.
     */
    protected void hideTypingIndicator(Content message, boolean scrollToLatest) {
        if (!isChatReady()) {
            return;
        }

        chatAdapter.removeTypingPlaceholder();
        chatAdapter.showTypingMessage(message);
        try {
            if (messages.size() > 0) {
                chatAdapter.notifyItemInserted(messages.size() - 1);
                if (scrollToLatest) {
                    scrollToLatest(scrollToLatest);
                }
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * The subtitle URL is added only when one is given; the isFromChat flag tells the player where
     * it was opened from.
     */
    void openVideo(String videoUrl, String subTitles) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("video_url", videoUrl);
        if (subTitles != null) {
            intent.putExtra("subtitle_url", subTitles);
        }
        intent.putExtra("isFromChat", true);
        startActivity(intent);
    }

    /**
     * Marks a message as sent and clears the slider, then sends only while the socket is
     * connected. A long_text answer is buffered instead of sent.
     */
    public void sendUserText(String text, boolean inAppMessage) {
        messageSent = true;
        removeSmileyView();
        // Collapses whitespace that runs into a blank line into one space: "a\n\nb" becomes "a b".
        text = text.replaceAll("\\s+(?m)^[ \\t]*\\r?\\n", " ");
        if (!(socket != null && socket.connected())) {
            if (hostActivity == null) {
                return;
            }
            Toast.makeText(getActivity(), R.string.disconnect, Toast.LENGTH_SHORT).show();
            return;
        }

        if (isChatReady()) {
            // Blank text is not sent; focus moves back to the input.
            if (TextUtils.isEmpty(text.trim())) {
                messageInput.requestFocus();
                return;
            }
            if (currentModel != null && !TextUtils.isEmpty(currentModel.getQuestionType()) && currentModel.getQuestionType().equalsIgnoreCase("long_text")) {
                if (pendingText == null) pendingText = new StringBuilder();
                currentModel.getOptions().clear();
                // During long_text the options are replaced by the single "That’s it" option and
                // shown again, so the user can keep typing or finish.
                currentModel.getOptions().add(createContinueOption(currentModel.getQuestionId()));
                showNextQuestion(0, true, null, currentModel);
                pendingText.append(" ").append(text.replaceAll("^\\s+|\\s+$", ""));
                if (!inAppMessage) {
                    Content content = new Content();
                    content.setValue(text);
                    content.setType("text");
                    addMessage(content, true);
                }
                messageInput.setText("");
                hideKeyboard();
            } else {
                if (!inAppMessage) {
                    Content content = new Content();
                    content.setValue(text);
                    content.setType("text");
                    addMessage(content, true);
                }
                messageInput.setText("");
                sendTextToServer(text);
            }
        }
    }

    /**
     * Marks the payload as both pending and last, then emits it as "post". A "200" status reports
     * true and clears pending; anything else reports false and leaves it pending for the next
     * handshake.
     */
    void emitToServer(JSONObject params, final io.socket.client.Ack callback,
                      final ValueCallback<Boolean> responseCallback) {
        pendingPayload = params;
        lastPayload = params;
        socket.emit("post", params, new io.socket.client.Ack() {
            @Override
            public void call(Object... args) {
                if (callback != null) {
                    callback.call(args);
                }
                // The first acknowledgement argument is cast to JSONObject; the optional callback
                // runs before this check.
                String statusCode = ((JSONObject) args[0]).optString("statusCode");
                if (TextUtils.isEmpty(statusCode) || !statusCode.equals("200")) {
                    responseCallback.onValue(false);
                } else {
                    responseCallback.onValue(true);
                    Logger.log("Sent", statusCode);
                    pendingPayload = null;
                }
            }
        });
    }

    /**
     * Maps the slider percentage to a label band, so 73.5 gives "Pretty good". Values outside
     * 0–100 leave the label unchanged, and the new text is copied into the done button when that
     * layout is present.
     */
    void updateSmileyLabel(float v) {
        if (v <= 100f && v >= 80f) {
            if (!smileyContent.getValue().equals(smileyLabels[0]))
                smileyContent.setValue(smileyLabels[0]);
        } else if (v < 80f && v >= 60f) {
            if (!smileyContent.getValue().equals(smileyLabels[1]))
                smileyContent.setValue(smileyLabels[1]);
        } else if (v < 60f && v >= 40f) {
            if (!smileyContent.getValue().equals(smileyLabels[2]))
                smileyContent.setValue(smileyLabels[2]);
        } else if (v < 40f && v >= 20f) {
            if (!smileyContent.getValue().equals(smileyLabels[3]))
                smileyContent.setValue(smileyLabels[3]);
        } else if (v < 20f && v >= 0f) {
            if (!smileyContent.getValue().equals(smileyLabels[4]))
                smileyContent.setValue(smileyLabels[4]);
        }
        View view = answerContainer.getChildAt(0);
        if (view instanceof HorizontalScrollView) {
            HorizontalScrollView scrollView = (HorizontalScrollView) view;
            final View containerView = scrollView.getChildAt(0);
            if (containerView instanceof LinearLayout) {
                LinearLayout container = (LinearLayout) containerView;
                View optionButton = container.getChildAt(0);
                if (optionButton instanceof AutoResizeTextView) {
                    AutoResizeTextView optionTextView = (AutoResizeTextView) optionButton;
                    optionTextView.setText(smileyContent.getValue());
                }
            }
        }
    }

    /**
     * Starts delivery with the task at index 0 after the given delay in milliseconds.
     */
    public synchronized void scheduleNextMessage(int time) {
        mainHandler.postDelayed(delayedTasks.get(0), time);

    }

    /**
     * Only results carrying "checkpoints" are posted, as data, type and checkpoints arrays; the
     * subscription status is refreshed on the UI thread once the post is acknowledged.
     */
    void handleAssessmentResult(Intent intent, String botUrl) {
        startMessageTrace(botUrl, "ASSESSMENT_RESULT");
        if (intent != null && intent.hasExtra("checkpoints")) {
            try {
                JSONObject dassData = new JSONObject()
                        .put("data", new JSONArray(intent.getStringExtra("data")));
                dassData.put("type", intent.getStringExtra("type"));
                dassData.put("checkpoints", new JSONArray(intent.getStringArrayListExtra("checkpoints")));


                postPayload(botUrl, dassData, false, new io.socket.client.Ack() {
                    @Override
                    public void call(Object... args) {
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshSubscriptionStatus();
                            }
                        });

                    }
                }, responseCallback);
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * Posts the level, truncated so that 73.9 becomes 73, with the current question id. A
     * successful reply with a body shows its headers as bot messages and then opens the check-in
     * assessment screen.
     */
    void submitCheckIn(final float level) {
        try {
            JSONObject params = new JSONObject();
            params.put("level", (int) level);
            params.put("questionId", currentModel.getQuestionId());
            showTypingIndicator(new Content());

            postPayload(currentModel.getTargetUrl(), params, false, new io.socket.client.Ack() {
                @Override
                public void call(final Object... args) {
                    hostActivity.runOnUiThread(() -> {

                        final JSONObject json = (JSONObject) args[0];
                        // Nothing happens unless the reply has statusCode 200 and a body.
                        if (!json.has("statusCode") || json.optInt("statusCode") != 200 || !json.has("body")) {
                            return;
                        }

                        final Intent intent = new Intent(hostActivity, CheckInAssessmentActivity.class);
                        final AssessmentRoot assessmentRoot = (AssessmentRoot) gson.fromJson(json.optJSONObject("body").toString(),
                                new AssessmentRootToken(ChatFragment.this).getType());

                        if (assessmentRoot != null) {
                            uiHandler.postDelayed(() -> {
                                scrollToBottomDelayed(0);
                                Content content = new Content();
                                // The first header appears after one second and the second, if
                                // present, after three seconds.
                                content.setValue(assessmentRoot.getheaderZero());
                                content.setType("text");
                                content.setFirst(true);
                                addMessage(content, false);
                            }, 1000);


                            boolean showMore = !TextUtils.isEmpty(assessmentRoot.getheaderOne());

                            if (showMore) {
                                uiHandler.postDelayed(() -> {
                                    scrollToBottomDelayed(0);
                                    Content content = new Content();
                                    content.setIsLast(true);
                                    content.setValue(assessmentRoot.getheaderOne());
                                    content.setType("text");
                                    addMessage(content, false);
                                }, 3000);
                            }


                            // The screen opens after four times typingDelay when a second header
                            // exists and twice otherwise: with a delay of 1000 that is 4000 or
                            // 2000 ms.
                            uiHandler.postDelayed(() -> {
                                if (getActivity() == null) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("AssessmentData", assessmentRoot);
                                bundle.putSerializable("ExtraData", messages);
                                intent.putExtras(bundle);
                                String transitionName = getString(R.string.splash_icon);
                                View myIcon = getActivity().findViewById(R.id.wysa_icon_chat);
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), myIcon, transitionName);
                                ActivityCompat.startActivityForResult(getActivity(), intent, 672, options.toBundle());
                                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }, showMore ? typingDelay * 4 : typingDelay * 2);
                        }

                        // A placeholder is shown while the scheduled headers are pending.
                        showTypingIndicator(new Content());
                    });
                }
            }, responseCallback);
        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Posts an answer with no raw acknowledgement handler, only the success callback.
     */
    void postAnswer(String url, JSONObject params, boolean overwrite, ValueCallback<Boolean> callback) {
        postPayload(url, params, overwrite, null, callback);
    }

    /**
     * Clears the input and, 500 ms later, wraps the data as {"url": …, "data": …} and emits it. It
     * returns at once if the views were never set up.
     */
    void postPayload(final String currentQuestionUrl, final JSONObject params, final boolean overwrite, final io.socket.client.Ack callback,
                     final ValueCallback<Boolean> responseCallback) {
        if (messageInput == null) {
            return;
        }
        messageInput.setText("");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    messageInput.setText("");
                    JSONObject payload = new JSONObject();
                    payload.put("url", currentQuestionUrl);
                    payload.put("data", params);
                    emitToServer(payload, callback, responseCallback);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Only removes the typing placeholder after the given delay; it does not scroll.
     */
    protected void scrollToBottomDelayed(final int time) {
        try {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.removeTypingPlaceholder();
                }
            }, time);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Estimates the pixel height of the answer area. Up to four options take one row each, more
     * are paired as (n + 1) / 2, and a combo adds a text bar, so five combo options at height 150
     * give 150 + 450 + 80 = 680.
     */
    int computeAnswerHeight(ChatModel chatModel) {
        boolean isCombo = chatModel.getQuestionType().equals("combo");
        int difference = freeTextHeight;
        List<ChatModel.Option> options = chatModel.getOptions();
        if (options != null && options.size() > 0) {
            int numberOfOptions = ((options.size() > 4) ? (options.size() + 1) / 2 : options.size());
            return (isCombo ? freeTextHeight : 0) + freeTextHeight * numberOfOptions + 80;
        }
        // With no options the height is one bar plus 30, for example 180 for a 150-pixel bar.
        return difference + 30;
    }

    /**
     * Jumps to the last item only if the user is already near the end or animate is set. With 20
     * items, a last visible position of 18 scrolls and 10 does not.
     */
    protected void scrollToLatest(final boolean animate) {

        if (!isChatReady() || getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (layoutManager != null && chatAdapter != null &&
                        (layoutManager.findLastVisibleItemPosition() >= chatAdapter.getItemCount() - 2 || animate)) {
                    layoutManager.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
        });

    }

    /**
     * Removes only the Continue/Exit prompt, which is recognised by its "Continue" tag, and leaves
     * other answer widgets in place.
     */
    @Override
    public void clearAnswerContainer() {
        if (answerContainer.getChildCount() > 0) {
            Object tag = answerContainer.getChildAt(0).getTag();
            if (tag instanceof String && tag.equals("Continue")) {
                answerContainer.removeAllViews();
            }
        }
    }

    /**
     * Refreshes the host reference, refuses to post while offline, drops queued messages and
     * option tasks, hides the input bars and posts the card payload to its target URL.
     */
    @Override
    public void triggerCardAction(final String targetUrl, final Map payload) {

        hostActivity = (BillingBaseActivity) getActivity();

        hostActivity.runOnUiThread(() -> {
            if (hostActivity == null) {
                return;
            }

            if (!socket.connected() || !NetworkUtils.isOnline(hostActivity)) {
                Toast.makeText(getActivity(), R.string.disconnect, Toast.LENGTH_SHORT).show();
                return;
            }
            mainHandler.removeCallbacksAndMessages(null);
            optionHandler.removeCallbacksAndMessages(null);
            showViews(false, freeTextContainer, answerContainer);

            JSONObject params = new JSONObject(payload);
            Logger.log("Got trigger from card", targetUrl + " with payload " + params);
            try {
                startMessageTrace(targetUrl, "POST_BACK");
                postAnswer(targetUrl, params, true, responseCallback);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        });

    }

    protected View createChipCloud(ChatModel chatModel) {
        final List<ChatModel.Option> options = chatModel.getOptions();
        final ChatModel model = chatModel;

        ChipCloud chipCloud = new ChipCloud(getActivity());
        chipCloud.setUnselectedFontColor(androidx.core.content.ContextCompat
                .getColor(getContext(), R.color.colorPrimary));
        chipCloud.setVerticalSpacing(12);
        chipCloud.setMinimumHorizontalSpacing(12);
        chipCloud.setTextColor(androidx.core.content.ContextCompat.getColor(hostActivity, R.color.colorPrimary));
        chipCloud.setTextSize(16);
        chipCloud.setMode(ChipCloud.Mode.SINGLE);
        chipCloud.setChipListener(new ChipListener() {
            @Override
            public void onChipAdded(int index) {
                ChatModel.Option option = options.get(index);
                View dummy = new View(hostActivity);
                dummy.setTag(R.string.messageAction, option);
                dummy.setTag(R.string.object, model);
                optionClickListener.onClick(dummy);
            }

            @Override
            public void onChipRemoved(int index) {
            }
        });
        chipCloud.setGravity(FlowLayout.Gravity.CENTER);

        for (ChatModel.Option option : options) {

            chipCloud.addChip(option.getContent(), R.drawable.selector_style, androidx.core.content.ContextCompat
                    .getColor(getContext(), R.color.colorPrimary));

        }

        answerContainer.addView(chipCloud);
        return chipCloud;
    }

    @Override
    public void onClose() {
        if (getChildFragmentManager() == null) return;

        AppUtils.showUpdateDialog(getChildFragmentManager());
    }

    /**
     * Builds one view per option and tags it with the option and its model for the click handlers.
     * Views that fail to inflate are skipped, so the list can be shorter than the options.
     */
    protected List<View> createOptionViews(ChatModel chatModel, View.OnClickListener clickListener, MessageType type) {
        List<View> views = new ArrayList<>();
        List<ChatModel.Option> options = chatModel.getOptions();
        if (options != null) {
            for (ChatModel.Option option : options) {
                View view;
                switch (type) {
                    case ImageOption:
                        view = createImageOption(option);
                        break;
                    case TextOption:
                    default:
                        view = createTextOption(option);
                        break;
                }

                if (view != null) {
                    view.setTag(R.string.messageAction, option);
                    view.setTag(R.string.object, chatModel);
                    view.setOnClickListener(clickListener);
                    views.add(view);
                }
            }
        }
        return views;
    }

    /**
     * Plays through a bound service if there is one. Otherwise it binds and starts the service
     * with the URL and row position, and audioConnection then attaches the progress listener.
     */
    @Override
    public void playAudio(final String text, final String url, final Content content, final int position) {
        if (!TextUtils.isEmpty(url)) {
            if (audioService != null) {
                audioService.play(url, position);
            } else {
                Intent playerService = new Intent(getActivity(), AudioService.class);
                playerService.setAction("Play");
                playerService.putExtra("URL_BUNDLE_KEY", url);
                playerService.putExtra(getString(R.string.position), position);
                if (getActivity() != null) {
                    getActivity().bindService(playerService, audioConnection, Context.BIND_AUTO_CREATE);
                }
                serviceBound = true;
                getActivity().startService(playerService);
            }
        }

    }

    /**
     * Fetches a report and opens an email chooser with its subject and message; a missing key
     * gives an empty field, and a failed or non-200 response does nothing.
     */
    void shareReport(String type) {
        ApiClient.getInstance().getBotService().getReport(type).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {

                if (response.body() == null || response.code() != 200) {
                    return;
                }

                String message = "";
                String subject = "";
                if (response.body().containsKey("message")) {
                    message = (String) response.body().get("message");
                }

                if (response.body().containsKey("subject")) {
                    subject = (String) response.body().get("subject");
                }

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(emailIntent, "Summary Report"));
            }

            @Override
            public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                Logger.log("report", "--");
            }
        });
    }

    /**
     * Waits 5 seconds, then shows the Continue/Exit prompt only when accept is false.
     */
    @Override
    public void scheduleContinuePrompt(String id, boolean accept) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!accept) showContinueExitPrompt(id, accept);
            }
        }, 5000);
    }

    @Override
    public void callPhone(String number) {
        // Without the call permission the dialer opens with the number filled in; with it the call
        // is placed directly.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + number));
            try {
                startActivity(callIntent);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        } else {
            Uri phoneNo = Uri.parse("tel:" + number);
            Intent intent = new Intent(Intent.ACTION_CALL, phoneNo);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results carrying data are dispatched by request code; the PIN and reset codes further
        // down are checked even when data is null.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 112:
                    sendUserText("#consent", true);
                    break;
                case 672:
                    // A check-in result waits typingDelay, echoes the returned message text as a
                    // user bubble, and posts the result to the energy check-in path.
                    optionHandler.postDelayed(() -> {
                        String mesg = data.getStringExtra("message_text");

                        if (!TextUtils.isEmpty(mesg)) {

                            Content content = new Content();
                            content.setValue(mesg);
                            content.setType("text");
                            content.setCurrentUser(true);
                            addMessage(content, true);
                        }

                        handleAssessmentResult(data, "/v2/energy/checkin");

                    }, typingDelay);
                    break;
                case 946:
                    handleAssessmentResult(data, "/assessment");
                    break;
                case 3221:
                    if (data.getBooleanExtra("retry", false)) {
                        reconnectOrExit(false);
                    }
                    break;
                case 3331: {

                    Content content = (Content) data.getSerializableExtra("data");

                    // The edited message replaces its match in the list, found through Content's
                    // equality.
                    if (messages.contains(content)) {
                        int index = messages.indexOf(content);
                        messages.set(index, content);
                        chatAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 3432: {
                    // The conversion-plans result closes the host and asks for the coach tab at
                    // index 1.
                    Intent intent = new Intent();
                    intent.putExtra("coach", "open");
                    intent.putExtra("tab_index", 1);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    break;
                }
                case 6600:
                    removeSmileyView();
                    // The removed smiley clears the view, and one second later the returned plan
                    // item's first button payload is posted.
                    new Handler().postDelayed(() -> {

                        final PlansModel.Item item = (PlansModel.Item) data.getSerializableExtra("data");
                        if (item.getButtons().size() > 0) {
                            SliderModel.ActionButtons button = (SliderModel.ActionButtons) item.getButtons().get(0);
                            triggerCardAction(item.getTargetUrl(), button.getPayload());
                        }
                    }, 1000);
                    break;
            }
        }

        if (requestCode == 2105 && resultCode == Activity.RESULT_OK) {

            ChatApplication.logEventName("PIN_REMOVED");
            // Removing the PIN saves an empty lock PIN and confirms with a toast.
            AppUtils.saveLockPin("");
            Toast.makeText(hostActivity, "PIN successfully removed. You can now set a new PIN.", Toast.LENGTH_LONG).show();
        } else if (requestCode == 1302 && resultCode == Activity.RESULT_OK) {

            Toast.makeText(hostActivity, "You have successfully set a PIN", Toast.LENGTH_SHORT).show();
        } else if (requestCode == 9912 && resultCode == Activity.RESULT_OK) {
            AppResetHelper.showResetConfirmation(hostActivity);
        }
    }

    /**
     * Hides and removes the slider tagged "smiley_view" if one is showing; new questions, intents
     * and plan items call it first.
     */
    void removeSmileyView() {
        if (smileyContainer != null) {
            View smileyView = smileyContainer.findViewWithTag("smiley_view");
            if (smileyView != null) {
                smileyView.setVisibility(View.GONE);
                smileyContainer.removeView(smileyView);
            }
        }
    }

    /**
     * Routes by the URL's text: a youtube link, excluding thumbnail hosts, goes to the video flow,
     * image extensions go full screen, and anything else opens the player with optional subtitles.
     */
    @Override
    public void showContent(Content m) {
        String url = m.getValue();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains("youtube") && !url.contains("img.youtube.com")) {
            openVideoUrl(url, false);
        } else if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png") || url.contains
                (".gif")) {
            AppUtils.showImageFullScreen(getChildFragmentManager(), url, m.getSrc(), m.getSrcUrl());
        } else {
            openVideo(url, !TextUtils.isEmpty(m.getSubTitle()) ? m.getSubTitle() : null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter is created here, before any view exists, and shares the message list, the
        // timer values and the long-press listener.
        chatNavigator = (PlanCallbacks) context;
        chatAdapter = new ChatAdapter(messages, this, timerValues, actionListener);
        chatAdapter.setWideLayout(voiceChatEnabled);
    }

    @Override
    public void showScienceForQuestion(String questionId) {
        Fragment newFragment = ScienceDialog.newInstance(questionId, "question_mark");
        // Request code 3221 routes this dialog's result to onActivityResult, the same as the retry
        // dialog.
        newFragment.setTargetFragment(this, 3221);
        FragmentTransaction ft = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        ft.add(newFragment, "scienceDialog");
        ft.commit();
    }

    @Override
    public void pauseChat() {
        paused = true;
    }

    @Override
    public void openVideoUrl(final String url, boolean forceExoplayer) {
        // Since && binds tighter than ||, any ".mp4" URL, or an ".m3u8" URL without the youtube
        // marker, goes to the built-in player.
        if (url.contains(".mp4") || url.contains(".m3u8") && !url.contains("youtube")) {
            openVideo(url, null);
            return;
        }
        ChatApplication.logEventName("VIDEO_OPENED");
        // When the named package is installed and the player is not forced, the video id is taken
        // from the URL; a URL with no id does nothing.
        if (AppUtils.isPackageInstalled("com.google.android.youtube", hostActivity.getPackageManager()) && !forceExoplayer) {
            // Captures the text after "watch?v=", "/videos/" or "embed/" up to a #, & or ?, so
            // "watch?v=abc123&t=5" yields "abc123".
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            Matcher matcher = Pattern.compile(pattern).matcher(url);
            if (matcher.find()) {
                String id = matcher.group();
                try {
                    final Intent ytIntent = new Intent(getActivity(), YoutubeFullscreen.class);
                    ytIntent.putExtra("VIDEO_ID", id);
                    getActivity().startActivity(ytIntent);
                } catch (NullPointerException e) {
                    YoutubeWebView.launch(getActivity(), url);
                } catch (Exception e) {
                    YoutubeWebView.launch(getActivity(), url);
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }
        } else {
            YoutubeWebView.launch(getActivity(), url);
        }
    }

    /**
     * Ready means attached to an activity, added, and visible rather than hidden; most UI updates
     * check this first.
     */
    boolean isChatReady() {
        return getActivity() != null && isVisible() && isAdded() && !isHidden();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captures the arguments and config, asks the application to start connecting early, and
        // converts the bar height from dp to pixels, so 60 dp at density 2 becomes 120 px.
        super.onCreate(savedInstanceState);
        finishRequested = false;
        initialExtras = getArguments();

        typingDelay = (int) FirebaseRemoteConfig.getInstance().getLong("typing_time");

        smileyContent.setValue(smileyLabels[2]);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ChatApplication.fromActivity(getActivity()).connectSocket();

        logChatOpened();


        freeTextHeight = AppUtils.dipToPx(freeTextHeight, getContext());
        chatStorage = ChatStorage.getInstance();
        contentPreference = ContentPreference.getInstance();
        hostActivity = (BillingBaseActivity) getActivity();
        isFirstTime = true;

    }

    /**
     * Shows views with a 250 ms fade-up only if they are hidden, or fades them out and then hides
     * them. A null view stops the loop, so the views after it are left as they are.
     */
    protected void animateViews(final boolean isInput, final boolean isGone, final View... views) {
        if (!isChatReady()) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (views != null) {
                for (final View view : views) {
                    if (view == null) {
                        return;
                    }
                    if (isInput) {
                        if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
                            view.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.FadeInUp)
                                    .duration(250)
                                    .interpolate(new DecelerateInterpolator())
                                    .playOn(view);
                        }
                    } else {
                        AppUtils.fadeOut(view, 250);
                        uiHandler.postDelayed(() -> {
                            if (getContext() != null) {
                                // The final hide waits out the 250 ms fade and is skipped if the
                                // fragment has lost its context.
                                view.setVisibility(isGone ? View.GONE : View.INVISIBLE);
                            }
                        }, 250);
                    }

                }
            }
        });
    }

    /**
     * Always passes isGone as true, so hidden views stop taking layout space.
     */
    void showViews(boolean isInput, final View... views) {
        animateViews(isInput, true, views);
    }

    /**
     * Callbacks from message bubbles: the explanation icon and the long-press menu.
     */
    public interface ContentActionListener {

        void showScience(Content content);

        void showMenu(Content m, View v, boolean last);
    }

    /**
     * Option layouts for createOptionViews: ImageOption uses the image layout and every other
     * value falls back to the text layout.
     */
    private enum MessageType {

        ImageOption,
        TextOption,
        FreeText,
        Nothing
    }
}
