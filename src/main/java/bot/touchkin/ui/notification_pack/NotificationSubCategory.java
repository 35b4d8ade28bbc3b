/*
 * Shows and edits one notification sub-category. The model either arrives as a serialized extra or
 * is fetched by type from the server. populateViews fills the day grid, time, switch and nickname
 * spinner from it, and user edits write straight back into subCategoryModel. originalModel holds a
 * deep copy taken when the screen is filled, and comparing the two with isEqual decides whether
 * back asks to save, whether done posts or just closes, and whether the done button looks active.
 * Saving removes the inserted hint nickname, posts the model as JSON after a two-second delay and
 * hands the reply to NotificationSaveCallback, which uses contentFrame, errorMessage,
 * observeThenRun and showRetryDialog.
 */
package bot.touchkin.ui.notification_pack;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.adapter.DayAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.application.EventHelper.EventData;
import bot.touchkin.model.CategoryListModel;
import bot.touchkin.model.DayModel;
import bot.touchkin.model.NotificationItemModel;
import bot.touchkin.model.SubCategoryListModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.services.LocalNotification.LocalNotificationScheduler;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.Logger;
import bot.touchkin.viewmodel.SessionViewModel;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.base.AbstractDateTime;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class NotificationSubCategory extends BillingBaseActivity
        implements View.OnClickListener, DayAdapter.DaySelectListener, View.OnTouchListener {
    /**
     * Used as the log tag by NotificationSaveCallback as well.
     */
    static final String TAG = NotificationSubCategory.class.getSimpleName();
    /**
     * Progress overlay shown by saveCategories and hidden by NotificationSaveCallback when the
     * reply arrives.
     */
    FrameLayout contentFrame;
    /**
     * Working model that the UI edits and that saveCategories serializes; package-private so the
     * callback can read its category.
     */
    SubCategoryListModel subCategoryModel;
    /**
     * Spinner labels in model order, with the hint first when a hint exists; isHintNickname checks
     * positions against this list.
     */
    ArrayList<String> nicknames;
    /**
     * Text shown by showRetryDialog or showError; both read it, so it is set before either is
     * called.
     */
    String errorMessage;
    private Button bt_done;
    private TextView tv_infotext;
    private TextView tv_time;
    private RecyclerView rv_days;
    private DayAdapter dayAdapter;
    private Switch sw_clock;
    private TextView tv_habitHeader;
    private TextView tv_remindMe;
    private ImageView iv_rightarrow;
    private LinearLayout linearL_timeContainer;
    private LinearLayout linearL_infoLayout;
    private ConstraintLayout constL_timeContraintLayout;
    private ProgressBar progressBar;
    private ProgressBar progressBar2;
    private Spinner spinner;
    private FrameLayout nicknameContainer;
    /**
     * Deep copy of the model at load time. While it is null, back and done treat the screen as
     * changed.
     */
    private SubCategoryListModel originalModel;
    /**
     * Type used to fetch the model; kept so the snackbar retry can fetch it again.
     */
    private String notificationType;
    /**
     * Comma-joined labels of the selected days, or empty when none is selected; the switch
     * listener uses this to select every day when turned on.
     */
    private String selectedDays;

    /**
     * Records the N_TIME_SET analytics event with the sub-category title under TITLE.
     */
    private void sendTimeSetEvent(String subCategory) {
        Bundle lBundle = new Bundle();
        lBundle.putString("TITLE", subCategory);
        ChatApplication.logEventDataOrDelay(new EventData("N_TIME_SET", lBundle), true);
    }

    /**
     * Records N_TOGGLED with the title and the switch state, converted to text by
     * EventHelper.booleanToString.
     */
    private void sendToggledEvent(String subCategory, boolean isEnabled) {
        Bundle lBundle = new Bundle();
        String enabled = EventHelper.booleanToString(isEnabled);
        lBundle.putString("TITLE", subCategory);
        lBundle.putString("ENABLED", enabled);
        ChatApplication.logEventDataOrDelay(new EventData("N_TOGGLED", lBundle), true);
    }

    /**
     * Chooses the model source from the launch extras in this order: a serialized model under
     * HABIT_TYPE_MODEL is shown at once, while NOTIFICATION_ITEM or a plain "type" string triggers
     * loadSubCategory. With no extras, or none of these keys, the activity finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_clock);

        // setStatusBarColor needs API 21 and the draws-system-bar-backgrounds flag to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //noinspection deprecation
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //noinspection deprecation
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.media_status_bar));
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("HABIT_TYPE_MODEL")) {
                subCategoryModel = (SubCategoryListModel) getIntent().getSerializableExtra("HABIT_TYPE_MODEL");
                // A null extra is replaced by an empty model, so later code has an object to work
                // on.
                if (null == subCategoryModel) {
                    subCategoryModel = new SubCategoryListModel();
                }
                getIntent().getStringExtra("INNER_POSITION");
                getIntent().getStringExtra("OUTER_POSITION");
                // This copy is taken before populateViews, which takes it again after inserting
                // the hint entry.
                originalModel = copyModel(subCategoryModel, originalModel);
                bindViews();
                try {
                    populateViews();
                } catch (ParseException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            } else if (bundle.containsKey("NOTIFICATION_ITEM")) {
                NotificationItemModel notificationItem = (NotificationItemModel) getIntent().getSerializableExtra("NOTIFICATION_ITEM");
                // Views are bound before loadSubCategory because the request shows progressBar2
                // right away.
                bindViews();
                notificationType = notificationItem.getType();
                loadSubCategory(notificationType);
            } else if (bundle.containsKey("type")) {
                notificationType = getIntent().getStringExtra("type");
                bindViews();
                loadSubCategory(notificationType);
            } else finish();
        } else finish();
    }

    /**
     * Returns true only when the position is in range, the hint and the label are both non-empty,
     * and the label equals the hint. For example, with hint "Name" at index 0, position 0 gives
     * true and position 1 gives false, unless a real nickname is also "Name".
     */
    private boolean isHintNickname(int position) {
        if (nicknames != null && position >= 0 && position < nicknames.size()
                && !TextUtils.isEmpty(subCategoryModel.getNotificationTitleHint()) && !TextUtils.isEmpty(nicknames.get(position))) {
            return nicknames.get(position).equals(subCategoryModel.getNotificationTitleHint());
        } else return false;
    }

    /**
     * Fetches the categories for a type and shows the first sub-category of the first category. An
     * empty list sends the user to NotificationActivity and closes this screen; a non-200 response
     * or a null body shows the snackbar error.
     */
    private void loadSubCategory(String type) {
        progressBar2.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getBotService()
                .getSubCategory(type)
                .enqueue(new Callback<List<CategoryListModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<CategoryListModel>> call, @NonNull Response<List<CategoryListModel>> response) {
                        progressBar2.setVisibility(View.GONE);
                        if (response.code() == 200 && response.body() != null) {
                            List<CategoryListModel> categories = response.body();
                            if (categories.size() > 0) {
                                // populateViews takes the originalModel snapshot from this fetched
                                // model, so change detection starts from the server state.
                                subCategoryModel = categories.get(0).getSubCategoryListModels().get(0);
                                try {
                                    populateViews();
                                } catch (ParseException e) {
                                    Logger.log("EXCEPTION", e.getMessage());
                                }
                            } else {
                                Intent intent = new Intent(NotificationSubCategory.this, NotificationActivity.class);
                                intent.putExtra("source", "NotificationSubCategory");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            errorMessage = getResources().getString(R.string.something_went_wrong);
                            showError();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<CategoryListModel>> call, @NonNull Throwable t) {
                        // A transport failure shows a different message from a bad response and
                        // rebinds the views before showError hides the form.
                        errorMessage = getResources().getString(R.string.error_message);
                        bindViews();
                        showError();
                    }
                });
    }

    /**
     * Moves the spinner to every entry flagged as selected, so if several are flagged the last one
     * wins. The hint entry is inserted as selected at index 0, so a saved nickname later in the
     * list overrides it.
     */
    private void selectSavedNickname() {
        if (subCategoryModel.getNickNames() != null && subCategoryModel.getNickNames().size() != 0) {
            for (int i = 0; i < subCategoryModel.getNickNames().size(); i++) {
                if (subCategoryModel.getNickNames().get(i).getSelected()) {
                    spinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Keeps the selection flags in step with the spinner: only the entry at position is flagged,
     * so the serialized model carries the user's choice. A position outside the list clears every
     * flag.
     */
    private void selectNickname(int position) {
        for (int i = 0; i < subCategoryModel.getNickNames().size(); i++) {
            if (position == i) {
                subCategoryModel.getNickNames().get(i).setSelected(true);
            } else {
                subCategoryModel.getNickNames().get(i).setSelected(false);
            }
        }
    }

    private void saveCategories() throws JSONException {
        contentFrame.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        String titleHint = subCategoryModel.getNotificationTitleHint();
        // Only drop the hint entry that populateViews put first, so a retry keeps real nicknames
        if (!TextUtils.isEmpty(titleHint)
                && subCategoryModel.getNickNames() != null && !subCategoryModel.getNickNames().isEmpty()
                && titleHint.equals(subCategoryModel.getNickNames().get(0).getNickname())) {
            subCategoryModel.getNickNames().remove(0);
        }
        // Handler() binds to the calling thread's looper, so this must run on the main thread. The
        // delay keeps the overlay visible for two seconds before the request goes out.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // The model is serialized when the delay ends, so any change made during those two
            // seconds is included in the post.
            JsonElement jsonElement = new Gson().toJsonTree(subCategoryModel, SubCategoryListModel.class);
            ApiClient.getInstance().getBotService()
                    .postCategories(
                            JsonRequests.toJsonBody(jsonElement)
                    )
                    .enqueue(new NotificationSaveCallback(this));
        }, 2000);
    }

    /**
     * Subscribes to the session view model's local notifications. On each emission it reschedules
     * them and then runs the runnable. LiveData delivers any value it already holds as soon as the
     * observer is active, and the observer is not removed here, so a later emission runs the
     * runnable again.
     */
    final void observeThenRun(Runnable runnable) {
        new ViewModelProvider(this)
                .get(SessionViewModel.class)
                .getLocalNotifications()
                .observe(this, notification -> {
                    LocalNotificationScheduler.getInstance().scheduleNotifications(this, notification);
                    runnable.run();
                });
    }

    /**
     * Joins the labels of the selected days and writes the model prefix plus that list to
     * tv_remindMe. For example, Mon and Wed selected gives "Mon, Wed " (the trailing ", " becomes
     * a space). With no day selected the list is empty and the switch is turned off, which runs
     * the switch listener if it was on.
     */
    private void updateDaysText(List<DayModel> dayModages) {
        selectedDays = "";
        for (int i = 0; i < dayModages.size(); i++) {
            if (dayModages.get(i).getSelected()) {
                selectedDays += dayModages.get(i).getText() + ", ";
            }
        }
        if (selectedDays.endsWith(", ")) {
            selectedDays = selectedDays.substring(0, selectedDays.length() - 2) + " ";
        }
        if (selectedDays.isEmpty()) {
            sw_clock.setChecked(false);
        }
        tv_remindMe.setText(subCategoryModel.getPrefix() + " " + selectedDays);
    }


    /**
     * Fills every view from subCategoryModel and takes the originalModel snapshot. Call it once
     * per model, because each call inserts another hint entry at the head of the nickname list.
     */
    private void populateViews() throws ParseException {
        nicknameContainer.setVisibility(View.VISIBLE);
        linearL_timeContainer.setVisibility(View.VISIBLE);
        sw_clock.setVisibility(View.VISIBLE);
        tv_remindMe.setVisibility(View.VISIBLE);

        // The pill background follows the app's night-mode setting.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            findViewById(R.id.pill_image).setBackground(ContextCompat.getDrawable(this, R.drawable.pill_dark_theme));
        } else {
            findViewById(R.id.pill_image).setBackground(ContextCompat.getDrawable(this, R.drawable.pill_light_theme));
        }
        if (subCategoryModel.getNickNames() != null && subCategoryModel.getNickNames().size() != 0) {
            nicknames = new ArrayList<>();
            // The hint goes first and is marked selected, so the spinner opens on it unless
            // selectSavedNickname finds a saved choice; saveCategories removes it again before
            // posting.
            if (!TextUtils.isEmpty(subCategoryModel.getNotificationTitleHint())) {
                SubCategoryListModel.NotificationTitles titles = new SubCategoryListModel.NotificationTitles();
                titles.setNickname(subCategoryModel.getNotificationTitleHint());
                titles.setSelected(true);
                subCategoryModel.getNickNames().add(0, titles);
            }
            for (SubCategoryListModel.NotificationTitles titles : subCategoryModel.getNickNames()) {
                nicknames.add(titles.getNickname());
            }
            // The snapshot includes the hint entry, so an untouched screen compares equal to it.
            originalModel = copyModel(subCategoryModel, originalModel);

            // The last argument tells the adapter to dim position 0 as a placeholder.
            NicknameAdapter adapter = new NicknameAdapter(this, R.layout.simple_spinner_item, R.id.text, nicknames, !TextUtils.isEmpty(subCategoryModel.getNotificationTitleHint()));
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner positions match nickname indexes, because nicknames was built from
                    // the model list in the same order.
                    selectNickname(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            originalModel = copyModel(subCategoryModel, originalModel);
            nicknameContainer.setVisibility(View.GONE);
        }
        // Runs after the adapter is set so setSelection has items to select; with no nicknames the
        // loop does nothing.
        selectSavedNickname();
        constL_timeContraintLayout.setVisibility(View.VISIBLE);
        linearL_infoLayout.setVisibility(View.VISIBLE);

        dayAdapter = new DayAdapter(subCategoryModel.getDayModel(), this);
        // One grid column per day, so all days sit in a single row.
        rv_days.setLayoutManager(new GridLayoutManager(this, subCategoryModel.getDayModel().size(), RecyclerView.VERTICAL, false));
        rv_days.setAdapter(dayAdapter);
        tv_infotext.setText(subCategoryModel.getDescription());
        tv_habitHeader.setText(subCategoryModel.getTitle().toUpperCase());
        // The time uses the model's own format and is upper-cased, so am or pm shows as AM or PM.
        if (subCategoryModel.getDateTimeObj() != null)
            tv_time.setText(subCategoryModel.getDateTimeObj().toString(subCategoryModel.getFormat()).toUpperCase());
        // Runs before the status block below, which then sets the switch from the model status.
        updateDaysText(subCategoryModel.getDayModel());
        // The on and off states differ only in alpha values and in which controls accept input;
        // the switch listener applies the same values when toggled.
        if (subCategoryModel.getStatus()) {
            tv_time.setAlpha(1f);
            linearL_timeContainer.setAlpha(1f);
            tv_time.setClickable(true);
            sw_clock.setChecked(subCategoryModel.getStatus());
            tv_remindMe.setAlpha(1f);
            iv_rightarrow.setAlpha(.5f);
            dayAdapter.setEnabled(subCategoryModel.getStatus());
            spinner.setEnabled(true);
            nicknameContainer.setAlpha(1f);
        } else {
            tv_time.setAlpha(.5f);
            linearL_timeContainer.setAlpha(.5f);
            tv_time.setClickable(false);
            sw_clock.setChecked(subCategoryModel.getStatus());
            tv_remindMe.setAlpha(.54f);
            iv_rightarrow.setAlpha(.3f);
            dayAdapter.setEnabled(subCategoryModel.getStatus());
            spinner.setEnabled(false);
            nicknameContainer.setAlpha(.5f);
        }
    }

    @Override
    public void onDaysChanged(ArrayList<DayModel> dayModages) {
        subCategoryModel.setDayModel(dayModages);
        updateDaysText(dayModages);
    }

    /**
     * Combines today's date, formatted in the device time zone, with the picked time in 24-hour
     * form. For example, "07:30 PM" becomes yyyy-MM-dd + "T19:30:00.000Z". Returns null if the
     * time does not parse with the model format.
     */
    private String buildIsoTime(String time) {
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(today);
        String dateTime = null;
        try {
            dateTime = date + "T" + to24HourTime(time) + ":00.000Z";
        } catch (ParseException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        return dateTime;
    }

    /**
     * Makes a deep copy by round-tripping through Gson JSON, so later edits to the working model
     * leave the copy unchanged.
     */
    private SubCategoryListModel copyModel(SubCategoryListModel subCategoryModel, SubCategoryListModel modelCopy) {
        Gson gson = new Gson();
        String json = gson.toJson(subCategoryModel);
        return gson.fromJson(new JsonParser().parse(json), SubCategoryListModel.class);
    }

    /**
     * Opens a 12-hour picker preset to the model's current time; nothing opens when the model has
     * no time. On confirm, the label, the analytics event and the model time are updated, in that
     * order.
     */
    private void showTimePicker() throws ParseException {
        if (subCategoryModel.getDateTimeObj() != null) {
            AbstractDateTime dateTime = subCategoryModel.getDateTimeObj();
            TimePickerDialog.OnTimeSetListener listener = (view, selectedHour, selectedMinute) -> {
                String selectedTime = formatTime(selectedHour, selectedMinute);
                tv_time.setText(selectedTime);
                sendTimeSetEvent(subCategoryModel.getTitle());
                String dateTimes = buildIsoTime(selectedTime);
                subCategoryModel.setTime(dateTimes);
            };
            // The false argument selects the 12-hour clock, matching the AM/PM display.
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.CustomTimePicker, listener, dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), false);
            // Not cancelable, so the dialog closes only through its own buttons.
            timePickerDialog.setCancelable(false);
            timePickerDialog.show();
        }
    }

    /**
     * Asks before leaving when the model differs from the snapshot or no snapshot exists. SAVE
     * applies the same nickname rule as the done button, DISCARD closes without saving, and an
     * unchanged model leaves normally.
     */
    @Override
    public void onBackPressed() {
        if (originalModel == null || !originalModel.isEqual(subCategoryModel)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setMessage("Want to save your changes?");
            builder.setCancelable(false);
            builder.setPositiveButton("SAVE", (dialog, which) -> {
                if (subCategoryModel == null) {
                    finish();
                } else if (subCategoryModel.isForceTitle() && isHintNickname(spinner.getSelectedItemPosition())) {
                    Toast.makeText(this, "Enter a medicine nickname to save", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        saveCategories();
                    } catch (JSONException e) {
                        Logger.log("EXCEPTION", e.getMessage());
                    }
                }
            });
            builder.setNegativeButton("DISCARD", (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
            builder.show();
        } else super.onBackPressed();
    }

    /**
     * Looks up every view and wires the listeners. The load-failure path calls it again, and a
     * repeat call just reassigns the same views and listeners.
     */
    private void bindViews() {
        bt_done = findViewById(R.id.save_notification);
        tv_infotext = findViewById(R.id.info_txt);
        tv_time = findViewById(R.id.txt_time);
        ImageView bt_back = findViewById(R.id.back_button);
        rv_days = findViewById(R.id.days_recycler_view);
        sw_clock = findViewById(R.id.clock_switch);
        tv_habitHeader = findViewById(R.id.habit_header);
        tv_remindMe = findViewById(R.id.remind_me_text);
        iv_rightarrow = findViewById(R.id.remind_me_arrow);
        linearL_timeContainer = findViewById(R.id.time_contatainer);
        linearL_infoLayout = findViewById(R.id.info_layout);
        constL_timeContraintLayout = findViewById(R.id.time_constraint_layout);
        contentFrame = findViewById(R.id.frame_layout);
        spinner = findViewById(R.id.drop_down);
        nicknameContainer = findViewById(R.id.name_container);
        progressBar = findViewById(R.id.sub_category_progressbar);
        progressBar2 = findViewById(R.id.sub_category_progressbar2);
        // Tints both progress spinners with the primary colour.
        progressBar2.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        bt_back.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        bt_done.setOnClickListener(this);
        // Toggles made before a model exists are ignored. Both branches write the new state into
        // the model and set the control alphas to match.
        sw_clock.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (subCategoryModel != null) {
                String subCategoryTitle = "";
                if (subCategoryModel.getTitle() != null) {
                    subCategoryTitle = subCategoryModel.getTitle();
                }
                sendToggledEvent(subCategoryTitle, isChecked);
                if (isChecked) {
                    nicknameContainer.setAlpha(1.0f);
                    spinner.setEnabled(true);
                    // Turning on with no day selected first selects every day, so an enabled
                    // reminder is not left with zero days.
                    if (TextUtils.isEmpty(selectedDays) && subCategoryModel.getDayModel() != null && subCategoryModel.getDayModel().size() > 0) {
                        for (int i = 0; i < subCategoryModel.getDayModel().size(); i++) {
                            subCategoryModel.getDayModel().get(i).setSelected(true);
                            dayAdapter.notifyDataSetChanged();
                        }
                        // Rebuilds selectedDays and the summary so they list every day.
                        updateDaysText(subCategoryModel.getDayModel());
                    }
                    tv_time.setAlpha(1.0f);
                    linearL_timeContainer.setAlpha(1f);
                    tv_time.setClickable(true);
                    sw_clock.setAlpha(1.0f);
                    tv_remindMe.setAlpha(1f);
                    iv_rightarrow.setAlpha(.5f);
                    dayAdapter.setEnabled(isChecked);
                    subCategoryModel.setStatus(isChecked);
                } else {
                    spinner.setEnabled(false);
                    nicknameContainer.setAlpha(.5f);
                    tv_time.setAlpha(.5f);
                    linearL_timeContainer.setAlpha(.5f);
                    tv_time.setClickable(false);
                    tv_remindMe.setAlpha(.54f);
                    iv_rightarrow.setAlpha(.3f);
                    dayAdapter.setEnabled(isChecked);
                    subCategoryModel.setStatus(isChecked);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.txt_time:
                try {
                    showTimePicker();
                } catch (ParseException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                break;
            case R.id.save_notification:
                // Blocks saving while a required title still shows the hint; the message depends
                // on whether the reminder is on.
                if (subCategoryModel.isForceTitle() && isHintNickname(spinner.getSelectedItemPosition())) {
                    if (!subCategoryModel.getStatus()) {
                        Toast.makeText(this, "set a reminder time to save", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, "Enter a medicine nickname to save", Toast.LENGTH_SHORT).show();
                } else {
                    // An unchanged model closes the screen without sending a request.
                    if (originalModel == null || !originalModel.isEqual(subCategoryModel)) {
                        try {
                            saveCategories();
                        } catch (JSONException e) {
                            Logger.log("EXCEPTION", e.getMessage());
                        }
                    } else finish();
                }
                break;
        }
    }

    /**
     * Renders an hour and minute with the model's format and upper-cases the result. For example,
     * 19 and 30 under "hh:mm a" give "07:30 PM". java.sql.Time carries only the time fields, set
     * on the epoch date.
     */
    private String formatTime(int hour, int minute) {
        Time time = new Time(hour, minute, 0);
        SimpleDateFormat sdf = new SimpleDateFormat(subCategoryModel.getFormat());
        return sdf.format(time).toUpperCase();

    }

    /**
     * Reverses formatTime: parses a display string with the model format and prints it as HH:mm.
     * For example, "07:30 PM" under "hh:mm a" gives "19:30". Throws ParseException when the text
     * does not match the format.
     */
    public String to24HourTime(String time) throws ParseException {
        SimpleDateFormat displayFormat = new SimpleDateFormat(subCategoryModel.getFormat());
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        Date date = displayFormat.parse(time);
        return parseFormat.format(date);
    }

    /**
     * A touch on save_enable_layout refreshes the done button: dimmed and unclickable while the
     * model equals the snapshot, active otherwise. Returning true consumes that touch; other views
     * get false and handle the touch normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.save_enable_layout:
                if (originalModel != null
                        && originalModel.isEqual(subCategoryModel)
                ) {
                    bt_done.setAlpha(0.1f);
                    bt_done.setClickable(false);
                } else {
                    bt_done.setAlpha(1f);
                    bt_done.setClickable(true);
                }
                return true;
        }
        return false;
    }

    /**
     * Hides the save spinner and shows a non-cancelable dialog with errorMessage. Retry posts the
     * current model again through saveCategories, and cancel closes the activity without saving.
     */
    final void showRetryDialog() {
        progressBar.setVisibility(View.GONE);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout, null);
        Button button = dialogView.findViewById(R.id.button_retry);
        Button button2 = dialogView.findViewById(R.id.button_cancel);
        TextView textView = dialogView.findViewById(R.id.error_text);
        textView.setText(errorMessage);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        AlertDialog alertDialog = dialogBuilder.show();
        button.setOnClickListener(view -> {
            try {
                alertDialog.dismiss();
                // The overlay set by saveCategories stays hidden, so only the spinner shows
                // progress during the retry.
                progressBar.setVisibility(View.VISIBLE);
                saveCategories();
            } catch (JSONException e) {

            }
        });

        button2.setOnClickListener(view -> finish());
    }

    /**
     * Handles load failures: hides the form and shows an indefinite snackbar whose action fetches
     * notificationType again. Below API 21 only a long toast appears, with no retry.
     */
    private void showError() {
        progressBar2.setVisibility(View.GONE);
        linearL_infoLayout.setVisibility(View.GONE);
        constL_timeContraintLayout.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.try_again, v -> loadSubCategory(notificationType))
                    .setActionTextColor(getResources().getColor(R.color.colorPrimary))
                    .show();
        } else {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Spinner adapter over the nickname labels. When showHint is set, the closed spinner shows
     * position 0 at half alpha as a placeholder, while drop-down rows use the default ArrayAdapter
     * view.
     */
    static class NicknameAdapter extends ArrayAdapter<String> {
        ArrayList<String> items;
        boolean showHint;

        public NicknameAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull ArrayList<String> objects, boolean showHint) {
            super(context, resource, textViewResourceId, objects);
            this.items = objects;
            this.showHint = showHint;
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return buildItemView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            return view;
        }

        /**
         * Inflates a fresh row each time instead of reusing convertView, so the dimmed alpha of a
         * hint row never carries over to another position.
         */
        private View buildItemView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_spinner_item, parent, false);
            TextView tv = view.findViewById(R.id.text);
            if (showHint && position == 0) {
                tv.setAlpha(.5f);
            }
            tv.setText(items.get(position));
            return view;
        }
    }
}
