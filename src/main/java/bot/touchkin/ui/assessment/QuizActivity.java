/*
 * Runs an assessment passed in through the launching intent, showing one question at a time with
 * tappable options and a progress bar. Option taps store the choice and its level on the shared
 * AssessmentRoot, which is posted whole to the intent's path after the last question. The
 * transitioning flag gates every navigation entry point: it starts true, is cleared once a
 * question is drawn, and is set again before each fade-out and delayed move. A successful submit
 * opens a video screen or the server's next screen, then closes this activity.
 */
package bot.touchkin.ui.assessment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.AssessmentModel;
import bot.touchkin.model.AssessmentRoot;
import bot.touchkin.model.VideoDataModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.onboarding.uk.OnboardingBaseActivity;
import bot.touchkin.ui.video.VideoActivity;
import bot.touchkin.utils.AppUtils;

import com.daimajia.androidanimations.library.YoYo;

import app.databinding2.PlayerControlsBinding;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class QuizActivity extends OnboardingBaseActivity {

    /**
     * Zero-based position in the assessment's question list; changed only inside the delayed
     * callbacks that show the neighbouring question.
     */
    private int currentIndex = 0;
    private AssessmentRoot assessment;
    private String assessmentPath;
    /**
     * Recomputed as index != 0 each time a question is shown, so back navigation is allowed
     * everywhere except the first question.
     */
    private boolean hasPrevious = true;
    private PlayerControlsBinding binding;
    /**
     * True once the shown question has a chosen option, either restored from a revisit or from a
     * tap; it enables the next/done control.
     */
    private boolean hasSelection;
    /**
     * The question whose options are on screen; set in populateOptions and read by click handlers
     * and updateNavButtons.
     */
    AssessmentModel currentQuestion;
    /**
     * Starts true so no input is accepted until the first question is drawn; blocks double taps
     * while a fade, delay or network submit is pending.
     */
    private boolean transitioning = true;
    /**
     * Kept so a new "incomplete" toast can cancel the previous one instead of queuing behind it.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.dark_theme_tabs)));
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_theme_tabs));
                getWindow().setBackgroundDrawableResource(R.color.dark_theme_tabs);
            }
        }
        binding = DataBindingUtil.setContentView(this, R.layout.quiz_layout);
        setupButtonListeners();
        loadAssessmentFromIntent();
    }

    @Override
    protected void onRetryConnection() {

    }

    /**
     * Resets the selection state before populateOptions, which sets hasSelection again if any
     * option was already selected on an earlier visit.
     */
    private void showQuestion(int index) {
        hasSelection = false;
        hasPrevious = index != 0;
        binding.volumeLayout.setAlpha(hasPrevious ? 1f : 0.4f);
        AppUtils.tintImage(binding.playButton.getContext(), binding.playButton, R.color.text_color_white_black);
        binding.titleText.setTextColor(getResources().getColor(R.color.text_color_white_black));
        AssessmentModel model = assessment.getAssessmentModel().get(index);
        binding.speedText.setText(model.getQuestion());
        binding.remainingText.setVisibility(TextUtils.isEmpty(assessment.getheaderZero()) ? View.GONE : View.VISIBLE);
        binding.remainingText.setText(TextUtils.isEmpty(assessment.getheaderZero()) ? " " : assessment.getheaderZero());
        // Must run before the alpha and done-button updates below, because it is what decides
        // hasSelection for this question.
        populateOptions(model);
        binding.progressLayout.setAlpha(hasSelection ? 1f : 0.4f);
        updateDoneButton(hasSelection);
        trackEvent("AT_QUESTION_SEEN", index);

        // Progress is one-based for display, e.g. index 2 of 5 questions shows "3 of 5" and the
        // label reads "NEXT" until index 4.
        int progress = index + 1;
        binding.elapsedText.setText(progress + " of " + assessment.getAssessmentModel().size());
        animateProgress(binding.progressBar, progress, index);
        binding.durationText.setText(progress == assessment.getAssessmentModel().size() ? "DONE" : "NEXT");
        updateNavButtons();
        // Cleared last, after the new question is fully drawn, so taps during the fade-in can
        // already navigate again.
        transitioning = false;
    }

    /**
     * When the question does not enable prev/next buttons, options advance on tap, so the repeat
     * button is shown only on the final question where a manual submit is needed.
     */
    private void updateNavButtons() {
        if (currentQuestion.isEnablePrevNextButton()) {
            binding.repeatButton.setVisibility(View.VISIBLE);
        } else {
            if (currentIndex == assessment.getAssessmentModel().size() - 1) {
                binding.repeatButton.setVisibility(View.VISIBLE);
                binding.divider.setVisibility(View.VISIBLE);
                binding.volumeLayout.setVisibility(View.GONE);
            } else {
                binding.divider.setVisibility(View.GONE);
                binding.repeatButton.setVisibility(View.GONE);
            }
            binding.nextButton.setVisibility(currentIndex == 0 ? View.INVISIBLE : View.VISIBLE);
            // In this mode nextButton acts as a back control and is hidden on the first question,
            // where there is nothing to go back to.
            binding.nextButton.setOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * Without extras or the ASSESSMENT_MODEL key nothing is shown and transitioning stays true, so
     * the screen ignores navigation; a present but null model closes the activity.
     */
    private void loadAssessmentFromIntent() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("path")) {
                assessmentPath = b.getString("path");
            }
            if (b.containsKey("ASSESSMENT_MODEL")) {
                assessment = (AssessmentRoot) b.getSerializable("ASSESSMENT_MODEL");
                if (assessment != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", assessment.getType());
                    bundle.putString("style", "progress");
                    ChatApplication.logEventData(new EventHelper.EventData("AT_OPENED", bundle));
                    // The progress bar only displays progress; swallow all touches.
                    binding.progressBar.setOnTouchListener((v, event) -> true);
                    // Each question is worth ten progress units so the animation can move
                    // smoothly; 5 questions give a max of 50.
                    binding.progressBar.setMax(assessment.getAssessmentModel().size() * 10);
                    AppUtils.fadeIn(binding.progressBar, 700);
                    showQuestion(currentIndex);
                } else {
                    finish();
                }
            }
        }
    }

    private void trackEvent(String eventName, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("type", assessment.getType());
        bundle.putString("style", "progress");
        bundle.putInt("INDEX", index);
        ChatApplication.logEventData(new EventHelper.EventData(eventName, bundle));
    }

    /**
     * The 700 ms delay lets the 600 ms fade-out finish before the previous question is drawn and
     * faded back in.
     */
    private void goToPreviousQuestion() {
        if (hasPrevious && currentIndex != 0) {
            AppUtils.fadeOut(binding.sleepLayout, 600);
            new Handler().postDelayed(() -> showQuestion(--currentIndex), 700);
        }
    }

    /**
     * On any question but the last this just moves forward; on the last it submits and leaves
     * transitioning true until the request fails or the activity finishes.
     */
    private void goToNextOrSubmit() {
        AppUtils.fadeOut(binding.sleepLayout, 600);
        if (currentIndex != assessment.getAssessmentModel().size() - 1) {
            new Handler().postDelayed(() -> showQuestion(++currentIndex), 700);
        } else {
            // Sends the whole assessment, including selected flags and levels, to the path from
            // the intent. On failure the content fades back in and the user can submit again.
            ApiClient.getInstance().getBotService().postAssessment(assessmentPath, assessment).enqueue(new Callback<VideoDataModel>() {
                @Override
                public void onFailure(Call<VideoDataModel> call, Throwable t) {
                    Toast.makeText(QuizActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
                    AppUtils.fadeIn(binding.sleepLayout, 600);
                    transitioning = false;
                }

                @Override
                public void onResponse(Call<VideoDataModel> call, Response<VideoDataModel> response) {
                    // Only a 200 status counts as success; any other code keeps the user here with
                    // the content faded back in.
                    if (response.code() == 200) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", assessment.getType());
                        bundle.putString("style", "progress");
                        ChatApplication.logEventData(new EventHelper.EventData("AT_SUBMITTED", bundle));
                        // A video URL takes precedence over a next screen; the activity finishes
                        // after a 200 even when the body offers neither.
                        if (response.body() != null && !TextUtils.isEmpty(response.body().getVideoUrl())) {
                            String url = response.body().getVideoUrl();
                            String subTitleUrl = response.body().getSubTitleUrl();

                            Intent intent = new Intent(QuizActivity.this, VideoActivity.class);
                            intent.putExtra("video_url", url);
                            intent.putExtra("subtitle_url", subTitleUrl);
                            intent.putExtra("model", response.body());
                            startActivity(intent);
                        } else if (response.body() != null && response.body().getNextScreen() != null) {
                            navigateToScreen(null, response.body().getNextScreen(), null);
                        }
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        Toast.makeText(QuizActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        AppUtils.fadeIn(binding.sleepLayout, 600);
                        transitioning = false;
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the option list from scratch, tagging each view with its position so the click
     * handler can map it back to the model's option list.
     */
    private void populateOptions(AssessmentModel assessmentModel) {
        currentQuestion = assessmentModel;
        // Night mode value 2 is AppCompatDelegate.MODE_NIGHT_YES, which gets a fixed colour
        // instead of the theme resource.
        binding.repeatButton.setBackgroundColor(AppCompatDelegate.getDefaultNightMode() == 2 ?
                Color.parseColor("#302E4B") : ContextCompat.getColor(binding.repeatButton.getContext(), R.color.secondary_theme));
        AppUtils.fadeIn(binding.sleepLayout, 600);
        List<AssessmentModel.Option> options = currentQuestion.getOptions();
        binding.speedLayout.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final View optionView = LayoutInflater.from(binding.speedLayout.getContext()).inflate(R.layout.assessment_button, null);
            TextView text = optionView.findViewById(R.id.assessment_tv);
            ImageView imageBackground = optionView.findViewById(R.id.button_background);
            ImageView selected = optionView.findViewById(R.id.asessment_selected);
            if (options.get(i).isSelected()) {
                hasSelection = true;
            }
            selected.setVisibility(options.get(i).isSelected() ? View.VISIBLE : View.INVISIBLE);
            text.setText(options.get(i).getContent());
            imageBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.assessment_button_color));
            AppUtils.fadeIn(optionView, 700);
            optionView.setTag(i);
            optionView.setOnClickListener(v -> {
                final int index = (int) v.getTag();
                // Clearing first also sets the object_key tag to "notSelected" on every option, so
                // the tag read on the next line is never null and a tap always reselects the
                // tapped option.
                clearOptionSelections(currentQuestion.getOptions());
                if (optionView.getTag(R.string.object_key).equals("notSelected")) {
                    trackEvent("AT_OPTION_SELECTED", currentIndex);
                    binding.progressLayout.setAlpha(1f);
                    updateDoneButton(true);
                    optionView.setTag(R.string.object_key, "selected");
                    selected.setVisibility(View.VISIBLE);
                    // The chosen option's level is copied onto the question itself, and both are
                    // sent in the submitted assessment.
                    currentQuestion.setLevel(currentQuestion.getOptions().get(index).getLevel());
                    options.get(index).setSelected(true);
                    YoYo.with(new OptionPulseAnimator(QuizActivity.this))
                            .repeatMode(ValueAnimator.REVERSE)
                            .duration(500)
                            .interpolate(new DecelerateInterpolator())
                            .playOn(optionView);
                }
                // Auto-advance happens only when prev/next buttons are disabled and this is not
                // the last question; the last one waits for the done control so the user can
                // confirm.
                if (!transitioning && !currentQuestion.isEnablePrevNextButton() && currentIndex != assessment.getAssessmentModel().size() - 1) {
                    transitioning = true;
                    goToNextOrSubmit();
                }
            });
            binding.speedLayout.addView(optionView);
        }
    }

    /**
     * Relies on the container holding exactly one child per option, in the same order as the list,
     * so child i matches options.get(i).
     */
    private void clearOptionSelections(List<AssessmentModel.Option> options) {
        // Every tap passes through here, so any tap on an option marks the question as answered.
        hasSelection = true;
        for (int i = 0; i < binding.speedLayout.getChildCount(); i++) {
            View child = binding.speedLayout.getChildAt(i);
            child.findViewById(R.id.asessment_selected).setVisibility(View.GONE);
            child.setTag(R.string.object_key, "notSelected");
            options.get(i).setSelected(false);
        }
    }

    /**
     * The next/done area needs a selection; the back area needs a previous question; both respect
     * the transitioning lock.
     */
    private void setupButtonListeners() {
        binding.progressLayout.setOnClickListener(v -> {
            if (!transitioning && hasSelection) {
                transitioning = true;
                goToNextOrSubmit();
            }
        });

        binding.volumeLayout.setOnClickListener(v -> {
            if (!transitioning && hasPrevious) {
                transitioning = true;
                goToPreviousQuestion();
            }
        });
    }

    /**
     * The done control turns the highlight colour only on the final question once something is
     * selected; otherwise it uses the normal text colour.
     */
    private void updateDoneButton(boolean isFinalStep) {
        if (currentIndex == assessment.getAssessmentModel().size() - 1 && isFinalStep) {
            AppUtils.tintImage(binding.prevButton.getContext(), binding.prevButton, R.color.org);
            binding.durationText.setTextColor(getResources().getColor(R.color.org));
        } else {
            AppUtils.tintImage(binding.prevButton.getContext(), binding.prevButton, R.color.text_color_white_black);
            binding.durationText.setTextColor(getResources().getColor(R.color.text_color_white_black));
        }
    }

    /**
     * Animates from the old index's units to the new count's, e.g. showing index 2 moves the bar
     * from 20 to 30 over 200 ms.
     */
    private void animateProgress(SeekBar progressBar, int to, int from) {
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", from * 10, to * 10);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();
    }

    /**
     * Never calls the superclass, so the back key only steps to the previous question or, on the
     * first one, shows a reminder; the event is logged even when input is locked.
     */
    @Override
    public void onBackPressed() {
        if (!transitioning) {
            if (hasPrevious) {
                transitioning = true;
                goToPreviousQuestion();
            } else {
                showIncompleteToast();
            }
        }
        trackEvent("AT_BACK_CLICKED", currentIndex);
    }

    private void showIncompleteToast() {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), "Please complete the assessment", Toast.LENGTH_SHORT);
        toast.show();
    }
}
