/*
 * Runs a symptom checklist fetched from the server and hands the answered list back to the
 * activity that launched it. onCreate requests the assessment named by the "path" extra. A
 * "single" type response is passed to QuizActivity, and its result is forwarded unchanged.
 * Otherwise showAssessment splits the server-preselected items from the rest, and showList draws a
 * list through a new AssessmentAdapter2. Adapter callbacks enable or disable the shared next
 * button and swap its click listener, while the button's object_key tag tells nextClickListener
 * which step comes next. The steps run from the checklist, or a confirmation of earlier picks
 * followed by the remaining items, to a level-rating list, and submitResult then returns JSON of
 * every model plus step timestamps.
 */
package bot.touchkin.ui.assessment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.AssessmentAdapter2;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.AssessmentModel;
import bot.touchkin.model.AssessmentRoot;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.layoututils.CustomScrollingLLManager;
import bot.touchkin.utils.Logger;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Shows a multi-step symptom assessment and returns the answers to the caller.
 */
public class AssessmentActivity extends BillingBaseActivity implements AssessmentAdapter2.AssessmentListener {

    /**
     * Full item list from the server and the list serialized into the result, so selection and
     * level changes made through any adapter are recorded here.
     */
    private List<AssessmentModel> assessmentModels;
    private RecyclerView recyclerView;
    private CustomScrollingLLManager layoutManager;
    private String assessmentPath;
    /**
     * First holds the items the server marked as selected, whose flags are cleared so the user
     * re-confirms them; later reused for the items chosen for level rating.
     */
    private List<AssessmentModel> selectedModels = new ArrayList<>();
    /**
     * Items not preselected by the server; shown as the follow-up step after the earlier picks are
     * confirmed.
     */
    private List<AssessmentModel> unselectedModels = new ArrayList<>();
    private AssessmentAdapter2 adapter;
    /**
     * Values stored under the R.string.object_key tag of the next button: objectTag means the
     * confirmation step is showing and the next tap opens the follow-up list; the other two values
     * lead to the level-rating step.
     */
    private String objectTag = "OBJECT_TAG";
    private String fullListTag = "FULL_LIST";
    private String notSelectedTag = "NOT_SELECTED";
    private boolean submitted;
    private boolean allowExit = false;
    private TextView nextButton;
    private TextView headerText;
    private TextView descriptionText;

    private String defaultHeader = "Have any of these applied to you over the last week";
    private String followUpHeader = "Have any of these now become an issue over the past week?";
    private String selectedHeader = "Which of these still applied to you over the last week?";


    private String defaultSubheader = "";
    private String singleOptionSubheader = "";
    private String followUpSubheader = "";
    /**
     * Header format for the level step, filled with the count of chosen items; for example, 3
     * chosen gives "You selected 3 symptoms." followed by the second sentence.
     */
    private String selectedCountFormat = "You selected %d symptoms.\nTo what extent did these apply to you in the last week?";
    /**
     * Millisecond timestamps added when the first list appears, when moving to the follow-up list,
     * when moving to level rating and on submit; returned as the "checkpoints" extra.
     */
    ArrayList<String> checkpoints = new ArrayList<>();
    /**
     * True when the first item has no options; an answer change then submits directly instead of
     * going through the level step.
     */
    private boolean hasUnapplicableOnly = false;


