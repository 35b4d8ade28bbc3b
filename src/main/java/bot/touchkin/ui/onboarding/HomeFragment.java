/*
 * Shows the home feed. onCreateView inflates the binding and gets the activity-scoped
 * HomeViewModel and CoachCardsViewModel, and onActivityCreated observes the cards LiveData
 * returned by loadHome. The first emission fades in the toolbar and then the list, and builds the
 * HomeFeedAdapter. Later emissions, requested by fetchHomeScreen from onStart or from a Label
 * event on EventBus, only refresh that adapter. A resume-session observer toggles the resume strip
 * and the adapter's premium flag and sets a static flag that isSessionActive reads. The host
 * activity must implement the four listener interfaces cast in onAttach, or attaching throws
 * ClassCastException.
 */
package bot.touchkin.ui.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.HomeFeedAdapter;
import bot.touchkin.adapter.ToolListAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ResumeSession;
import bot.touchkin.ui.coach.CoachCardsViewModel;
import bot.touchkin.ui.referral.ReferralActivity;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;
import bot.touchkin.utils.AppUtils;

import app.model.Label;
import app.databinding2.ResumeSessionBinding;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sleep.app.relax.calm.R;

public class HomeFragment extends Fragment {

  /**
   * Static, so it is shared by every instance and readable through isSessionActive without a
   * fragment reference. It holds whatever resumeObserver last received.
   */
  private static boolean sessionActive = false;
  public static boolean debugEnabled;
  private ResumeSession resumeSession;
  /**
   * Set only when the adapter is built. A refresh that arrives within 5000 ms of it turns item
   * animations off.
   */
  private long lastRefreshTime;
  /**
   * Runs the delayed list fade-in after the first cards emission.
   */
  private Handler handler = new Handler();
  private HomeViewModel viewModel;
  private CoachCardsViewModel coachViewModel;
  private LiveData<List<CardsItem>> cardsLiveData;

  private HomeFeedAdapter.CardActionListener chatListener;

  private ToolListAdapter.ToolActionListener cardListener;
  private HomeFeedAdapter feedAdapter;
  private SettingsScreen.ConsentCallback settingsListener;
  private PlanCallbacks menuListener;
  /**
   * Recomputed from the view model on every cards emission.
   */
  boolean hasBanner;

  /**
   * A non-null session shows and binds the resume strip and asks the adapter for premium content.
   * Null hides the strip with INVISIBLE, which keeps its layout space. It is attached in onStart
   * and refreshData, after the binding exists.
   */
  Observer<ResumeSession> resumeObserver =
      new Observer<ResumeSession>() {
        @Override
        public void onChanged(ResumeSession resumeSession) {
          if (resumeSession != null) {
            sessionActive = true;
            binding.resumeView.setVisibility(View.VISIBLE);
            HomeFragment.this.resumeSession = resumeSession;
            binding.setSession(resumeSession);
            if (feedAdapter != null) {
              feedAdapter.setPremiumVisible(true);
            }
          } else {
            sessionActive = false;
            binding.resumeView.setVisibility(View.INVISIBLE);
            if (feedAdapter != null) {
              feedAdapter.setPremiumVisible(false);
            }
          }
        }
      };

  static boolean isSessionActive() {
    return sessionActive;
  }

  /**
   * Logs the tapped session's title and subtitle with the RESUME_SNACKBAR_CLICKED event.
   */
  private void sendResumeSnackbarClicked(final ResumeSession session) {
    Bundle params = new Bundle();
    params.putString("TITLE", session.getTitle());
    params.putString("SUBTITLE", session.getSubtitle());
    ChatApplication.logEventData(new EventHelper.EventData("RESUME_SNACKBAR_CLICKED", params));
  }

  ResumeSessionBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Registered here and unregistered in onDestroy, so refreshData only receives events while the view
    // exists.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // A new view needs the feed built again on its own binding.
    feedAdapter = null;
    // Inflates home_fragment without attaching it to the container; the fragment manager adds the
    // returned root.
    binding = (ResumeSessionBinding) DataBindingUtil
        .inflate(inflater, R.layout.home_fragment, container, false);
    binding.setFragment(this);
    // Activity scope means both view models are shared with anything else using the same activity
    // scope, and they outlive this view.
    viewModel = new ViewModelProvider(getActivity()).get(HomeViewModel.class);
    coachViewModel = new ViewModelProvider(getActivity()).get(CoachCardsViewModel.class);
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    // LiveData ignores a repeat observe of the same observer with the same owner, so the calls
    // here and in refreshData do not stack observers.
    viewModel.getResumeSession().observe(this, resumeObserver);
    // Refetch only once the feed has been built; the first load comes from loadHome in onActivityCreated.
    if (feedAdapter != null) {
      viewModel.fetchHomeScreen();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  public void showSosDialog(View view) {
    SosDialog sosDialog = new SosDialog();
    // Adds the dialog to this fragment's child fragment manager under the tag "sos".
    sosDialog.showSosDialog(getChildFragmentManager().beginTransaction(), "sos");
  }

  public CoachCardsViewModel getCoachViewModel() {
    return coachViewModel != null ? coachViewModel : null;
  }

  public void onSettingsClick(View view) {
    // settingsListener is the host activity cast in onAttach.
    settingsListener.onSharingChanged(true);
  }

  public void onBannerClick(View view) {
    // A missing banner or action, or any action other than the tools one, opens referral.
    if (viewModel.getFeedBanner2() != null
        && "open_tools_conversion".equals(viewModel.getFeedBanner2().getAction())) {
      Intent intent = new Intent(getActivity(), ToolPremiumActivity.class);
      intent.putExtra("SRC_OPEN", "feed_banner");
      startActivity(intent);
    } else {
      Intent shareIntent = new Intent(getActivity(), ReferralActivity.class);
      shareIntent.putExtra("SOURCE", "banner");
      startActivity(shareIntent);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Builds on the activity-scoped view model, so the data survives view recreation while this
    // observer is tied to the view's lifecycle.
    cardsLiveData = viewModel.loadHome();
    binding.resumeView
        .setOnClickListener(
            (v) -> {
              // The event is logged only once a session has arrived, but the host's onMoreClick
              // runs on every tap.
              if (resumeSession != null) {
                sendResumeSnackbarClicked(resumeSession);
              }
              cardListener.onMoreClick();
            });

    cardsLiveData.observe(
        getViewLifecycleOwner(),
        (home) -> {
          // True only when both are hidden, which is the first emission for this view. The toolbar
          // fades in over 1000 ms, and the list starts its own 1000 ms fade after a 1000 ms delay.
          if (binding.toolbar.getVisibility() != View.VISIBLE
              && binding.recyclerView.getVisibility() != View.VISIBLE) {
            AppUtils.fadeIn(binding.toolbar, 1000);
            binding.toolbar.setVisibility(View.VISIBLE);

            handler.postDelayed(
                () -> {
                  AppUtils.fadeIn(binding.recyclerView, 1000);
                  binding.recyclerView.setVisibility(View.VISIBLE);
                },
                1000);
          }
          binding.setTitle(viewModel.getSpaceTitle());

          hasBanner = viewModel.hasReferralBanner();
          if (!hasBanner) {
            binding.bottomLayout.setVisibility(View.GONE);
          } else {
            // Without a server banner, the fallback text depends on premium status: premium users
            // get the share text and "SHARE", others get "UNLOCK".
            boolean isPremium = BillingManager.isPremium();
            if (viewModel.getFeedBanner2() != null) {
              binding.autoTitle.setText(viewModel.getFeedBanner2().getMessage());
              binding.bottomText.setText(viewModel.getFeedBanner2().getCta());
            } else {
              binding.autoTitle.setText(
                  isPremium ? "Share to get more weeks free" : "It’s okay to want it all for free");
              binding.bottomText.setText(isPremium ? "SHARE" : "UNLOCK");
            }
          }
          // Checked after the banner branch, so the disabled flag hides the bar even when a banner
          // exists.
          if (BillingManager.isBannerDisabled()) {
            binding.bottomLayout.setVisibility(View.GONE);
          }
          if (feedAdapter != null) {
            // skip item animations when the feed is refreshed shortly after it was built
            if (SystemClock.elapsedRealtime() - lastRefreshTime < 5000)
              feedAdapter.setAnimateItems(false);
            feedAdapter.notifyDataSetChanged();
            // Turns animations back on 500 ms later; the activity check skips this once the
            // fragment is detached.
            new Handler().postDelayed(() -> {
              if (getActivity() != null) {
                feedAdapter.setAnimateItems(true);
              }
            }, 500);
            // Later loads only refresh the existing adapter; the code below runs once per view.
            return;
          }
          // Example: the adapter is built at T and a refresh arrives at T+3000 ms; 3000 < 5000, so
          // that refresh does not animate.
          lastRefreshTime = SystemClock.elapsedRealtime();

          RecyclerView feedView = binding.getRoot().findViewById(R.id.recycle_view);
          feedView.addOnScrollListener(new FeedScrollListener(this));
          // The bundle callback does nothing. The error callback shows the event's text in
          // homeContainer; a tap fades it out over 700 ms and sets it GONE at 1000 ms.
          feedAdapter = new HomeFeedAdapter(this,
              viewModel,
              chatListener,
              (bundle) -> {
              },
              menuListener,
              coachViewModel,
              cardListener,
              event -> {
                View view = binding.homeContainer;
                ((TextView) view.findViewById(R.id.text)).setText(event.getErrorText());
                view.setOnClickListener(v -> {
                  AppUtils.fadeOut(view, 700);
                  new Handler().postDelayed(() -> view.setVisibility(View.GONE), 1000);
                });
                AppUtils.fadeIn(view, 700);
                view.setVisibility(View.VISIBLE);
              });

          binding.setAdapter(feedAdapter);

          // The badge text must be a decimal integer string, or Integer.valueOf throws
          // NumberFormatException.
          coachViewModel.getBadgeText().observe(getViewLifecycleOwner(), (value) -> feedAdapter.setSelectedTab(Integer.valueOf(value)));
        });
  }

  /**
   * Runs on the main thread for every posted Label and ignores the label's contents.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshData(Label label) {
    if (feedAdapter != null) {
      viewModel.fetchHomeScreen();
    }
    viewModel.getResumeSession().observe(this, resumeObserver);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Each cast requires the host context to implement the interface.
    chatListener = (HomeFeedAdapter.CardActionListener) context;
    settingsListener = (SettingsScreen.ConsentCallback) context;
    menuListener = (PlanCallbacks) context;
    cardListener = (ToolListAdapter.ToolActionListener) context;
  }
}
