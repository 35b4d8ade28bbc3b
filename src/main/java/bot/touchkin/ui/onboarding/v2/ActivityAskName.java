/*
 * Onboarding screen that asks for a nickname, registers the user with it, and then sends them to
 * the next onboarding screen. onCreate starts a remote config fetch, styles the window, reads an
 * optional SCREEN_NAME extra and calls setupViews, which reveals the screen in timed stages and
 * wires the input. onClickName checks the trimmed name and asks UserViewModel to load the user;
 * every result it delivers goes to submitName. submitName stores the name, uploads the remote
 * config values and picks the next screen. configActivated is written by the fetch callback and
 * read later by uploadConfig, so it reports false until a fetch has completed successfully.
 */
package bot.touchkin.ui.onboarding.v2;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.databinding2.ScrollLottieBinding;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.play.BillingManager;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.UserModel;
import bot.touchkin.model.UserViewModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.services.LocalNotification.LocalNotificationScheduler;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.CustomTypefaceSpan;
import bot.touchkin.utils.Logger;

import com.airbnb.lottie.LottieCompositionFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import inapp.wysa.InAppManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;

import sleep.app.relax.calm.R;

public class ActivityAskName extends OnboardingBaseActivity {


    private UserViewModel viewModel;
    private String animationUrl;
    private Handler handler;
    private ScrollLottieBinding binding;
    /**
     * Null unless the launching intent carries SCREEN_NAME; passed unchanged to loadUser.
     */
    private String screenName;
    /**
     * Greeting text built up by showGreeting in its non-QA branch.
     */
    private final SpannableStringBuilder sb = new SpannableStringBuilder();
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Stays false until the fetch in fetchRemoteConfig succeeds; uploadConfig sends it as "true"
     * or "false".
     */
    private boolean configActivated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setScreenName("ask_name");
        // The completion callback does nothing, so this call only matters for activating config
        // and setting configActivated.
        fetchRemoteConfig(()->{});
        ChatApplication.logEventName(ACTIVITY_ASK_NAME);
        // Release builds get the sleep background colour for the window and status bar; all other
        // builds get white.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setBackgroundDrawableResource(ChatApplication.isReleaseBuild() ?
                    R.color.sleep_background : R.color.white);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, ChatApplication.isReleaseBuild() ?
                    R.color.sleep_background : R.color.white));
        }
        // With the enter transition cleared, only the shared element moves in, animated by a
        // ChangeBounds that lasts 1000 ms.
        if (Build.VERSION.SDK_INT>=21) {
            getWindow().setEnterTransition(null);
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setDuration(1000);

            getWindow().setSharedElementEnterTransition(changeBounds);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, ChatApplication.isReleaseBuild() ?
                    R.color.sleep_background : R.color.white));
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ask_name);
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // Checking the extras for null first keeps an intent with no extras from throwing here.
        if (getIntent().getExtras()!=null &&  getIntent().getExtras().containsKey("SCREEN_NAME")){
            screenName = getIntent().getExtras().getString("SCREEN_NAME");
        }
        setupViews();
    }

    /**
     * Reveal timeline: the detail text fades in at 1500 ms, the first half at 2200 ms, and the
     * animation download starts then. Once it loads, the animation shows 700 ms later and the
     * third half 700 ms after that, at about 3600 ms plus download time. If the download fails,
     * the third half appears at once and the failure is logged.
     */
    private void setupViews() {
        ScrollLottieBinding viewBinding = binding;
        final TextView andText = viewBinding.andTv;
        final TextView termsText = viewBinding.termsTv;
        final TextView title = viewBinding.anTitle;
        andText.setText(Html.fromHtml(getString(R.string.html_terms)));
        termsText.setText(Html.fromHtml(getString(R.string.html_policy)));
        andText.setOnClickListener(v -> {
            ChatApplication.logEventName(ONBOARDING_TERMS_CLICKED);
            Intent intent = new Intent(ActivityAskName.this, PrivacyAndTermsActivity.class);
            intent.putExtra("QUERY", "terms");
            startActivity(intent);
        });

        termsText.setOnClickListener(v -> {
            ChatApplication.logEventName(ONBOARDING_PRIVACY_CLICKED);
            Intent intent = new Intent(ActivityAskName.this, PrivacyAndTermsActivity.class);
            intent.putExtra("QUERY", "privacy");
            startActivity(intent);
        }

        );
        // A Handler built with no arguments uses the looper of the thread that creates it, here
        // the main thread, so every delayed step below touches views on the UI thread.
        handler = new Handler();
        handler.postDelayed(() -> {
            binding.anDetailTv.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.anDetailTv, 700);
            handler.postDelayed(() -> {
                binding.firstHalf.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(binding.firstHalf, 700);
                animationUrl = ChatApplication.isReleaseBuild() ?
                        "https://cdn.app.example/assets/animation/sleep_onboarding_nickname.json" :
                        "https://cdn.app.example/assets/animation/onboarding_nickname.json";
                LottieCompositionFactory.fromUrl(this , animationUrl).addListener(composition -> {
                    handler.postDelayed(() -> {
                        binding.anLottieView.setVisibility(View.VISIBLE);
                        binding.anLottieView.setComposition(composition);
                        binding.anLottieView.playAnimation();
                        handler.postDelayed(() -> fadeInView2(binding.thirdHalf), 700);
                    }, 700);
                }).addFailureListener(e -> {
                    fadeInView2(binding.thirdHalf);
                    Bundle b = new Bundle();
                    // The event records file name, URL, host (only when one can be parsed) and a
                    // shortened error message, or an empty string when the error has none.
                    b.putString("FILENAME", AppUtils.getFileNameFromUrl(animationUrl));
                    b.putString("URI", animationUrl);
                    if (AppUtils.getHostFromUrl(animationUrl) != null)
                        b.putString("DOMAIN", AppUtils.getHostFromUrl(animationUrl));
                    b.putString("STATUS", "failure");
                    b.putString("REASON", (e.getLocalizedMessage() != null ? AppUtils.truncateText(e.getLocalizedMessage()) : ""));
                    ChatApplication.logEventData(new EventHelper.EventData("LOTTIE_LOADING_FAILED", b));
                });
            }, 700);
        }, 1500);
        // The greeting is set right away and is not part of the delayed chain above.
        showGreeting();
        binding.anEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.log("chat", "--");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit button shows for any non-empty raw text, so "  " still shows it;
                // onClickName rejects that later, after trimming.
                binding.floating.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The Done key is consumed (returns true) only when the field has text; with an empty
        // field it returns false, so the keyboard's default handling runs.
        binding.anEditText.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId== EditorInfo.IME_ACTION_DONE) {
                if (!TextUtils.isEmpty(binding.anEditText.getText().toString()))
                    onClickName(binding.floating);
                else
                    return false;
                return true;
            }
            return false;
        });
        binding.anEditText.setOnClickListener(v->ChatApplication.logEventName(ONBOARDING_NAME_FIELD_CLICKED));
    }

    /**
     * QA builds get a plain nickname prompt, and 1500 ms later the detail text is replaced and the
     * empty and secondHalf views are hidden. Other builds get a two-part spanned greeting: the
     * first part is white on release and translucent black otherwise, the second is bold with the
     * light text colour.
     */
    private void showGreeting() {
        if (ChatApplication.isQaBuild()) {
            binding.anSubtitle.setText("Please provide a nickname");
            binding.anSubtitle.setPadding(30, 100, 30, 0);
            binding.anSubtitle.setTextColor(ContextCompat.getColor(this,R.color.coach_card_text));
            AppUtils.fadeIn(binding.anSubtitle, 700);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                binding.anDetailTv.setText("Our conversations are private, clinically safe and secure. " +
                        "Just choose a nickname and we are good to go.");
                binding.empty.setVisibility(View.INVISIBLE);
                binding.secondHalf.setVisibility(View.INVISIBLE);

            }, 1500);
        } else {
            SpannableString ss1 = new SpannableString("Hey! I'm ");
            ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                    ChatApplication.isReleaseBuild() ? R.color.white : R.color.black_trans)), 0,
                    ss1.length(), 0);
            sb.append(ss1);
            SpannableString ss2 = new SpannableString("kora");
            Typeface font = ResourcesCompat.getFont(this, R.font.quicksand_bold);
            ss2.setSpan(new CustomTypefaceSpan("", font), 0, ss2.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                    R.color.text_light)), 0, ss2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sb.append(ss2);
            binding.anSubtitle.setText(sb, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Shows the view and fades it in over 700 ms.
     */
    private void fadeInView2(View viewById) {
        viewById.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(viewById, 700);
    }

    /**
     * Runs for each value the loadUser LiveData emits; a null userModel means loading failed and
     * only a toast is shown. Host reconfiguration and the billing refresh run before that null
     * check, so they happen on failure too.
     */
    private void submitName(String name, UserModel userModel) {
        if (AppUtils.isAlternateBotHostEnabled()) {
            ApiClient.init(getApplicationContext());
            InAppManager.configure(this, AppUtils.getBotHost(), "https://api.coach.app.example");
        }

        refreshBillingState();

        Bundle b = new Bundle();
        if (userModel == null) {
            b.putString("STATUS", "FAILURE");
            Toast.makeText(this, "Oops! Something went wrong.\n" +
                    "Please check your Internet and try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        b.putString("STATUS", "SUCCESS");
        ChatApplication.logEventData(new EventHelper.EventData("ONBOARDING_NAME_SUBMITTED", b));
        // The name is stored again here, after the server has returned a user model.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.USER_NAME, name);
        uploadConfig();
        fadeInView(binding.scrollView);
        // Release builds always go to SLEEP_ASSESSMENT. Other builds with a stored referrer code
        // validate it first; a status with a next screen overrides the user model's and clears
        // NavigationActivity.pendingUri. In every other case the user model's own next screen is
        // used.
        if (!ChatApplication.isReleaseBuild())
            if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER_CODE))
                super.validateAccessCode2(ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER_CODE),
                        status -> {
                            if (status != null && status.getNextScreen() != null) {
                                NavigationActivity.pendingUri = null;
                                navigateToScreen(userModel, status.getNextScreen(), null);
                            } else
                                navigateToScreen(userModel, userModel.getNextScreen(), null);
                        });
            else
                navigateToScreen(userModel, userModel.getNextScreen(), null);
        else navigateToScreen(userModel, "SLEEP_ASSESSMENT", null);
    }

    /**
     * Sends every remote config parameter as a string, skipping null values, plus the "activated"
     * flag and notification channel states. Because those two keys are added after the loop, they
     * replace any remote parameter with the same name. The call is fire-and-forget: failures are
     * ignored and a 200 response only logs its message.
     */
    private void uploadConfig() {
        Map<String, FirebaseRemoteConfigValue> allParams = FirebaseRemoteConfig.getInstance().getAll();
        Map<String, Object> config = new HashMap<>();
        for (String key : allParams.keySet()) {
            FirebaseRemoteConfigValue value = allParams.get(key);
            if (value != null)
                config.put(key, value.asString());
        }
        config.put("activated", configActivated ? "true" : "false");
        config.put("notifications", LocalNotificationScheduler.getInstance().getNotificationChannelStates(getApplicationContext()));
        Call<ResponseModel> responseModelCall = ApiClient.getInstance().getBotService().postRemoteConfig(config);
        responseModelCall.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, retrofit2.Response<ResponseModel> response) {
                if (response.code() == 200) {
                    Logger.log("response", response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
            }
        });
    }


    /**
     * Values come from the XML defaults until a fetch succeeds. Both the minimum fetch interval
     * and the fetch expiration are 3600 s, so values cached less than an hour ago are reused
     * without a network call. The listener is bound to this activity, so it is dropped if the
     * activity stops before the fetch finishes.
     */
    private void fetchRemoteConfig( final Runnable success) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setMinimumFetchIntervalInSeconds(3600);
        FirebaseRemoteConfigSettings configSettings1 = configSettings.build();
        remoteConfig.setConfigSettingsAsync(configSettings1);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Fetch the latest remote config
        long curr = System.currentTimeMillis();

        remoteConfig.fetch(3600).addOnCompleteListener(this, task -> {
            long l = System.currentTimeMillis() - curr;
            Logger.log("fetching config", "took:" + l);
            // Fetched values are applied only on success; either way the callback runs afterwards.
            if (task.isSuccessful()) {
                remoteConfig.activate();
                configActivated = true;
            } else {
                configActivated = false;
            }
            success.run();
        });
    }

    /**
     * Sets up billing so that setup, purchase updates and purchase failures all re-query purchases
     * when a manager exists. Restored purchases are first passed to the other BillingManager class
     * for verification.
     */
    void refreshBillingState() {
        initBillingManager(new BillingManager.BillingListener() {
            @Override
            public void onSetupFinished() {
                if (getBillingManager() != null) {
                    getBillingManager().queryPurchases();
                }
            }

            @Override
            public void onPurchasesUpdated(List<com.android.billingclient.api.Purchase> purchases) {
                if (getBillingManager() != null) {
                    getBillingManager().queryPurchases();
                }
            }

            @Override
            public void onPurchaseFailed() {
                BillingManager billingManager = getBillingManager();
                if (billingManager != null) {
                    billingManager.queryPurchases();
                }
            }

            @Override
            public void onPurchasesRestored(JSONArray purchases) {
                // Consume each returned purchase token, then refresh purchases
                bot.touchkin.billing.BillingManager.withListener(new bot.touchkin.billing.BillingManager.SubscriptionListener() {
                    @Override
                    public void onPurchasesLoaded(List<String> tokens) {
                        // Each token is consumed, and purchases are re-queried once per completed
                        // consume; an empty list skips straight to onSubscriptionActivated, which
                        // does nothing.
                        for (String token : tokens) {
                            getBillingManager().consumeAsync(token,
                                    (billingResult, purchaseToken) -> getBillingManager().queryPurchases());
                        }
                        onSubscriptionActivated();
                    }

                    @Override
                    public void onSubscriptionActivated() {
                    }
                }).verifyPurchases(purchases);
            }

            @Override
            public void onPurchaseCancelled(int responseCode) {
            }
        });
    }


    /**
     * Input like "  Sam " becomes "Sam". Whitespace-only input trims to empty, so it is logged and
     * rejected with a toast.
     */
    public void onClickName(View v) {
        if (isClickThrottled()) return;
        String name = binding.anEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ChatApplication.logEventName(ONBOARDING_NAME_EMPTY_MESSAGE);
            Toast.makeText(this, "Please enter valid name.", Toast.LENGTH_SHORT).show();
            return;
        }
        binding.anEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(binding.anEditText.getWindowToken(), 0);
        // The name is saved before the network call, so it stays stored even if loading the user
        // fails.
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.USER_NAME, name);
        // Observing with this activity as owner ties the observer to its lifecycle; submitName
        // runs again on each later emission.
        viewModel.loadUser(name, this, screenName).observe(this, userModel -> submitName(name, userModel));
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    protected void onRetryConnection() {
    }

    /**
     * Analytics event names; this one's value is the event for the screen being seen.
     */
    private static final String ACTIVITY_ASK_NAME = "ONBOARDING_NAME_SCREEN_SEEN";
    private static final String ONBOARDING_TERMS_CLICKED = "ONBOARDING_TERMS_CLICKED";
    private static final String ONBOARDING_PRIVACY_CLICKED = "ONBOARDING_PRIVACY_CLICKED";
    private static final String ONBOARDING_NAME_EMPTY_MESSAGE = "ONBOARDING_NAME_EMPTY_MESSAGE";
    private static final String ONBOARDING_NAME_FIELD_CLICKED = "ONBOARDING_NAME_FIELD_CLICKED";
}
