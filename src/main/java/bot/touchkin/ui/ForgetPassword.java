/*
 * Runs the security-question side of a PIN lock in one activity, with the mode taken from the
 * "REQUEST" extra and kept in requestName. In "CREATE" mode a list lets the user pick questions.
 * Once three are chosen, submitAnswers shows the answer screen and switches requestName to
 * "second", so the next submit stores the questions, trimmed answers and the "PIN" extra. In
 * "CHECK" mode the stored questions are shown, and correct answers clear the PIN and move on to
 * another screen. Question selection is held through static calls on ForgetPasswordModel, so the
 * exit paths call clearAll.
 */
package bot.touchkin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.ForgetPasswordAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.ForgetPasswordModel;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.layoututils.CustomScrollingLLManager;

import java.util.ArrayList;

import sleep.app.relax.calm.R;

public class ForgetPassword extends AppCompatActivity implements ForgetPasswordAdapter.SelectionListener {

    private TextView headingtxt, subHeading, question1, question2, question3, nextButton;
    private EditText answer1, answer2, answer3;
    private LinearLayout secondScreen;
    private ScrollView mainScroll;
    private ImageView backArrow;
    private RecyclerView recyclerView;
    /**
     * Mode switch read by onCreate, submitAnswers and the back arrow: "CREATE" picks questions,
     * "CHECK" verifies answers, and any other value, including "second", means entering answers to
     * store.
     */
    private String requestName;
    /**
     * Created only in CREATE mode, where the question list is shown.
     */
    private ForgetPasswordAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);

        headingtxt = findViewById(R.id.header_forget_password);
        subHeading = findViewById(R.id.sub_header_password);
        recyclerView = findViewById(R.id.recycle_view_forget_password);
        secondScreen= findViewById(R.id.screen_two);
        question1=findViewById(R.id.question_one);
        question2=findViewById(R.id.question_two);
        question3=findViewById(R.id.question_three);
        LinearLayout item1=findViewById(R.id.forget_password_item_one);
        LinearLayout item2=findViewById(R.id.forget_password_item_two);
        LinearLayout item3=findViewById(R.id.forget_password_item_three);
        mainScroll=findViewById(R.id.scroll_questions);
        answer1=findViewById(R.id.forget_password_answer_one);
        answer2=findViewById(R.id.forget_password_answer_two);
        answer3=findViewById(R.id.forget_password_answer_three);
        nextButton=findViewById(R.id.nextbtn_forget_password);
        backArrow=findViewById(R.id.cross);

        // A missing extra falls back to the question-picking flow.
        requestName=getIntent().getStringExtra("REQUEST");
        if(requestName==null){
            requestName="CREATE";
        }

        answer1.setRawInputType(InputType.TYPE_CLASS_TEXT);
        answer2.setRawInputType(InputType.TYPE_CLASS_TEXT);
        answer3.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // Enter on the first answer moves focus to the second after a 100 ms post, so the focus
        // change runs after the key event is handled; returning false lets the default key
        // handling still run.
        answer1.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            answer2.requestFocus();
                        }
                    }, 100);
                }
                return false;
            }
        });

        answer2.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            answer3.requestFocus();
                        }
                    }, 100);
                }
                return false;
            }
        });

        // Enter on the last answer hides the keyboard and submits without going through
        // nextButton, so its enabled state is not consulted; submitAnswers makes its own checks in
        // the answer-entry and CHECK branches.
        answer3.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideKeyboard();
                            submitAnswers();
                        }
                    }, 100);
                }
                return false;
            }
        });

        // The question list is shown alone and the button stays disabled until onSelectionChanged
        // sees exactly three picks.
        if(requestName.equals("CREATE")){
            CustomScrollingLLManager customScrollingLLManager=new CustomScrollingLLManager(this,LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(customScrollingLLManager);
            adapter=new ForgetPasswordAdapter(ForgetPassword.this);
            recyclerView.setAdapter(adapter);
            nextButton.setEnabled(false);
            mainScroll.setVisibility(View.GONE);
            secondScreen.setVisibility(View.GONE);

        }
        else if(requestName.equals("CHECK")){

            // Stored question texts come from ContentPreference, where the answer-entry branch of
            // submitAnswers wrote them.
            recyclerView.setVisibility(View.GONE);
            secondScreen.setVisibility(View.VISIBLE);
            mainScroll.setVisibility(View.VISIBLE);
            headingtxt.setText("Please answer the following questions to reset your PIN.");
            ContentPreference contentPreference=ContentPreference.getInstance();
            question1.setText(contentPreference.getString(ContentPreference.PreferenceKey.QUESTION1));
            question2.setText(contentPreference.getString(ContentPreference.PreferenceKey.QUESTION2));
            question3.setText(contentPreference.getString(ContentPreference.PreferenceKey.QUESTION3));

            // Each watcher enables the button once all three fields hold non-blank text.
            watchAnswerInput(answer1);
            watchAnswerInput(answer2);
            watchAnswerInput(answer3);
            nextButton.setText("Confirm");
        }
        else{
            // Goes straight to the answer screen; the question texts are not set in this branch.
            recyclerView.setVisibility(View.GONE);
            secondScreen.setVisibility(View.VISIBLE);
            mainScroll.setVisibility(View.VISIBLE);
            subHeading.setVisibility(View.VISIBLE);
            headingtxt.setText("Please answer these questions");
            watchAnswerInput(answer1);
            watchAnswerInput(answer2);
            watchAnswerInput(answer3);

        }

        // Outside CHECK, leaving asks for confirmation, and Yes clears the selection before
        // finishing. In CHECK mode the activity finishes directly and the stored PIN is left
        // untouched.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!requestName.equals("CHECK")){
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ForgetPassword.this,R.style.AppCompatAlertDialogStyle);
                    builder.setMessage("Are you sure you want to exit PIN setup?");
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    ForgetPasswordModel.clearAll();
                                    // Saves an empty pin when none is set yet.
                                    if (AppUtils.getLockPin() == null) {
                                        AppUtils.saveLockPin("");
                                    }
                                    ForgetPassword.this.finish();
                                }
                            });

                    builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
                else {
                    finish();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswers();
            }
        });
        // Tapping the scroll area or the root layout outside a field hides the keyboard.
        mainScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        ((RelativeLayout)findViewById(R.id.root)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
    }

    /**
     * NEW_TASK with CLEAR_TASK starts the pin screen in a fresh task with the existing one
     * cleared, and the zero transition ids suppress the animation.
     */
    private void launchPinScreen() {
        Intent showLockPinIntent = new Intent(this,ApplicationPinScreen.class);
        showLockPinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityForResult(showLockPinIntent, 1302);
        overridePendingTransition(0, 0);
    }

    /**
     * Acts as a small state machine on requestName. CREATE moves to answer entry, CHECK verifies
     * the typed answers, and any other value stores the questions and answers.
     */
    public void submitAnswers(){
        // Reads the first three selected questions, so getAllSelected must hold at least three.
        // onSelectionChanged enables the button only when the count is exactly three.
        if(requestName.equals("CREATE")){
            recyclerView.setVisibility(View.GONE);
            secondScreen.setVisibility(View.VISIBLE);
            mainScroll.setVisibility(View.VISIBLE);
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.color.com_facebook_button_border_color_focused);
            nextButton.setText("Confirm");
            // Changes the mode so the next submit falls into the final branch that saves. The
            // watchers added below re-enable the button once all three answers are filled.
            requestName="second";
            ArrayList<ForgetPasswordModel> items= ForgetPasswordModel.getAllSelected();
            question1.setText(items.get(0).getQuestion());
            question2.setText(items.get(1).getQuestion());
            question3.setText(items.get(2).getQuestion());
            subHeading.setVisibility(View.VISIBLE);
            headingtxt.setText("Please answer these questions");
            watchAnswerInput(answer1);
            watchAnswerInput(answer2);
            watchAnswerInput(answer3);
        }
        else if(requestName.equals("CHECK")){
            // The comparison uses equals, so it is case-sensitive. With stored "blue", typing "
            // blue " trims to "blue" and matches, while "Blue" fails. A stored value of null fails
            // for any input.
            ContentPreference contentPreference=ContentPreference.getInstance();
            // Typed answers are trimmed before comparison, matching how saved answers were
            // trimmed when stored.
            if(answer1.getText().toString().trim().equals(contentPreference.getString(ContentPreference.PreferenceKey.ANSWER1))
            && answer2.getText().toString().trim().equals(contentPreference.getString(ContentPreference.PreferenceKey.ANSWER2))
            && answer3.getText().toString().trim().equals(contentPreference.getString(ContentPreference.PreferenceKey.ANSWER3)))
            {

                // Saving an empty string clears the PIN. BillingManager then decides whether the
                // pin screen opens or NavigationActivity opens with CHECKED=true.
                AppUtils.saveLockPin("");
                if(BillingManager.shouldShowPinScreen()){
                    launchPinScreen();
                }
                else{
                    Intent intent=new Intent(getApplicationContext(), NavigationActivity.class);
                    intent.putExtra("CHECKED",true);
                    startActivity(intent);
                }
                finish();
            }
            else{
                Toast.makeText(getApplicationContext(),"Invalid answer",Toast.LENGTH_SHORT).show();;
            }
        }
        else{
            // Saves the visible question texts and trimmed answers, then stores the PIN passed in
            // the "PIN" extra and reports RESULT_OK. logEventName still runs after finish(), since
            // finish only schedules the close.
            if(allAnswersFilled()){
                ContentPreference contentPreference=ContentPreference.getInstance();
                contentPreference.putString(ContentPreference.PreferenceKey.QUESTION1,question1.getText().toString());
                contentPreference.putString(ContentPreference.PreferenceKey.QUESTION2,question2.getText().toString());
                contentPreference.putString(ContentPreference.PreferenceKey.QUESTION3,question3.getText().toString());
                contentPreference.putString(ContentPreference.PreferenceKey.ANSWER1,answer1.getText().toString().trim());
                contentPreference.putString(ContentPreference.PreferenceKey.ANSWER2,answer2.getText().toString().trim());
                contentPreference.putString(ContentPreference.PreferenceKey.ANSWER3,answer3.getText().toString().trim());
                AppUtils.saveLockPin(getIntent().getStringExtra("PIN"));
                ForgetPasswordModel.clearAll();
                hideKeyboard();
                setResult(RESULT_OK);
                finish();
                ChatApplication.logEventName("PIN_CREATED");
            }

            else{
                Toast.makeText(getApplicationContext(),"Fill all three questions",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Whitespace-only text counts as empty: "  " trims to "" and makes the result false.
     */
    public boolean allAnswersFilled(){

        if(answer1.getText().toString().trim().isEmpty()||answer2.getText().toString().trim().isEmpty()||answer3.getText().toString().trim().isEmpty()){
            return false;
        }else return true;
    }

    /**
     * The listener only ever enables the button and never disables it again when a field is
     * cleared. The final submit branch therefore rechecks allAnswersFilled before saving, and each
     * call adds one more listener to the field.
     */
    public void watchAnswerInput(EditText op){
        op.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if(allAnswersFilled()){
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.color.colorPrimary_light);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Flags every model that is not among the selected ones as deselected; this is called once
     * three are picked.
     */
    public void deselectUnchosenQuestions(){
        ArrayList<ForgetPasswordModel> allSelected=ForgetPasswordModel.getAllSelected();
        ForgetPasswordModel[] forgetPasswordModels=ForgetPasswordModel.values();
        for(ForgetPasswordModel model:forgetPasswordModels){
            if(!allSelected.contains(model)){
                model.setDeSelect(true);
            }
        }
    }

    /**
     * Does nothing when no view has focus, the focused view has no window token, or the input
     * service is unavailable.
     */
    public void hideKeyboard(){
        if (this.getCurrentFocus() != null) {
            IBinder windowToken = this.getCurrentFocus().getWindowToken();
            if (windowToken != null) {
                InputMethodManager in = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (in != null) {
                    in.hideSoftInputFromWindow(windowToken, 0);
                }
            }
        }
    }

    /**
     * Resets the static selection state before the default back handling closes the activity.
     */
    @Override public void onBackPressed() {
        ForgetPasswordModel.clearAll();
        super.onBackPressed();
    }

    /**
     * Ignores models flagged as deselected. A count of exactly three enables the button and flags
     * the rest, and any other count disables it; the whole list is then redrawn. For example,
     * picking a third question enables the button, and unpicking one of the three disables it
     * again.
     */
    @Override
    public void onSelectionChanged(ForgetPasswordModel model) {

        if(!model.getDeSelect()){
            if(ForgetPasswordModel.selectedCount()==3){
                nextButton.setBackgroundResource(R.color.colorPrimary_light);
                nextButton.setEnabled(true);
                deselectUnchosenQuestions();
            }
            else{
                nextButton.setBackgroundResource(R.color.com_facebook_button_border_color_focused);
                nextButton.setEnabled(false);
            }
            adapter.notifyDataSetChanged();
        }

    }
}
