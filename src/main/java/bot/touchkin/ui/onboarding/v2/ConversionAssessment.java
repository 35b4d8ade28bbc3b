/*
 * Runs an onboarding step that loads a "help_screen" definition from the backend, animates its
 * title, subtitle and option cards onto the screen, and posts the tapped option back so the server
 * can choose the next screen. onCreate first fills onboardingScreen from the "ONBOARDING" extra,
 * then fetchOnboardingScreen replaces it on a 200 response and calls showOnboardingScreen. A card
 * click tags the views to find the chosen index and calls submitChoice, whose response's next
 * screen type opens ConversionPlans, ActivityToolBuilder or ToolPremiumActivity, triggers a
 * purchase-options fetch, or falls back to the inherited navigateToScreen. Failed fetches go
 * through handleFailure, which reads failureCount and hasFailed as set by the fetch callbacks to
 * choose between a retry snackbar and leaving for NavigationActivity. Child screens start with
 * request code 123, and onActivityResult finishes this activity when one of them returns
 * RESULT_OK.
 */
package bot.touchkin.ui.onboarding.v2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import app.databinding2.BaseLayoutBinding;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.UserModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.ui.toolkit.ToolPremiumActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.adapters.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ConversionAssessment extends OnboardingBaseActivity {
    BaseLayoutBinding binding;
    /**
     * Time from SystemClock.elapsedRealtime of the last accepted option click; any click less than
     * 1000 ms after it is dropped, so a double tap cannot submit twice.
     */
    private long lastClickTime3 = 0;
    Snackbar snackbar2;
    /**
     * Counts bad fetch responses (non-200, or 200 with no body) and is reset to 0 by a 200;
     * handleFailure leaves the screen once it reaches 3.
     */
    private int failureCount = 0;
    /**
     * True only after a transport error in onFailure; while true, handleFailure always offers a
     * retry instead of leaving, whatever failureCount says.
     */
    private boolean hasFailed = false;
    private UserModel.OnboardingScreen onboardingScreen;


    /**
     * Nested delays give the reveal order: title at 700 ms, subtitle at 1400 ms, and card i at
     * 2100 + i*400 ms, so with three options the third card (i = 2) appears at 2900 ms.
     */
    private void showOnboardingScreen() {
        ChatApplication.logEventName("ONBOARDING_LOOKING_FOR_SCREEN_SEEN");
        new Handler().postDelayed(() -> {
            binding.secondText.setText(!TextUtils.isEmpty(onboardingScreen.getTitle()) ? onboardingScreen.getTitle() : "");
            binding.secondText.setVisibility(!TextUtils.isEmpty(onboardingScreen.getTitle()) ? View.VISIBLE : View.GONE);
            AppUtils.fadeIn(binding.secondText, 700);

            new Handler().postDelayed(() -> {
                binding.firstText.setText(!TextUtils.isEmpty(onboardingScreen.getSubtitle()) ? onboardingScreen.getSubtitle() : "");
                binding.firstText.setVisibility(!TextUtils.isEmpty(onboardingScreen.getSubtitle()) ? View.VISIBLE : View.GONE);
                AppUtils.fadeIn(binding.firstText, 700);

            }, 700);

        }, 700);

        // Cleared at once, while the cards are added later, so the container only holds cards from
        // this render and child positions match option indexes.
        binding.linearContainer.removeAllViews();

        // Options appear one after another once the title and subtitle are shown
        new Handler().postDelayed(() -> {

            // The option list is read when the 2100 ms callback runs, and index is captured as
            // final so each delayed lambda builds the card for its own option.
            for (int i = 0; i < onboardingScreen.getOptions().size(); i++) {

                final int index = i;
                new Handler().postDelayed(() -> {
                    View view  = LayoutInflater.from(ConversionAssessment.this).inflate(R.layout.option_item, null);


                    TextView TextView = view.findViewById(R.id.title);

                    TextView.setText(onboardingScreen.getOptions().get(index).getTitle());

                    TextView SubTitle = view.findViewById(R.id.subtitle);

                    SubTitle.setText(onboardingScreen.getOptions().get(index).getSubtitle());

                    CardView cardView = view.findViewById(R.id.card_view);
                    // The card and its inner background view get the same top-to-bottom gradient
                    // from the option's colours.
                    ViewUtils.setTopBottomGradient(cardView, onboardingScreen.getOptions().get(index).getBackground().getGradient().getColors());
                    View backgroundView = view.findViewById(R.id.background);
                    ViewUtils.setTopBottomGradient(backgroundView, onboardingScreen.getOptions().get(index).getBackground().getGradient().getColors());
                    ImageView guidedSupportImage = view.findViewById(R.id.guided_support_image);
                    ImageView selfCareImage = view.findViewById(R.id.self_care_image);

                    LinearLayout tagLayout = view.findViewById(R.id.tag_view);
                    // The recommended-tag strip is shown only when the option has a non-empty tag.
                    tagLayout.setVisibility(TextUtils.isEmpty(onboardingScreen.getOptions().get(index).getRecommendedTag()) ? View.GONE : View.VISIBLE);
                    // Self-help options show their icon in the self care slot, others in the guided support slot
                    if (onboardingScreen.getOptions().get(index).getCtaId().contains("self")) {
                        // A ctaId containing "self" anywhere, not only as a prefix, puts the icon
                        // in the self care slot.
                        ViewUtils.loadImage(selfCareImage, onboardingScreen.getOptions().get(index).getBackground().getIconUrl());
                        selfCareImage.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(selfCareImage, 700);
                    } else {
                        ViewUtils.loadImage(guidedSupportImage, onboardingScreen.getOptions().get(index).getBackground().getIconUrl());
                        guidedSupportImage.setVisibility(View.VISIBLE);
                        AppUtils.fadeIn(guidedSupportImage, 700);
                    }

                    // Cards are appended in option order because card i is posted at i*400 ms,
                    // which keeps container position equal to option index.
                    binding.linearContainer.addView(view);
                    // Every child must carry this tag before it can be clicked, because
                    // findSelectedIndex calls equals on the tag without a null check.
                    view.setTag(R.string.object_key, "notSelected");
                    AppUtils.fadeIn(view, 700);
                    view.setContentDescription(onboardingScreen.getOptions().get(index).getSubtitle());
                    view.setOnClickListener(v -> {
                        // Clear the selection of all other questions
                        // Mark the current question as selected
                        if (SystemClock.elapsedRealtime() - lastClickTime3 < 1000) {
                            return; // Ignore clicks within 1000ms
                        }
                        // The timestamp is updated only for accepted clicks, so taps that keep
                        // arriving inside the window do not push it forward.
                        lastClickTime3 = SystemClock.elapsedRealtime();
                        // Clearing every tag before marking this view leaves exactly one child
                        // tagged "selected", which findSelectedIndex depends on.
                        clearSelection(binding.linearContainer);
                        view.setTag(R.string.object_key, "selected");

                        int selectedIndex = findSelectedIndex(binding.linearContainer);

                        CardsItem selectedItem = onboardingScreen.getOptions().get(selectedIndex);

                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", selectedItem.getTitle());
                        bundle.putInt("INDEX", selectedIndex);

                        ChatApplication.logEventDataOrDelay(new EventHelper.EventData("ONBOARDING_LOOKING_FOR_CLICKED", bundle), true);

                        // Marks the option on the model object itself, which submitChoice then
                        // posts back as part of the whole screen.
                        onboardingScreen.getOptions().get(selectedIndex).selected(true);

                        submitChoice(selectedIndex);
                    });
                }, i * 400);


            }
        }, 2100);


    }


    /**
     * Returns the position of the first child tagged "selected". It falls back to 0 when the
     * layout is null or nothing is selected, so a missing selection maps to the first option.
     */
    private int findSelectedIndex(LinearLayout layout) {
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                if (view.getTag(R.string.object_key).equals("selected")) {
                    return i;
                }
            }
        }

        return 0;
    }

    private void fetchOnboardingScreen() {

        // The loader stays visible until one of the callbacks hides it.
        binding.loader.setVisibility(View.VISIBLE);

        ApiClient.getInstance().getBotService().getOnBoardingScreen("help_screen").enqueue(new Callback<UserModel.OnboardingScreen>() {
            @Override
            public void onResponse(Call<UserModel.OnboardingScreen> call, Response<UserModel.OnboardingScreen> response) {
                // A 200 clears both failure flags and dismisses any retry snackbar left from an
                // earlier failure.
                if (response.code() == 200) {
                    failureCount = 0;
                    hasFailed = false;
                    if (snackbar2 != null) {
                        snackbar2.dismiss();
                    }
                    binding.loader.setVisibility(View.INVISIBLE);
                    // Replaces any screen taken from the intent extra; a 200 with an empty body is
                    // treated like a bad response and counts as failure 1 after the reset above.
                    onboardingScreen = response.body();
                    if (onboardingScreen != null) {
                        showOnboardingScreen();
                    } else {
                        binding.loader.setVisibility(View.INVISIBLE);
                        hasFailed = false;
                        failureCount++;
                        handleFailure();
                    }

                } else {
                    // hasFailed is cleared here so that a count of 3 lets handleFailure leave even
                    // if an earlier attempt was a transport error.
                    failureCount++;
                    hasFailed = false;
                    binding.loader.setVisibility(View.INVISIBLE);
                    handleFailure();
                }
            }

            @Override
            public void onFailure(Call<UserModel.OnboardingScreen> call, Throwable t) {
                Logger.log("failure", "onFailure: " + "failure");
                // Transport errors do not add to failureCount; for example, two bad responses
                // followed by a network error still show the retry snackbar.
                hasFailed = true;
                binding.loader.setVisibility(View.INVISIBLE);
                handleFailure();
            }
        });

    }


    /**
     * Stores the chosen option's ctaId as the screen's user response, logs the screen type
     * upper-cased as an event, and posts the whole screen to the endpoint named by that type.
     */
    private void submitChoice(int selectedIndex) {

        binding.loader.setVisibility(View.VISIBLE);
        Map myMap = new HashMap<String, String>();
        myMap.put("ctaId", onboardingScreen.getOptions().get(selectedIndex).getCtaId());
        onboardingScreen.setUserResponse(myMap);
        ChatApplication.logEventName(onboardingScreen.getType().toUpperCase());

        ApiClient.getInstance().getBotService().postSpaceBuilder(onboardingScreen.getType(), onboardingScreen).enqueue(new Callback<UserModel.ConversionResponse>() {
            @Override
            public void onResponse(Call<UserModel.ConversionResponse> call, Response<UserModel.ConversionResponse> response) {
                if (response.code() == 200) {
                    binding.loader.setVisibility(View.GONE);

                    if (response.body() != null) {

                        String nextScreenType = response.body().getNextScreenType();

                        // Each branch checks for an empty value first; an empty or unrecognised
                        // next screen type goes to navigateToScreen in the final else.
                        if (!TextUtils.isEmpty(nextScreenType) && nextScreenType.equals("therapy_help_sell")) {
                            // The content slides out over 700 ms and the activity starts after a
                            // 700 ms delay, so the animation finishes first;
                            // overridePendingTransition(0, 0) turns off the system transition.
                            AppUtils.fadeOutUp(binding.frameContainer, 700);
                            Intent intent = new Intent(ConversionAssessment.this, ConversionPlans.class);
                            intent.putExtra("source", "onboarding");

                            // Prefers the screen loaded here and falls back to the one this
                            // activity was launched with.
                            if (onboardingScreen != null) {
                                intent.putExtra("SCREEN_TYPE", "therapy_help_sell");
                                intent.putExtra("ONBOARDING", onboardingScreen);
                            } else {
                                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ONBOARDING")) {
                                    intent.putExtra("ONBOARDING", getIntent().getExtras().getSerializable("ONBOARDING"));
                                }
                            }
                            intent.putExtra("SRC_OPEN", "ONBOARDING");

                            new Handler().postDelayed(() -> {
                                startActivityForResult(intent, 123);
                                overridePendingTransition(0, 0);
                            }, 700);


                        } else if (!TextUtils.isEmpty(nextScreenType) && nextScreenType.equals("onboarding_loader")) {
                            AppUtils.fadeOutUp(binding.frameContainer, 700);
                            Intent intent = new Intent(ConversionAssessment.this, ActivityToolBuilder.class);
                            // Unlike the other branches, this one prefers the launch extra over
                            // the loaded screen, and it finishes this activity right after
                            // starting the next one.
                            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ONBOARDING")) {
                                intent.putExtra("ONBOARDING", getIntent().getExtras().getSerializable("ONBOARDING"));
                            } else {
                                intent.putExtra("ONBOARDING", onboardingScreen);
                            }

                            new Handler().postDelayed(() -> {
                                startActivityForResult(intent, 123);
                                overridePendingTransition(0, 0);
                                finish();
                            }, 700);

                        } else if (!TextUtils.isEmpty(nextScreenType) && nextScreenType.equals("digital_premium_sell")) {
                            // Non-release builds ask the server for purchase options first and let
                            // fetchPurchaseOptions pick the screen; release builds go straight to
                            // ToolPremiumActivity.
                            if (!ChatApplication.isReleaseBuild()) {
                                fetchPurchaseOptions();
                            } else {
                                AppUtils.fadeOutUp(binding.frameContainer, 700);
                                Intent intent = new Intent(ConversionAssessment.this, ToolPremiumActivity.class);
                                if (onboardingScreen != null) {
                                    intent.putExtra("SCREEN_TYPE", "digital_premium_sell");
                                    intent.putExtra("ONBOARDING", onboardingScreen);
                                } else {
                                    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ONBOARDING")) {
                                        intent.putExtra("ONBOARDING", getIntent().getExtras().getSerializable("ONBOARDING"));
                                    }
                                }
                                intent.putExtra("SRC_OPEN", "onboarding");
                                intent.putExtra("SOURCE", "onboarding");
                                new Handler().postDelayed(() -> {
                                    startActivityForResult(intent, 123);
                                    overridePendingTransition(0, 0);
                                }, 700);
                            }
                        } else if (!TextUtils.isEmpty(nextScreenType) && nextScreenType.equals("self_help_sell")) {
                            AppUtils.fadeOutUp(binding.frameContainer, 700);
                            // No ONBOARDING extra is passed on this path, only the source and the
                            // screen type.
                            Intent intent = new Intent(ConversionAssessment.this, ConversionPlans.class);
                            intent.putExtra("source", "onboarding");
                            intent.putExtra("SCREEN_TYPE", "self_help_sell");
                            new Handler().postDelayed(() -> {
                                startActivityForResult(intent, 123);
                                overridePendingTransition(0, 0);
                            }, 700);
                        } else {
                            // userModel and navigateToScreen are inherited from the base activity.
                            navigateToScreen(userModel, nextScreenType, onboardingScreen);
                        }


                    } else {
                        // A 200 with no body only shows a toast, so the user stays on the options
                        // and can tap again.
                        Logger.log("failure", "onResponse: ");
                        binding.loader.setVisibility(View.INVISIBLE);
                        Toast.makeText(ConversionAssessment.this, "Failed to connect to server", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    binding.loader.setVisibility(View.INVISIBLE);
                    Logger.log("failure", "onResponse: ");
                    Toast.makeText(ConversionAssessment.this, "Failed to connect to server", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<UserModel.ConversionResponse> call, Throwable t) {
                // Hides the loader and shows a toast; the cards stay in place, so the user can
                // resubmit once the one-second click window has passed.
                Logger.log("failure", "onResponse: ");
                binding.loader.setVisibility(View.INVISIBLE);
                Toast.makeText(ConversionAssessment.this, "Check you internet connection and try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resets the tag on every child, which keeps the tag non-null for findSelectedIndex.
     */
    private void clearSelection(LinearLayout layout) {
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                view.setTag(R.string.object_key, "notSelected");
            }
        }
    }

    // After three bad responses go to the main screen, otherwise offer a retry
    private void handleFailure() {
        // For example, the third non-200 response sets failureCount to 3 with hasFailed false, so
        // NavigationActivity opens with NEW_TASK and CLEAR_TASK, which empties the back stack
        // before this activity finishes.
        if (failureCount >= 3 && !hasFailed) {
            Intent intent = new Intent(ConversionAssessment.this, NavigationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            // The content is hidden behind an indefinite snackbar. Retry fetches again and fades
            // the content back in after 1000 ms, whether or not that fetch succeeds.
            binding.frameContainer.setVisibility(View.INVISIBLE);
            snackbar2 = Snackbar.make(binding.frameContainer, R.string.error_connect, Snackbar.LENGTH_INDEFINITE);
            snackbar2.setAction(R.string.retry, v -> {
                fetchOnboardingScreen();
                new Handler().postDelayed(() -> {
                    AppUtils.fadeIn(binding.frameContainer, 700);
                    binding.frameContainer.setVisibility(View.VISIBLE);
                }, 1000);

            });
            snackbar2.show();
        }
    }

    /**
     * The inherited retry hook does nothing here; retries go through the snackbar action in
     * handleFailure.
     */
    @Override
    protected void onRetryConnection() {

    }

    /**
     * Reads the payment mode from Firebase Remote Config key "tool_payment_mode" and asks for
     * onboarding purchase options from one of two endpoints, chosen by build type.
     */
    void fetchPurchaseOptions() {
        Call<PlanDetailsModel> planDetailsModelCall;

        String paymentMode = FirebaseRemoteConfig.getInstance().getString("tool_payment_mode");
        if (ChatApplication.isReleaseBuild()) {
            planDetailsModelCall = ApiClient.getInstance().getBotService().getSleepPurchaseOptionsUpdate(false, paymentMode,"onboarding");
        } else {
            planDetailsModelCall = ApiClient.getInstance().getBotService().getToolsPurchaseOptions(false, paymentMode,"onboarding");
        }
        planDetailsModelCall.enqueue(new Callback<PlanDetailsModel>() {
            @Override
            public void onResponse(Call<PlanDetailsModel> call, Response<PlanDetailsModel> response) {
                if (response.code() == 200) {

                    Intent intent;
                    // A screen type of "therapy_single_plan" opens ConversionPlans, and any other
                    // value, including null, opens ToolPremiumActivity; either way the plan body
                    // goes along as "tool_pack".
                    if (response.body().getScreenType() != null && response.body().getScreenType().equals("therapy_single_plan")) {
                        intent = new Intent(ConversionAssessment.this, ConversionPlans.class);
                    } else {
                        intent = new Intent(ConversionAssessment.this, ToolPremiumActivity.class);
                    }

                    intent.putExtra("tool_pack", response.body());
                    AppUtils.fadeOutUp(binding.frameContainer, 700);
                    intent.putExtra("source", "onboarding");
                    if (onboardingScreen != null) {
                        intent.putExtra("ONBOARDING", onboardingScreen);
                    } else {
                        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ONBOARDING")) {
                            intent.putExtra("ONBOARDING", getIntent().getExtras().getSerializable("ONBOARDING"));
                        }

                    }
                    intent.putExtra("SRC_OPEN", "ONBOARDING");
                    intent.putExtra("SOURCE", "onboarding");
                    new Handler().postDelayed(() -> {
                        startActivityForResult(intent, 123);
                        overridePendingTransition(0, 0);
                    }, 700);
                }
            }

            @Override
            public void onFailure(Call<PlanDetailsModel> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Any return from a screen started with code 123 slides the content back in; RESULT_OK
        // also closes this step.
        if (123 == requestCode) {
            AppUtils.fadeInDown(binding.frameContainer, 700);
            if (resultCode == RESULT_OK) {
                finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 on, the window background and status bar use the sleep colour in release
        // builds and white otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ChatApplication.isReleaseBuild()) {
                getWindow().setBackgroundDrawableResource(R.color.sleep_background);
                getWindow().setStatusBarColor(getResources().getColor(R.color.sleep_background));

            } else {
                getWindow().setBackgroundDrawableResource(R.color.white);
                getWindow().setStatusBarColor(Color.WHITE);
            }
        }
        // The binding must exist before fetchOnboardingScreen, because the fetch callbacks use it
        // to toggle the loader.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_conversion_assessment);
        // Seeds onboardingScreen from the launch extra so the navigation branches have a screen to
        // pass on; a successful fetch replaces it.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ONBOARDING")) {
            onboardingScreen = (UserModel.OnboardingScreen) getIntent().getExtras().getSerializable("ONBOARDING");
        }
        fetchOnboardingScreen();

    }
}
