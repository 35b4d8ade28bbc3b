/*
 * Shows the self-care tools as a two-column staggered grid plus an optional upgrade banner with a
 * countdown, filling both from a HomeViewModel LiveData. onCreateView builds the view with an
 * empty adapter. onResume and any Stub event posted on the EventBus then call loadTools, which
 * swaps in a new adapter holding the loaded list and binds the banner. A null result shows a
 * Snackbar with a Retry action that reloads with the flag set to true. onAttach takes both
 * listeners from the host context before onCreateView runs, so even the first adapter receives the
 * item listener.
 */
package bot.touchkin.ui.toolkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bot.touchkin.adapter.ToolListAdapter;
import bot.touchkin.adapter.ToolPackAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.utils.Logger;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

import app.model.Stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import retrofit2.Call;

import sleep.app.relax.calm.R;

public class ToolPackFragment extends Fragment {
    /**
     * Replaced by a new instance on every successful load, so nothing should keep a reference to
     * an older adapter.
     */
    private ToolPackAdapter adapter;
    private ToolListAdapter.ToolActionListener itemListener;
    /**
     * Starts empty so the first adapter has something to show. Each load replaces it with the
     * model's list rather than appending, and while it is empty loadTools shows the loading
     * indicator.
     */
    private List<ToolPackModel.ToolPackBaseModel> items = new ArrayList<>();
    private RecyclerView plansRecycler;
    private View rootView;
    /**
     * Set in onAttach from the host context and used by the more button. It stays null if the host
     * does not implement the interface.
     */
    private SettingsScreen.ConsentCallback navigationListener;
    private LinearLayout loadingIndicator;
    private HomeViewModel viewModel;
    Call<Object> pendingCall;
    /**
     * Only one countdown runs at a time, because bindExpiry cancels this one before starting
     * another.
     */
    private CountDownTimer expiryTimer;

