/*
 * Shows one server-defined onboarding screen and reacts to the user's choices on it. The step code
 * comes from the launching intent's "type" extra, or defaults to "referral_result". A FEED step
 * may carry the screen itself as a serialized extra; otherwise the screen is fetched and passed to
 * bindScreen. bindScreen builds one of three layouts: an agreement check list when the screen type
 * is "referral_agreement", a staged fade-in page with billing-priced tag text for the partner step
 * codes, or an auto-scrolling horizontal tool-pack carousel for anything else. Option buttons go
 * through handleOption, which opens web views, deep links or postbacks, or posts the whole screen
 * and moves to the next screen type the server returns.
 */
package bot.touchkin.ui.onboarding.uk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.CheckboxItemBinding;
import app.databinding2.OnboardingScreenBinding;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.ToolListAdapter;
import bot.touchkin.adapter.ToolPackAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.play.BillingManager;
import bot.touchkin.model.AgreementOptionsItem;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Cta;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.model.UserModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.BookSessionActivity;
import bot.touchkin.ui.coach.CoachChatActivity;
import bot.touchkin.ui.dialogs.FullScreenImage;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.PriceFormatter;
import bot.touchkin.utils.StringCallback;
import bot.touchkin.utils.layoututils.DotsIndicatorDecoration;

import com.android.billingclient.api.Purchase;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Implements FullScreenImage.DismissListener so that dismissing the full-screen image hands over
 * to the coach chat (see onPrepareDismiss).
 */
