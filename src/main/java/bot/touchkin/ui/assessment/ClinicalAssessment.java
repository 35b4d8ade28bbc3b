/*
 * Runs a server-driven sequence of assessment screens inside one activity. onCreate reads
 * "screen_type" from the intent, and loadScreen fetches that screen. showScreen builds an
 * OnboardingAdapter for the first response and appends later ones, and the list moves only through
 * code. When the user picks an option, completeScreen posts the screen to the server, and a reply
 * naming a next screen goes to handleNextScreen. That method either loads the next screen here or
 * hands off through navigateToScreen and finishes. A shared handler shows the loading view only
 * when a request takes longer than 500 ms.
 */
package bot.touchkin.ui.assessment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.databinding2.LoadingSeekBinding;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.OnboardingAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.UserModel.ConversionResponse;
import bot.touchkin.model.UserModel.OnboardingScreen;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class ClinicalAssessment extends OnboardingBaseActivity {

    private LoadingSeekBinding binding;
    private OnboardingAdapter adapter;
    /**
     * The full type string, including any "#" suffix. onRetryConnection reloads it.
     */
    private String currentScreenType;
    private int animationDuration = 700;


    /**
     * Shared by loadScreen and completeScreen for the delayed loading view.
     * removeCallbacksAndMessages(null) cancels every pending post on it, including one left by an
     * earlier request.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background and status bar are made white before the base class sets up the
        // activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(R.color.white);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.clinical_assessment);
        if (getIntent().getExtras() != null) {
            String screenType = getIntent().getExtras().getString("screen_type");
            if (!TextUtils.isEmpty(screenType)) {
                this.currentScreenType = screenType;
                loadScreen(screenType);
            }
        }
    }

    /**
     * The first screen creates the adapter and fades in the views. The seek bar consumes every
     * touch so it cannot be dragged, the layout manager refuses vertical scrolling, and
     * PagerSnapHelper snaps rows into place. Later screens are added to the existing adapter.
     */
    private void showScreen(OnboardingScreen response) {
        if (adapter == null) {
            List<OnboardingScreen> newItems = new ArrayList<>();
            newItems.add(response);
            AppUtils.fadeIn(binding.seekBar, animationDuration);
            binding.seekBar.setOnTouchListener((view, motionEvent) -> true);
            AppUtils.fadeIn(binding.container, animationDuration);
            AppUtils.fadeIn(binding.itemList, animationDuration);
            binding.itemList.setVisibility(View.VISIBLE);
            adapter = new OnboardingAdapter(newItems, new OnboardingAdapter.OnboardingListener() {
                @Override
                public void onProgressChanged(int progress, int currentProgress, int total) {
                    animateProgress(binding.seekBar, currentProgress, total);
                }

                @Override
                public void onOptionChosen(OnboardingScreen result, int position, int total, ValueCallback<Boolean> howToProceed) {
                    completeScreen(result, howToProceed);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            binding.itemList.setLayoutManager(linearLayoutManager);
            binding.itemList.setAdapter(adapter);
            new PagerSnapHelper().attachToRecyclerView(binding.itemList);
        } else {
            int pos = adapter.addScreen(response);
            binding.itemList.scrollToPosition(pos - 1);
        }
    }

    private void handleNextScreen(OnboardingScreen result, String nextScreenType) {
        // Everything from the first "#" onward is ignored when choosing the branch, but the full
        // string is stored and loaded. Example: "pain_challenges#2" matches "pain_challenges" and
        // loads "pain_challenges#2".
        String screenType = nextScreenType.contains("#") ? nextScreenType.split("#")[0] : nextScreenType;

        this.currentScreenType = nextScreenType;
        int nextScreenLaunchType;
        switch (screenType) {
            case "pain_challenges":
                nextScreenLaunchType = 2;
                break;
            case "pain_availability":
                nextScreenLaunchType = 1;
                break;
            case "onb_assessment":
                nextScreenLaunchType = 4;
                break;
            case "pain_feel_alive":
                nextScreenLaunchType = 3;
                break;
            case "pain_assessment_1":
                nextScreenLaunchType = 0;
                break;
            default:
                nextScreenLaunchType = -1;
        }


        // The five listed types get values 0 to 4 and load here. Any other type gets -1.
        if (nextScreenLaunchType == 0 ||
                nextScreenLaunchType == 1 ||
                nextScreenLaunchType == 2 ||
                nextScreenLaunchType == 3 ||
                nextScreenLaunchType == 4) {

            loadScreen(nextScreenType);

        } else {
            // Other types go to navigateToScreen with the full type and this screen's result, then
            // the activity finishes with a fade.
            navigateToScreen(null, nextScreenType, result);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    /**
     * The BUILD_SPACE preference is written before the request is sent, so it is stored even if
     * the post fails. The screen is logged by its upper-cased type and posted under that type.
     * Success needs a 200 status, a body and a non-empty next type. In that case howToProceed gets
     * true and handleNextScreen runs 700 ms later. Both failure paths hide the loader and show a
     * toast without calling howToProceed.
     */
    private void completeScreen(final OnboardingScreen result, ValueCallback<Boolean> howToProceed) {
        handler.postDelayed(() -> {
            binding.loadingView.setVisibility(View.VISIBLE);
        }, 500);
        if (result.getCta() != null && result.getCta().getAction() != null) {
            if (result.getCta().getAction().equals("completed_onboarding")) {
                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.BUILD_SPACE, true);
            }
        }

        ChatApplication.logEventName(result.getType().toUpperCase());

        ApiClient.getInstance().getBotService().postSpaceBuilder(result.getType(), result).enqueue(new Callback<ConversionResponse>() {
            @Override
            public void onFailure(Call<ConversionResponse> call, final Throwable t) {
                Toast.makeText(ClinicalAssessment.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                binding.loadingView.setVisibility(View.INVISIBLE);
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onResponse(Call<ConversionResponse> call, final Response<ConversionResponse> response) {
                if (response.code() == 200 && response.body() != null && !TextUtils.isEmpty(response.body().getNextScreenType())) {
                    handler.removeCallbacksAndMessages(null);
                    binding.loadingView.setVisibility(View.INVISIBLE);
                    howToProceed.onValue(true);
                    new Handler().postDelayed(() -> handleNextScreen(result, response.body().getNextScreenType()), 700);
                } else {
                    handler.removeCallbacksAndMessages(null);
                    binding.loadingView.setVisibility(View.INVISIBLE);
                    Toast.makeText(ClinicalAssessment.this, "Error occured, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void animateProgress(final SeekBar seekBar, final int currentProgress, final int total) {
        // Animates the progress from total down to currentProgress over 400 ms. Example: total 10
        // and current 4 slide the bar from 10 to 4.
        ObjectAnimator animator = ObjectAnimator.ofInt(seekBar, "progress", total, currentProgress);
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onRetryConnection() {
        loadScreen(currentScreenType);
    }

    void loadScreen(String screenType) {
        handler.postDelayed(() -> {
            binding.loadingView.setVisibility(View.VISIBLE);
        }, 500);
        ApiClient.getInstance().getBotService().getOnBoardingScreen(screenType).enqueue(new Callback<OnboardingScreen>() {
            @Override
            public void onFailure(Call<OnboardingScreen> call, final Throwable t) {
                // A transport failure is logged with the URL, code -1 and the error message, and
                // the connection-error view is shown.
                Bundle bundle = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
                showConnectionError(binding.container);
                handler.removeCallbacksAndMessages(null);
                binding.loadingView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onResponse(Call<OnboardingScreen> call, final Response<OnboardingScreen> response) {
                // Any status other than 200 is logged with the URL and that status, and it shows
                // the same connection-error view.
                if (response.code() == 200) {
                    handler.removeCallbacksAndMessages(null);
                    binding.loadingView.setVisibility(View.INVISIBLE);
                    showScreen(response.body());
                } else {
                    handler.removeCallbacksAndMessages(null);
                    binding.loadingView.setVisibility(View.INVISIBLE);
                    Bundle bundle = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);
                    showConnectionError(binding.container);
                }
            }
        });
    }
}
