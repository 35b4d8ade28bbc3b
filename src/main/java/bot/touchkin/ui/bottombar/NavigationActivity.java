/*
 * Hosts the app's main tabbed screen: a non-swipeable view pager with four tab fragments (home,
 * coach, tools, journey), driven by a bottom navigation bar. It also routes every kind of
 * navigation request to a tab, an activity or a dialog: deep links, launch and new intents, feed
 * cards, plan items, quick-access buttons, in-app popup buttons, purchase callbacks and activity
 * results. Setup runs in a delayed block posted from onCreate, so the pager adapter, side menu and
 * coach tab reference stay null until it runs, and later code that uses them depends on that
 * order. Programmatic tab changes set the `source` channel and the `tabChangedByCode` flag, then
 * simulate a bottom-bar tap, so the gating in `navListener` applies to them as well. EventBus
 * subscriptions are live only between onStart and onStop, and the static `pendingUri` is consumed
 * in onStart or when a Spacer event arrives.
 */
package bot.touchkin.ui.bottombar;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import base.wysa.db.ContentPreference;

import app.databinding2.MainActivityBinding;
import app.model.Label;
import app.model.LogoutEvent;
import app.model.Spacer;
import app.model.TextHolder;
import app.model.ValueHolder;

import bot.touchkin.adapter.HomeFeedAdapter;
import bot.touchkin.adapter.QuickAccessAdapter;
import bot.touchkin.adapter.ToolListAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Cta;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.SliderModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.model.UserModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.CoachSocketService;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.ui.ActivityWebView;
import bot.touchkin.ui.ApplicationPinScreen;
import bot.touchkin.ui.assessment.AssessmentActivity;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.coach.BookSessionActivity;
import bot.touchkin.ui.coach.CoachChatActivity;
import bot.touchkin.ui.coach.CoachFragment;
import bot.touchkin.ui.coach.StarredMessageActivity;
import bot.touchkin.ui.dialogs.AgreementDialog;
import bot.touchkin.ui.dialogs.BookCoachWebview;
import bot.touchkin.ui.dialogs.CategoryToolPackFragment;
import bot.touchkin.ui.dialogs.EnablePin;
import bot.touchkin.ui.dialogs.FullScreenImage;
import bot.touchkin.ui.dialogs.RatingDialog;
import bot.touchkin.ui.dialogs.ScienceBehind;
import bot.touchkin.ui.journey.JourneyFragment;
import bot.touchkin.ui.journey.ListDetails;
import bot.touchkin.ui.media.ExoPlayer;
import bot.touchkin.ui.notification_pack.NotificationActivity;
import bot.touchkin.ui.notification_pack.NotificationCategory;
import bot.touchkin.ui.onboarding.ForNowDialog;
import bot.touchkin.ui.onboarding.HomeFragment;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.ui.onboarding.SosDialog;
import bot.touchkin.ui.onboarding.uk.ActivityGpScreen;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.referral.CelebrationActivity;
import bot.touchkin.ui.referral.ReferralActivity;
import bot.touchkin.ui.settings.MoreSlidingMenu;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.ui.settings.SettingsScreen;
import bot.touchkin.ui.shield.ActivityShield;
import bot.touchkin.ui.shield.ActivityThoughtBox;
import bot.touchkin.ui.todo.CheckListActivity;
import bot.touchkin.ui.toolkit.ToolPackFragment;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;
import bot.touchkin.ui.toolkit.ToolsActivity;
import bot.touchkin.ui.video.VideoActivity;
import bot.touchkin.ui.web.WebViewFragment;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.ReadyListener;
import bot.touchkin.utils.ShortcutHelper;
import bot.touchkin.utils.SpecialMenu;
import bot.touchkin.utils.ValueCallback;
import bot.touchkin.utils.layoututils.CustomViewPager;
import bot.touchkin.viewmodel.SessionViewModel;

import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;
import inapp.wysa.ui.model.TriggerModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/***************************************************************
 * <p>
 * This a Activity showing tabs with fragments inside
 * ************************************************************
 */