public class ActivityGpScreen extends OnboardingBaseActivity implements FullScreenImage.DismissListener {
    /**
     * Step code of the screen to load. It starts as "referral_result" and is replaced by the
     * intent's "type" extra in loadScreen. It also selects the partner layout in bindScreen and
     * the back-press result, independently of the loaded screen's own type.
     */
    String stepCode = "referral_result";
    private OnboardingScreenBinding mBinding;
    /**
     * Screen being shown. It is null until bindScreen runs, and it is also the request body posted
     * by handleOption.
     */
    private UserModel.OnboardingScreen mScreen;
    /**
     * Set in setupToolPacks and read by AutoScrollTask, which only runs once setupToolPacks has
     * started the timer.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Runs the chained fade-in steps of the partner layout.
     */
    private Handler mHandler;
    /**
     * Drives the carousel auto-scroll. It is cancelled in onDestroy, or by AutoScrollTask once the
     * carousel rewinds.
     */
    Timer timer;
    /**
     * Carousel position of the last auto-scroll target. It starts at 2, so the first tick scrolls
     * to position 3. It is separate from the period parameter of startTimer, which shadows it.
     */
    int value = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the fixed name "referral_result", whatever step code the intent supplies.
        super.logScreenSeen("referral_result");
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_gp_screen);

        // Must run after the binding is created, because every path ends in bindScreen or
        // showConnectionError, and both use mBinding.
        loadScreen();
    }


    /**
     * Fallback layout for screens that are neither an agreement nor a partner step. It fills the
     * recycler with the screen's tool packs as a horizontal carousel and starts the auto-scroll.
     */
    private void setupToolPacks(UserModel.OnboardingScreen screen) {
        // Every listener callback is empty, so taps on carousel items trigger nothing on this
        // screen.
        ToolPackAdapter mAdapter = new ToolPackAdapter(screen.getToolPacks(), new ToolListAdapter.ToolActionListener() {
            @Override
            public void onToolPackClick(ToolPackModel.ToolPackBaseModel tpBase, Pair<View, String> p1, Pair<View, String> p2, String bName, int position) {

            }

            @Override
            public void onItemSelected(PlansModel.Item item, String buttonName) {

            }

            @Override
            public void onItemPressed(PlansModel.Item item) {

            }

            @Override
            public void onItemInfoClick(PlansModel.Item item) {

            }

            @Override
            public void onCardClick(CardsItem item) {

            }

            @Override
            public void onMoreClick() {

            }
        }, "ActivityGpScreen");
        mAdapter.enableFixedLayout();

        mBinding.recyclerView.setAdapter(mAdapter);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mBinding.recyclerView.setLayoutManager(linearLayoutManager);
        mBinding.recyclerView.addItemDecoration(new DotsIndicatorDecoration(7, 15, 100, 0xffcccccc, 0xff444444));
        // Waits one second, then starts a timer firing every 2 seconds. With the first tick at 1
        // s, the carousel targets position 3 at 1 s, reaches position 11 at 17 s and rewinds to 0
        // at 19 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startTimer(2);
            }
        }, 1000);

    }

    /**
     * Fills the tag text with a price. Once the billing client is set up, it asks getPricing for
     * the current screen's product and formats the screen's title-tag template with the first
     * product returned. Purchase callbacks and errors are ignored, so on any failure the tag text
     * is left unchanged.
     */
    private void loadTitle() {
        initBillingManager(new BillingManager.BillingListener() {
            @Override
            public void onSetupFinished() {
                // getPricing takes a list of screens; a one-element list prices just this screen.
                List screens = new ArrayList<>();
                screens.add(mScreen);
                getPricing(screens, new StringCallback() {
                    @Override
                    public void onPurchasesLoaded(List<SubscriptionProduct> list) {
                        // An empty list leaves the tag text as it is. When several products come
                        // back, only the first is used.
                        if (list.size() > 0)
                            runOnUiThread(() -> {
                                mBinding.tagText.setText(PriceFormatter.formatPriceTemplate(mScreen.getTitleTag(), list.get(0)));
                            });
                    }

                    @Override
                    public void onSkuDetailsLoaded(List<SubscriptionProduct> list) {
                        // SKU details take the same path as loaded purchases.
                        runOnUiThread(() -> {
                            onPurchasesLoaded(list);
                        });
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });
            }

            @Override
            public void onPurchaseFailed() {

            }

            @Override
            public void onPurchaseCancelled(int responseCode) {

            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {

            }

            @Override
            public void onPurchasesRestored(JSONArray purchaseHistory) {
            }
        });
    }

    /**
     * Replaces a URLSpan with a ClickableSpan over the same range and flags, so taps are handled
     * in the app instead of by URLSpan's default view intent. Values containing "http" open an
     * in-app web page. Any other non-empty value is passed as the QUERY extra to
     * PrivacyAndTermsActivity; for example, a value "terms" opens that activity rather than a
     * browser.
     */
    private void makeSpanClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        // Range and flags are read before removeSpan, because they can no longer be looked up once
        // the span is removed.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = span.getURL();
                if (url != null) {
                    // This is a substring test: a value containing "http" anywhere takes the
                    // web-page route.
                    if (url.contains("http")) {
                        AppUtils.showWebPage(url, getSupportFragmentManager(), true);
                    } else {
                        Intent intent = new Intent(ActivityGpScreen.this, PrivacyAndTermsActivity.class);
                        // An empty value does nothing; a null value was already skipped above.
                        if (TextUtils.isEmpty(url))
                            return;
                        intent.putExtra("QUERY", url);
                        startActivityForResult(intent, privacyRequestCode);
                    }
                }

            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Binds a loaded screen and builds one of three layouts. Buttons are first rendered enabled;
     * the checklist agreement path renders them again as disabled until its check boxes are all
     * ticked.
     */
    private void bindScreen(UserModel.OnboardingScreen screen) {
        mScreen = screen;
        mBinding.setScreen(mScreen);
        // Applies the data binding immediately, so the bound values are already in the views
        // before the manual view changes below.
        mBinding.executePendingBindings();

        if (mScreen.getOptions() != null) {
            for (CardsItem options : mScreen.getOptions()) {
                // Plain-style options get font 0 before rendering, so their cards are drawn with
                // it.
                if (!TextUtils.isEmpty(options.getStyle()) && options.getStyle().equals("plain")) {
                    options.setFont(0);
                }
            }
        }

        // The last argument is the buttons' enabled state. It is true here, so on the partner and
        // tool-pack layouts the options are usable at once.
        renderCardsInteractive(mBinding.buttonContainer, mScreen.getOptions(), this::handleOption, true);


        // Chosen by the screen's own type, not by stepCode, and checked before the partner step
        // codes, so it takes precedence over them.
        if (!TextUtils.isEmpty(mScreen.getType()) && mScreen.getType().equals("referral_agreement")) {
            mBinding.recyclerView.setVisibility(View.GONE);
            mBinding.checkBoxContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mScreen.getAgreement().getHeaderTitle())) {
                mBinding.headerText.setText(mScreen.getAgreement().getHeaderTitle());
            } else {
                // An empty header title hides the header instead of showing blank text.
                mBinding.headerText.setVisibility(View.GONE);
            }

            // Checklist agreements gate the buttons on the check boxes. Any other agreement type
            // only records the selections.
            if (!TextUtils.isEmpty(mScreen.getAgreementType()) && mScreen.getAgreementType().equalsIgnoreCase("checklist")) {
                // Renders the buttons disabled; from now on only refreshOptions, called from the
                // check-box listener, can enable them.
                renderCardsInteractive(mBinding.buttonContainer, mScreen.getOptions(), this::handleOption, false);

                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                titleParams.gravity = Gravity.START;
                // Margins and padding here are raw pixel values, not dp, so their visual size
                // varies with screen density.
                titleParams.setMargins(30, 80, 30, 0);
                // setTextAlignment exists only from API 17, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mBinding.titleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                }
                mBinding.titleText.setTextSize(23.0f);
                mBinding.titleText.setLayoutParams(titleParams);

                mBinding.subtitleText.setPadding(30, 150, 30, 0);
                mBinding.subtitleText.setGravity(Gravity.START);
                mBinding.checkBoxContainer.setGravity(Gravity.START);
                for (int i = 0; i < mScreen.getAgreement().getAgreementOptions().size(); i++) {
                    AgreementOptionsItem item = mScreen.getAgreement().getAgreementOptions().get(i);
                    CheckboxItemBinding checkItemBinding = DataBindingUtil.inflate(LayoutInflater.from(ActivityGpScreen.this),
                            R.layout.check_box_bind, mBinding.checkBoxContainer, false);
                    // The option's index is stored as the tag so the shared listener can find its
                    // option; the listener casts it back with (int).
                    checkItemBinding.checkBox.setTag(i);
                    // Only items of type "check_box" switch to showing the tick box with the icon
                    // hidden. Other items keep the layout's defaults and are left out of the
                    // all-checked test.
                    if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("check_box")) {
                        checkItemBinding.itemContainer.setPadding(0, 0, 0, 0);
                        checkItemBinding.checkBox.setVisibility(View.VISIBLE);
                        checkItemBinding.iconImage.setVisibility(View.GONE);
                    }
                    // Sets the saved state before the listener is attached, so this call neither
                    // writes back to the model nor refreshes the buttons.
                    checkItemBinding.checkBox.setChecked(item.isSelected());
                    checkItemBinding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        mScreen.getAgreement().getAgreementOptions().get((int) buttonView.getTag()).setSelected(isChecked);
                        // The buttons are enabled only while every check box in the agreement is
                        // ticked.
                        boolean allChecked = true;
                        for (AgreementOptionsItem option : mScreen.getAgreement().getAgreementOptions()) {
                            // For example, with options of types check_box, check_box and text,
                            // ticking both check boxes enables the buttons whatever the text item
                            // holds; unticking either one disables them again.
                            if ("check_box".equals(option.getType()) && !option.isSelected()) allChecked = false;
                        }
                        refreshOptions(allChecked);

                    });
                    setHtmlText(checkItemBinding.titleText, item.getText());
                    mBinding.checkBoxContainer.addView(checkItemBinding.getRoot());
                }
            } else {
                // Non-checklist agreements: check boxes only write their state back to the
                // options, and the buttons stay enabled.
                for (int i = 0; i < mScreen.getAgreement().getAgreementOptions().size(); i++) {
                    AgreementOptionsItem item = mScreen.getAgreement().getAgreementOptions().get(i);
                    CheckboxItemBinding checkItemBinding = DataBindingUtil.inflate(LayoutInflater.from(ActivityGpScreen.this),
                            R.layout.check_box_bind, mBinding.checkBoxContainer, false);
                    checkItemBinding.checkBox.setTag(i);
                    checkItemBinding.checkBox.setChecked(item.isSelected());
                    checkItemBinding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                            mScreen.getAgreement().getAgreementOptions().get((int) buttonView.getTag()).setSelected(isChecked));
                    setHtmlText(checkItemBinding.titleText, item.getText());
                    mBinding.checkBoxContainer.addView(checkItemBinding.getRoot());
                }
            }

        } else if (stepCode.equals("partner_activation") || stepCode.equals("partner_intro")) {
            mBinding.titleText.setVisibility(View.INVISIBLE);
            mBinding.tagText.setVisibility(View.INVISIBLE);
            mBinding.iconView.setVisibility(View.GONE);
            mBinding.subtitleText.setVisibility(View.INVISIBLE);
            mBinding.optionsContainer.setVisibility(View.INVISIBLE);
            mBinding.optionsContainer.setVisibility(View.INVISIBLE);
            mBinding.buttonContainer.setVisibility(View.INVISIBLE);
            mBinding.recyclerView.setVisibility(View.GONE);
            mBinding.checkBoxContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mScreen.getAgreement().getHeaderTitle())) {
                mBinding.headerText.setText(mScreen.getAgreement().getHeaderTitle());
            } else {
                mBinding.headerText.setVisibility(View.GONE);
            }
            for (int i = 0; i < mScreen.getAgreement().getAgreementOptions().size(); i++) {
                AgreementOptionsItem item = mScreen.getAgreement().getAgreementOptions().get(i);
                CheckboxItemBinding checkItemBinding = DataBindingUtil.inflate(LayoutInflater.from(ActivityGpScreen.this),
                        R.layout.check_box_bind, mBinding.checkBoxContainer, false);
                checkItemBinding.checkBox.setTag(i);
                checkItemBinding.checkBox.setChecked(item.isSelected());
                checkItemBinding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                        mScreen.getAgreement().getAgreementOptions().get((int) buttonView.getTag()).setSelected(isChecked));
                // Partner items show a blue tick icon sized 52 by 52 pixels, with a 20-pixel top
                // margin.
                checkItemBinding.iconImage.setImageResource(R.drawable.blue_tick);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(52, 52);
                layoutParams.setMargins(0, 20, 0, 0);
                checkItemBinding.iconImage.setLayoutParams(layoutParams);

                setHtmlText(checkItemBinding.titleText, item.getText());
                mBinding.checkBoxContainer.addView(checkItemBinding.getRoot());
            }

            // The link colour for the subtitle's anchors is set before its HTML text is applied.
            mBinding.subtitleText.setLinkTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.orange));
            // Starts the asynchronous price lookup, so the tag text may change after it has
            // already faded in.
            loadTitle();

            //subtitle
            setHtmlText(mBinding.subtitleText, mScreen.getSubtitle());

            // A chain of four 700 ms delays: title and tag appear at about 0.7 s, subtitle and
            // icon at 1.4 s, options at 2.1 s and buttons at 2.8 s after binding. The icon is
            // shown only when the screen has one; otherwise it stays gone.
            mHandler = new Handler();
            mHandler.postDelayed(() -> {
                AppUtils.fadeIn(mBinding.titleText, 700);
                mBinding.titleText.setVisibility(View.VISIBLE);

                AppUtils.fadeIn(mBinding.tagText, 800);
                mBinding.tagText.setVisibility(View.VISIBLE);
                mHandler.postDelayed(() -> {
                    AppUtils.fadeIn(mBinding.subtitleText, 700);
                    mBinding.subtitleText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mScreen.getIcon())) {

                        AppUtils.fadeIn(mBinding.iconView, 700);
                        mBinding.iconView.setVisibility(View.VISIBLE);
                    }
                    mHandler.postDelayed(() -> {
                        AppUtils.fadeIn(mBinding.optionsContainer, 700);
                        mBinding.optionsContainer.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(() -> {
                            AppUtils.fadeIn(mBinding.buttonContainer, 700);
                            mBinding.buttonContainer.setVisibility(View.VISIBLE);
                        }, 700);
                    }, 700);
                }, 700);
            }, 700);
        } else {
            // Any other screen gets the tool-pack carousel.
            setupToolPacks(mScreen);
        }
    }

    /**
     * Reads the step code from the intent, then either binds a screen passed in the intent or
     * fetches one. Example: type "FEED" with an ONBOARDING extra binds that extra without a
     * network call. Type "FEED" without it, or any other type, fetches that step from the server.
     * With no type extra, the current stepCode is fetched.
     */
    private void loadScreen() {
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            stepCode = getIntent().getStringExtra("type");
            if (intent.hasExtra("ONBOARDING") && stepCode.equals("FEED"))
                bindScreen((UserModel.OnboardingScreen) intent.getSerializableExtra("ONBOARDING"));
            else
                fetchOnboardingScreen(stepCode);
        } else {
            fetchOnboardingScreen(stepCode);
        }
    }

    /**
     * Fetches the screen for a step. A 200 reply binds the body; a failure or any other status
     * logs an ERROR event with the request URL and shows the connection error on the root layout.
     */
    private void fetchOnboardingScreen(String step) {
        ApiClient.getInstance().getBotService().getOnBoardingScreen(step).enqueue(new Callback<UserModel.OnboardingScreen>() {
            @Override
            public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable t) {
                // A failed call has no HTTP status, so -1 is logged in its place.
                Bundle params = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", params);
                showConnectionError(mBinding.rootLayout);
            }

            @Override
            public void onResponse(Call<UserModel.OnboardingScreen> call, Response<UserModel.OnboardingScreen> response) {
                if (response.code() == 200) {
                    bindScreen(response.body());
                } else {
                    Bundle params = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", params);
                    showConnectionError(mBinding.rootLayout);
                }

            }
        });
    }

    /**
     * Parses the HTML and turns its links into in-app clickable spans. It then sets
     * LinkMovementMethod, without which clickable spans in a TextView do not respond to taps.
     */
    private void setHtmlText(TextView textView, String htmlText) {
        Spanned text = Html.fromHtml(htmlText);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
        // The URL spans are collected into an array first and replaced afterwards, so the loop is
        // not walking spans while the builder changes.
        URLSpan[] urls = strBuilder.getSpans(0, text.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            makeSpanClickable(strBuilder, span);
        }
        textView.setText(strBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Handles a tapped option. The tapped item is first stored as the screen's user response.
     * Actions that open a page, a deep link or a postback return early. An option with no action,
     * or an unrecognised one, submits the whole screen and moves on to the next screen.
     */
    private void handleOption(CardsItem item) {
        mScreen.setUserResponse(toAnalyticsMap(item));
        if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("open_web")) {
            AppUtils.showWebPage(item.getUri(), getSupportFragmentManager(), true);
            return;
        } else if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("open_secure_webview")) {
            String path = item.getUri();
            // An empty URI falls back to the appointment path.
            if (TextUtils.isEmpty(item.getUri())) {
                path = "/api/appointment";
            }

            AppUtils.showWebView(AppUtils.buildThemedUrl(item.gethost(), path), getSupportFragmentManager(), item.getTokenType(), true);
            return;
        } else if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("open_secure_webview")) {
            String path = item.getUri();
            if (TextUtils.isEmpty(item.getUri())) {
                path = "/api/appointment";
            }

            AppUtils.showWebView(AppUtils.buildThemedUrl(item.gethost(), path), getSupportFragmentManager(), item.getTokenType(), true);
            return;
        } else if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("open_faq")) {
            openPrivacyAndTerms(item.getUri());
            return;
        } else if (!TextUtils.isEmpty(item.getAction()) && item.getAction().equals("external_uri") ||
                !TextUtils.isEmpty(item.getAction()) && item.getAction().equals("open_uri")) {
            AppUtils.openDeepLink(this, item.getUri());
            return;
        } else if (item.getAction() != null && item.getAction().equals("postback")) {
            // Postback: the server answers with a Cta whose action decides where to go. A non-200
            // reply, an empty body or an empty action does nothing.
            ApiClient.getInstance().getBotService().postBack(item.getUri(), new HashMap<>()).enqueue(new Callback<Cta>() {
                @Override
                public void onFailure(Call<Cta> call, Throwable t) {
                    Toast.makeText(ActivityGpScreen.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    Bundle params = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                    logEvent2("ERROR", params);
                }

                @Override
                public void onResponse(Call<Cta> call, Response<Cta> response) {
                    if (response.code() == 200) {
                        Cta model = response.body();
                        if (model != null && !TextUtils.isEmpty(model.getAction())) {
                            switch (model.getAction()) {
                                case "open_secure_webview":
                                    String path = model.getUri();
                                    if (TextUtils.isEmpty(model.getUri())) {
                                        path = "/api/appointment";
                                    }

                                    AppUtils.showWebView(AppUtils.buildThemedUrl(model.gethost(), path),
                                            getSupportFragmentManager(), model.getTokenType(), true);

                                    break;
                                case "external_uri":
                                    AppUtils.openDeepLink(ActivityGpScreen.this, model.getUri());
                                    break;
                                case "referral_result":
                                    navigateToScreen(userModel, "referral_result", null);
                                    break;
                                // Booking is started under request code 653. onActivityResult
                                // opens the main navigation when booking returns RESULT_OK.
                                case "book_session":
                                    Intent bookingIntent = new Intent(new Intent(ActivityGpScreen.this, BookSessionActivity.class));
                                    bookingIntent.putExtra("source", "benefit");
                                    startActivityForResult(bookingIntent, 653);
                                    break;
                                case "open_uri":
                                    AppUtils.openDeepLink(ActivityGpScreen.this, model.getUri());
                                    break;
                                // Any other action is treated as a screen type to navigate to.
                                default:
                                    navigateToScreen(userModel, model.getAction(), null);
                            }
                        }
                    }
                }
            });
            return;
        }

        // Default path: the screen type names both the logged event and the endpoint. The posted
        // mScreen carries the user response set above and the check-box selections written by the
        // listeners.
        ChatApplication.logEventName(mScreen.getType().toUpperCase());
        ApiClient.getInstance().getBotService().postSpaceBuilder(mScreen.getType(), mScreen).enqueue(new Callback<UserModel.ConversionResponse>() {
            @Override
            public void onFailure(Call<UserModel.ConversionResponse> call, Throwable t) {
                Toast.makeText(ActivityGpScreen.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                Bundle params = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", params);
            }

            @Override
            public void onResponse(Call<UserModel.ConversionResponse> call, Response<UserModel.ConversionResponse> response) {
                if (response.code() == 200) {
                    // On success, the partner-terms preference is reset to false before
                    // navigating.
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.PARTNER_TERMS_AGREED, false);
                    fadeInView(mBinding.rootLayout);
                    // Navigates to the server's next screen type, or to "feed" when none is given,
                    // passing the current screen along.
                    if (response.body() != null && !TextUtils.isEmpty(response.body().getNextScreenType())) {
                        navigateToScreen(userModel, response.body().getNextScreenType(), mScreen);
                    } else {
                        navigateToScreen(userModel, "feed", mScreen);
                    }
                } else {
                    Toast.makeText(ActivityGpScreen.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    Bundle params = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", params);
                }
            }
        });
    }

    /**
     * Renders the option buttons again with the given enabled state. It is called on every
     * check-box change of a checklist agreement.
     */
    private void refreshOptions(boolean isChecked) {
        renderCardsInteractive(mBinding.buttonContainer, mScreen.getOptions(), this::handleOption, isChecked);
    }

    /**
     * Retrying reruns loadScreen, which reads the intent again and then binds or fetches the
     * screen.
     */
    @Override
    protected void onRetryConnection() {
        loadScreen();
    }

    /**
     * Dismissing the full-screen image replaces this activity with the coach chat, launched with
     * BACK_STACK false.
     */
    @Override
    public void onPrepareDismiss() {
        Intent intent = new Intent(this, CoachChatActivity.class);
        intent.putExtra("BACK_STACK", false);
        startActivity(intent);
        finish();
    }

    /**
     * The parameter is the period in seconds and shadows the value field. The first tick runs at
     * once, and 1000L makes the multiplication a long.
     */
    public void startTimer(final int value) {
        timer = new Timer();
        timer.scheduleAtFixedRate(new ActivityGpScreen.AutoScrollTask(), 0, value * 1000L);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from booking (code 653) restarts at NavigationActivity. The
        // flags clear the task, so this activity and the rest of its task are removed.
        if (resultCode == RESULT_OK && requestCode == 653) {
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    }

    /**
     * Advances the carousel one position per timer tick on the UI thread, and stops after it has
     * passed position 10.
     */
    class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(ActivityGpScreen.this) {
                        @Override
                        protected int getHorizontalSnapPreference() {
                            // -1 is LinearSmoothScroller.SNAP_TO_START, so the target item lines
                            // up with the start edge.
                            return -1;
                        }
                    };
                    // Trace from the start value 2: ticks target 3, 4 and so on up to 11. On the
                    // next tick value is 11, so the timer is cancelled and the carousel scrolls
                    // back to 0, where it stays.
                    if (value > 10) {
                        timer.cancel();
                        value = 0;
                        smoothScroller.setTargetPosition(value);
                        linearLayoutManager.startSmoothScroll(smoothScroller);
                    } else {
                        value = value + 1;
                        smoothScroller.setTargetPosition(value);
                        linearLayoutManager.startSmoothScroll(smoothScroller);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // matches takes a regular expression, but both patterns are plain words, so this acts like
        // equals. Only FEED and referral_agreement steps report RESULT_OK to the caller.
        if (stepCode.matches("FEED") || stepCode.matches("referral_agreement")) {
            setResult(RESULT_OK, new Intent());
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the auto-scroll so ticks do not keep running against a destroyed activity. timer
        // is null when the carousel was never set up.
        if (timer != null) timer.cancel();
    }
}