    /**
     * Handles the next button for the list steps; the button's plain tag holds a Boolean saying
     * whether the current selection allows moving on.
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag(R.string.object_key);
            if (tag.equals(objectTag)) {
                // Re-tagging sends the next tap on this button to the else branch, and the plain
                // tag is reset to false so nothing advances until onAnswerChanged sees a
                // selection.
                nextButton.setTag(R.string.object_key, notSelectedTag);
                showList(unselectedModels, followUpHeader, followUpSubheader, false);
                nextButton.setTag(false);
                nextButton.setBackgroundResource(R.color.de_dass_btn_bg);
                nextButton.setTextColor(getResources().getColor(R.color.de_dass_btn_text_bg));
                checkpoints.add(String.valueOf(System.currentTimeMillis()));
            } else {
                if ((Boolean) view.getTag()) {
                    // After 300 ms, builds the level step from the selected applicable items in
                    // the full list, so picks made in either the confirmation list or the
                    // follow-up list both count.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fadeInRoot();
                            submitted = true;
                            selectedModels.clear();
                            for (AssessmentModel model : assessmentModels) {
                                if (model.getSelected()&&model.isApplicable())
                                    selectedModels.add(model);
                            }

                            // With no applicable item chosen, for example only a not-applicable
                            // option, there is nothing to rate, so the result is returned at once.
                            if (selectedModels.size() == 0) {
                                submitResult();
                            } else {
                                checkpoints.add(String.valueOf(System.currentTimeMillis()));
                                nextButton.setBackgroundResource(R.color.de_dass_btn_bg);
                                nextButton.setTextColor(getResources().getColor(R.color.de_dass_btn_text_bg));
                                // The MODE_RESET adapter shows the chosen items for rating; the
                                // button listener is removed here and restored by onOptionSelected
                                // once every item has a level.
                                AssessmentAdapter2 listAdapter = new AssessmentAdapter2(selectedModels, AssessmentActivity.this, AssessmentAdapter2.ViewTypes.MODE_RESET);
                                recyclerView.setAdapter(listAdapter);
                                headerText.setText(String.format(selectedCountFormat, selectedModels.size()));
                                nextButton.setOnClickListener(null);
                                descriptionText.setVisibility(View.GONE);
                            }
                        }
                    }, 300);

                } else {
                    Toast.makeText(AssessmentActivity.this, "Please select something", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onOptionSelected(final int position) {
        // Waits 200 ms and scrolls to position + 1, bringing the next item to the top after an
        // answer.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.smoothScrollToPositionTop(recyclerView, position + 1);
            }
        }, 200);

        // true once every selected model has been given a level
        boolean allNotSelected = true;
        for (AssessmentModel model : selectedModels) {
            if (model.getLevel() == -1) {
                allNotSelected = false;
                break;
            }
        }

        if (allNotSelected) {
            nextButton.setBackgroundResource(R.color.ac_dass_btn_bg);
            nextButton.setTextColor(getResources().getColor(R.color.ac_dass_btn_text_bg));
        }
        // This submit listener clears every not-applicable selection before returning, so only
        // real items come back marked as selected.
        if (allNotSelected)
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (AssessmentModel model : assessmentModels) {
                        if (!model.isApplicable())
                            model.setSelected(false);
                    }
                    submitResult();
                }
            });
    }

    @Override
    public void onAnswerChanged(AssessmentModel assessmentModel) {

        // Starts as true so that selecting a not-applicable item, which handleSelection processes,
        // still enables the button.
        boolean anySelected = true;

        if (!assessmentModel.isApplicable() && assessmentModel.getSelected()) {
            handleSelection(assessmentModel);
        } else {

            // Selecting a real item clears every not-applicable item, keeping the two kinds
            // mutually exclusive; deselecting falls back to checking whether anything in the full
            // list is still selected.
            if (assessmentModel.getSelected()) {

                for (AssessmentModel model : assessmentModels) {
                    if (!model.isApplicable())
                        model.setSelected(false);
                }
                anySelected = true;
            } else {
                anySelected = hasAnySelected();
            }
        }


        if (anySelected) {
            nextButton.setBackgroundResource(R.color.ac_dass_btn_bg);
            nextButton.setTextColor(getResources().getColor(R.color.ac_dass_btn_text_bg));
            nextButton.setTag(true);
            // When hasUnapplicableOnly is set there is no rating step, so the button clears
            // not-applicable picks and submits directly.
            if (!hasUnapplicableOnly)
                nextButton.setOnClickListener(nextClickListener);
            else nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (AssessmentModel model : assessmentModels) {
                        if (!model.isApplicable())
                            model.setSelected(false);
                    }
                    submitResult();
                }
            });
        } else {
            nextButton.setBackgroundResource(R.color.de_dass_btn_bg);
            nextButton.setTextColor(getResources().getColor(R.color.de_dass_btn_text_bg));
            nextButton.setOnClickListener(null);
        }
        // adapter is the one most recently created by showList, so this redraws the list on screen
        // with the changed selections.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 946 is the request code used when the assessment is delegated to QuizActivity; that
        // result goes to this activity's caller unchanged.
        if (requestCode == 946) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // Back is blocked until allowExit is set, which only happens when the assessment cannot
        // be loaded.
        if (allowExit)
            super.onBackPressed();
        else {
            ChatApplication.logEventName("AT_ABORT_ATTEMPTED");
            Toast.makeText(this, "Please complete assessment", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment);
        ChatApplication.logEventName("AT_OPENED");


        // The "path" extra names the assessment to fetch and is sent back as the "type" extra of
        // the result.
        assessmentPath = getIntent().getStringExtra("path");

        nextButton = findViewById(R.id.nextbtn);
        headerText = findViewById(R.id.header_assessment);
        descriptionText = findViewById(R.id.desc_assessment);
        nextButton.setTag(false);
        nextButton.setBackgroundResource(R.color.de_dass_btn_bg);
        nextButton.setTextColor(getResources().getColor(R.color.de_dass_btn_text_bg));

        recyclerView = findViewById(R.id.recycle_view_assessment);

        layoutManager = new CustomScrollingLLManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Loading is asynchronous; the list appears only when the network callback runs, and until
        // then the window keeps the secondary_theme colour set below.
        loadAssessment();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = AssessmentActivity.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setBackgroundDrawableResource(R.color.secondary_theme);
                getWindow().setStatusBarColor(ContextCompat.getColor(AssessmentActivity.this, R.color.secondary_theme));
            }
        }

    }

    @Override
    public void onAddCustom(AssessmentModel addModel) {
    }

    @Override
    public void onMultiAnswerChanged(AssessmentModel model) {
    }

    /**
     * This method is used to perform task when a non-applicable assessment item is selected
     *
     * @param assessmentModel Stores assessment model
     */
    public void handleSelection(AssessmentModel assessmentModel) {

        // Keeps a selected not-applicable item exclusive by clearing each other item with a
        // different index; when onlyOneUnapplicable is set the loop covers selectedModels,
        // otherwise unselectedModels.
        if (assessmentModel.getSelected()) {

            if (onlyOneUnapplicable)
                for (AssessmentModel model : selectedModels) {
                    if (model.getIndex() != assessmentModel.getIndex())
                        model.setSelected(false);
                }
            else
                for (AssessmentModel model : unselectedModels) {
                    if (model.getIndex() != assessmentModel.getIndex())
                        model.setSelected(false);
                }


        } else {
            nextButton.setBackgroundResource(R.color.de_dass_btn_bg);
            nextButton.setTextColor(getResources().getColor(R.color.de_dass_btn_text_bg));
            nextButton.setOnClickListener(null);
        }
    }