public class NavigationActivity extends OnboardingBaseActivity
        implements PlanCallbacks, SettingsScreen.ConsentCallback, ScienceBehind.ToolListener, SpecialMenu.OnIssueSelectedListener,
        HomeFeedAdapter.CardActionListener, QuickAccessAdapter.OnOptionSelectedListener, ReadyListener,
        ToolListAdapter.ToolActionListener, FullScreenImage.DismissListener {

    /**
     * Created inside the delayed setup block in onCreate, so it is null for the first 500 ms (2000
     * ms for background-sync launches); methods that call r() on it rely on that setup having run.
     */
    TabPagerAdapter pagerAdapter;
    /**
     * Analytics channel for the next tab change. Callers set it before a programmatic tab click,
     * and navListener replaces it with "TAB_CLICK" whenever the user taps a tab directly.
     */
    String source = "LAUNCH";
    /**
     * Static, so a link stored before this activity exists is still seen by a later instance;
     * handlePendingUri reads it and then clears it.
     */
    public static String pendingUri;
    /**
     * Static process-wide flag, so "TABS_LOADED" is logged once per process rather than once per
     * activity instance.
     */
    public static boolean firstLaunch = true;
    /**
     * Runtime class name, used as a log tag and checked in onDestroy to decide whether the coach
     * socket is torn down.
     */
    private String className = this.getClass().getName();
    /**
     * ready gates the LogoutEvent handler; onboardingFlag and animationScreen come from launch
     * extras; backPressedOnce drives the press-back-twice-to-exit behaviour.
     */
    private boolean ready, onboardingFlag, backPressedOnce, animationScreen;
    /**
     * Plan item last shown by showPlanItem. onStartTool and onPurchaseRequested reuse it later, so
     * it must be set before either of them runs.
     */
    private PlansModel.Item selectedPlan;
    private BottomNavigationView bottomNavigation;
    private MoreSlidingMenu sideMenu;
    private CustomViewPager viewPager;
    /**
     * Debounce timestamp shared by showMessage, onCardPlanOpened and onCardClick. Because the 1000
     * ms window is shared, a card tap within a second of a plan-item tap is ignored as well.
     */
    private long lastClickTime2 = 0;
    /**
     * Request code matched in onActivityResult to refresh the coach fragment's button state after
     * a successful result.
     */
    private int updateRequestCode = 532;
    private Handler handler;
    private Toolbar toolbar;
    com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;
    private HomeViewModel viewModel;

    /**
     * Set just before a programmatic tab click so navListener keeps the caller's source. The
     * listener clears it on the next selection, so each flag covers exactly one click.
     */
    private boolean tabChangedByCode = false;
    /**
     * Static. Set when onCreate has already handled an IMMEDIATE action, so that handleUri's
     * default branch skips the same action when the launch intent is replayed during setup. The
     * delayed setup resets it to false afterwards.
     */
    private static boolean actionHandled;
    /**
     * Bottom-bar coach item view, captured in onNewIntent once bottomNavigation exists;
     * handleUri's fallback coach branch clicks it only when it is non-null.
     */
    private View coachTab = null;
    /**
     * Starts equal to the ONBOARDING launch extra; while true, onStart forces a subscription
     * refresh even if server subscription data is already stored.
     */
    boolean onboardingShown = false;

    /**
     * Returning true lets the bottom bar highlight the tapped item, and returning false keeps the
     * old highlight. The coach case returns false whenever it opens an activity instead of showing
     * the coach page.
     */
    @SuppressLint("RestrictedApi")
    BottomNavigationView.OnNavigationItemSelectedListener navListener = item -> {

        // A programmatic click consumes the flag and leaves the caller's source in place; a
        // genuine user tap marks the change as "TAB_CLICK".
        if (tabChangedByCode) {
            tabChangedByCode = false;
        } else {
            source = "TAB_CLICK";
        }
        switch (item.getItemId()) {

            case R.id.navigation_home_id:
                viewPager.setCurrentItem(0);
                toolbar.setTitle(R.string.for_now);
                break;
            // Coach gating is checked in this order: chat enabled opens the chat activity; a
            // partner coach_url shows the web coach page; a user without a coach subscription goes
            // to the conversion plans; everyone else sees the native coach page.
            case R.id.navigation_coach_id:
                if (BillingManager.isCoachChatEnabled()) {
                    try {
                        // Clears the unread count held by the home page's coach view model and
                        // removes the coach badge. Any exception, for example r(0) returning null
                        // before the page exists, is swallowed so the chat still opens.
                        HomeFragment fragment = (HomeFragment) pagerAdapter.r(0);
                        if (fragment.getCoachViewModel() != null) {
                            fragment.getCoachViewModel().updateUnreadCount(0);
                            // Position 1 with a total of 0 only removes the coach badge, because
                            // updateProgress adds a new badge only for a non-zero total.
                            updateProgress(1, 0);
                        }
                    } catch (Exception e) {
                    }
                    // Opens the coach chat for result 431 and returns false, so the bar stays on
                    // the previous tab while the chat activity is in front.
                    onPrepareDismiss();
                    return false;
                } else if (BillingManager.getPartnerConfig() != null && BillingManager.getPartnerConfig().containsKey("coach_url")) {
                    selectCoachTab();
                    return true;
                } else if (!BillingManager.isCoachSubscribed()) {
                    // The remote-config payment mode is forwarded so the plans screen can show the
                    // matching offer; the empty string from remote config is not added as an
                    // extra.
                    String coach_payment_mode = FirebaseRemoteConfig.getInstance().getString("coach_payment_mode");
                    openConversionPlans(coach_payment_mode, false, "COACH_TAB", "coach");
                    return false;
                } else {
                    selectCoachTab();
                    return true;
                }
            case R.id.navigation_tools_id:
                selectToolsTab();
                break;
            case R.id.navigation_journey_id:
                selectJourneyTab();
                break;
            default:
                break;
        }

        return true;
    };

    /**
     * Every caller uses request code 3432, which makes onActivityResult refresh home data and
     * in-app triggers 100 ms after the plans screen closes. startTab goes in as "source" and
     * openedFrom as "SRC_OPEN".
     */
    private void openConversionPlans(String coach_payment_mode, boolean fromUri, String openedFrom, String startTab) {
        Intent intent = new Intent(this, ConversionPlans.class);
        intent.putExtra("source", startTab);
        if (!TextUtils.isEmpty(coach_payment_mode))
            intent.putExtra("coach_payment_mode", coach_payment_mode);
        intent.putExtra("is_from_uri", fromUri);
        intent.putExtra("SRC_OPEN", openedFrom);
        startActivityForResult(intent, 3432);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Opens the pre-booking web dialog for users without a coach subscription; subscribers return
     * immediately, so callers that then switch to the coach tab simply land there.
     */
    private void openCoachBooking() {
        if (BillingManager.isCoachSubscribed()) return;

        // Night mode value 2 is AppCompatDelegate.MODE_NIGHT_YES, so the flag is "true" only when
        // the app is forced dark, not when it follows the system.
        String darkMode = String.valueOf(androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode() == 2);
        final Bundle b = new Bundle();
        b.putString("DARK_MODE", darkMode);
        ChatApplication.logEventData(new EventHelper.EventData("PRE_PURCHASE_WEBVIEW_OPENED", b));
        // The dialog's callbacks forward payment and login requests to the fragment held at pager
        // position 1, cast to CoachFragment.
        BookCoachWebview bookCoachWebview = new BookCoachWebview(new BookCoachWebview.CoachListener() {
            @Override
            public void onPaymentRequested() {
                ((CoachFragment) pagerAdapter.r(1)).fetchPurchaseOptions(false);
            }

            @Override
            public void onCoachLogin() {
                ((CoachFragment) pagerAdapter.r(1)).coachLogin();
            }
        });
        Bundle bundle = new Bundle();
        // The address carries the theme flag and the remote-config coach payment mode as query
        // parameters, so the page can style itself and pick an offer.
        String url = "https://api.coach.example"
                .concat("/api/appointment/prebook")
                .concat("?dark_mode=").concat(darkMode).concat("&coach_payment_mode=").concat(FirebaseRemoteConfig.getInstance().getString("coach_payment_mode"));
        bundle.putString("url", url);
        bookCoachWebview.setArguments(bundle);
        bookCoachWebview.show(getSupportFragmentManager().beginTransaction(), "bookCoachWebview");
    }

    /**
     * The stored RATE_US JSON needs a "date_time" in yyyy-MM-dd form and a boolean "rate_us". If
     * the date is more than 30 days old the flag is forced to true and written back, and the
     * rating prompt runs whenever the flag is true. Without the key, nothing happens.
     */
    private void checkRateUsPrompt() {
        if (!preferences.contains(ContentPreference.PreferenceKey.RATE_US)) {
            return;
        }

        String json = preferences.getString(ContentPreference.PreferenceKey.RATE_US);

        try {
            JSONObject jsonObject = new JSONObject(json);

            String date_time = jsonObject.getString("date_time");
            DateTimeFormatter _dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime = _dtf.parseDateTime(date_time);
            DateTime now = new DateTime();
            // Example: a date_time 31 days before today gives a diff of 31, which is above 30, so
            // rate_us flips to true and stays true in the stored JSON; 30 days is not enough.
            Days partnerDays = Days.daysBetween(dateTime, now);
            long diff = partnerDays.getDays();
            if (diff > 30) {
                jsonObject.put("rate_us", true);
            }
            // The JSON is written back even when unchanged. A missing or malformed field throws
            // JSONException, which the catch below only logs.
            preferences.putString(ContentPreference.PreferenceKey.RATE_US, jsonObject.toString());
            if (jsonObject.getBoolean("rate_us")) {
                showRatingDialog();
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Consumes the static pendingUri at most once per value. A "referrer" path redeems the stored
     * referrer code and then refreshes the tab titles, since redeeming can change the flavour
     * titles; any other link goes through handleUri.
     */
    private void handlePendingUri() {
        if (!TextUtils.isEmpty(pendingUri)) {
            Uri uri = Uri.parse(pendingUri);
            if (uri.getPath() != null && uri.getPath().equals("referrer")
                    && ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER_CODE)) {
                String refCode = ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER_CODE);
                if (!TextUtils.isEmpty(refCode)) {
                    redeemAccessCode(refCode, redeemed -> {
                        updateNavTitles();
                    });
                }
            } else {
                handleUri(uri);
            }
            // Cleared after either branch, including a referrer link with no stored code, so a
            // later onStart or Spacer event does not replay it.
            pendingUri = null;
        }
    }

    /**
     * Fire-and-forget report that the user engaged with a feed element. The outcome is only
     * logged, and failure has no effect on navigation.
     */
    private void postEngagement(String elementId) {
        Map<String, String> map = new HashMap<>();
        map.put("elementId", elementId);
        map.put("type", "engaged");
        Call<ResponseBody> call = ApiClient.getInstance().getBotService().postEngagementData(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Logger.log(className, "onResponse: posted");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.log(className, "onResponse: failed");
            }
        });
    }

    /**
     * Renames each bottom-bar item whose flavour key ("home", "coach", "tools", "journal") is in
     * BillingManager's tool-pack flavour map. Items whose key is missing keep their resource
     * titles, and a null map leaves all four unchanged.
     */
    @SuppressLint("RestrictedApi")
    final void updateNavTitles() {
        Map<String, BaseModel> map = BillingManager.getToolPackFlavour();
        if (map != null) {
            com.google.android.material.navigation.NavigationBarItemView homeNav = bottomNavigation.findViewById(R.id.navigation_home_id);
            if (homeNav != null && map.containsKey("home")) {
                homeNav.setTitle(BillingManager.getToolPackFlavour().get("home").getTitle());
                // The title is set on both the item view and its menu item data so the visible
                // label and the menu model agree.
                homeNav.getItemData().setTitle(BillingManager.getToolPackFlavour().get("home").getTitle());
            }
            com.google.android.material.navigation.NavigationBarItemView coachNav = (bottomNavigation.findViewById(R.id.navigation_coach_id));
            if (coachNav != null && map.containsKey("coach")) {
                coachNav.setTitle(BillingManager.getToolPackFlavour().get("coach").getTitle());
                coachNav.getItemData().setTitle(BillingManager.getToolPackFlavour().get("coach").getTitle());
            }
            com.google.android.material.navigation.NavigationBarItemView toolNav = (bottomNavigation.findViewById(R.id.navigation_tools_id));
            if (toolNav != null && map.containsKey("tools")) {
                toolNav.setTitle(BillingManager.getToolPackFlavour().get("tools").getTitle());
                toolNav.getItemData().setTitle(BillingManager.getToolPackFlavour().get("tools").getTitle());
            }
            com.google.android.material.navigation.NavigationBarItemView journeyNav = (bottomNavigation.findViewById(R.id.navigation_journey_id));
            if (journeyNav != null && map.containsKey("journal")) {
                journeyNav.setTitle(BillingManager.getToolPackFlavour().get("journal").getTitle());
                journeyNav.getItemData().setTitle(BillingManager.getToolPackFlavour().get("journal").getTitle());
            }
        }
    }

    /**
     * Loads the popup's share image as a bitmap with Glide. When it is ready, the bitmap is cached
     * as a PNG at quality 100 and shared with the link and message joined by the platform line
     * separator.
     */
    private void shareInAppImage(InAppModel.Button cta) {
        com.bumptech.glide.RequestBuilder<Bitmap> loader = com.bumptech.glide.Glide.with(this).asBitmap();
        loader.load(cta.getShareImage());
        loader.into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                String msg = cta.getShareLink() + System.getProperty("line.separator") + cta.getShareMessage();
                shareImage(saveBitmapToCache(bitmap, "share_res.png", 100), msg, NavigationActivity.this);
            }

            @Override
            public void onLoadCleared(Drawable drawable) {

            }
        });
    }

    /**
     * Uses the Play Core update manager. The registered listener shows the install snackbar
     * whenever a download finishes (install status 11, DOWNLOADED). The info check starts a
     * flexible update flow, or shows the snackbar if an earlier download is already waiting.
     */
    private void checkAppUpdate() {
        appUpdateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this.getApplicationContext());

        appUpdateManager.registerListener(state -> {
            if (state.installStatus() == 11) {
                showUpdateSnackbar(appUpdateManager);
            }
        });

        final com.google.android.gms.tasks.Task<com.google.android.play.core.appupdate.AppUpdateInfo> appUpdateInfoTask
                = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener((com.google.android.gms.tasks.OnSuccessListener<com.google.android.play.core.appupdate.AppUpdateInfo>) appUpdateInfo -> {
            // A null staleness is treated as zero days, so the comparison below cannot unbox a
            // null.
            Integer stalenessDays = appUpdateInfo.clientVersionStalenessDays();
            if (stalenessDays == null)
                stalenessDays = 0;
            // Availability 2 is UPDATE_AVAILABLE. The flow starts only if the staleness is at
            // least the inherited NO_RESULT threshold.
            if (appUpdateInfo.updateAvailability() == 2
                    && stalenessDays >= NO_RESULT) {
                try {
                    if (!isFinishing()) {
                        ChatApplication app = ChatApplication.fromActivity(this);
                        if (app.isNavigationVisible()) {
                            // Update type 0 is FLEXIBLE. Request code 999 comes back to
                            // onActivityResult, which logs a cancellation. The flow starts only
                            // while the navigation screen is visible and this activity is not
                            // finishing.
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0,
                                    this, 999);
                            ChatApplication.logEventName("show_update_dialog");
                        }
                    }
                } catch (IntentSender.SendIntentException e) {
                    Logger.log("NavigationActivity", AppUtils.truncateText(e.getLocalizedMessage()));
                }
            } else if (appUpdateInfo.installStatus() == 11) {
                showUpdateSnackbar(appUpdateManager); //update already downloaded
            }
        });

        appUpdateInfoTask.addOnFailureListener(e -> {
            String message = "onCreate: " + e.toString();
        });
    }

    /**
     * Prompts for a rating at most once per 15 days, measured from the RATE_TIME_OPEN timestamp; a
     * missing timestamp prompts immediately. The remote flag picks the native in-app review.
     * Otherwise non-release builds get RatingDialog, and release builds get the rating welcome
     * sheet.
     */
    private void showRatingDialog() {
        if (!isFinishing()) {
            RatingDialog dialog = new RatingDialog();
            boolean native_rater = FirebaseRemoteConfig.getInstance().getBoolean("enable_native_reviewer");
            if (preferences.contains(ContentPreference.PreferenceKey.RATE_TIME_OPEN)) {
                String rating = preferences.getString(ContentPreference.PreferenceKey.RATE_TIME_OPEN);
                // Example: a stored open time 16 days ago is earlier than now minus 15 days, so
                // the prompt shows; an open time 10 days ago is later, so nothing happens.
                DateTime dt = new DateTime(rating);
                DateTime currentTime = new DateTime();
                currentTime = currentTime.minusDays(15);
                if (dt.getMillis() < currentTime.getMillis()) {
                    if (native_rater) {
                        requestInAppReview();
                    } else if (!ChatApplication.isReleaseBuild()) {
                        androidx.fragment.app.FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                        fm.add(dialog, "rating");
                        fm.commit();
                    } else {
                        AppUtils.showRatingWelcome(getSupportFragmentManager(), false, null, "RATE_US");
                    }
                }
            } else {
                if (native_rater) {
                    requestInAppReview();
                } else if (!ChatApplication.isReleaseBuild()) {
                    androidx.fragment.app.FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                    fm.add(dialog, "rating");
                    fm.commit();
                } else {
                    AppUtils.showRatingWelcome(getSupportFragmentManager(), false, null, "RATE_US");
                }
            }
        }
    }

    /**
     * Asks the server for the partner terms screen. On HTTP 200 it opens ActivityGpScreen with
     * NEW_TASK and CLEAR_TASK flags, so the current task is cleared, and request code 7583 makes
     * onActivityResult finish on success. Failures are ignored, which leaves the caller's "not
     * agreed" state in place.
     */
    private void fetchPartnerTerms() {
        ApiClient.getInstance().getBotService().getPartnerTerms().enqueue(new Callback<UserModel.OnboardingScreen>() {
            @Override
            public void onResponse(Call<UserModel.OnboardingScreen> call, Response<UserModel.OnboardingScreen> response) {
                if (response.code() == 200) {
                    Intent in = new Intent(getApplicationContext(), ActivityGpScreen.class);
                    in.putExtra("type", "FEED");
                    in.putExtra("ONBOARDING", response.body());
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityForResult(in, 7583);
                }
            }

            @Override
            public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable t) {

            }
        });
    }

    /**
     * Maps an action name to a screen. Callers include in-app popup buttons, onCreate's IMMEDIATE
     * extra and handleUri's default branch. An empty name does nothing, and an unknown name
     * matches no case, so it has no effect. The `source` parameter shadows the field, and only the
     * tab cases copy it into the field with a "URI-" prefix.
     */
    private void handleUriAction(String name, String source, String uri, String tokenType, String hostType) {
        if (!TextUtils.isEmpty(name)) {
            switch (name) {
                case "premium_screen":
                    onUpgradeRequested(null);
                    break;
                case "tools":
                    // A groupId takes precedence and opens the category dialog; otherwise a
                    // toolpack_id opens that pack; with neither, nothing opens.
                    Uri uriParsed = Uri.parse(uri);
                    String toolPackId = uriParsed.getQueryParameter("toolpack_id");
                    String grpId = uriParsed.getQueryParameter("groupId");
                    if (!TextUtils.isEmpty(grpId)) {
                        CategoryToolPackFragment fragment = new CategoryToolPackFragment();
                        Bundle args = new Bundle();
                        args.putString("groupId", grpId);
                        fragment.setArguments(args);
                        fragment.show2(getSupportFragmentManager().beginTransaction(), "category_toolpack");
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else if (!TextUtils.isEmpty(toolPackId)) {

                        Bundle bundle = new Bundle();

                        bundle.putString("source", "URI");

                        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("TP_OPENED", bundle), true);
                        // Only the id is set on the model, so the tools activity must load the
                        // rest of the pack from that id.
                        ToolPackModel.ToolPackBaseModel model = new ToolPackModel.ToolPackBaseModel();
                        model.setToolPackId(toolPackId);
                        Bundle modelBundle = new Bundle();
                        modelBundle.putSerializable("TOOL_PACK_BASE_MODEL", model);

                        Intent intent = new Intent(this, ToolsActivity.class);
                        intent.putExtra("model", modelBundle);
                        startActivityForResult(intent, 432);
                    }
                    break;
                case "open_uri":
                case "external_uri":
                    AppUtils.openDeepLink(this, uri);
                    break;
                case "open_secure_webview":
                    // When the uri itself carries a "uri=" query, the web address, host type and
                    // "token" come from its own parameters. Otherwise the whole uri is the
                    // address, and the hostType and tokenType arguments are used.
                    if (uri.contains("uri=")) {
                        Uri parsed = Uri.parse(uri);
                        String webUri = parsed.getQueryParameter("uri");
                        String host_type = parsed.getQueryParameter("host_type");
                        String token_type = parsed.getQueryParameter("token");
                        AppUtils.showWebView(AppUtils.buildThemedUrl(host_type, webUri), getSupportFragmentManager(), token_type, true);
                    } else {
                        AppUtils.showWebView(AppUtils.buildThemedUrl(hostType, uri), getSupportFragmentManager(), tokenType, true);
                    }
                    break;
                case "open_web":
                    AppUtils.showWebPage(uri, getSupportFragmentManager(), true);
                    break;
                case "manage_subscriptions":
                    ChatApplication.logEventName("MANAGE_SUBSCRIPTION");
                    // ACTION_VIEW of the store's subscription page. Devices without a handler
                    // throw ActivityNotFoundException, which becomes a toast here instead of a
                    // crash.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=sleep.app.relax.calm")));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                    break;
                case "open_twitter":
                case "twitter":
                    startActivity(AppUtils.getTwitterIntent(getPackageManager(), "apphandle"));
                    break;
                case "facebook_group":
                    startActivity(AppUtils.getFacebookGroupIntent(getPackageManager()));
                    break;
                case "open_facebook":
                case "facebook":
                    startActivity(AppUtils.getFacebookPageIntent(getPackageManager()));
                    break;
                case "open_instagram":
                case "instagram":
                    startActivity(AppUtils.getInstagramIntent(getPackageManager(), "app_handle"));
                    break;
                case "open_youtube":
                case "youtube":
                    startActivity(AppUtils.getYoutubeIntent(getPackageManager()));
                    break;
                case "trigger_bot":
                    Uri triggerUri = Uri.parse(uri);
                    // The "trigger" query parameter becomes the chat's questionId extra. Without
                    // it, the chat opens with an empty extras bundle.
                    String triggerId = triggerUri.getQueryParameter("trigger");
                    Intent intent = new Intent(this, WysaChatActivity.class);
                    Bundle extras = new Bundle();

                    if (triggerId != null) {
                        extras.putSerializable("questionId", triggerId);
                    }
                    intent.putExtras(extras);
                    startActivityForResult(intent, 432);
                    overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
                    break;
                case "assessment":
                    Uri assessmentUri = Uri.parse(uri);
                    String type = assessmentUri.getQueryParameter("type");
                    Intent assessment = new Intent(this, AssessmentActivity.class);
                    assessment.putExtra("path", type);
                    startActivityForResult(assessment, 946);
                    break;
                case "referral_screen":
                    Intent intentReferral = new Intent(this, ReferralActivity.class);
                    intentReferral.putExtra("SOURCE", "uri");
                    startActivityForResult(intentReferral, 6745);
                    break;
                case "sos":
                    SosDialog sos = new SosDialog();
                    sos.showSosDialog(getSupportFragmentManager().beginTransaction(), "sos");
                    break;
                // Referrer links do nothing here; handlePendingUri redeems them from the stored
                // referrer code.
                case "referrer":
                    break;
                case "manage_notifications":
                    Intent i = new Intent(NavigationActivity.this, NotificationActivity.class);
                    Uri get_uri = Uri.parse(uri);
                    String notificationType = get_uri.getQueryParameter("type");
                    // A "type" parameter switches the target from the notification list to that
                    // single notification category.
                    if (!TextUtils.isEmpty(notificationType)) {
                        i = new Intent(NavigationActivity.this, NotificationCategory.class);
                        i.putExtra("type", notificationType);
                    }
                    i.putExtra("source", source);
                    startActivityForResult(i, 432);
                    break;
                case "video":
                    Uri getUri = Uri.parse(uri);
                    String videoType = getUri.getQueryParameter("type");
                    Intent videoIntent = new Intent(this, VideoActivity.class);
                    videoIntent.putExtra("type", videoType);
                    startActivity(videoIntent);
                    break;
                case "book_session":
                    Intent booking = new Intent(NavigationActivity.this, BookSessionActivity.class);
                    booking.putExtra("source", "feed");
                    startActivityForResult(booking, 653);
                    break;
                case "coach_inbox":
                case "open_coach_chat":
                    onPrepareDismiss();
                    break;
                case "coach_summaries":
                    Intent getAll = new Intent(NavigationActivity.this, ListDetails.class);
                    getAll.putExtra("list", "session_summaries");
                    getAll.putExtra("disable_shareable", false);
                    getAll.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(getAll);
                    break;
                case "coach":
                    // Tab actions simulate a bottom-bar tap so navListener's gating runs, for
                    // example the coach subscription check, and the tab event is tagged "URI-"
                    // plus the caller's source.
                    this.source = "URI-".concat(source);
                    tabChangedByCode = true;
                    bottomNavigation.findViewById(R.id.navigation_coach_id).performClick();
                    break;
                case "toolkit_popup":
                case "toolpacks":
                case "toolkit":
                    this.source = "URI-".concat(source);
                    tabChangedByCode = true;
                    bottomNavigation.findViewById(R.id.navigation_tools_id).performClick();
                    break;
                case "journey":
                    this.source = "URI-".concat(source);
                    tabChangedByCode = true;
                    bottomNavigation.findViewById(R.id.navigation_journey_id).performClick();
                    break;
                case "coach_todos":
                    Intent todos = new Intent(NavigationActivity.this, CheckListActivity.class);
                    todos.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(todos);
                    break;
                case "feedback":
                    fetchFeedbackContent(uri, "URI_SCHEME");
                    break;
                case "open_purchase_popup":
                    AppUtils.showPurchasePopup(getSupportFragmentManager().beginTransaction());
                    break;
                case "set_reminder":
                    Uri calendarUri = Uri.parse(uri);
                    // Begin and end are parsed as ISO instants and handed to the calendar insert
                    // intent as epoch millis. Any failure, such as a missing parameter, is logged
                    // and no calendar screen opens.
                    try {
                        Instant instant = Instant.parse(calendarUri.getQueryParameter("beginTimeUtc"));
                        Date startTimeJoda = instant.toDate();
                        Instant instantEnd = Instant.parse(calendarUri.getQueryParameter("endTimeUtc"));
                        Date endTimeJoda = instantEnd.toDate();

                        Calendar startTime = Calendar.getInstance();
                        Calendar endTime = Calendar.getInstance();
                        startTime.setTime(startTimeJoda);
                        endTime.setTime(endTimeJoda);

                        startActivity(new Intent(Intent.ACTION_INSERT)
                                .setData(CalendarContract.Events.CONTENT_URI)
                                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                                        startTime.getTimeInMillis())
                                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                                        endTime.getTimeInMillis())
                                .putExtra(CalendarContract.Events.TITLE,
                                        calendarUri.getQueryParameter("title")));
                    } catch (Exception e) {
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                    break;
                case "coach_starred_messages":
                    Intent starred = new Intent(NavigationActivity.this, StarredMessageActivity.class);
                    startActivity(starred);
                    break;
                case "postback":
                    // Sends the uri to the server as a postback and acts on the returned CTA. A
                    // null body or empty action does nothing, and a network failure shows a
                    // server-error toast.
                    Call<Cta> ctaCall = ApiClient.getInstance().getBotService().postBack(uri, new HashMap<>());
                    ctaCall.enqueue(new Callback<Cta>() {
                        @Override
                        public void onResponse(Call<Cta> call, Response<Cta> response) {
                            if (response.code() == 200) {
                                Cta cta = response.body();
                                if (cta == null || TextUtils.isEmpty(cta.getAction()))
                                    return;
                                switch (cta.getAction()) {
                                    case "external_uri":
                                    case "open_uri":
                                        AppUtils.openDeepLink(NavigationActivity.this, cta.getUri());
                                        break;
                                    case "open_secure_webview":
                                        // Default appointment path, replaced by the CTA's own uri
                                        // when it has one; the same default appears in the
                                        // plan-item and card handlers.
                                        String uri = "/api/appointment";
                                        if (!TextUtils.isEmpty(cta.getUri())) {
                                            uri = cta.getUri();
                                        }
                                        AppUtils.showWebView(AppUtils.buildThemedUrl(cta.gethost(), uri), getSupportFragmentManager(), cta.getTokenType(), true);
                                        break;
                                    default:
                                        // Any other action is passed to the inherited
                                        // navigateToScreen together with the inherited userModel.
                                        navigateToScreen(userModel, cta.getAction(), null);
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Cta> call, Throwable t) {
                            Toast.makeText(NavigationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case "open_external_app":
                    // The uri string is turned into a view intent by AppUtils and started as is.
                    Intent urlIntent = AppUtils.parseViewIntent(uri);
                    startActivity(urlIntent);
                    break;
            }
        }
    }

    /**
     * Only "book_session" is acted on. It broadcasts a home refresh, confirms the subscription
     * with a toast, navigates, then rebuilds the pager pages. Every other CTA action is ignored.
     */
    private void handleFeedCta(String action) {
        switch (action) {
            case "book_session":
                ChatApplication.logEventName("FEED_CTA_CLICKED");
                org.greenrobot.eventbus.EventBus.getDefault().post(new Label("Refresh HomeScreen Data"));
                Toast.makeText(getApplicationContext(), "Your subscription is active", Toast.LENGTH_SHORT).show();
                navigateToScreen(null, action, null);
                pagerAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void handleUri(Uri uri) {
        String host = uri.getHost();
        List<String> paths = uri.getPathSegments();
        String path = host;
        if (paths.size() > 0) {
            if (paths.get(0) != null) {
                path = paths.get(0);
            }
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("URI", uri.toString());
        // PATH is logged as the key plus "?" and the raw query when a query exists, for example
        // "tools?toolpack_id=5".
        bundle.putString("PATH", TextUtils.isEmpty(uri.getQuery()) ? path : path + "?" + uri.getQuery());
        ChatApplication.logEventData(new EventHelper.EventData("URI_TRIGGERED", bundle));

        switch (path) {
            case "coach":
                source = "URI-".concat(uri.toString());
                tabChangedByCode = true;
                String coach_payment_mode = null;
                // A coach_payment_mode in the link is broadcast on EventBus as a map inside a
                // ValueHolder, so any subscriber can apply it before the coach branches below run.
                if (uri.getQuery() != null && uri.getQuery().contains("coach_payment_mode")) {
                    Logger.log("SessionMemory", "query is " + uri.getQuery());
                    Map<String, Object> mapValue = new HashMap<>();
                    coach_payment_mode = uri.getQueryParameter("coach_payment_mode");
                    mapValue.put("coach_payment_mode", coach_payment_mode);
                    ValueHolder<Map<String, Object>> model = new ValueHolder<>(mapValue);
                    org.greenrobot.eventbus.EventBus.getDefault().post(model);
                }

                // Same order of checks as navListener's coach case, with two extra branches: the
                // new-design conversion for non-subscribers, and an "upgrade" payment mode that
                // opens plans even when other checks would show the tab.
                if (BillingManager.getPartnerConfig() != null && BillingManager.getPartnerConfig().containsKey("coach_url")) {
                    selectCoachTab();
                } else if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION) &&
                        !BillingManager.isCoachSubscribed()) {
                    // is_from_uri is true only when the link itself supplied the payment mode;
                    // otherwise the remote-config mode is used and the flag is false.
                    if (TextUtils.isEmpty(coach_payment_mode)) {
                        coach_payment_mode = FirebaseRemoteConfig.getInstance().getString("coach_payment_mode");
                        openConversionPlans(coach_payment_mode, false, "is_from_uri".toUpperCase(), "coach");
                    } else {
                        openConversionPlans(coach_payment_mode, true, "is_from_uri".toUpperCase(), "coach");
                    }
                    break;
                } else if (BillingManager.isCoachChatEnabled()) {
                    onPrepareDismiss();
                } else if (!TextUtils.isEmpty(coach_payment_mode) && coach_payment_mode.contains("upgrade")) {
                    openConversionPlans(coach_payment_mode, true, "is_from_uri".toUpperCase(), "coach");
                } else {

                    // Falls back to tapping the coach item, which only works after onNewIntent has
                    // captured coachTab. If the link also has open_appointment=true
                    // (case-insensitive), the booking dialog opens on top.
                    if (coachTab != null) {
                        coachTab.performClick();
                        if (uri.getQuery() != null && uri.getQuery().contains("open_appointment")) {
                            String value = uri.getQueryParameter("open_appointment");
                            if ("true".equalsIgnoreCase(value)) {
                                openCoachBooking();
                            }
                        }
                    }
                }
                break;
            case "tools":
                if (uri.getQuery() != null) {
                    // A toolpack_id in the query wins over groupId; a link with no query at all
                    // opens nothing.
                    if (uri.getQuery().contains("toolpack_id")) {
                        ToolPackModel.ToolPackBaseModel model = new ToolPackModel.ToolPackBaseModel();

                        model.setToolPackId(uri.getQueryParameter("toolpack_id"));
                        Bundle modelBundle = new Bundle();

                        modelBundle.putSerializable("TOOL_PACK_BASE_MODEL", model);
                        Intent toolsIntent = new Intent(NavigationActivity.this, ToolsActivity.class);
                        toolsIntent.putExtra("model", modelBundle);

                        startActivityForResult(toolsIntent, 432);
                    } else {
                        String grpId = uri.getQueryParameter("groupId");
                        if (!TextUtils.isEmpty(grpId)) {
                            CategoryToolPackFragment fragment = new CategoryToolPackFragment();
                            Bundle args = new Bundle();
                            args.putString("groupId", grpId);
                            fragment.setArguments(args);
                            fragment.show2(getSupportFragmentManager().beginTransaction(), "category_toolpack");
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                }
                break;
            case "premium_screen":
                String coach_payment = null;
                // The link's tool_payment_mode is the value passed on; onUpgradeRequested does
                // nothing for users who already have premium.
                if (uri.getQuery() != null && uri.getQuery().contains("tool_payment_mode"))
                    coach_payment = uri.getQueryParameter("tool_payment_mode");
                onUpgradeRequested(coach_payment);
                break;
            case "initiate_payment":
                // A product_id containing "coach" is treated as a coach plan, which makes a
                // successful purchase switch to the coach tab. The channel defaults to "deeplink"
                // when the link gives none.
                if (uri.getQuery() != null && uri.getQuery().contains("product_id")) {
                    String productId = uri.getQueryParameter("product_id");
                    if (TextUtils.isEmpty(productId)) return;
                    boolean isCoachPlan = productId.contains("coach");
                    String channel = "deeplink";
                    if (uri.getQuery().contains("channel")) {
                        channel = uri.getQueryParameter("channel");
                    }
                    openProductPurchase(productId, isCoachPlan, channel);
                }
                break;
            case "secure_webview":
            case "open_secure_webview":
                // Without host_type the link is ignored. Its "uri" parameter is the address and
                // "token_type" is the token, unlike handleUriAction, which reads "token".
                if (uri.getQuery() != null && uri.getQuery().contains("host_type")) {
                    String host_type = uri.getQueryParameter("host_type");
                    String token_type = uri.getQueryParameter("token_type");
                    AppUtils.showWebView(AppUtils.buildThemedUrl(host_type, uri.getQueryParameter("uri")), getSupportFragmentManager(), token_type, true);
                }
                break;
            default:
                // Any other key goes to handleUriAction with the full link string as both source
                // and uri. It is skipped while actionHandled shows onCreate already ran an
                // IMMEDIATE action.
                if (!actionHandled) {
                    handleUriAction(path, uri.toString(), uri.toString(), null, null);
                }
                break;
        }
    }

    /**
     * EventBus subscriber, live only between onStart and onStop. "COACH_CHAT" opens the coach
     * chat. "logout" stops coach syncing, ignoring any failure to reach the coach page, and then
     * finishes this activity.
     */
    @Subscribe
    public void openAction(TextHolder holder) {
        if (!TextUtils.isEmpty(holder.getText())) {
            if (holder.getText().equals("COACH_CHAT"))
                onPrepareDismiss();
            else if (holder.getText().equals("logout")) {
                try {
                    ((CoachFragment) pagerAdapter.r(1)).setCoachSync(false);
                } catch (Exception e) {

                }
                finish();
            }
        }
    }

    /**
     * Marks the chat session as already started, unlike the other chat entry points, which reset
     * the flag, and opens the chat with the "safe" extra for result 432.
     */
    @Override
    public void onMoreClick() {
        ChatFragment.sessionStarted = true;
        Intent intent = new Intent(this, WysaChatActivity.class);
        intent.putExtra("safe", "empty");
        startActivityForResult(intent, 432);
        overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
    }

    @Override
    public void showMessage(String title, String action) {
        // Ignores a second request within 1000 ms of the last debounced tap, so double taps do not
        // stack web views.
        if (SystemClock.elapsedRealtime() - lastClickTime2 < 1000) {
            return;
        }
        lastClickTime2 = SystemClock.elapsedRealtime();

        // title and action fill the places the other showWebView calls use for the address and the
        // token type.
        AppUtils.showWebView(title, getSupportFragmentManager(), action, true);
    }

    @Override
    public void onDismiss2(InAppModel model) {
        super.onDismiss2(model);
    }

    /**
     * Moves the pager and sets the toolbar title only; the bar highlight comes from navListener
     * returning true.
     */
    void selectCoachTab() {
        viewPager.setCurrentItem(1);
        toolbar.setTitle(R.string.coach);
    }

    void selectJourneyTab() {
        viewPager.setCurrentItem(3);
        toolbar.setTitle(R.string.journey);
    }

    /**
     * Finishes on logout only while ready is false; the delayed setup sets it to false.
     */
    @Subscribe
    public void Event(LogoutEvent event) {
        if (!ready)
            finish();
    }

    @Override
    public void onOptionSelected(HomeScreen.ButtonOption buttonOption) {
        // "change_theme" flips between MODE_NIGHT_YES (2) and MODE_NIGHT_NO (1). IS_DAY is stored
        // as true when leaving night mode, and recreate() applies the theme. Unknown actions start
        // a fresh chat with the option as its card item.
        switch (buttonOption.getAction()) {
            case "open_notifications":
            case "manage_notifications":
                Intent intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("source", "from_chat");
                startActivityForResult(intent, 432);
                break;
            case "change_theme":
                int mode = androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode();
                if (mode == 2) {
                    androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(1);
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.IS_DAY, mode == 2);
                    recreate();
                } else {
                    ChatApplication.logEventName("NIGHT_MODE");
                    androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(2);
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.IS_DAY, mode == 2);
                    recreate();
                }
                break;
            case "open_pin_screen":
                // API 21 and above use the EnablePin dialog; older devices get the full pin screen
                // for result 1302.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    EnablePin enablePin = new EnablePin();
                    androidx.fragment.app.FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                    Bundle b = new Bundle();
                    enablePin.setArguments(b);
                    enablePin.showAndGetId(fm, "enable_pin");
                } else {
                    Intent newIntent = new Intent(this, ApplicationPinScreen.class);
                    startActivityForResult(newIntent, 1302);
                }
                break;
            default:
                ChatFragment.sessionStarted = false;
                Intent i = new Intent(this, WysaChatActivity.class);
                Bundle extras = new Bundle();
                extras.putBoolean("start-new-chat", true);
                extras.putSerializable("cardItem", buttonOption);
                i.putExtras(extras);
                startActivityForResult(i, 432);
                overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
                break;
        }
    }

    void selectToolsTab() {
        viewPager.setCurrentItem(2);
        toolbar.setTitle(R.string.tools);
    }

    /**
     * Shown only while navigation is visible. Duration -2 is Snackbar.LENGTH_INDEFINITE, so it
     * stays until the user acts, anchored above the bottom bar. Install calls completeUpdate to
     * apply the downloaded update.
     */
    public void showUpdateSnackbar(com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager) {
        ChatApplication app = ChatApplication.fromActivity(this);
        if (app.isNavigationVisible()) {
            Snackbar sn = Snackbar
                    .make(bottomNavigation, "New app is ready!",
                            -2);
            sn.setAnchorView(bottomNavigation);
            sn.setAction("Install", view -> {
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                    ChatApplication.logEventName("update_install_complete");
                }
            });

            sn.setActionTextColor(getResources().getColor(R.color.colorPrimary));
            sn.show();
        }
    }

    /**
     * An id of -1 re-clicks the current tab so the new source is applied without moving. Other ids
     * move the pager and click the matching bar item, so navListener's gating still runs. Nothing
     * happens before the pager view exists.
     */
    @Override
    public void onItemSelected(int id, String source) {
        ViewPager vPagerLayout = viewPager;
        if (vPagerLayout == null) return;

        this.source = source;
        tabChangedByCode = true;
        if (id != -1) {
            viewPager.setCurrentItem(id);
            selectTabIndex(id);
        } else
            selectTabIndex(vPagerLayout.getCurrentItem());
    }

    /**
     * Method for clearing the header and removing the notification count icon
     *
     * @param bottomNavigationView
     * @param idx
     */

    public void removeBadge(final BottomNavigationView bottomNavigationView, final int idx) {


        // The bar's first child is its menu view, whose children are the item views in menu order,
        // so idx is a tab position. The badge is found by its view id, so a missing badge is a
        // no-op.
        if (bottomNavigationView != null && bottomNavigationView.getChildAt(0) instanceof com.google.android.material.bottomnavigation.BottomNavigationMenuView) {
            final View bottomNavigationMenuView = ((com.google.android.material.bottomnavigation.BottomNavigationMenuView) bottomNavigationView.getChildAt(0)).getChildAt(idx);
            if (bottomNavigationMenuView instanceof com.google.android.material.bottomnavigation.BottomNavigationItemView) {
                final com.google.android.material.bottomnavigation.BottomNavigationItemView notificationsView = (com.google.android.material.bottomnavigation.BottomNavigationItemView) bottomNavigationMenuView;
                final View notificationsBadgeView = notificationsView.findViewById(R.id.notifications_badge);
                if (notificationsBadgeView != null) {
                    runOnUiThread(() -> notificationsView.removeView(notificationsBadgeView));
                }
            }
        }
    }

    /**
     * Always removes the old badge first, so counts never stack. Example: updateProgress(1, 3)
     * clears the coach badge and inflates a new one showing "3"; updateProgress(1, 0) only clears
     * it.
     */
    public void updateProgress(int position, int total) {

        //update the header with count view #badge
        removeBadge(bottomNavigation, position);

        if (total != 0 && bottomNavigation != null) {
            com.google.android.material.bottomnavigation.BottomNavigationMenuView bottomNavigationMenuView =
                    (com.google.android.material.bottomnavigation.BottomNavigationMenuView) bottomNavigation.getChildAt(0);
            com.google.android.material.bottomnavigation.BottomNavigationItemView v = (com.google.android.material.bottomnavigation.BottomNavigationItemView) bottomNavigationMenuView.getChildAt(position);
            LayoutInflater inflater = LayoutInflater.from(this);
            // With attachToRoot true, inflate returns the item view itself, so the lookup below
            // searches the item for the badge that was just added.
            View badge = inflater.inflate(R.layout.badge, v, true);
            TextView name = (TextView) badge.findViewById(
                    R.id.notifications_badge);
            name.setText(String.format("%d", total));

        }
    }


    @Override
    public void onCardPlanOpened(CardsItem item, final PlansModel.Item spItem, androidx.core.util.Pair<View, String> id, int position, String viewGroup) {
        if (SystemClock.elapsedRealtime() - lastClickTime2 < 1000) {
            return;
        }
        lastClickTime2 = SystemClock.elapsedRealtime();

        Bundle bundle = new Bundle();
        bundle.putString("source".toUpperCase(), viewGroup);
        bundle.putString("ITEM", spItem.getTitle());
        bundle.putInt("INDEX", position);
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData(viewGroup.equals("therapy_shield") ? "TSS_ITEM_CLICKED" : "SS_CLICKED", bundle), true);
        String action = spItem.getAction();
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            // Stops coach syncing before the chat opens. onActivityResult for request 431 turns it
            // back on and asks for post-chat feedback.
            case "open_coach_chat":
                ((CoachFragment) pagerAdapter.r(1)).setCoachSync(false);
                startActivityForResult(new Intent(this, CoachChatActivity.class), 431);
                break;
            case "open_secure_webview": {
                String uri = "/api/appointment";
                if (!TextUtils.isEmpty(spItem.getUri())) {
                    uri = spItem.getUri();
                }
                AppUtils.showWebView(AppUtils.buildThemedUrl(spItem.getHost(), uri), getSupportFragmentManager(), spItem.getTokenType(), true);
                break;
            }
            case "open_tool_pack": {
                Bundle eventBundle = new Bundle();

                eventBundle.putString("source", viewGroup);
                eventBundle.putString("TITLE", spItem.getTitle());

                ChatApplication.logEventDataOrDelay(new EventHelper.EventData("TP_OPENED", eventBundle), true);
                ToolPackModel.ToolPackBaseModel model = new ToolPackModel.ToolPackBaseModel();
                model.setToolPackId(spItem.getToolPackId());
                Bundle modelBundle = new Bundle();
                modelBundle.putSerializable("TOOL_PACK_BASE_MODEL", model);

                Intent intent = new Intent(this, ToolsActivity.class);
                intent.putExtra("model", modelBundle);
                startActivityForResult(intent, 432);
                break;
            }
            case "open_tools":
                // Goes through a bar click with tabChangedByCode unset, so navListener records
                // this as "TAB_CLICK".
                selectTabIndex(2);
                break;
            case "open_shield_media":
            case "open_shield_srt": {
                Intent shield = new Intent(NavigationActivity.this, ActivityShield.class);
                Bundle extras = new Bundle();
                extras.putSerializable("ITEM", spItem);
                shield.putExtras(extras);
                startActivityForResult(shield, 2435);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case "open_thought_box": {
                Intent thought = new Intent(NavigationActivity.this, ActivityThoughtBox.class);
                Bundle extras = new Bundle();
                extras.putSerializable("ITEM", spItem);
                thought.putExtras(extras);
                startActivityForResult(thought, 2435);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case "open_wysa_voice": {
                ChatFragment.sessionStarted = false;
                Intent getCall = new Intent(NavigationActivity.this, WysaChatActivity.class);
                getCall.putExtra("enable_voice_chat", true);
                Bundle extras = new Bundle();
                // The plan item's payload is copied into the card item so the chat starts from it.
                // Gradient colours, when present, become the chat window background list.
                item.setPayload(spItem.getPayload());
                extras.putSerializable("cardItem", item);
                if (spItem.getBackgroundDetails() != null) {
                    extras.putStringArrayList("window_background",
                            new ArrayList<>(spItem.getBackgroundDetails().getGradient().getColors()));
                }
                getCall.putExtras(extras);
                startActivityForResult(getCall, 432);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case "open_wysa_chat": {
                ChatFragment.sessionStarted = false;
                Intent i = new Intent(NavigationActivity.this, WysaChatActivity.class);
                Bundle extras = new Bundle();
                item.setPayload(spItem.getPayload());
                extras.putSerializable("cardItem", item);
                if (spItem.getBackgroundDetails() != null) {
                    extras.putStringArrayList("window_background",
                            new ArrayList<>(spItem.getBackgroundDetails().getGradient().getColors()));
                }
                i.putExtras(extras);
                startActivityForResult(i, 432);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case "open_silver_line":
            case "open_webview": {
                Intent web = new Intent(this, ActivityWebView.class);
                Bundle bundleWeb = new Bundle();
                bundleWeb.putSerializable("ITEM", spItem);
                web.putExtras(bundleWeb);
                startActivity(web);
                break;
            }
            case "book_coach_session":
                // Shows the booking dialog, which subscribers skip, then switches to the coach tab
                // 200 ms later with source "SS_".
                openCoachBooking();
                new Handler().postDelayed(() -> onItemSelected(1, "SS_"), 200);
                break;
            case "open_todos": {
                Intent todos = new Intent(this, CheckListActivity.class);
                startActivity(todos);
                break;
            }
            case "open_coach_journey_webview": {
                // Dark mode is derived from the stored IS_DAY flag rather than from
                // AppCompatDelegate, and the address is not passed through buildThemedUrl.
                String darkMode = String.valueOf(!ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY));
                String url = "https://api.coach.example" + spItem.getUri() + "?dark_mode=" + darkMode;
                AppUtils.showWebView(url, getSupportFragmentManager(), spItem.getTokenType(), false);
                break;
            }
            case "open_purchase_popup":
                AppUtils.showPurchasePopup(getSupportFragmentManager().beginTransaction());
                break;
            case "open_uri":
                AppUtils.openDeepLink(this, spItem.getUri());
                break;
            case "external_uri":
                // Unlike "open_uri", which goes to openDeepLink, this routes the item's uri
                // through handleUri's path-based switch.
                handleUri(Uri.parse(spItem.getUri()));
                break;
        }
    }

    /**
     * Positions 0 to 3 click the matching bar item, which runs navListener. Any other value, or a
     * call before the views exist, does nothing. Callers set tabChangedByCode first to keep their
     * own source.
     */
    public void selectTabIndex(int id) {
        if (bottomNavigation != null && viewPager != null) {
            switch (id) {
                case 0:
                    bottomNavigation.findViewById(R.id.navigation_home_id).performClick();
                    break;
                case 1:
                    bottomNavigation.findViewById(R.id.navigation_coach_id).performClick();
                    break;
                case 2:
                    bottomNavigation.findViewById(R.id.navigation_tools_id).performClick();
                    break;
                case 3:
                    bottomNavigation.findViewById(R.id.navigation_journey_id).performClick();
                    break;
            }
        }
    }

    /**
     * Forwards every extra of the incoming bundle to a fresh chat, for result 432.
     */
    public void openTriggerChat(Bundle bundle) {
        ChatFragment.sessionStarted = false;
        Intent intent = new Intent(this, WysaChatActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 432);
        overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
    }

    @Override
    public void showPlanItem(PlansModel.Item spItem, boolean science, boolean isPremium) {
        if (!NetworkUtils.isOnline(this))
            return;

        selectedPlan = spItem;
        String questionId = (String) ((SliderModel.ActionButtons) spItem.getButtons().get(0)).getPayload().get("questionId");
        String ids = (String) ((SliderModel.ActionButtons) spItem.getButtons().get(0)).getPayload().get("taskId");
        // A blank group is reported as "Unknown"; access means the item is available and not
        // locked.
        String group = !TextUtils.isEmpty(spItem.getGroup()) ? spItem.getGroup() : "Unknown";
        int level = spItem.getLevel();

        if (science) {
            boolean hasAccess = spItem.isAvailable() && !spItem.isLocked();
            AppUtils.showScienceBehind(getSupportFragmentManager(), questionId, ids, group, level, isPremium, hasAccess,
                    spItem.getRequirement(), spItem.getSource());

        } else {
            // The non-science path starts a new chat seeded with the selected plan as
            // "trigger_tools".
            ChatFragment.sessionStarted = false;
            Intent i = new Intent(this, WysaChatActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("trigger_tools", selectedPlan);
            b.putBoolean("start-new-chat", true);
            i.putExtras(b);
            startActivityForResult(i, 432);
            overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);

        }
    }

    @Override
    public void onItemSelected(PlansModel.Item spItem, String source) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("HAS_ACCESS", !spItem.isLocked());
        bundle.putString("GROUP", spItem.getGroup());
        bundle.putInt("LEVEL", spItem.getLevel());
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("TL_CLICKED", bundle), true);
        if (spItem.isLocked()) {
            Intent intent = new Intent(NavigationActivity.this, ToolPremiumActivity.class);
            Bundle extras = new Bundle();
            extras.putBoolean("CONTINUE_TOOL", true);
            extras.putString("SRC_OPEN", "PREMIUM_TOOL");
            extras.putSerializable("ITEM", spItem);
            intent.putExtras(extras);
            startActivityForResult(intent, 6746);
        } else if (!TextUtils.isEmpty(spItem.getAction()) && spItem.getAction().equals("open_audio_screen")) {
            if (spItem.getAudioContent() != null) {
                Intent i = new Intent(this, ExoPlayer.class);
                Bundle extras = new Bundle();
                extras.putSerializable("CONTENT", spItem.getAudioContent());
                i.putExtras(extras);
                startActivity(i);
            }
        } else
            showPlanItem(spItem, false, spItem.isAvailable());
    }

    @Override
    public void onStartTool() {
        ChatFragment.sessionStarted = false;
        Intent i = new Intent(NavigationActivity.this, WysaChatActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("trigger_tools", selectedPlan);
        b.putBoolean("start-new-chat", true);
        i.putExtras(b);
        startActivityForResult(i, 432);
        overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
    }

    public void checkTermsAgreed(ValueCallback<Boolean> valueCallback) {
        // Reports through the callback whether the user may proceed. should_agree_terms is
        // accepted either as the string "true" or as a Boolean; any other type counts as false.
        boolean val = false;
        Map<String, Object> config = BillingManager.getPartnerConfig();
        if (config != null && config.containsKey("should_agree_terms")) {
            Object value = config.get("should_agree_terms");
            if (value instanceof String)
                val = value.equals("true");
            else if (value instanceof Boolean)
                val = (Boolean) value;
        }

        // The partner terms screen (ActivityGpScreen) stores false once the user has agreed, and
        // TermsReferralDialog stores true while the terms are still to be agreed.
        if (val && (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.PARTNER_TERMS_AGREED) ||
                ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.PARTNER_TERMS_AGREED))) {
            // Blocks the caller and opens the partner terms screen.
            valueCallback.onValue(false);
            fetchPartnerTerms();
        } else {
            String newTerm = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.TERMS_VERSION);
            String acceptedTerm = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.ACCEPTED_TERMS_VERSION);

            // Example: accepted version "3" and current "4" show the agreement dialog, but the
            // callback still reports true. No accepted version at all shows nothing.
            if (acceptedTerm != null) {
                if (!acceptedTerm.equals(newTerm)) {
                    AgreementDialog.newInstance(getSupportFragmentManager(), newTerm);
                }
            }
            valueCallback.onValue(true);
        }
    }

    @Override
    protected void openDefaultScreen() {
        super.openDefaultScreen();
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void reloadNavigation() {
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRetryConnection() {

    }

    /**
     * Pages are identified by their title strings. getItem compares the stored title at a position
     * with each of the four title fields, so titles and fragment types change together whenever
     * loadTitles runs.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        String tabSeparator = "    ";
        String homeTitle = getResources().getString(R.string.home_tab);
        String coachTitle = getResources().getString(R.string.coach_tab);
        String toolsTitle = getResources().getString(R.string.self_care_tab);
        String journalTitle = getResources().getString(R.string.journal_tab);
        List<String> tabTitles = new ArrayList<>();
        /**
         * Snapshot of the partner config; it is only replaced when the current config is non-null,
         * so a later null keeps the previous snapshot.
         */
        private Map<String, Object> remoteConfig;
        /**
         * Weak references by position, filled in instantiateItem. r() returns null for a page that
         * has not been created or has been collected.
         */
        SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

        public TabPagerAdapter(androidx.fragment.app.FragmentManager fm, int behavior) {
            // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
            // resumed.
            super(fm, behavior);

            loadTitles();
        }

        /**
         * Rebuilds the four titles in fixed order: home, coach, tools, journal. A flavour title is
         * padded with four spaces on each side, so "Care" becomes "    Care    ". Keys missing
         * from the map keep their current value.
         */
        private void loadTitles() {
            String flavour_to_show = ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.FLAVOUR_TO_SHOW);
            tabTitles.clear();

            if (BillingManager.getPartnerConfig() != null)
                remoteConfig = BillingManager.getPartnerConfig();

            Map<String, BaseModel> map = BillingManager.getToolPackFlavour();
            if (map != null) {
                if (map.containsKey("home"))
                    homeTitle = String.format("%s%s%s", tabSeparator, BillingManager.getToolPackFlavour().get("home").getTitle(), tabSeparator);

                if (map.containsKey("coach"))
                    coachTitle = String.format("%s%s%s", tabSeparator, BillingManager.getToolPackFlavour().get("coach").getTitle(), tabSeparator);

                if (map.containsKey("tools"))
                    toolsTitle = String.format("%s%s%s", tabSeparator, BillingManager.getToolPackFlavour().get("tools").getTitle(), tabSeparator);

                if (map.containsKey("journal"))
                    journalTitle = String.format("%s%s%s", tabSeparator, BillingManager.getToolPackFlavour().get("journal").getTitle(), tabSeparator);
            }
            tabTitles.add(homeTitle);
            tabTitles.add(coachTitle);
            tabTitles.add(toolsTitle);
            tabTitles.add(journalTitle);
        }


        @Override
        public Fragment getItem(int position) {
            // If two positions share a title, the earliest matching branch wins for both.
            final String title = tabTitles.get(position);
            if (title.equals(homeTitle)) {
                return new HomeFragment();
            } else if (title.equals(coachTitle)) {
                // With a partner coach_url the coach page is a web page. It uses the plain address
                // only when IS_DAY is stored as false; otherwise "/?mode=day" is appended. Its
                // title is trimmed to drop the padding.
                if (remoteConfig != null && remoteConfig.containsKey("coach_url")) {
                    if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.IS_DAY)
                            && !ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY)) {
                        return WebViewFragment.newInstance((String) remoteConfig.get("coach_url"), (String) remoteConfig.get("type"), coachTitle.trim());

                    } else {
                        return WebViewFragment.newInstance((String) remoteConfig.get("coach_url") + "/?mode=day", (String) remoteConfig.get("type"), coachTitle.trim());
                    }
                }
            }

            if (title.equals(coachTitle)) {
                return new CoachFragment();
            } else if (title.equals(toolsTitle)) {
                return ToolPackFragment.newInstance(false);
            } else if (title.equals(journalTitle)) {
                return JourneyFragment.newInstance();
            }
            // An unmatched title falls back to the journey page.
            return JourneyFragment.newInstance();
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no fragment state is restored into the adapter, so pages are
            // rebuilt fresh after recreation.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);

            // Recording each instance here is what lets r() find pages created by the framework
            // rather than by getItem directly.
            fragmentRefs.put(position, new WeakReference<>(f));

            return f;
        }

        @Override
        public void notifyDataSetChanged() {
            // Titles are reloaded before the base notification so the new page set reflects the
            // current flavour and partner config.
            loadTitles();
            super.notifyDataSetChanged();
        }

        Fragment r(int position) {
            WeakReference<Fragment> weakReference = fragmentRefs.get(position);

            return weakReference != null ? weakReference.get() : null;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is POSITION_NONE, so every existing page is destroyed and recreated on each
            // notifyDataSetChanged.
            return -2;
        }
    }


    public void dismissFragment(androidx.fragment.app.FragmentManager fm, String tag) {
        // Removes the tagged fragment with a fade; an absent tag is a no-op.
        Fragment fragment = fm.findFragmentByTag(tag);

        if (fragment != null) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onReady() {
    }


    @Override
    public void revokeConsent() {
    }

    @Override
    public void onIssueSelected(String title, String questionId) {
    }


    void logTabEvent(int position, String source) {
        // Positions outside 0 to 3 log nothing. CHANNEL is added only for a non-empty source.
        Logger.log("event", "pos " + position);
        EventHelper.EventData eventData = null;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(source)) {
            bundle.putString("CHANNEL", source);
        }
        switch (position) {
            case 0:
                eventData = new EventHelper.EventData("HOME_TAB", bundle);
                break;
            case 1:
                eventData = new EventHelper.EventData("COACH_TAB", bundle);
                break;
            case 2:
                eventData = new EventHelper.EventData("TOOLKIT_TAB", bundle);
                break;
            case 3:
                eventData = new EventHelper.EventData("JOURNEY_TAB", bundle);
                break;
        }

        if (eventData != null) {
            ChatApplication.logEventData(eventData);
        }
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onItemPressed(PlansModel.Item item) {

    }

    @Override
    public void onItemInfoClick(PlansModel.Item item) {

    }

    @Override
    public void onCardClick(CardsItem item) {
        // Shares the 1000 ms debounce with the other tap handlers. The card's action must be
        // non-null, because a switch on a null String throws.
        if (SystemClock.elapsedRealtime() - lastClickTime2 < 1000) {
            return;
        }
        lastClickTime2 = SystemClock.elapsedRealtime();
        switch (item.getAction()) {
            case "start_chat":
                ChatFragment.sessionStarted = false;
                Intent i = new Intent(NavigationActivity.this, WysaChatActivity.class);
                i.putExtra("start-new-chat", true);
                i.putExtra("cardItem", item);
                startActivityForResult(i, 432);
                overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
                break;
            case "open_coach":
                // Sets HomeFragment's static debugEnabled flag, moves to the coach tab, and
                // reports engagement only when the card has an element id.
                HomeFragment.debugEnabled = true;
                onItemSelected(1, "FEED_CARD");
                if (item.getElementId() != null)
                    postEngagement(item.getElementId());
                break;
            case "youtube":
                startActivity(AppUtils.getYoutubeIntent(getPackageManager()));
                overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
                break;
            case "upcoming_session":
                break;
            case "book_session":
                Intent booking = new Intent(NavigationActivity.this, BookSessionActivity.class);
                booking.putExtra("source", "feed");
                startActivityForResult(booking, 653);
                break;
            case "referral_screen":
                Intent intentReferral = new Intent(this, ReferralActivity.class);
                intentReferral.putExtra("SOURCE", "card");
                startActivityForResult(intentReferral, 6745);
                break;
            case "open_faq_screen":
                openPrivacyAndTerms(item.getType());
                break;
            case "external_uri":
            case "open_uri":
                AppUtils.openDeepLink(this, item.getUri());
                break;
            case "open_webview":
                // Opens the card uri in an external viewer; a missing handler or bad uri is only
                // logged.
                Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUri()));
                try {
                    startActivity(intentWeb);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                break;
            case "open_coach_chat":
                ((CoachFragment) pagerAdapter.r(1)).setCoachSync(false);
                Intent coach = new Intent(this, CoachChatActivity.class);
                startActivityForResult(coach, 431);
                break;
            case "open_audio_screen":
                if (item.getAudioContent() != null) {
                    Intent intent = new Intent(this, ExoPlayer.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CONTENT", item.getAudioContent());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case "open_toolkit":
                source = "FEED_CARD";
                tabChangedByCode = true;
                bottomNavigation.findViewById(R.id.navigation_tools_id).performClick();
                break;
            case "book_coach_session":
                openCoachBooking();
                new Handler().postDelayed(() -> onItemSelected(1, "FEED_CARD"), 200);
                break;
            case "open_coach_plans_popup":
                Intent conversion = new Intent(NavigationActivity.this, ConversionPlans.class);
                conversion.putExtra("source", "coach");
                conversion.putExtra("SRC_OPEN", "FEED");
                startActivityForResult(conversion, 3432);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case "continue_chat":
                ChatFragment.sessionStarted = false;
                Intent chat = new Intent(NavigationActivity.this, WysaChatActivity.class);
                chat.putExtra("start-new-chat", true);
                startActivityForResult(chat, 432);
                overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
                break;
            case "open_wysa_voice":
                ChatFragment.sessionStarted = false;
                Intent getCall = new Intent(NavigationActivity.this, WysaChatActivity.class);
                getCall.putExtra("cardItem", item);
                getCall.putExtra("enable_voice_chat", true);
                getCall.putExtra("start-new-chat", true);
                startActivityForResult(getCall, 432);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case "open_purchase_popup":
                AppUtils.showPurchasePopup(getSupportFragmentManager().beginTransaction());
                break;
            case "open_secure_webview":
                String uri = "/api/appointment";
                if (!TextUtils.isEmpty(item.getUri())) {
                    uri = item.getUri();
                }
                AppUtils.showWebView(AppUtils.buildThemedUrl(item.gethost(), uri), getSupportFragmentManager(), item.getTokenType(), true);
                break;
            case "postback":
                // Fetches the postback CTA through the view model and passes its action to
                // handleFeedCta, where only "book_session" is acted on.
                viewModel.getPostBackCta(item).observe(this, cta -> {
                    handleFeedCta(cta.getAction());
                });
                break;
        }
    }

    /**
     * Walks the fragment tree recursively and dismisses every dialog with state loss allowed, so
     * it can run from purchase callbacks after state has been saved.
     */
    public void refreshDialogFragments(androidx.fragment.app.FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                dialogFragment.dismissAllowingStateLoss();
            }
            androidx.fragment.app.FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            if (childFragmentManager != null) {
                refreshDialogFragments(childFragmentManager);
            }
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Skips the base call on API 21 through 25 (LOLLIPOP to N_MR1); all other levels apply the
        // override normally.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.applyOverrideConfiguration(overrideConfiguration);
        }
    }

    @Override
    public void onPrepareDismiss() {
        // Stops coach syncing; any exception is swallowed, for example page 1 not yet created or
        // not a CoachFragment. CLEAR_TOP reuses an existing chat instance, and request 431
        // restarts syncing when the chat closes.
        try {
            ((CoachFragment) pagerAdapter.r(1)).setCoachSync(false);
        } catch (Exception e) {
        }
        Intent coach = new Intent(this, CoachChatActivity.class);
        coach.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(coach, 431);
    }

    @Override
    public void onPurchaseRequested(boolean toolPurchase, String srcOpened) {
        Intent conversion = new Intent(NavigationActivity.this, ToolPremiumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SRC_OPEN", srcOpened);
        if (toolPurchase) {
            bundle.putBoolean("CONTINUE_TOOL", toolPurchase);
            bundle.putSerializable("ITEM", selectedPlan);
        }
        conversion.putExtras(bundle);
        startActivityForResult(conversion, 6746);
    }

    /**
     * Buys the default subscription product. The billing manager is destroyed on failure and after
     * verification. On success the visible coach or tools page is refreshed, the card's chat
     * opens, and open dialogs are dismissed; an unverified purchase stops after hiding progress.
     */
    public void showForNowItem(CardsItem item) {
        startPurchase(BillingManager.getDefaultProductId(), "subs", new PaymentCallback() {
            @Override
            public void onPaymentFailed() {
                if (getBillingManager() != null) {
                    getBillingManager().destroy();
                }
            }

            @Override
            public void onPaymentSucceeded(JSONArray jsonArray) {
                verifyPurchases(jsonArray, subscribed -> {
                    getBillingManager().destroy();
                    hideProgress();
                    if (!subscribed) return;

                    int position = -1;
                    if (viewPager != null) {

                        position = viewPager.getCurrentItem();
                        if (position == 1) {
                            // Clearing the stored coach token before refreshing makes the coach
                            // page fetch a new one for the new subscription.
                            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, null);
                            CoachFragment fragment = (CoachFragment) pagerAdapter.r(1);
                            if (fragment != null)
                                fragment.setUserVisibleHint(true);
                        } else if (position == 2) {
                            Fragment f = pagerAdapter.r(2);
                            f.setUserVisibleHint(true);
                        }
                    }

                    ChatFragment.sessionStarted = false;
                    Intent i = new Intent(NavigationActivity.this, WysaChatActivity.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("cardItem", item);
                    i.putExtras(extras);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_up_dialog, R.anim.stays);
                    refreshDialogFragments(getSupportFragmentManager());
                }, NavigationActivity.this);
            }

            @Override
            public void onPaymentCancelled() {

            }
        }, "forNow");
    }

    /**
     * Purchases a given SKU. After verification, dialogs are dismissed whether or not the purchase
     * verified, and a coach plan clicks the coach tab so navListener re-checks access.
     */
    public void openProductPurchase(String skuId, boolean isCoachPlan, String source) {
        //do purchase
        startPurchase(skuId, "subs", new PaymentCallback() {
            @Override
            public void onPaymentFailed() {
                if (getBillingManager() != null) {
                    getBillingManager().destroy();
                }
            }

            @Override
            public void onPaymentSucceeded(JSONArray jsonArray) {
                verifyPurchases(jsonArray, subscribed -> {
                    getBillingManager().destroy();
                    hideProgress();

                    refreshDialogFragments(getSupportFragmentManager());
                    if (isCoachPlan)
                        bottomNavigation.findViewById(R.id.navigation_coach_id).performClick();
                }, NavigationActivity.this);
            }

            @Override
            public void onPaymentCancelled() {

            }
        }, source);
    }

    @Override
    public void onExpandChanged(boolean button, InAppModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("POPUP_ID", model.getId());
        bundle.putString("USER_CLOSED", button ? "true" : "false");
        ChatApplication.logEventData(new EventHelper.EventData("IN_APP_CLOSED", bundle));
    }

    @Override
    public void onToolPackClick(ToolPackModel.ToolPackBaseModel item, androidx.core.util.Pair<View, String> view, androidx.core.util.Pair<View, String> elements, String source, int position) {
        Intent intent = new Intent(this, ToolsActivity.class);

        ActivityOptionsCompat options = null;
        if (view != null && elements != null) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, elements);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("TOOL_PACK_BASE_MODEL", item);
        intent.putExtra("model", bundle);
        Bundle eventBundle = new Bundle();
        eventBundle.putString("source", source);
        eventBundle.putString("TITLE", item.getTitle());
        if (source.equals("toolkit")) {
            eventBundle.putInt("INDEX", position);
        }
        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("TP_OPENED", eventBundle), true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (options != null) {
                startActivityForResult(intent, 432, options.toBundle());
            } else {
                startActivityForResult(intent, 432);
            }
        } else {
            startActivityForResult(intent, 432);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSharingChanged(boolean visible) {
        // The side menu is toggled only when sharing becomes visible.
        if (visible)
            sideMenu.toggle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == RESULT_CANCELED) {
            ChatApplication.logEventName("user_canceled_update");
        }

        if (requestCode == 2324 && resultCode == RESULT_OK) {
            if (data != null && !TextUtils.isEmpty(data.getAction()) && data.getAction().equals("COACH_INBOX")) {
                onPrepareDismiss();
            }
        } else if (requestCode == 7583 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 431) {
            // After the coach chat closes, feedback content is fetched and syncing is re-enabled
            // on the native coach page; a web coach page is left alone.
            fetchFeedbackContent("coach_chat_closed", "TS");
            if (pagerAdapter == null) return;
            Fragment fragment = pagerAdapter.r(1);
            if (fragment instanceof CoachFragment)
                ((CoachFragment) fragment).setCoachSync(true);
            return;
        }

        // A tab_index extra switches tabs with its CHANNEL, or "DEFAULT" when none is given.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("tab_index")) {
            onItemSelected(data.getExtras().getInt("tab_index"),
                    data.getExtras().containsKey("CHANNEL") ? data.getExtras().getString("CHANNEL") : "DEFAULT");
        }

        if (resultCode == RESULT_OK && requestCode == 5634) {
            if (sideMenu != null) {
                sideMenu.stopPresenter();
                Toast.makeText(this, "Security Added", Toast.LENGTH_SHORT).show();
                ChatApplication.logEventName("SCREEN_LOCK_ENABLE");
            }
        }
        // Security results: 5634 stops the menu presenter ("Security Added"), 4532 or 9912 refresh
        // it, and 1089 or 2105 restart it ("Security Removed").
        if (resultCode == RESULT_OK && (requestCode == 4532 || requestCode == 9912)) {
            if (sideMenu != null) {
                sideMenu.refreshPresenter();
            }

        } else if (resultCode == RESULT_OK && (requestCode == 1089 || requestCode == 2105)) {
            if (sideMenu != null) {
                sideMenu.startPresenter();
                Toast.makeText(this, "Security Removed", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK && requestCode == 6746) {
            // A premium result dismisses dialogs, then resumes the tool, opens the "for now" card
            // purchase, or shows the celebration screen, depending on which extra came back.
            refreshDialogFragments(getSupportFragmentManager());
            if (data != null) {
                if (data.hasExtra("CONTINUE_TOOL")) {
                    onStartTool();
                    pagerAdapter.r(2).setUserVisibleHint(true);
                } else if (data.hasExtra("FOR_NOW_ITEM")) {
                    showForNowItem((CardsItem) data.getSerializableExtra("FOR_NOW_ITEM"));
                } else if (data.hasExtra("REFRESH_TOOLS")) {
                    Intent intent = new Intent(this, CelebrationActivity.class);
                    startActivity(intent);
                    pagerAdapter.r(2).setUserVisibleHint(true);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == updateRequestCode) {
            CoachFragment fragment = (CoachFragment) pagerAdapter.r(1);
            if (fragment == null) {
                return;
            }
            fragment.setUserVisibleHint(true);
            fragment.updateCoachButton(false, false);
        }

        if (data != null) {
            Bundle b = data.getBundleExtra("result");
            if (b != null && b.containsKey("tab_index")) {
                int pos = b.getInt("tab_index");
                String tag = "DEFAULT";
                if (b.containsKey("CHANNEL")) {
                    tag = b.getString("CHANNEL");
                }

                // A coach tab request is re-gated like navListener. A partner web page is shown
                // directly. New-design users without a coach subscription see plans. Others may
                // first get the booking dialog, which needs OPEN_COACH_WEBVIEW, the
                // pre_purchase_appointment remote flag and a flavour other than "partner".
                if (pos == 1) {
                    if (BillingManager.getPartnerConfig() != null && BillingManager.getPartnerConfig().containsKey("coach_url")) {
                        onItemSelected(pos, tag);
                    } else if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION) &&
                            !BillingManager.isCoachSubscribed()) {
                        String coach_payment_mode = FirebaseRemoteConfig.getInstance().getString("coach_payment_mode");
                        openConversionPlans(coach_payment_mode, false, tag, "coach");
                    } else {
                        boolean pre_purchase_appointment = FirebaseRemoteConfig.getInstance().getBoolean("pre_purchase_appointment");
                        boolean coachOnlyFlavour = false;
                        String flavour = ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.FLAVOUR_TO_SHOW);
                        if (!TextUtils.isEmpty(flavour)) {
                            coachOnlyFlavour = flavour.equals("partner");
                        }

                        if (b.containsKey("OPEN_COACH_WEBVIEW") && pre_purchase_appointment && !coachOnlyFlavour) {
                            if (!BillingManager.isCoachSubscribed())
                                openCoachBooking();
                        }
                        onItemSelected(pos, tag);
                    }
                } else {
                    onItemSelected(pos, tag);
                }
            }
        }
        // Chat (432), plans (3432) and booking (653) results refresh home data and in-app triggers
        // after 100 ms. A result carrying BACK_PRESSED also asks for session-end feedback.
        if (3432 == requestCode || requestCode == 432 || requestCode == 653) {
            new Handler().postDelayed(() -> {
                org.greenrobot.eventbus.EventBus.getDefault().post(new Label("Refresh HomeScreen Data"));
                InAppManager.getInstance().fetchTriggers((action, fetched) -> {
                    if (fetched) {
                        return;
                    }
                    ChatApplication.logEventData(new EventHelper.EventData("IN_APP_FETCH_FAILED", action));
                });
                if (data != null) {
                    Bundle b = data.getBundleExtra("result");
                    if (b != null && b.containsKey("BACK_PRESSED")) {
                        fetchFeedbackContent("session_end", "WS");
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onBackPressed() {
        if (sideMenu != null && viewPager != null) {
            if (sideMenu.isMenuShowing()) {
                sideMenu.toggle(true);
                backPressedOnce = false;
                return;
            } else if (sideMenu.isMenuShowing() && !backPressedOnce) {
                sideMenu.toggle(true);
                backPressedOnce = false;
            } else {
                if (viewPager != null && viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                    bottomNavigation.findViewById(R.id.navigation_home_id).performClick();
                    backPressedOnce = false;
                } else {
                    if (backPressedOnce) {
                        super.onBackPressed();
                    } else {
                        // Non-release builds also run the rate-us check on the first back press.
                        if (!ChatApplication.isReleaseBuild())
                            checkRateUsPrompt();
                        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                        backPressedOnce = true;
                    }
                }
            }
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.bottom_tabs_background);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(null);
            getWindow().setStatusBarColor(
                    androidx.core.content.ContextCompat.getColor(this, R.color.bottom_tabs_background));
        }
        // A state restore carrying "ACTIVITY" returns after the window setup only, so no layout or
        // tabs are created.
        if (savedInstanceState != null && savedInstanceState.containsKey("ACTIVITY"))
            return;

        animationScreen = getIntent().getBooleanExtra("animationScreen", false);
        onboardingFlag = getIntent().getBooleanExtra("ONBOARDING", false);
        onboardingShown = onboardingFlag;
        // An IMMEDIATE launch runs its ACTION right away with source "ONBOARDING" and an empty
        // uri. actionHandled then stops handleUri's default branch from running the same action
        // again when setup replays the intent.
        if (getIntent().getBooleanExtra("IMMEDIATE", false)) {
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ACTION") &&
                    getIntent().getExtras().getString("ACTION") != null) {
                handleUriAction(getIntent().getExtras().getString("ACTION"),
                        "ONBOARDING",
                        "",
                        null,
                        null);
                actionHandled = true;
            }
        } else
            actionHandled = false;

        InAppManager.getInstance().fetchTriggers((bundle, fetched) -> {
            if (fetched) return;
            ChatApplication.logEventData(new EventHelper.EventData("IN_APP_FETCH_FAILED", bundle));
        });
        // Local notifications from the session view model are rescheduled each time the observed
        // list changes while this activity is active.
        SessionViewModel viewModel = new androidx.lifecycle.ViewModelProvider(this).get(SessionViewModel.class);
        viewModel.getLocalNotifications().observe(this, localNotifications -> {
            bot.touchkin.services.LocalNotification.LocalNotificationScheduler.getInstance().scheduleNotifications(this, localNotifications);
        });
        this.viewModel = new androidx.lifecycle.ViewModelProvider(this).get(HomeViewModel.class);

        handler = new Handler();

        // Being offline only shows a toast; setup continues.
        if (!NetworkUtils.isOnline(this))
            Toast.makeText(getApplicationContext(), "Network connection is disabled", Toast.LENGTH_LONG).show();


        // Home-screen shortcuts need API 25, where the shortcut service was added.
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutHelper.addShortcuts(this, ShortcutHelper.ShortcutMap.SOS, ShortcutHelper.ShortcutMap.COACH);
        }

        MainActivityBinding activityBinding = (MainActivityBinding) androidx.databinding.DataBindingUtil.setContentView(this, R.layout.main_activity_bottom);
        viewPager = findViewById(R.id.frmHomeContainer);
        toolbar = findViewById(R.id.coach_toolbar_collapse);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.coach_collapse_toolbar_layout);

        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedToolbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedToolbar);

        bottomNavigation = findViewById(R.id.bottomNavigation);

        final View parent = findViewById(R.id.parent);
        // The root stays invisible until the delayed setup has built the tabs, so a half-built
        // screen is never shown.
        parent.setVisibility(View.INVISIBLE);

        boolean backgroundSync = false;
        // Links with this specific custom scheme are treated as background syncs and get a 2000 ms
        // delay instead of 500 ms.
        if (getIntent().getData() != null) {
            if (getIntent().getData().getScheme() != null && getIntent().getData().getScheme().equals("wysabuddy")) {
                backgroundSync = true;
            }
        }

        int DELAY_DURATION = 500;
        if (backgroundSync)
            DELAY_DURATION = 2000;

        handler.postDelayed(() -> {
            parent.setVisibility(View.VISIBLE);

            if (viewPager == null)
                return;

            toolbar.setTitle("For Now");
            setupToolbarBackButton(toolbar);
            sideMenu = new MoreSlidingMenu(this).setupMenu(this);
            // The adapter must exist before the pager gets it and before onNewIntent below, since
            // tab routing and r() depend on it.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 1);
            logTabEvent(0, "LAUNCH");
            if (firstLaunch) {
                ChatApplication.logEventName("TABS_LOADED");
                firstLaunch = false;
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new PageChangeListener(NavigationActivity.this));
            // A limit of 4 keeps all four pages alive, so r() can reach any page once it has been
            // created.
            viewPager.setOffscreenPageLimit(4);
            // Swiping is disabled, so only the bottom bar and code change pages.
            viewPager.setSwipeable(false);
            bottomNavigation.setOnNavigationItemSelectedListener(navListener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bottomNavigation.setBackgroundTintList(null);
            }
            new Handler().post(this::updateNavTitles);
            // The launch intent is replayed here because bottomNavigation and the adapter exist
            // only now; actionHandled is then cleared so later links run normally.
            onNewIntent(getIntent());
            actionHandled = false;
            ready = false;
            // Unagreed partner terms stop here. An app pin opens the pin check. Otherwise the
            // device-credential prompt is used, either for a returning user with DEFAULT_LOCK or
            // for a subscriber arriving from the animation screen, and only when the keyguard is
            // secure.
            checkTermsAgreed(agreed -> {
                if (!agreed) {
                    return;
                }
                if (AppUtils.hasLockPin()) {

                    Intent applicationPinIntent = new Intent(this, ApplicationPinScreen.class);
                    applicationPinIntent.putExtra("REQUEST", "CHECK");
                    startActivityForResult(applicationPinIntent, screenLockRequestCode);

                } else {
                    boolean showSecurity = ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.DEFAULT_LOCK);
                    if (!onboardingFlag && showSecurity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (isFinishing())
                            return;
                        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                        if (km != null && !km.isKeyguardSecure())
                            return;
                        Intent authIntent = km.createConfirmDeviceCredentialIntent(getString(R.string.pinscreen_title), getString(R.string.pinscreen_desc));
                        startActivityForResult(authIntent, 456);
                    } else if (!showSecurity && ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE)) {
                        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.DEFAULT_LOCK, true);
                    } else if (BillingManager.isSubscribed() && animationScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                        if (km != null && !km.isKeyguardSecure())
                            return;
                        Intent authIntent = km.createConfirmDeviceCredentialIntent(getString(R.string.pinscreen_title), getString(R.string.pinscreen_desc));
                        startActivityForResult(authIntent, 456);
                    } else if (BillingManager.isSubscribed()) {
                        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.DEFAULT_LOCK, true);
                    }
                }
            });
            // The update check runs only when the "auto_update" remote flag is on.
            if (FirebaseRemoteConfig.getInstance().getBoolean("auto_update"))
                checkAppUpdate();
        }, DELAY_DURATION);

        // Release builds check the rate-us prompt once at creation; non-release builds check it in
        // onStart and on back press.
        if (ChatApplication.isReleaseBuild()) {
            checkRateUsPrompt();
        }
    }

    @Override
    protected void onDestroy() {
        // The coach socket's events are unregistered and the socket reset unless the runtime class
        // is CoachChatActivity.
        if (!className.equals(CoachChatActivity.class.getName())) {
            CoachSocketService.getInstance().unregisterEvents();
            CoachSocketService.reset();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TriggerModel trigger) {
        InAppManager.getInstance().fetchContent(getSupportFragmentManager(), trigger, (bundle, triggered) -> {
            if (triggered) {
                Bundle b = new Bundle();
                b.putString("TRIGGER", trigger.getTrigger());
                ChatApplication.logEventData(new EventHelper.EventData("OPEN_IN_APP_DIALOG", b));
                return;
            }
            ChatApplication.logEventData(new EventHelper.EventData("IN_APP_OPEN_FAILED", bundle));
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any category tool-pack dialog is dismissed first so the new navigation is not hidden
        // behind it.
        dismissFragment(getSupportFragmentManager(), "category_toolpack");

        Bundle b = intent.getExtras();
        if (bottomNavigation != null)
            coachTab = bottomNavigation.findViewById(R.id.navigation_coach_id);

        // Extras are checked in priority order: index, coach, REFRESH_TOOLS, trigger_bot,
        // questionId, then the data uri, then action "trigger-bot". Only the first match runs.
        if (b != null && b.containsKey("index")) {
            if (b.containsKey("CHANNEL")) {
                source = b.getString("CHANNEL");
                tabChangedByCode = true;
            }
            selectTabIndex(b.getInt("index"));
        } else if (b != null && b.containsKey("coach")) {
            source = "NOTIFICATION";
            tabChangedByCode = true;
            // Coach notifications open the chat for coach subscribers or when coach chat is
            // enabled, and the conversion plans for everyone else.
            if (BillingManager.isCoachSubscribed() || BillingManager.isCoachChatEnabled()) {
                onPrepareDismiss();
            } else if (!BillingManager.isCoachSubscribed()) {
                String coach_payment_mode = FirebaseRemoteConfig.getInstance().getString("coach_payment_mode");
                openConversionPlans(coach_payment_mode, false, "is_from_uri".toUpperCase(), "coach");
            } else if (coachTab != null) {
                coachTab.performClick();
                b.remove("coach");
                getIntent().removeExtra("coach");
            }
        } else if (b != null && b.containsKey("REFRESH_TOOLS")) {
            onItemSelected(2, "FEED");
            // getExtras returns a copy, so the extra is also removed from the activity's stored
            // intent; replaying getIntent then does not switch tabs again.
            b.remove("REFRESH_TOOLS");
            getIntent().removeExtra("REFRESH_TOOLS");
        } else if (b != null && b.containsKey("trigger_bot")) {
            openTriggerChat(b);
        } else if (b != null && b.containsKey("questionId")) {
            openTriggerChat(b);
        } else if (intent.getData() != null) {
            handleUri(intent.getData());
        } else if (b != null && b.containsKey("action")) {
            String action = b.getString("action");
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("trigger-bot")) {
                    openTriggerChat(b);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears every notification this app has posted whenever the screen resumes.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null)
            nm.cancelAll();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration is checked first because onStart can run again after onStop without the
        // subscriber being double-registered.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // The FCM token refresh runs on the io scheduler. Then, on the main thread, non-release
        // builds check the rate-us prompt, and the subscription is refreshed when no server data
        // is stored or onboarding was shown. Completion shows "instant" in-app triggers, and
        // errors are ignored.
        io.reactivex.Completable.fromAction(AppUtils::refreshFcmToken)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .andThen(io.reactivex.Completable.fromAction(() -> {
                    if (!ChatApplication.isReleaseBuild()) {
                        checkRateUsPrompt();
                    }
                }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()))
                .andThen(io.reactivex.Completable.fromAction(() -> {
                    if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.SUBSCRIBED_SERVER_DATA) || onboardingShown) {
                        BillingManager.withListener(new NavigationCallback(this)).refreshSubscription();
                    }
                }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()))
                .subscribe(new io.reactivex.CompletableObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        InAppManager.getInstance().showTrigger("instant");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        // The pending link is handled right away, without waiting for the chain above to finish.
        handlePendingUri();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unregistering here means events posted while stopped are not delivered to this activity.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void promiseTrigger(Spacer trigger) {
        handlePendingUri();
    }

    @Override
    public void showPlanDetails(PlanDetailsModel model, String completeSource, boolean showToolPack, boolean isCoachPlan) {
        startPurchase(model.getProductId(), model.getItemType(), new PaymentCallback() {
            @Override
            public void onPaymentFailed() {
                if (getBillingManager() != null) {
                    getBillingManager().destroy();
                }
            }

            @Override
            public void onPaymentSucceeded(JSONArray jsonArray) {
                verifyPurchases(jsonArray, subscribed -> {
                    getBillingManager().destroy();
                    if (subscribed) {
                        hideProgress();
                        int require_refresh = -1;
                        if (viewPager != null) {
                            if (!showToolPack) {
                                viewPager.setCurrentItem(!isCoachPlan ? 2 : 1);
                            }
                            require_refresh = viewPager.getCurrentItem();
                            if (require_refresh == 1) {
                                ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, null);
                                CoachFragment fragment = (CoachFragment) pagerAdapter.r(1);
                                if (fragment != null)
                                    fragment.setUserVisibleHint(true);
                            } else if (require_refresh == 2) {
                                Fragment f = pagerAdapter.r(2);
                                if (f != null)
                                    f.setUserVisibleHint(true);
                            }
                            if (showToolPack)
                                onStartTool();
                        }
                    }
                }, NavigationActivity.this);
            }

            @Override
            public void onPaymentCancelled() {
            }
        }, completeSource);
    }

    @Override
    public void onRetry() {
    }


    @Override
    public void onPurchasesLoaded(List<String> skuId) {
        for (String sku : skuId) {
            getBillingManager().consumeAsync(sku, (isSubscribed, subscriptionType) -> {

            });
        }

        onSubscriptionActivated();
    }

    @Override
    public void showBootCamp(ArrayList<BootCampModel.CoachPack> packs, PlanDetailsModel firstItem, String source, String payment_mode) {
        // New-design users see the conversion plans instead of the coach pack sheet.
        if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION)) {
            openConversionPlans(payment_mode, false, "COACH_TAB", "coach_feed");
        } else
            AppUtils.showCoachPacks(getSupportFragmentManager(), packs, firstItem, source, payment_mode);
    }

    @Override
    public void onButtonOptionClicked(HomeScreen.ButtonOption buttonOption, String action) {
        // Of the non-empty actions, only "open_i_want" acts, by opening the "for now" sheet; an
        // empty action is handled as a plain option selection.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "open_i_want":
                    ChatApplication.logEventName("QUICK_ACCESS_CLICKED");
                    ForNowDialog.showForNow(getSupportFragmentManager(), "forNow");
                    break;
            }
        } else
            onOptionSelected(buttonOption);
    }

    @Override
    public void onButtonClick(InAppModel.Button button) {
        // Logs the button's action and uri. "share_link" shares the popup image, and every other
        // action goes through handleUriAction with source "InAppPopup" and the button's host and
        // token types.
        super.onButtonClick(button);
        Bundle b = new Bundle();
        b.putString("ACTION", button.getAction());
        if (!TextUtils.isEmpty(button.getUri()))
            b.putString("URI", button.getUri());

        ChatApplication.logEventData(new EventHelper.EventData("IN_APP_BTN_CLICKED", b));
        if (!TextUtils.isEmpty(button.getAction()) && button.getAction().equals("share_link")) {
            shareInAppImage(button);
        } else
            handleUriAction(button.getAction(), "InAppPopup", button.getUri(), button.getTokenType(), button.getHostType());
    }

    @Override
    public void onUpgradeRequested(String coach_payment_mode) {
        // Premium users get nothing. A payment mode marks the screen as opened from a link
        // ("URI"), otherwise as opened from the feed ("FEED"), and no result is awaited.
        if (BillingManager.isPremium()) return;
        Intent intent = new Intent(NavigationActivity.this, ToolPremiumActivity.class);
        if (!TextUtils.isEmpty(coach_payment_mode)) {
            intent.putExtra("tool_payment_mode", coach_payment_mode);
            intent.putExtra("SRC_OPEN", "URI");
        } else
            intent.putExtra("SRC_OPEN", "FEED");

        startActivity(intent);
    }
}
