/*
 * Runs a one-question-at-a-time form whose questions come from CoachQuestionsViewModel, filtered
 * by a "questionId" extra or by "concern" when the extra is absent. onCreate shows the first
 * question once the list arrives. showQuestion then redraws the card and rewires the done button
 * for each question. An editable answer is submitted before the view model's nextQuestion is
 * shown; back steps to previousQuestion. The top bar binding.seekBar tracks the 1-based position
 * of the current question, and trackAnswer reads that position for analytics. The slider
 * binding.coachConcern.seekBar holds slider answers. The currentQuestion field links these steps.
 */
package bot.touchkin.ui.coach;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import app.databinding2.AbstractSeekBarBinding;
import app.model.TextHolder;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.QuesAnsModel;
import bot.touchkin.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;

import sleep.app.relax.calm.R;

/**
 * Shared by showQuestion, the slider listener and onBackPressed; it is null until the first
 * question has been shown.
 */
public class ConcernActivity extends AppCompatActivity {
    private AbstractSeekBarBinding binding;
    private CoachQuestionsViewModel viewModel;
    MutableLiveData<List<QuesAnsModel>> questionsLiveData;
    QuesAnsModel currentQuestion;

    /**
     * Any close that goes through finish(), including the end of the form, reports RESULT_OK to
     * the caller.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
    /**
     * A single listener is reused for every slider question; it reads currentQuestion at each
     * callback, so it always follows the question on screen.
     */
    SeekBar.OnSeekBarChangeListener sliderChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            String val = String.valueOf(i);
            if (!TextUtils.isEmpty(val)) {

                binding.coachConcern.progressStatus.setText(val);
                // The label only updates when the question has a slider title; "{value}" in it is
                // replaced by the progress, so "Level {value}" at progress 5 reads "Level 5".
                if (currentQuestion.getSliderContent() != null && !TextUtils.isEmpty(currentQuestion.getSliderContent().getTitle())) {
                    binding.coachConcern.progressStatusText.setText(currentQuestion.getSliderContent().getTitle().replace("{value}", val));
                    int sliderPos = (i * (seekBar.getWidth() - 3 * seekBar.getThumbOffset())) / seekBar.getMax();
                    binding.coachConcern.progressStatus.setText(val);
                    // The floating number above the thumb is hidden at the configured minimum and
                    // maximum and shown in between, where it slides horizontally toward the thumb
                    // over 100 ms.
                    if (i == currentQuestion.getSliderContent().getMinimum() || i == currentQuestion.getSliderContent().getMaximum()) {
                        binding.coachConcern.progressStatus.setVisibility(View.INVISIBLE);
                    } else {
                        binding.coachConcern.progressStatus.setVisibility(View.VISIBLE);
                        ObjectAnimator.ofFloat(binding.coachConcern.progressStatus, "translationX", seekBar.getX() + sliderPos - 7 + seekBar.getThumbOffset() / 2).setDuration(100).start();
                    }

                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Logs the question being left; "INDEX" is the top bar's position, which is still the old
     * question's because this runs before the next question is shown.
     */
    private void trackAnswer(QuesAnsModel oldModel, String source, boolean isBack) {
        if (oldModel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("source", source);
            if (!TextUtils.isEmpty(oldModel.getQuestionId()))
                bundle.putString("questionId", oldModel.getQuestionId());
            bundle.putString("INDEX", String.valueOf(binding.seekBar.getProgress()));
            if (!TextUtils.isEmpty(oldModel.getType()))
                bundle.putString("type", oldModel.getType());
            EventHelper.EventData eventData;
            if (isBack) {
                eventData = new EventHelper.EventData("FORM_BACK_CLICKED", bundle);
            } else {
                // Next clicks also log rough percent progress: with four questions and the bar at
                // 2 this is (100 / 4) * 2 = 50.
                bundle.putString("PROGRESS", String.valueOf((100 / viewModel.getQuestionCount()) * (binding.seekBar.getProgress())));
                eventData = new EventHelper.EventData("FORM_NEXT_CLICKED", bundle);
            }
            ChatApplication.logEventDataOrDelay(eventData, true);
        }
    }

    /**
     * Each call replaces the slider and done-button listeners, so the click handler captures only
     * this model and no earlier question can fire.
     */
    void showQuestion(QuesAnsModel model) {
        currentQuestion = model;
        // A question type of "slider" shows the slider and hides the text field; any other or
        // empty type shows the text field.
        if (!TextUtils.isEmpty(model.getQuestionType()) && model.getQuestionType().equals("slider")) {
            binding.coachConcern.concernEt.setVisibility(View.GONE);
            binding.coachConcern.progressLayout.setVisibility(View.VISIBLE);
        } else {
            binding.coachConcern.concernEt.setVisibility(View.VISIBLE);
            binding.coachConcern.progressLayout.setVisibility(View.GONE);
        }
        if (model.getSliderContent() != null) {
            // The model's stored value is copied in as the slider's default before binding, so a
            // revisited slider question starts at its earlier answer.
            model.getSliderContent().setDef_value(model.getValue());
            binding.coachConcern.setSliderContent(model.getSliderContent());
        }
        binding.coachConcern.seekBar.getThumb().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        binding.coachConcern.seekBar.setOnSeekBarChangeListener(sliderChangeListener);
        if (model.isEditable()) {
            binding.coachConcern.seekBar.setEnabled(true);
        } else {
            binding.coachConcern.seekBar.setEnabled(false);
        }
        String answerType = model.getType();
        String answer = String.valueOf(model.getValue());
        // Sets the top bar to the question's 1-based index in the loaded list, so the third
        // question shows progress 3 out of the list size.
        binding.seekBar.setProgress(viewModel.questions.getValue().indexOf(model) + 1);
        AppUtils.fadeIn(binding.coachConcern.getRoot(), 400);
        binding.coachConcern.concernTitle.setText(model.getQuestion());
        binding.coachConcern.concernEt.setFocusable(model.isEditable());
        binding.coachConcern.concernEt.setFocusableInTouchMode(model.isEditable());
        // The keyboard opens only for editable text questions; slider and read-only questions
        // close it.
        if (model.isEditable() && !TextUtils.isEmpty(model.getQuestionType()) && !model.getQuestionType().equals("slider")) {
            binding.coachConcern.concernEt.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(binding.seekBar.getWindowToken(), 0);
        }
        // A saved response is restored with the cursor at its end; otherwise the field is cleared
        // so text from the previous question does not carry over.
        if(!TextUtils.isEmpty(model.getResponse())){
            binding.coachConcern.concernEt.setText(model.getResponse());
            binding.coachConcern.concernEt.setSelection(model.getResponse().length());
        }
        else {
            binding.coachConcern.concernEt.setText("");
            if(!TextUtils.isEmpty(model.getQuestionHint())){
                binding.coachConcern.concernEt.setHint(model.getQuestionHint());
            }
        }
        if (!TextUtils.isEmpty(model.getSubtitle())) {
            binding.coachConcern.concernSubtitle.setVisibility(View.VISIBLE);
            binding.coachConcern.concernSubtitle.setText(model.getSubtitle());
        } else {
            binding.coachConcern.concernSubtitle.setVisibility(View.GONE);
        }
        // The model rides on the button's tag and is read back as oldModel when the button is
        // clicked.
        binding.coachConcern.doneButton.setTag(model);
        if (!TextUtils.isEmpty(model.doneText())) {
            binding.coachConcern.doneText.setText(model.doneText());
            binding.coachConcern.doneText.setVisibility(View.VISIBLE);
        } else {
            binding.coachConcern.doneText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.getQuestionType()) && model.getQuestionType().equals("slider")) {
            binding.coachConcern.doneImage.setVisibility(View.GONE);
        } else {
            binding.coachConcern.doneImage.setVisibility(View.VISIBLE);
        }
        binding.coachConcern.doneButton.setOnClickListener(view -> {
            binding.coachConcern.concernEt.clearFocus();
            String answer1 = binding.coachConcern.concernEt.getText().toString().trim();
            // An answer is accepted when the type is empty, the type is slider, or the trimmed
            // text is non-empty; any other case shows a toast and stays on the question.
            if (TextUtils.isEmpty(model.getQuestionType()) || model.getQuestionType().equals("slider") || !TextUtils.isEmpty(answer1)) {
                QuesAnsModel oldModel = (QuesAnsModel) view.getTag();
                trackAnswer(oldModel, "coach", false);
                if (TextUtils.isEmpty(model.getQuestionType()) || !model.getQuestionType().equals("slider")) {

                    // The stored response is the untrimmed text, even though only the trimmed text
                    // was checked for emptiness.
                    oldModel.setResponse(binding.coachConcern.concernEt.getText().toString());
                } else {
                    oldModel.setValue(binding.coachConcern.seekBar.getProgress());
                }
                AppUtils.fadeOut(binding.coachConcern.getRoot(), 400);
                // Only editable questions are sent to the server; the next question is shown only
                // after the submit callback runs.
                if (oldModel.isEditable()) {
                    viewModel.submitAnswer(oldModel,((result) -> {

                        QuesAnsModel newModel = viewModel.nextQuestion(oldModel);
                        // At the end of an editable form, a TextHolder "refresh_status_data" is
                        // posted on the default EventBus before closing.
                        if (newModel == null) {
                            TextHolder holder = new TextHolder();
                            holder.setText("refresh_status_data");
                            EventBus.getDefault().post(holder);
                            finish();

                        } else {
                            showQuestion(newModel);
                        }
                    }));

                } else {
                    // Read-only questions skip submission and close without posting the refresh
                    // event when they are last.
                    QuesAnsModel newModel = viewModel.nextQuestion(oldModel);
                    if (newModel == null) {
                        finish();
                    } else {
                        showQuestion(newModel);
                    }
                }

            } else
                Toast.makeText(this, "Please enter something...", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onBackPressed() {
        // The back press is logged before moving, so the event carries the question being left.
        trackAnswer(currentQuestion, "coach", true);
        // Steps back through the form while a previous question exists; from the first question it
        // leaves the screen.
        if (viewModel != null && viewModel.previousQuestion(currentQuestion) != null) {
            showQuestion(viewModel.previousQuestion(currentQuestion));
        } else {
            super.onBackPressed();
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getWindow() != null){
            // Sets a white window background first; on Lollipop and newer both the status bar and
            // the background are then replaced with dark_theme_tabs.
            getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,  R.color.white)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // only for lollipop and newer versions

                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_theme_tabs));
                getWindow().setBackgroundDrawableResource(R.color.dark_theme_tabs);
            }
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_concern);
        viewModel = new ViewModelProvider(this).get(CoachQuestionsViewModel.class);
        String filter = "concern";
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("questionId")) {
            filter = getIntent().getExtras().getString("questionId");
        }
        // The layout stays invisible until the question list arrives, so no empty card is shown
        // while loading.
        binding.getRoot().setVisibility(View.INVISIBLE);
        questionsLiveData = viewModel.fetchQuestions(filter);
        questionsLiveData.observe(this, questionsModels -> {
            binding.getRoot().setVisibility(View.VISIBLE);
            // The top bar's max equals the question count, matching the 1-based progress that
            // showQuestion sets.
            binding.seekBar.setMax(questionsModels.size());
            binding.seekBar.setProgress(1);
            // The observer removes itself after the first delivery, so later changes to the list
            // do not restart the form at the first question.
            questionsLiveData.removeObservers(this);
            // only the first question is shown here
            Iterator<QuesAnsModel> iterator = questionsModels.iterator();
            // An empty list leaves the screen visible with no question, and a null first entry is
            // skipped the same way.
            if (iterator.hasNext()) {
                QuesAnsModel model = iterator.next();
                if (model != null) {
                    showQuestion(model);
                }
            }
        });
    }
}