    /**
     * Stores the flag in the arguments Bundle under the key "showHighlight", so the value survives
     * the fragment being recreated.
     */
    public static ToolPackFragment newInstance(boolean showHighlight) {
        Bundle args = new Bundle();
        args.putBoolean("showHighlight", showHighlight);
        ToolPackFragment fragment = new ToolPackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tool_pack, container, false);
        // The subscription starts here and ends in onDestroyView, so events reach this fragment
        // only while its views exist and loadTools can touch them.
        EventBus.getDefault().register(this);
        plansRecycler = rootView.findViewById(R.id.plans_recycler);
        Toolbar toolbar = rootView.findViewById(R.id.tools_toolbar_collapse);
        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.tools_collapse_toolbar_layout);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedToolbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.collapsedToolbar);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar);
        loadingIndicator = rootView.findViewById(R.id.loading_indicator);
        toolbar.setTitle(getResources().getString(R.string.self_care_tab));
        appBarLayout.setExpanded(false);
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // Two vertical columns whose cells may have different heights.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        plansRecycler.setLayoutManager(manager);
        // Starts hidden; loadTools shows it only when there are no items yet.
        loadingIndicator.setVisibility(View.GONE);
        plansRecycler.setVisibility(View.VISIBLE);
        // itemListener comes from onAttach, which runs earlier in the lifecycle, so it is already
        // set here unless the host's cast failed.
        adapter = new ToolPackAdapter(items, itemListener, "toolkit");
        plansRecycler.setAdapter(adapter);
        rootView.findViewById(R.id.tools_more_button).setOnClickListener(view -> navigationListener.onSharingChanged(true));
        ImageView searchButton = rootView.findViewById(R.id.tools_search_button);
        if (BillingManager.isSearchEnabled()) {
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(v -> {
                ChatApplication.logEventName("SEARCH_SCREEN_OPENED");
                Intent searchIntent = new Intent(getActivity(), ToolSearchActivity.class);
                // Request code 432 is started from the fragment, so the result comes back to this
                // fragment's onActivityResult.
                startActivityForResult(searchIntent, 432);
            });
        } else searchButton.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancels the call only if it has not run yet; a call that has already run is left alone.
        if (pendingCall != null)
            if (!pendingCall.isExecuted())
                pendingCall.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every R1 call, but only when getContext() returns a value.
        if (getContext() != null) {
            loadTools(false);
        }
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, which loadTools needs because it
     * changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Stub event) {
        // A reload from an event is done only when the isAdded() check passes.
        if(isAdded())
            loadTools(false);
    }

    /**
     * The flag passes straight to the view model; the first load uses false and only the
     * Snackbar's Retry passes true. The observer is tied to the fragment's lifecycle, so it gets
     * no results once the fragment is destroyed.
     */
    private void loadTools(boolean isConnected) {
        if (items.isEmpty())
            loadingIndicator.setVisibility(View.VISIBLE);
        viewModel.getToolPack(isConnected).observe(this, model -> {
            if (model != null) {
                // The banner is bound only when the model has one; otherwise the banner view keeps
                // whatever state it already had.
                if (model.getItem() != null) {
                    bindBanner(model.getItem());
                }
                items = model.getModelList();
                adapter = new ToolPackAdapter(items, itemListener, "toolkit");
                if (model.getFooter() != null)
                    adapter.setHeaderCard(model.getFooter());
                plansRecycler.setAdapter(adapter);
                plansRecycler.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
            } else {
                // The Snackbar is shown only while an activity is attached; the indicator is
                // hidden either way.
                if (getActivity() != null) {
                    Snackbar snackbar = Snackbar.make(plansRecycler,
                            R.string.error_connect,
                            Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Retry", view -> {
                        loadingIndicator.setVisibility(View.VISIBLE);
                        loadTools(true);
                    });
                    snackbar.show();
                }
                loadingIndicator.setVisibility(View.GONE);
            }
        });
    }

    private void bindBanner(ToolPackModel.ToolBanner item) {
        View banner = rootView.findViewById(R.id.tool_banner);
        TextView title = banner.findViewById(R.id.title);
        TextView subtitle = banner.findViewById(R.id.subtitle);
        TextView cta = banner.findViewById(R.id.unlock_premium);
        TextView timer = banner.findViewById(R.id.tool_banner_timer);
        bindTitle(title, item);
        bindSubtitle(subtitle, item);
        bindCta(cta, item);
        cta.setOnClickListener(v -> {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ToolPremiumActivity.class);
                intent.putExtra("SOURCE", "PREMIUM_BANNER");
                intent.putExtra("SRC_OPEN", "PREMIUM_BANNER");
                // Started through the activity, so request code 6746 is delivered to the host
                // activity's onActivityResult and not to this fragment.
                getActivity().startActivityForResult(intent, 6746);
            }
        });
        bindExpiry(timer, item);
        // Premium users do not see the upgrade banner
        if (BillingManager.isPremium()) {
            banner.setVisibility(View.GONE);
        } else banner.setVisibility(View.VISIBLE);
    }

    /**
     * An empty or null CTA hides the button, but its click listener is still set by bindBanner.
     */
    private void bindCta(TextView cta, ToolPackModel.ToolBanner item) {
        if (!TextUtils.isEmpty(item.getCta())) {
            cta.setVisibility(View.VISIBLE);
            cta.setText(item.getCta());
            cta.setContentDescription(item.getCta());
        } else cta.setVisibility(View.GONE);
    }

    /**
     * The subtitle is parsed as HTML, so markup in the server text is rendered; title and CTA are
     * set as plain text.
     */
    private void bindSubtitle(TextView subtitle, ToolPackModel.ToolBanner item) {
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(Html.fromHtml(item.getSubtitle()));
            subtitle.setContentDescription(Html.fromHtml(item.getSubtitle()));
        } else subtitle.setVisibility(View.GONE);
    }

    private void bindTitle(TextView title, ToolPackModel.ToolBanner item) {
        if (!TextUtils.isEmpty(item.getTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(item.getTitle());
            title.setContentDescription(item.getTitle());
        } else title.setVisibility(View.GONE);
    }

    private void bindExpiry(TextView timer, ToolPackModel.ToolBanner item) {
        String expiryTime = item.getExpiryTime();
        if (!TextUtils.isEmpty(expiryTime)) {
            // Joda parses the string as an ISO-8601 instant; anything else makes the constructor
            // throw.
            DateTime date = new DateTime(expiryTime);
            long expiry = date.getMillis();
            if (expiryTimer != null) expiryTimer.cancel();
            // A time that has already passed hides the timer and starts nothing; the old timer was
            // cancelled just above.
            if (System.currentTimeMillis() < expiry) {
                // Ticks about every 1000 ms for the time left. For example, 3,725,000 ms left
                // gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, which shows as "01
                // hours 02 mins 05 secs left" with the numbers in bold.
                expiryTimer = new CountDownTimer(expiry - System.currentTimeMillis(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        timer.setText(Html.fromHtml("<b>" + String.format(Locale.getDefault(), "%02d hours %02d mins %02d secs",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60,
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60) + "</b> left"));
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            } else timer.setVisibility(View.GONE);
        } else timer.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host context does not implement this interface, the ClassCastException skips
            // the next cast too, so both listeners stay null and only the message is logged.
            navigationListener = (SettingsScreen.ConsentCallback) context;
            itemListener = (ToolListAdapter.ToolActionListener) context;
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }
}