    /**
     * This method is used to hit the network to get data related to the selected assessment
     */
    private void loadAssessment() {
        // Runs on Retrofit's callback; each failure path sets allowExit so back can leave a screen
        // that has no list.
        ApiClient.getInstance().getBotService().getAssessment(assessmentPath).enqueue(new Callback<AssessmentRoot>() {
            @Override
            public void onResponse(Call<AssessmentRoot> call, Response<AssessmentRoot> response) {
                Logger.log("responseAB", "" + new Gson().toJson(response.body()));
                if (response.code() == 200) {
                    // A "single" type assessment goes to QuizActivity with the response model
                    // attached, and the return skips building the checklist here.
                    if (response.body() != null && !TextUtils.isEmpty(response.body().getAssessmentType()) && response.body().getAssessmentType().equals("single")) {
                        Intent quizIntent = new Intent(AssessmentActivity.this, QuizActivity.class);
                        quizIntent.putExtra("path", assessmentPath);
                        quizIntent.putExtra("ASSESSMENT_MODEL", response.body());
                        startActivityForResult(quizIntent, 946);
                        overridePendingTransition(0, 0);
                        return;
                    }
                    try {
                        // Switches the window from the loading colour to colorPrimary once content
                        // is ready.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
                            getWindow().setStatusBarColor(ContextCompat.getColor(AssessmentActivity.this, R.color.colorPrimary));
                        }
                        AssessmentActivity.this.findViewById(R.id.loading_indicator).setVisibility(View.GONE);

                        // A null body or an empty list makes these calls throw, and the catch then
                        // sets allowExit.
                        assessmentModels = response.body().getAssessmentModel();

                        if (assessmentModels.get(0).getOptions() == null)
                            hasUnapplicableOnly = true;
                        applyHeaderOverrides(response.body());
                        showAssessment();
                    } catch (Exception e) {
                        Logger.log("API", "Invalid assessment " + assessmentPath);
                        allowExit = true;
                    }
                } else {
                    Logger.log("API", "Fails " + assessmentPath);
                    allowExit = true;
                }
            }

            @Override
            public void onFailure(Call<AssessmentRoot> call, Throwable t) {
                Logger.log("API", "Fails " + assessmentPath);
                allowExit = true;
            }
        });
    }

    /**
     * Each non-empty server string replaces its default; the pairing is headerOne to
     * selectedHeader, headerTwo to followUpHeader and subheaderOne to singleOptionSubheader.
     */
    private void applyHeaderOverrides(AssessmentRoot root) {
        if (!TextUtils.isEmpty(root.getheaderZero()))
            defaultHeader = root.getheaderZero();
        if (!TextUtils.isEmpty(root.getheaderOne()))
            selectedHeader = root.getheaderOne();
        if (!TextUtils.isEmpty(root.getheaderTwo()))
            followUpHeader = root.getheaderTwo();
        // Example: "You chose <selected> items" becomes "You chose %d items", which is later
        // formatted with the selected count.
        if (!TextUtils.isEmpty(root.getheaderThree()))
            selectedCountFormat = root.getheaderThree().replace("<selected>", "%d");
        if (!TextUtils.isEmpty(root.getSubheaderZero()))
            defaultSubheader = root.getSubheaderZero();
        if (!TextUtils.isEmpty(root.getSubheaderTwo()))
            followUpSubheader = root.getSubheaderTwo();
        if (!TextUtils.isEmpty(root.getSubheaderOne()))
            singleOptionSubheader = root.getSubheaderOne();
    }

    void showAssessment() {

        // Moves preselected items into selectedModels with their flags cleared, and the others
        // into unselectedModels; a preselected not-applicable item is cleared and stops the loop,
        // leaving hasSelection false so the full list is shown.
        for (AssessmentModel model : assessmentModels) {
            if (model.getSelected() && !model.isApplicable()) {
                hasSelection = false;
                model.setSelected(false);
                break;
            }
            if (model.getSelected()) {
                model.setSelected(false);
                selectedModels.add(model);
                hasSelection = true;
            } else unselectedModels.add(model);
        }
        // If the only item left unselected is not applicable, the confirmation step is skipped:
        // the full list appears under selectedHeader with the single-option subheader.
        if (unselectedModels.size() == 1&&!unselectedModels.get(0).isApplicable()){
            hasSelection = false;
            onlyOneUnapplicable = true;
        }
        // Example: with 2 real items preselected out of 5, those 2 show in multi mode under
        // selectedHeader and the button is enabled with objectTag; with none preselected, all 5
        // show under defaultHeader and the button stays disabled with fullListTag.
        showList(hasSelection ? selectedModels : assessmentModels,
                hasSelection || onlyOneUnapplicable ? selectedHeader : defaultHeader,
                onlyOneUnapplicable ?
                        singleOptionSubheader :
                        defaultSubheader,
                hasSelection
        );

        nextButton.setTag(R.string.object_key, hasSelection ? objectTag : fullListTag);
        if (hasSelection) {
            nextButton.setBackgroundResource(R.color.ac_dass_btn_bg);
            nextButton.setTextColor(getResources().getColor(R.color.ac_dass_btn_text_bg));
            nextButton.setTag(true);
            nextButton.setOnClickListener(nextClickListener);
        }

        checkpoints.add(String.valueOf(System.currentTimeMillis()));

    }
    boolean hasSelection = false;
    boolean onlyOneUnapplicable = false;
    /**
     * Each call creates a new adapter and stores it in adapter, so onAnswerChanged always notifies
     * the list on screen; an empty subheader hides the description view.
     */
    void showList(List<AssessmentModel> modelList, String header, String subheader, boolean multi) {
        fadeInRoot();

        adapter = new AssessmentAdapter2(modelList, this, AssessmentAdapter2.ViewTypes.TYPE_GRID,multi);
        recyclerView.setAdapter(adapter);
        headerText.setText(header);
        if (!TextUtils.isEmpty(subheader)) {
            descriptionText.setText(subheader);
            descriptionText.setVisibility(View.VISIBLE);
        } else descriptionText.setVisibility(View.GONE);
    }

    /**
     * Result extras: "data" is JSON of the full model list with its selections and levels, "type"
     * is the path, "checkpoints" holds the timestamps, and "freeUpgrade" is true if the launching
     * intent had that extra.
     */
    void submitResult() {
        ChatApplication.logEventName("AT_SUBMITTED");
        checkpoints.add(String.valueOf(System.currentTimeMillis()));
        fadeOutRoot();
        // The 1500 ms delay is longer than the 500 ms fade-out, so the screen has faded before
        // finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("data", new Gson().toJson(assessmentModels));
                intent.putExtra("type", assessmentPath);
                intent.putStringArrayListExtra("checkpoints", checkpoints);
                if(getIntent().hasExtra("freeUpgrade")){
                    intent.putExtra("freeUpgrade",true);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        }, 1500);

    }


    /**
     * Makes the root visible while animating alpha from 0 to 1 over one second; called on each
     * list swap and again before building the level step.
     */
    void fadeInRoot() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        findViewById(R.id.root).startAnimation(fadeIn);
        findViewById(R.id.root).setVisibility(View.VISIBLE);
    }

    void fadeOutRoot() {

        // The animation runs from 0.1 to 0, and the root is then marked invisible so it stays
        // hidden after the animation ends.
        AlphaAnimation fadeout = new AlphaAnimation(0.1f, 0.0f);
        fadeout.setDuration(500);
        findViewById(R.id.root).startAnimation(fadeout);
        findViewById(R.id.root).setVisibility(View.INVISIBLE);
    }

    /**
     * Checks the full list and not just the list on screen, so a selection made in an earlier step
     * still counts.
     */
    boolean hasAnySelected() {
        for (AssessmentModel model : assessmentModels) {
            if (model.getSelected())
                return true;
        }
        return false;
    }
}
