/*
 * Shows a multiple-choice check-in as a list, lets the user pick options, add custom entries and
 * expand extra options, then returns a one-sentence summary of the picks as the activity result.
 * loadAssessment reads an AssessmentRoot from the launching intent. applyAssessmentRoot and
 * setupAdapter put its model list, with earlier chat lines from "ExtraData" placed at the top,
 * into an AssessmentAdapter. The adapter's callbacks edit that same list in place and then call
 * notifyDataSetChanged. The next button runs submitResult, which builds the summary, serializes
 * the list with Gson, sets the result and finishes after a fade.
 */
package bot.touchkin.ui.assessment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.AssessmentAdapter;
import bot.touchkin.model.AssessmentModel;
import bot.touchkin.model.AssessmentRoot;
import bot.touchkin.model.Content;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.dialogs.RetryDialog;
import bot.touchkin.utils.layoututils.CustomScrollingLLManager;
import bot.touchkin.utils.Logger;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import sleep.app.relax.calm.R;

public class CheckInAssessmentActivity extends BillingBaseActivity
        implements AssessmentAdapter.Listener, RetryDialog.RetryListener {

    /**
     * Millisecond timestamps as strings: one is added on every loadAssessment call, including
     * retries, and one on every submitResult call. The list is returned under "checkpoints".
     */
    ArrayList<String> checkpoints = new ArrayList<>();
    private AssessmentAdapter adapter;
    private CustomScrollingLLManager layoutManager;
    private RecyclerView recyclerView;
    private TextView headerText;
    private TextView descriptionText;
    private ImageView closeButton;
    private View.OnClickListener nextClickListener;
    private TextView nextButton;
    /**
     * Set when an "unselect_all" option is picked. A later pick of an ordinary base option clears
     * its selection, so the exclusive choice and regular choices do not stay selected together.
     */
    AssessmentModel lastSelectedModel;

    /**
     * This is the same list object the adapter displays, so adding to it or removing from it
     * changes what is shown after adapter.notifyDataSetChanged().
     */
    private List<AssessmentModel> assessmentModels;
    private AssessmentRoot assessmentRoot;
    /**
     * Set by setupAdapter when any base model has the action "anything_else". It enables the check
     * at the end of onSelectionChanged that collapses the extra options.
     */
    private boolean hasAnythingElseOption = false;

    {
        // Instance initializer, so the listener already exists when onCreate attaches it to the
        // next button.
        nextClickListener = v -> {
            submitResult();
        };
    }

    /**
     * Builds a non-cancelable dialog with one text field. Save writes the typed text into the
     * model's question and marks the model selected. Cancel leaves the model as it was. Any
     * exception while building the dialog shows a toast instead.
     */
    private void showCustomInputDialog(final AssessmentModel model) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Add Custom...");
            builder.setCancelable(false);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            final EditText input = new EditText(this);
            input.setHint("Type...");
            input.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                input.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorPrimary));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(50, 50, 50, 5);
            // This RIGHT gravity replaces the CENTER gravity set a few lines above.
            input.setGravity(Gravity.RIGHT);
            input.setLayoutParams(layoutParams);

            linearLayout.addView(input);

            builder.setView(linearLayout);
            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Empty input is stored as an empty question, which submitResult leaves out of
                    // the summary because it skips empty questions.
                    model.setQuestion(input.getText().toString());
                    model.setSelected(true);
                    adapter.notifyDataSetChanged();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();

        }catch (Exception e){
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the root for later lookups of the extra options, type and header. setupAdapter then
     * inserts chat rows at the start of the list it receives.
     */
    private void applyAssessmentRoot(AssessmentRoot root) {
        assessmentRoot = root;
        assessmentModels = root.getAssessmentModel();
        setupAdapter(assessmentRoot.getAssessmentModel());
    }

    /**
     * An empty header or subheader leaves whatever text the layout already shows.
     */
    private void showHeaders(AssessmentRoot root) {
        if (!TextUtils.isEmpty(root.getheaderZero())) {
            headerText.setText(root.getheaderZero());
        }

        if (!TextUtils.isEmpty(root.getSubheaderZero())) {
            descriptionText.setText(root.getSubheaderZero());
        }
    }

    @Override
    public void onDataChanged() {
        // Runs after 100 ms on the view's queue. Each "add_custom" entry scrolls the list so that
        // the row before it sits 20 px from the top, and with several such entries the last one
        // wins. Example: an add_custom entry at index 5 calls scrollToPositionWithOffset(4, 20).
        recyclerView.postDelayed(() -> {
            int index = 0;
            for (AssessmentModel assessmentModel : assessmentModels) {
                String action = assessmentModel.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("add_custom")) {
                        layoutManager.scrollToPositionWithOffset(index - 1, 20);
                    }
                }
                index++;
            }
        }, 100);

    }

    @Override
    public void onAddCustom(AssessmentModel model) {
        showCustomInputDialog(model);
    }

    @Override
    public void onSelectionChanged(AssessmentModel model) {
        String action = model.getAction();
        if (!TextUtils.isEmpty(action)) {
            // A selected add_custom entry still labelled "Custom" opens the input dialog. An
            // already customized one returns at once, skipping both the anything-else check and
            // the adapter refresh below.
            if (action.equals("add_custom") && model.getSelected()) {
                if(model.getQuestion().equals("Custom")) {
                    showCustomInputDialog(model);
                }
                return;
            } else if (action.equals("show_more") || action.equals("anything_else")) {
                if (model.selected) {
                    assessmentModels.addAll(assessmentRoot.getMoreAssessmentModel());
                } else {
                    assessmentModels.removeAll(assessmentRoot.getMoreAssessmentModel());
                }
            } else if (action.equals("unselect_all")) {
                lastSelectedModel = model;
                for (AssessmentModel model1 : assessmentRoot.getAssessmentModel()) {
                    if (!assessmentRoot.getMoreAssessmentModel().contains(model1)) {
                        if (!model1.getAction().equals("anything_else")) {
                            model1.selected = false;
                        }
                    }
                }
                model.selected = true;
            } else {
                // Picking an ordinary base option deselects the remembered unselect_all choice.
                // Picking one of the extra options leaves it alone.
                if (!assessmentRoot.getMoreAssessmentModel().contains(model)) {
                    if (lastSelectedModel != null)
                        lastSelectedModel.selected = false;
                }
            }
        }

        // After a regular base option changes, the loop scans the options listed before the
        // anything_else entry, including the changed one, for any selection. If there is none, the
        // extra options are removed. If anything_else was selected, it is deselected and "-"
        // becomes "+" in the changed option's question. With no anything_else entry in the list,
        // anythingElse stays a fresh unselected model, so only the removal happens. Example: A, B,
        // anything_else (selected), then X. Deselecting B while A is unselected removes X and
        // deselects anything_else.
        if (hasAnythingElseOption && !action.equals("anything_else") &&
                !action.equals("unselect_all") && !assessmentRoot.getMoreAssessmentModel().contains(model)) {
            AssessmentModel anythingElse = new AssessmentModel();
            boolean atLeastOnOther = false;
            // only options listed before the "anything_else" entry are considered
            for (AssessmentModel model1 : assessmentModels) {
                if (model1.getAction().equals("anything_else")) {
                    anythingElse = model1;
                    break;
                }
                if (model1.selected) {
                    atLeastOnOther = true;
                }
            }
            if (!atLeastOnOther) {
                if (anythingElse.selected) {
                    anythingElse.selected = false;
                    model.setQuestion(model.getQuestion().replace("-", "+"));
                }
                assessmentModels.removeAll(assessmentRoot.getMoreAssessmentModel());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reruns loadAssessment, which adds another checkpoint and replays the entry animation.
     */
    @Override
    public void onRetry() {
        loadAssessment();
    }

    /**
     * Fades the root from 0.1 to full opacity over 1 ms, starting after 100 ms. One second after
     * the fade ends, it smooth-scrolls toward position assessmentModels.size(), the end of the
     * list.
     */
    void startEntryAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setStartOffset(100);
        animation.setDuration(1);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        androidx.recyclerview.widget.RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(CheckInAssessmentActivity.this) {

                            @Override
                            protected int getVerticalSnapPreference() {
                                // -1 equals LinearSmoothScroller.SNAP_TO_START, which aligns the
                                // target row with the top of the list.
                                return -1;
                            }

                        };
                        smoothScroller.setTargetPosition(assessmentModels.size());
                        layoutManager.startSmoothScroll(smoothScroller);
                    }
                }, 1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.root).startAnimation(animation);
        findViewById(R.id.root).setVisibility(View.VISIBLE);
    }

    /**
     * A 250 ms fade to transparent. The root is then hidden and the activity finished with no
     * window transition, so the fade is the only exit effect.
     */
    void finishWithFadeOut() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(250);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                findViewById(R.id.root).setVisibility(View.INVISIBLE);
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.root).startAnimation(animation);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assessment_checkin);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.wysa_status_bar));
            // Lets the layout extend under the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_onboarding));
        nextButton = findViewById(R.id.nextbtn);
        headerText = findViewById(R.id.header_assessment);
        descriptionText = findViewById(R.id.desc_assessment);
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(v -> onBackPressed());
        recyclerView = findViewById(R.id.recycle_view_assessment);
        layoutManager = new CustomScrollingLLManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        nextButton.setOnClickListener(nextClickListener);
        // Runs last because setupAdapter and the entry animation use recyclerView and
        // layoutManager, which are set just above.
        loadAssessment();
    }

    /**
     * Back never closes this screen. Only submitResult finishes it.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, "Please complete assessment", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    /**
     * Base models get level -1, and any "anything_else" action raises the flag. Chat lines come
     * from the "ExtraData" extra. The list is reversed in place and each item is inserted at index
     * 0, which restores the original order above the options. Example: [c1, c2, c3] becomes [c3,
     * c2, c1], and the inserts give [c1, c2, c3, options...]. Lines from the current user get
     * action "right" and their type, others get "left". Chat rows are added after the loop, so
     * they keep their default level and never set the flag.
     */
    void setupAdapter(List<AssessmentModel> models) {
        for (AssessmentModel model : models) {
            model.setLevel(-1);
            if (model.getAction().equals("anything_else"))
                hasAnythingElseOption = true;
        }

        ArrayList<Content> contents = (ArrayList<Content>) getIntent().getExtras().getSerializable("ExtraData");
        if (contents != null) {
            Collections.reverse(contents);
            for (Content content : contents) {
                AssessmentModel model = new AssessmentModel();
                if (content.isCurrentUser()) {
                    model.setAction("right");
                    models.add(0, model);
                    model.setLongQuestion(content.getValue());
                    model.setType(content.getType());
                } else {
                    model.setAction("left");
                    model.setLongQuestion(content.getValue());
                    models.add(0, model);
                }
                model.isLast = content.isLast();
                model.isFirst = content.isFirst();
                model.setSignature(content.getSignature());
            }
        }
        // The local variable shadows the field, so it is assigned to the field explicitly.
        AssessmentAdapter adapter = new AssessmentAdapter(models, this);
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);


    }


    /**
     * The timestamp is added before the try block, so it is recorded even if building the result
     * fails.
     */
    void submitResult() {
        //send data back
        checkpoints.add(String.valueOf(System.currentTimeMillis()));
        JSONObject response = new JSONObject();
        try {
            // Custom entries from the adapter are appended, and so are the extra options unless
            // all of them are already present. The serialized data therefore carries both even
            // when they were collapsed, and deselected ones drop out of the text only through the
            // selected check.
            adapter.addCustomItem();
            assessmentModels.addAll(adapter.getCustomItems());
            if (!assessmentModels.containsAll(assessmentRoot.getMoreAssessmentModel())) {
                assessmentModels.addAll(assessmentRoot.getMoreAssessmentModel());
            }

            String finalText = "";
            for (AssessmentModel assessmentModel : assessmentModels) {
                // Entries with no action or the "show_more" action never appear in the summary.
                boolean isSeeMore = TextUtils.isEmpty(assessmentModel.getAction()) || assessmentModel.getAction().equals("show_more");
                if (assessmentModel.selected && !TextUtils.isEmpty(assessmentModel.getQuestion()) && !(isSeeMore)) {
                    finalText += assessmentModel.getQuestion() + ", ";
                }
            }

            // Example: "sleep, work, family, " loses its trailing separator, the last comma
            // becomes " and", giving "sleep, work and family", and the first letter is capitalized
            // to "Sleep, work and family". A single pick such as "sleep" has no comma and only
            // gets capitalized.
            if (!TextUtils.isEmpty(finalText)) {
                finalText = finalText.replaceAll(", $", "");
                int lastIndex = finalText.lastIndexOf(",");
                if (lastIndex > -1) {
                    finalText = finalText.substring(0, lastIndex) + " and" + finalText.substring(lastIndex + 1);
                }
                finalText = finalText.substring(0, 1).toUpperCase() + finalText.substring(1);
            } else {
                finalText = "Nothing in particular";
            }

            Logger.log("finalText", finalText);

            Intent intent = new Intent();
            Gson gson = new Gson();
            intent.putExtra("data", gson.toJson(assessmentModels));
            intent.putExtra("message_text", finalText);
            intent.putExtra("type", assessmentRoot.getType());
            intent.putExtra("wysa_message", assessmentRoot.getheaderZero());
            intent.putStringArrayListExtra("checkpoints", checkpoints);
            // Passes the "freeUpgrade" flag through only when the launching intent had it.
            if(getIntent().hasExtra("freeUpgrade"))
                intent.putExtra("freeUpgrade", true);
            setResult(RESULT_OK, intent);
            finishWithFadeOut();
        } catch (Exception exception) {
            Logger.log("EXCEPTION", exception.getMessage());

        }


    }

    /**
     * The "AssessmentData" extra is read fresh on every call, so a retry rebuilds the adapter from
     * the intent.
     */
    void loadAssessment() {
        AssessmentRoot newAssessmentRoot = (AssessmentRoot) getIntent().getExtras().getSerializable("AssessmentData");

        applyAssessmentRoot(newAssessmentRoot);
        showHeaders(newAssessmentRoot);

        checkpoints.add(String.valueOf(System.currentTimeMillis()));
        startEntryAnimation();
    }
}
