/*
 * Builds the "My Journey" screen: a list of session summaries from HomeViewModel, with sessions
 * cached on the device merged in as one extra section. onResume shows a loading animation, and
 * half a second later loadJourney observes the journey data and shows either the list through
 * JourneyAdapter or an empty or network-error state. Taps come back through
 * JourneyAdapter.JourneyListener, and onItemClick routes them to a web view, a list-details
 * request, a cached chat, or a transcript request. TranscriptLoader makes that request and
 * TranscriptCallback answers it, reusing this fragment's progressDialog and openSavedChat.
 */
package bot.touchkin.ui.journey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.JourneyAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.JourneyItemModel;
import bot.touchkin.model.JourneyModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.ui.session.SavedChatActivity;
import bot.touchkin.ui.session.SessionAdapter;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.utils.UiUtils;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.databinding2.JourneyBinding;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class JourneyFragment extends Fragment implements JourneyAdapter.JourneyListener {
    JourneyAdapter adapter;
    private RecyclerView recyclerView;

    private View noRecordsView;
    JourneyBinding binding;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;

    /**
     * Default label for the cached-session section; onCreate replaces it with the
     * "local_session_title" remote-config value. It serves as the calendar entry, the summary key
     * and the body of each cached item.
     */
    private String localSessionTitle = "Archived Session";
    /**
     * Cached sessions keyed by summary id, filled by loadLocalSessions; onItemClick looks up
     * local_session items here.
     */
    private HashMap<String, SessionAdapter.Model> sessionMap;


    /**
     * Reads the CACHE_CHAT preference as JSON that maps summary id to saved session, and turns
     * each entry into a local_session journey item, writing the key back into the model as its
     * session id. It returns null when the cache parses to no entries, and an empty list when the
     * key is absent or anything throws, so callers must handle both.
     */
    private List<JourneyItemModel> loadLocalSessions() {
        if (preferences.contains(ContentPreference.PreferenceKey.CACHE_CHAT)) {
            try {
                Type typeToken = new TypeToken<HashMap<String, SessionAdapter.Model>>() {
                }.getType();
                if (preferences.contains(ContentPreference.PreferenceKey.CACHE_CHAT)) {
                    String chat = preferences.getString(ContentPreference.PreferenceKey.CACHE_CHAT);
                    sessionMap = new Gson().fromJson(chat,
                            typeToken);
                    List<JourneyItemModel> list = new ArrayList<>();
                    for (Map.Entry<String, SessionAdapter.Model> entry : sessionMap.entrySet()) {
                        SessionAdapter.Model model = entry.getValue();
                        model.setSessionId(entry.getKey());
                        JourneyItemModel journeyItemModel = new JourneyItemModel();
                        journeyItemModel.setTitle(model.getName());
                        // Cached dates are expected in "MMM dd YYYY" form; any entry that fails to
                        // parse drops the whole list into the catch.
                        DateTime parsedDate = DateTime.parse(model.getDate(), DateTimeFormat.forPattern("MMM dd YYYY"));
                        journeyItemModel.setType("local_session");
                        journeyItemModel.setDate(parsedDate.toString());
                        journeyItemModel.setBody(localSessionTitle);
                        journeyItemModel.setSummaryId(entry.getKey());
                        list.add(journeyItemModel);
                    }
                    return list.size() == 0 ? null : list;
                }
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
        return new ArrayList<>();
    }


    public static JourneyFragment newInstance() {

        Bundle args = new Bundle();

        JourneyFragment fragment = new JourneyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens only sessions that carry chat content. Request code 8657 is what onActivityResult
     * checks before refreshing. isLocal is true on the cache path in onItemClick and false when
     * TranscriptCallback opens a fetched transcript.
     */
    final void openSavedChat(SessionAdapter.Model model, boolean isLocal, int swipePosition) {
        if (model.getChat() != null) {
            Intent savedSession = new Intent(getActivity(), SavedChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", model.getName());
            bundle.putSerializable("data", model);
            bundle.putInt("index", swipePosition);
            bundle.putBoolean("isLocal", isLocal);
            savedSession.putExtras(bundle);
            startActivityForResult(savedSession, 8657);
        }
    }

    private void refresh() {
        // Called after a saved chat returns an index.
        setUserVisibleHint(true);
    }

    /**
     * Builds a fresh adapter for the given summary and plays the layout animation. This fragment
     * becomes the adapter's listener, so taps and section loads call back here. The adapter is
     * only set while an activity is attached.
     */
    private void showSummaries(JourneyModel.SessionSummary sessionSummary) {
        recyclerView.setVisibility(View.VISIBLE);
        noRecordsView.setVisibility(View.GONE);
        if (getActivity() != null) {
            adapter = new JourneyAdapter(getActivity(), sessionSummary);
            Context context = getActivity();
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation);
            recyclerView.setLayoutAnimation(controller);
            binding.setItemAdapter(adapter);
            adapter.setListener(this);
        }

        // Sums upward scroll distance (dy <= 0, added as -dy). At the next scroll-state change
        // after the sum passes 100 px, it logs JOURNEY_SCROLLED and starts again from zero. For
        // example, upward moves of 60 and 50 px give 110, so the next state change logs once.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int anInt = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (anInt > 100) {
                    ChatApplication.logEventName("JOURNEY_SCROLLED");
                    anInt = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy <= 0) {
                    anInt = anInt + (-dy);
                }
            }
        });
    }

    private HomeViewModel viewModel = new HomeViewModel();
    private ContentPreference preferences = ContentPreference.getInstance();

    /**
     * Shared with TranscriptCallback, which dismisses it; each load request replaces it with a new
     * dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Set in onAttach only when the host activity implements ConsentCallback; onNavClick forwards
     * to it.
     */
    private SettingsScreen.ConsentCallback tabListener;
    private ImageView iconView;
    private View iconContainer;

    /**
     * Runs from onResume after a 500 ms delay and needs an attached activity, which is used as the
     * LiveData owner. In every outcome the walking animation is faded out, hidden and its bitmap
     * released.
     */
    private void loadJourney() {
        if (viewModel != null && getActivity() != null) {
            // The first summary key with items merges the local sessions and builds the list once;
            // keys without items before it show the empty state until then.
            viewModel.getJourney2().observe(Objects.requireNonNull(getActivity()), journeyModel -> {
                if (journeyModel != null) {
                    if (journeyModel.getSessionSummary().getSummaries().size() != 0) {
                        for (Map.Entry<String, List<JourneyItemModel>> entry : journeyModel.getSessionSummary().getSummaries().entrySet()) {
                            String key = entry.getKey();
                            // For summaries {A: [], B: [x]}, A shows the empty state, then B
                            // merges the cached sessions and shows the list.
                            if (journeyModel.getSessionSummary().getSummaries().get(key).size() != 0) {
                                List<JourneyItemModel> sessionMap = loadLocalSessions();

                                if (sessionMap != null && !sessionMap.isEmpty()) {
                                    // Cached sessions go first in the calendar, under
                                    // localSessionTitle.
                                    journeyModel.getSessionSummary().getCalendar().add(0, localSessionTitle);
                                    journeyModel.getSessionSummary().addSummary(localSessionTitle, sessionMap);
                                }

                                if (journeyModel.getSessionSummary().getSummaries().size() != 0) {
                                    showSummaries(journeyModel.getSessionSummary());
                                }
                                break;
                            } else {
                                showEmptyState(1);
                            }

                        }
                    } else {
                        showEmptyState(1);
                    }
                } else {
                    // A null model is treated as a load failure and shows the network message.
                    showEmptyState(-1);
                }
                AppUtils.fadeOut(iconView, 100);
                iconContainer.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                iconView.setImageBitmap(null);
            });
        }
    }

    private FirebaseRemoteConfig remoteConfig;

    /**
     * Runs the action at once for items not marked sensitive. Sensitive ones first show a dialog
     * whose text comes from the "journey_sensitive_dialog_text" remote-config value, and the
     * action runs only from the positive button; cancel or back leave it unrun.
     */
    private void confirmSensitive(BaseModel baseModel, Runnable runnable) {
        if (baseModel.isSensitive()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                    R.style.AppCompatAlertDialogStyle);
            final String message =
                    remoteConfig.getString("journey_sensitive_dialog_text");
            builder.setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.sure),
                            (dialog, which) -> runnable.run())
                    .setNegativeButton(getString(R.string.cancel),
                            (dialog, which) -> dialog.dismiss());
            final AlertDialog dialogAlert = builder.create();
            dialogAlert.show();
        } else {
            runnable.run();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and installs the collapsing toolbar, titled "My Journey", as the
        // activity's action bar; the host must be an AppCompatActivity for the cast.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_journey, container, false);
        toolbar = binding.getRoot().findViewById(R.id.toolbar);
        collapsingToolbar =
                binding.getRoot().findViewById(R.id.collapsing);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedToolbar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedToolbar);
        toolbar.setTitle("My Journey");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        return binding.getRoot();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Section ids with an extend request in flight; onSectionLoaded refuses new work while this
     * list holds any id.
     */
    List<String> pendingIds = new ArrayList<>();

    @Override
    public void onResume() {

        super.onResume();

        // Clears an earlier empty state so it does not linger during the reload.
        if (noRecordsView != null && noRecordsView.getVisibility() == View.VISIBLE) {
            noRecordsView.setVisibility(View.GONE);
        }

        // Until a list has been shown, the walking animation covers the list area while
        // loadJourney runs.
        if (adapter == null && iconContainer != null) {
            iconContainer.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            AppUtils.loadImageAuto(iconView, R.drawable.penguin_walk, false);
            recyclerView.setVisibility(View.GONE);
        }

        JourneyFragment journeyFragment = this;
        // Handler() binds to the calling thread's looper, here the main thread, so loadJourney
        // runs there 500 ms later.
        new Handler().postDelayed(journeyFragment::loadJourney, 500);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.clearHttpCache(getContext());
        binding.setJourneyFragment(this);
        recyclerView = view.findViewById(R.id.list);
        noRecordsView = view.findViewById(R.id.no_records_journey);

        iconView = view.findViewById(R.id.icon);
        iconContainer = view.findViewById(R.id.icon_container);

        AppUtils.loadImageAuto(iconView, R.drawable.penguin_walk, false);

        // Swallow touches so they don't reach the views underneath
        noRecordsView.setOnTouchListener((view1, motionEvent) -> (true));
        iconContainer.setOnTouchListener((view1, motionEvent) -> (true));
    }


    /**
     * Shows a wait dialog and fetches the list by summary id 300 ms later. A 200 response with a
     * body opens ListDetails with that body, tagged with cardType, as "data_list" and the item
     * type as "type", sliding in from the right. Other codes and empty bodies only close the
     * dialog.
     */
    void openListDetails(String summaryId, String type, String cardType) {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        // The request starts 300 ms after the progress dialog is shown; the dialog is dismissed on
        // every response and failure that reaches the fragment while it is added.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance().getBotService().getListData(summaryId)
                        .enqueue(new Callback<BaseModel>() {
                            @Override
                            public void onResponse(Call<BaseModel> call,
                                                   Response<BaseModel> response) {
                                // A fragment the user has left (its screen closed or made again)
                                // has neither the screen nor the dialog's window any more.
                                if (!isAdded()) return;
                                if (response.body() != null) {
                                    if (response.code() == 200) {
                                        Intent intent = new Intent(getActivity(),
                                                ListDetails.class);
                                        BaseModel dataList = response.body();
                                        dataList.setCardType(cardType);
                                        intent.putExtra("data_list", dataList);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                        Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
                                    }
                                }
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Call<BaseModel> call, Throwable t) {
                                if (!isAdded()) return;
                                progressDialog.dismiss();
                            }
                        });

            }
        }, 300);
    }


    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds, used for the one-second
     * debounce in onItemClick.
     */
    private long mLastClickTime = 0;

    /**
     * Follows the same wait-dialog pattern as openListDetails, but TranscriptLoader makes the
     * request and TranscriptCallback closes the dialog.
     */
    void loadTranscript(BaseModel baseModel, int pos) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        new Handler().postDelayed(new TranscriptLoader(this, baseModel, pos), 300);
    }


    @Override
    public void onItemClick(BaseModel itemModel, int swipePosition) {

        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // A non-empty action wins over the type. The only action handled is "open_secure_webview",
        // which opens the item's URI, themed by host type, in a web view with the item's token
        // type. Other actions do nothing.
        if (!TextUtils.isEmpty(itemModel.getAction())) {

            String action = itemModel.getAction();
            int actionId = -1;
            switch (action) {
                case "open_secure_webview":
                    actionId = 0;
                    break;
            }

            if (actionId == 0) {
                AppUtils.showWebView(AppUtils.buildThemedUrl(itemModel.getHostType(),
                        itemModel.getUri()), getChildFragmentManager(), itemModel.getToken_type(), true);
            }

        } else if (!TextUtils.isEmpty(itemModel.getType())) {
            String type = itemModel.getType();
            int actionId = -1;
            // Types map to local ids: HEADER 0 (no-op), list 1, local_session 2, session 3,
            // journey_start 4 (only logs). Unknown types stay at -1 and are ignored.
            switch (type) {
                case "session":
                    actionId = 3;
                    break;
                case "local_session":
                    actionId = 2;
                    break;
                case "list":
                    actionId = 1;
                    break;
                case "HEADER":
                    actionId = 0;
                    break;
                case "journey_start":
                    actionId = 4;
                    break;

            }

            switch (actionId) {
                case 0:
                    break;
                case 1:
                    openListDetails(itemModel.getSummaryId(), itemModel.getType(),
                            itemModel.getCardType());
                    break;
                case 2:
                    // Looks the cached session up by summary id in the map filled by
                    // loadLocalSessions.
                    openSavedChat(sessionMap.get(itemModel.getSummaryId()), true, swipePosition);
                    break;
                case 3:
                    // Server sessions may need confirmation before the transcript is requested.
                    confirmSensitive(itemModel,
                            () -> loadTranscript(itemModel, swipePosition));

                    break;
                case 4:
                    ChatApplication.logEventName("STARTED_JOURNEY_CARD_CLICKED");
                    break;

            }
        }
    }

    /**
     * Hides the list and shows the no-records view. Status -1 replaces its title with "Network
     * issue" and hides the description; other values leave the view's own text.
     */
    public void showEmptyState(int status) {
        recyclerView.setVisibility(View.GONE);
        noRecordsView.setVisibility(View.VISIBLE);
        UiUtils.applyRobotoRegularFont(noRecordsView);

        // -1 means the journey could not be loaded
        if (status == -1) {
            TextView title = noRecordsView.findViewById(R.id.no_records_title);
            TextView desc = noRecordsView.findViewById(R.id.no_records_desc);
            title.setText("Network issue");
            desc.setVisibility(View.GONE);
        }
    }


    /**
     * Loads more items for a section, with only one request pending at a time, so a call is
     * ignored while pendingIds is non-empty. The adapter shows a loader at the given position
     * after 200 ms, and the extend request with qmap goes out after 500 ms, handled by
     * JourneyItemsCallback.
     */
    @Override
    public void onSectionLoaded(String baseModel, Map<String, String> qmap,
                                int swipePosition) {
        if (!pendingIds.contains(baseModel) && pendingIds.size() <= 0) {
            pendingIds.add(baseModel);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> adapter.addLoader(swipePosition), 200);
            handler.postDelayed(() -> {
                ApiClient.getInstance().getBotService().getExtendJourney(qmap)
                        .enqueue(new JourneyItemsCallback(this, swipePosition,
                                baseModel));
            }, 500);

        }
    }

    public void onNavClick(View view) {
        tabListener.onSharingChanged(true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are dropped before reaching super, and super sees the data with
        // tab_index 3 added. Only an OK result for request 8657 with an index triggers a refresh.
        if (data == null)
            return;
        data.putExtra("tab_index", 3);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 8657) {

            int index = data.getIntExtra("index", -1);
            if (index != -1) {
                refresh();
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        final Context activity = context;
        if (activity instanceof SettingsScreen.ConsentCallback) {
            tabListener = (SettingsScreen.ConsentCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so localSessionTitle is set before loadJourney merges the cached sessions.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        localSessionTitle = remoteConfig.getString("local_session_title");
    }
}
