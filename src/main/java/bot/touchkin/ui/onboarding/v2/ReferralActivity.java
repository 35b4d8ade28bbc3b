/*
 * Shows the onboarding referral screen, lets the user redeem a referral code, and moves on to the
 * next onboarding screen. onCreate takes the screen from a passed user model, a passed screen or
 * the server, and animateScreen reveals it in timed steps while rendering its option cards.
 * Redeeming posts the code to validateAccessCode. Success updates billing and navigates to the
 * screen the server names, or to the feed. A 403 shows either an in-app offer or the server's
 * message. userModel3 and onboardingScreen hold the state that navigation and option posting read,
 * and progressDialog2 holds the wait dialog between submit and reply.
 */
package bot.touchkin.ui.onboarding.v2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.model.UserModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ReadyListener;

import com.google.gson.Gson;

import app.databinding2.OnboardingBinding5;

import inapp.wysa.InAppModel;
import inapp.wysa.InAppManager;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ReferralActivity extends OnboardingBaseActivity implements ReadyListener {

    protected OnboardingBinding5 binding;
    private ProgressDialog progressDialog2;
    /**
     * Set only when a user model is passed in; the fetched-screen and passed-screen paths leave it
     * null, and navigation then receives null.
     */
    private UserModel userModel3;
    /**
     * The screen last passed to animateScreen; onOptionSelected and navigation read it, so a
     * screen must be shown first.
     */
    private UserModel.OnboardingScreen onboardingScreen;
    /**
     * Milliseconds between reveal steps, also used as the length of each fade.
     */
    int animDelay = 700;

    // Reveals the title, subtitle, illustration and actions one after another.
    private void animateScreen(UserModel.OnboardingScreen screen) {
        onboardingScreen = screen;


        // Cards are rendered right away, but their container is made visible only in the last
        // step.
        renderCards(binding.mainContainer, screen.getOptions(), this::onOptionSelected);

        // Each step is posted animDelay after the previous one, so with 700 ms the title appears
        // at 700, the subtitle at 1400, the icon at 2100 and the footer with the cards at 2800.
        new Handler().postDelayed(() -> {
            binding.setOnboardingScreen(screen);
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(screen.getTitle());
            AppUtils.fadeIn(binding.titleText, animDelay);

            new Handler().postDelayed(() -> {
                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.subtitleText.setText(screen.getSubtitle());
                AppUtils.fadeIn(binding.subtitleText, animDelay);

                new Handler().postDelayed(() -> {
                    AppUtils.fadeIn(binding.leftIcon, animDelay);
                    binding.leftIcon.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(() -> {
                        AppUtils.fadeIn(binding.footerLayout, animDelay);
                        binding.footerLayout.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(binding.mainContainer, animDelay);
                        binding.mainContainer.setVisibility(View.VISIBLE);
                    }, animDelay);

                }, animDelay);

            }, animDelay);

        }, animDelay);

    }

    private void showReferralFromModel(UserModel userModel) {
        this.userModel3 = userModel;
        UserModel.OnboardingScreen obWellbeingScreen = null;
        // When several screens have type "referral_screen" the last one wins; when none does, the
        // screen is fetched from the server instead.
        for (UserModel.OnboardingScreen onboardingScreen : userModel.getOnBoardingScreen())
            if (onboardingScreen.getType().equals("referral_screen"))
                obWellbeingScreen = onboardingScreen;

        if (obWellbeingScreen != null) {
            animateScreen(obWellbeingScreen);
        } else
            fetchReferralScreen();
    }


    private void onRedeemSuccess(Response<SubscriptionStatus> response) {
        dismissProgressDialog();

        // Any stored invited referral is cleared once a code is redeemed.
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.INVITED_REFERRAL))
            ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.INVITED_REFERRAL);

        BillingManager.getInstance().updateStatus(response.body());
        // When the new status includes a coach, the coach token is refreshed.
        if (response.body() != null && response.body().hasCoach())
            refreshCoachToken();

        // The server may name the next screen; otherwise the user goes to the feed.
        if (response.body() != null && !TextUtils.isEmpty(response.body().getNextScreen()))
            navigateToScreen(userModel3, response.body().getNextScreen(), onboardingScreen);
        else
            openFeed();
    }

    private void onRedeemError(Response<SubscriptionStatus> response) {
        dismissProgressDialog();

        try {
            SubscriptionStatus status = null;
            String message = null;
            // The error body can be read only once, so its text is kept in message and parsed
            // twice from that string.
            ResponseBody body = response.errorBody();
            if (body != null)
                message = body.string();
            if (message != null) {
                status = new Gson().fromJson(message, SubscriptionStatus.class);

                // An error carrying an in-app model opens that offer instead of a toast; otherwise
                // the server message is shown, or "Invalid Code" when parsing gives null.
                if (status != null && status.getInAppModel() != null) {
                    InAppModel inAppModel = status.getInAppModel();
                    InAppManager.getInstance().showInAppFragment(inAppModel, getSupportFragmentManager());
                } else {
                    ResponseModel model = new Gson().fromJson(message, ResponseModel.class);
                    Toast.makeText(this, (model == null) ? "Invalid Code" : model.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception ex) {
            // A body that cannot be read or parsed ends here, and nothing is shown beyond the
            // dismissed dialog.
            Logger.log("EXCEPTION", ex.getMessage());
        }
    }

    private void openBuildSpace() {

        // The footer fades out first, and the next activity starts one animDelay later with no
        // window transition.
        AppUtils.fadeOutUp(binding.footerLayout, animDelay);
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(ReferralActivity.this, ActivityBuildSpace.class);
            Bundle bundle = new Bundle();
            // Passes userModel3 on, which is null when this screen did not receive a user model.
            bundle.putSerializable("USER_MODEL", userModel3);
            intent.putExtras(bundle);
            startActivity(intent);
            ReferralActivity.this.overridePendingTransition(0, 0);
        }, animDelay);
    }

    private void fetchReferralScreen() {
        ApiClient.getInstance().getBotService().getOnBoardingScreen("referral_screen").enqueue(new Callback<UserModel.OnboardingScreen>() {
            @Override
            public void onResponse(Call<UserModel.OnboardingScreen> call, Response<UserModel.OnboardingScreen> response) {
                // Only a 200 shows the screen; other codes show the connection error on the footer
                // and log the URL and status.
                if (response.code() == 200)
                    animateScreen(response.body());
                else {
                    showConnectionError(binding.footerLayout);
                    Bundle bundle = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);
                }
            }

            @Override
            public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable t) {
                showConnectionError(binding.footerLayout);
                // -1 marks a call that got no HTTP status.
                Bundle bundle = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
            }
        });
    }

    @Override
    protected void onRetryConnection() {
        // Re-requests the screen when the base activity's retry fires.
        fetchReferralScreen();
    }

    public void finishActivity(View v) {
        onBackPressed();
    }

    protected void openFeed() {
        navigateToScreen(userModel3, "FEED", onboardingScreen);
    }

    protected void dismissProgressDialog() {
        try {
            // Errors from dismiss are ignored, and the field is cleared in finally so that later
            // calls do nothing.
            if (progressDialog2 != null && progressDialog2.isShowing())
                progressDialog2.dismiss();
        } catch (Exception e) {
        } finally {
            progressDialog2 = null;
        }
    }

    @Override
    public void onReady() {
        // Readiness and a return with request code 2434 both lead to the build space screen.
        openBuildSpace();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2434)
            openBuildSpace();

    }

    @Override
    public void onBackPressed() {
        ChatApplication.logEventName("ONBOARDING_REFERRAL_BACK_CLICKED");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.logScreenSeen("ONBOARDING_REFERRAL_SCREEN_SEEN");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_referral_new);

        Intent intent = getIntent();
        // Screen sources in order of priority: a full user model, then a single serialized screen,
        // then the server. An extra that is present but null shows nothing.
        if (intent.hasExtra("USER_MODEL")) {
            UserModel userModel = (UserModel) intent.getExtras().getSerializable("USER_MODEL");
            if (userModel != null)
                showReferralFromModel(userModel);
        } else if (intent.hasExtra("referral_screen")) {
            UserModel.OnboardingScreen onboardingScreen = (UserModel.OnboardingScreen) intent.getExtras().getSerializable("referral_screen");
            if (onboardingScreen != null)
                animateScreen(onboardingScreen);
        } else
            fetchReferralScreen();

        binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit icon is shown only while the field has text.
                if (s.length() > 0)
                    binding.rightIcon.setVisibility(View.VISIBLE);
                else
                    binding.rightIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.inputField.setOnClickListener(view -> {
            ChatApplication.logEventName("ONBOARDING_REFERRAL_FIELD_CLICKED");
        });
    }

    public void referralDone(View v) {
        // Surrounding spaces are trimmed, so a code made only of spaces counts as empty.
        String code = binding.inputField.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            // The dialog is shown before the 300 ms delay and stays up until a reply handler calls
            // dismissProgressDialog.
            progressDialog2 = new ProgressDialog(this);
            progressDialog2.setMessage("Redeeming code...");
            progressDialog2.show();
            new Handler().postDelayed(() -> {
                try {
                    submitReferralCode(code);
                } catch (JSONException jsonException) {
                    Logger.log("EXCEPTION", jsonException.getMessage());
                }
            }, 300);
        } else {
            Toast.makeText(this, "Enter your referral code", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the code with version 828, plus the stored sid when there is one.
     */
    protected void submitReferralCode(String code) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("version", 828);

        if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.SID))
            jsonObject.put("sid", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.SID));

        // One bundle collects STATUS and REASON for whichever outcome arrives and is logged once
        // as ONBOARDING_REFERRAL_SUBMITTED.
        Bundle bundle = new Bundle();

        ApiClient.getInstance().getBotService().validateAccessCode(JsonRequests.toJsonBody(jsonObject)).enqueue(new Callback<SubscriptionStatus>() {
            @Override
            public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {

                int responseCode = response.code();
                switch (responseCode) {
                    case 200: {
                        bundle.putBoolean("STATUS", true);
                        onRedeemSuccess(response);
                        break;
                    }
                    // A 403 is logged as an invalid code, and its body decides between an in-app
                    // offer and a message.
                    case 403: {
                        bundle.putString("REASON", "CODE IS INVALID");
                        bundle.putBoolean("STATUS", false);
                        onRedeemError(response);
                        break;
                    }
                    // Any other status, including 2xx codes other than 200, is reported as a
                    // server failure.
                    default: {
                        bundle.putBoolean("STATUS", false);
                        bundle.putString("REASON", "SERVER FAILURE");
                        dismissProgressDialog();
                        ChatApplication.logEventName("ACCESS_CODE_FAILED");
                        Toast.makeText(ReferralActivity.this, "Server Error!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                ChatApplication.logEventData(new EventHelper.EventData("ONBOARDING_REFERRAL_SUBMITTED", bundle));
            }

            @Override
            public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                // A network failure only logs and closes the dialog; no toast is shown.
                bundle.putBoolean("STATUS", false);
                bundle.putString("REASON", "SERVER FAILURE");
                ChatApplication.logEventData(new EventHelper.EventData("ONBOARDING_REFERRAL_SUBMITTED", bundle));
                dismissProgressDialog();
            }
        });
    }

    protected void onOptionSelected(CardsItem cardItem) {

        // The chosen card is stored on the screen object, which is then posted as the request
        // body.
        onboardingScreen.setUserResponse(toAnalyticsMap(cardItem));

        // The event name is the screen type in upper case, so "referral_screen" becomes
        // "REFERRAL_SCREEN".
        ChatApplication.logEventName(onboardingScreen.getType().toUpperCase());

        // Needs onboardingScreen to be set, which animateScreen does before the cards can be
        // tapped.
        ApiClient.getInstance().getBotService().postSpaceBuilder(onboardingScreen.getType(), onboardingScreen).enqueue(new Callback<UserModel.ConversionResponse>() {
            @Override
            public void onResponse(Call<UserModel.ConversionResponse> call, Response<UserModel.ConversionResponse> response) {
                if (response.code() == 200) {
                    fadeInView(binding.footerLayout);
                    // On a 200 reply, the server's next screen type decides where navigation goes.
                    navigateToScreen(userModel3, response.body().getNextScreenType(), onboardingScreen);
                } else {
                    Toast.makeText(ReferralActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    Bundle bundle = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);
                }
            }

            @Override
            public void onFailure(Call<UserModel.ConversionResponse> call, Throwable t) {
                Toast.makeText(ReferralActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                Bundle bundle = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
            }
        });
    }
}
