/*
 * Runs a screen where the user picks a day and a time slot, then books a coaching session or
 * cancels the one already booked. loadSession fetches a BookSessionModel through
 * BookSessionViewModel using the launch source, and showSessionData flattens its month groups into
 * a horizontal day strip. DateAdapter calls back into onMonthSelected and onDaySelected, and the
 * slot list built there stores the chosen slot id and time in fields. Taps on the content layout
 * and the toolbar status icon go through showConfirmDialog into bookOrCancelSession, which calls
 * CoachService and, on HTTP 200, waits for local notifications to be scheduled before navigating
 * or reloading. The overridden finish always sets RESULT_OK with resultData, which
 * navigateAfterBooking may fill first.
 */
package bot.touchkin.ui.coach;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.BookSessionAdapter;
import bot.touchkin.adapter.DateAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.BookSessionModel;
import bot.touchkin.model.Cta;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.CoachService;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.EdgeAwareSnapHelper;
import bot.touchkin.utils.UiUtils;
import bot.touchkin.services.LocalNotification.LocalNotificationScheduler;
import bot.touchkin.viewmodel.SessionViewModel;

import com.google.android.material.snackbar.Snackbar;

import app.databinding2.CoachAppBarBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Registers as DateAdapter's listener so the day strip reports scrolled months and tapped days
 * back here.
 */
public class BookSessionActivity extends BillingBaseActivity implements DateAdapter.DateSelectionListener {

    /**
     * Starts as an empty model so listeners that fire before loading completes read it without a
     * null check; loadSession replaces it with the fetched model.
     */
    private BookSessionModel sessionModel = new BookSessionModel();
    private DateAdapter daysAdapter;
    private BookSessionViewModel viewModel;
    /**
     * Month now shown in the title; onMonthSelected ignores changes while it is still empty, and
     * fillPlaceholders inserts it.
     */
    private String month;
    private String dayOfWeek;
    private String dayOfMonth;
    /**
     * Null or empty means no slot is chosen; clearOtherSlotSelections resets it on every day
     * switch that has slots.
     */
    private String selectedSlotId;
    private String selectedTime;
    /**
     * Shared by both click listeners, so a tap on either one blocks the other for 500 ms as well.
     */
    private long lastClickTime = 0;
    /**
     * Used as "feed" unless the launch extras carry a source; it keys the slot request and decides
     * the navigation in navigateAfterBooking.
     */
    private String source = "feed";
    /**
     * Null unless navigateAfterBooking sets a COACH_INBOX intent; finish hands it back to the
     * caller.
     */
    private Intent resultData;

    /**
     * Every day of every month group in one flat list; rebuilt from scratch on each
     * showSessionData call.
     */
    ArrayList<BookSessionModel.Days> daysList = new ArrayList<>();

    LinearLayoutManager layoutManager;
    BookSessionAdapter slotsAdapter;
    private CoachAppBarBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.secondary_theme));
            getWindow().setBackgroundDrawableResource(R.color.secondary_theme);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_session);
        viewModel = new ViewModelProvider(this).get(BookSessionViewModel.class);
        // Must run before loadSession because the slot request is made with the source it reads.
        readSourceExtra();
        loadSession();

        binding.backImage.setOnClickListener(view -> {
            finish();
        });
        binding.contentLayout.setOnClickListener(view -> {
            // Ignore repeated taps within 500 ms
            if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
                lastClickTime = SystemClock.elapsedRealtime();
                // A slot must be picked first; onDaySelected clears the id, so switching days
                // requires choosing a slot again.
                if (TextUtils.isEmpty(selectedSlotId)) {
                    Toast.makeText(BookSessionActivity.this, "Select a slot to book a session", Toast.LENGTH_SHORT).show();
                } else {
                    if (sessionModel != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", TextUtils.isEmpty(sessionModel.getCta()) ? "Book Session" : sessionModel.getCta());
                        ChatApplication.logEventData(new EventHelper.EventData("BSS_BUTTON_CLICKED", bundle));
                        if (sessionModel.canBookSession()) {
                            // With an upcoming session the booking goes only through the
                            // confirmation dialog; when the disclaimer is empty, no dialog appears
                            // and nothing is booked.
                            if (sessionModel.getUpcomingSession() != null) {
                                String disclaimer = sessionModel.getDisclaimer();
                                if (!TextUtils.isEmpty(disclaimer)) {
                                    // Passing book=true makes the dialog's SAVE button send
                                    // selectedSlotId to the booking endpoint.
                                    showConfirmDialog("Are you sure?", fillPlaceholders(disclaimer), true, true);
                                }
                            } else {
                                // With no upcoming session the slot is booked at once, with no
                                // dialog.
                                bookOrCancelSession(selectedSlotId, true);
                            }
                        } else {
                            // When booking is not allowed, the dialog's only button reads OK and
                            // finishes the screen.
                            showConfirmDialog("", sessionModel.getDisclaimer(), false, false);
                        }
                    }
                }
            }
        });
        binding.toolbarBinding.statusIcon.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
                lastClickTime = SystemClock.elapsedRealtime();
                if (sessionModel.getUpcomingSession() != null
                        && sessionModel.getUpcomingSession().getButton() != null
                        && !TextUtils.isEmpty(sessionModel.getUpcomingSession().getButton().getText())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", sessionModel.getUpcomingSession().getButton().getText());
                    ChatApplication.logEventData(new EventHelper.EventData("BSS_BUTTON_CLICKED", bundle));
                }
                // The status icon is the cancel path: confirming sends the upcoming session's
                // appointment id with book=false, and a built-in question is used when no cancel
                // disclaimer is set.
                if (sessionModel.canBookSession()) {
                    showConfirmDialog("", !TextUtils.isEmpty(sessionModel.getDisclaimerOnCancel()) ? sessionModel.getDisclaimerOnCancel() : "Do you want to cancel the booked session?", true, false);
                } else {
                    showConfirmDialog("", sessionModel.getDisclaimer(), false, false);
                }
            }
        });
    }

    /**
     * The book flag picks both the request key (slotId or appointmentId) and the endpoint; with an
     * empty id the spinner is shown and hidden again, and no request is made.
     */
    private void bookOrCancelSession(String id, boolean book) {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(id)) {
            Map<String, String> options = new HashMap<>();
            options.put(book ? "slotId" : "appointmentId", id);
            CoachService service = ApiClient.getInstance().getCoachService();
            (book ? service.postSessionBooked(options) : service.cancelSessionBooked(options)).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Only an exact 200 counts as success; any other code, including other 2xx
                    // codes, takes the error branch.
                    if (response.code() == 200) {
                        // The success UI and navigation wait until the notification LiveData emits
                        // and the scheduler has run.
                        runWhenNotificationReady(() -> {
                            binding.loadingIndicator.setVisibility(View.INVISIBLE);
                            String logMessage = "onResponse: session booked " + id;
                            ChatApplication.logEventName(book ? "BSS_BOOKED" : "BSS_CANCELLED");
                            Toast.makeText(getApplicationContext(), book ? "Your appointment has been booked successfully" : "Your appointment has been cancelled successfully", Toast.LENGTH_SHORT).show();
                            if (book)
                                navigateAfterBooking(sessionModel.getNextScreenType());
                            else {
                                // After a cancel, the screen fades out and is reloaded 300 ms
                                // later, so the day strip and toolbar show the updated sessions.
                                AppUtils.fadeOut(binding.coordinatorLayout, 600);
                                new Handler().postDelayed(() -> loadSession(), 300);
                            }
                        });
                    } else {
                        binding.loadingIndicator.setVisibility(View.INVISIBLE);
                        // The error event records the request URL and HTTP code; onFailure records
                        // -1 plus the exception message instead.
                        Bundle apiError = AppUtils.buildApiStatusBundle(call.request().url().toString(), response.code());
                        ChatApplication.logEventData(new EventHelper.EventData(book ? "BSS_BOOKING_FAILED" : "BSS_CANCEL_FAILED", apiError));
                        Toast.makeText(BookSessionActivity.this, "Server error please try again later", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable throwable) {
                    binding.loadingIndicator.setVisibility(View.INVISIBLE);
                    Toast.makeText(BookSessionActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
                    Bundle apiError = AppUtils.buildApiMessageBundle(call.request().url().toString(), -1, throwable.getMessage());
                    ChatApplication.logEventData(new EventHelper.EventData(book ? "BSS_BOOKING_FAILED" : "BSS_CANCEL_FAILED", apiError));
                }
            });
        } else {
            binding.loadingIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Positive label: bookable and book gives SAVE, bookable and not book gives CONFIRM, and not
     * bookable gives OK. The dialog can't be dismissed by back or outside taps, and the cancelable
     * flag only adds a negative button.
     */
    private void showConfirmDialog(String title, String message, boolean cancelable, boolean book) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        builder.setPositiveButton(sessionModel.canBookSession() ? book ? "SAVE" : "CONFIRM" : "OK", (dialog, which) -> {
            // canBookSession is checked again when the button is clicked, so the action follows
            // the model current at that moment.
            if (sessionModel.canBookSession())
                bookOrCancelSession(book ? selectedSlotId : sessionModel.getUpcomingSession().getAppointmentId(), book);
            else
                finish();
        });
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);
        if (cancelable)
            builder.setNegativeButton(book ? "DISCARD" : "NO", (dialog, which) -> dialog.dismiss());
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.create().show();
    }

    private void showErrorSnackbar() {
        // Stays up until acted on; Retry calls loadSession again with the same source.
        Snackbar snackbar = Snackbar.make(binding.overlayLayout, R.string.error_connect, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.retry, view -> loadSession());
        snackbar.show();
    }

    // Schedules the latest local notification before running the given action
    private void runWhenNotificationReady(Runnable runnable) {
        // The SessionViewModel is scoped to this activity, and the runnable runs on every value
        // the LiveData delivers while the screen is at least started, not only on the first.
        ViewModelProvider vmp = new ViewModelProvider(this);
        SessionViewModel fragmentViewModel = vmp.get(SessionViewModel.class);
        fragmentViewModel.getLocalNotifications().observe(this, localNotification -> {
            LocalNotificationScheduler.getInstance().scheduleNotifications(this, localNotification);
            runnable.run();
        });
    }

    private void showSessionData(BookSessionModel sessionModel) {
        AppUtils.fadeIn(binding.coordinatorLayout, 900);
        binding.coordinatorLayout.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(binding.contentLayout, 900);
        binding.contentLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps a reload from appending duplicate days.
        daysList.clear();
        for (int i = 0; i < sessionModel.getHeader().getDaysData().size(); i++) {
            for (int j = 0; j < sessionModel.getHeader().getDaysData().get(i).getDays().size(); j++) {
                sessionModel.getHeader().getDaysData().get(i).getDays().get(j).setMonth(sessionModel.getHeader().getDaysData().get(i).getMonth());
                // Marks the last day of each month group except the final group; for groups of 3
                // and 2 days, the 3rd entry is marked and the 5th is not.
                if (j == sessionModel.getHeader().getDaysData().get(i).getDays().size() - 1 && i != sessionModel.getHeader().getDaysData().size() - 1)
                    sessionModel.getHeader().getDaysData().get(i).getDays().get(j).setSeparation(true);
                daysList.add(sessionModel.getHeader().getDaysData().get(i).getDays().get(j));
            }
        }
        daysAdapter = new DateAdapter(daysList, this);
        layoutManager = new LinearLayoutManager(BookSessionActivity.this, RecyclerView.HORIZONTAL, false);
        SnapHelper snapHelper = new EdgeAwareSnapHelper();
        // attachToRecyclerView throws if a fling listener is already set, so clearing it lets a
        // reload attach the snap helper again.
        binding.listView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(binding.listView);
        binding.listView.setItemViewCacheSize(0);
        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setAdapter(daysAdapter);
        binding.toolbarBinding.setSession(sessionModel.getUpcomingSession());

        // The clock icon follows the stored day or night theme flag.
        if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY)) {
            binding.toolbarBinding.iconView.setBackground(ContextCompat.getDrawable(BookSessionActivity.this, R.drawable.light_theme_time_icon));
        } else {
            binding.toolbarBinding.iconView.setBackground(ContextCompat.getDrawable(BookSessionActivity.this, R.drawable.dark_theme_time_icon));
        }
        // After 700 ms the title shows the first month group, and setting month here also lets
        // later onMonthSelected calls take effect.
        new Handler().postDelayed(() -> {
            month = sessionModel.getHeader().getDaysData().get(0).getMonth();
            binding.titleText.setText(month);
            binding.titleText.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.titleText, 700);
        }, 700);
        if (this.sessionModel != null) {
            // A load-time disclaimer blocks the screen: its only button, OK, finishes the
            // activity.
            if (!TextUtils.isEmpty(this.sessionModel.getDisclaimerOnLoad())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                builder.setMessage(this.sessionModel.getDisclaimerOnLoad());
                builder.setCancelable(false);
                builder.setPositiveButton("OK", (dialog, which) -> {
                    finish();
                });
                builder.create().show();
            }
        }
        // The banner is shown only when it has text; otherwise its layout is hidden.
        if (sessionModel.getSessionBanner() != null && !TextUtils.isEmpty(sessionModel.getSessionBanner().getText())) {
            binding.includeBinding.setBanner(sessionModel.getSessionBanner());
            binding.includeBinding.getRoot().setVisibility(View.VISIBLE);
            binding.includeBinding.iconView.setVisibility(View.GONE);
            binding.includeBinding.bodyText.setTextColor(ContextCompat.getColor(binding.subtitleText.getContext(), R.color.text_color_white_black));
            binding.includeBinding.setChecked(false);
            binding.includeBinding.closeIcon.setVisibility(View.VISIBLE);
            // The CTA rides on the view tag and is read back on click; only the
            // open_secure_webview action is handled, and any other action does nothing.
            binding.includeBinding.buttonLayout.setTag(sessionModel.getSessionBanner().getCta());
            binding.includeBinding.buttonLayout.setOnClickListener(v -> {
                Cta cta = (Cta) v.getTag();
                if (cta != null) {
                    String action = "";
                    if (!TextUtils.isEmpty(cta.getAction())) action = cta.getAction();
                    if (action.equals("open_secure_webview")) {
                        ChatApplication.logEventName("BSS_LEARN_MORE_CLICKED");
                        AppUtils.showWebView(AppUtils.buildThemedUrl(cta.gethost(), cta.getUri()), getSupportFragmentManager(), cta.getTokenType(), false);
                    }
                }
            });
        } else {
            binding.includeBinding.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void onMonthSelected(String month, boolean appInit) {
        // Skipped while no month has been set yet and when the month is unchanged; appInit updates
        // the text without the fade.
        if (!TextUtils.isEmpty(this.month) && !this.month.equals(month)) {
            this.month = month;
            binding.titleText.setText(month);
            if (!appInit)
                AppUtils.fadeIn(binding.titleText, 700);
        }
    }

    @Override
    public void onDaySelected(BookSessionModel.Days days) {
        dayOfWeek = days.getDayOfWeek();
        dayOfMonth = days.getDayOfMonth();
        // Days without a slot group for their key leave the previous slot list and selection
        // untouched.
        if (sessionModel.getSlotGroup().get(days.getKey()) != null) {
            clearOtherSlotSelections(sessionModel, daysList, days.getKey());
            // A new adapter per day; its click callback stores the id and display time that
            // booking and fillPlaceholders read.
            slotsAdapter = new BookSessionAdapter(sessionModel.getSlotGroup().get(days.getKey()), slot -> {
                selectedSlotId = slot.getSlotId();
                selectedTime = slot.getDisplayTime();
            });
            binding.secondaryList.setLayoutManager(new LinearLayoutManager(binding.secondaryList.getContext(), RecyclerView.VERTICAL, false));
            binding.secondaryList.setAdapter(slotsAdapter);
        }
    }

    /**
     * Resets the chosen slot id, unmarks every day, and clears slot flags in all groups except
     * dateKey's. The slot reset sits inside the day loop, so it repeats once per day with the same
     * result and does not run at all when daysList is empty.
     */
    private void clearOtherSlotSelections(BookSessionModel sessionModel, List<BookSessionModel.Days> daysList, String dateKey) {
        selectedSlotId = null;
        for (int i = 0; i < daysList.size(); i++) {
            daysList.get(i).setDateSelected(false);
            for (Map.Entry<String, List<BookSessionModel.SlotGroup>> slots : sessionModel.getSlotGroup().entrySet()) {
                if (!slots.getKey().equals(dateKey)) {
                    for (BookSessionModel.SlotGroup slotGroup : slots.getValue()) {
                        for (BookSessionModel.Slot slot : slotGroup.getSlots()) {
                            slot.setSlotSelected(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        // Every exit path, including back and dialog buttons, reports RESULT_OK, with resultData
        // null unless set beforehand.
        setResult(Activity.RESULT_OK, resultData);
        super.finish();
    }

    // Fills the date, time, month and day placeholders and strips the braces
    private String fillPlaceholders(String msg) {
        // Plain substring replacement, done before the braces are stripped; with dayOfWeek "Mon"
        // and selectedTime "10:00 AM", "{day} at {time}" becomes "Mon at 10:00 AM".
        if (msg.contains("date"))
            msg = msg.replace("date", UiUtils.getOrdinalSuffixed(dayOfMonth));
        if (msg.contains("time"))
            msg = msg.replace("time", selectedTime);
        if (msg.contains("month"))
            msg = msg.replace("month", UiUtils.capitalizeFirst(month));
        if (msg.contains("day"))
            msg = msg.replace("day", dayOfWeek);
        if (msg.contains("{"))
            msg = msg.replace("{", "");
        if (msg.contains("}"))
            msg = msg.replace("}", "");
        return msg;
    }

    private void navigateAfterBooking(String nextScreen) {
        // A switch on a null String throws, so an empty or null value is mapped to a blank that
        // matches no case.
        if (TextUtils.isEmpty(nextScreen))
            nextScreen = " ";
        int index = -1;
        switch (nextScreen) {
            // "coach_inbox" is the only value that maps to index 0; all others take the default
            // branch.
            case "coach_inbox":
                index = 0;
                break;
        }
        switch (index) {
            case 0:
                // For the "benefit" source, NavigationActivity is restarted as a new task with the
                // old one cleared, and a "coach" extra is passed; other sources leave a
                // COACH_INBOX result for the caller.
                if (!TextUtils.isEmpty(source) && source.equals("benefit")) {
                    Intent intent = new Intent(BookSessionActivity.this, NavigationActivity.class);
                    intent.putExtra("coach", "open");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("COACH_INBOX");
                    resultData = intent;
                }
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            default:
                // finish sets the result again, with resultData, which is null on this path.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void readSourceExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The open event is logged only when the source extra is present; otherwise source
            // stays "feed".
            if (bundle.containsKey("source")) {
                source = bundle.getString("source");
                Bundle input = new Bundle();
                input.putString("source", source);
                ChatApplication.logEventData(new EventHelper.EventData("BSS_OPENED", input));
            }
        }
    }

    private void loadSession() {
        binding.titleText.setVisibility(View.INVISIBLE);
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        if (viewModel != null) {
            // The observer detaches this screen's observers once a non-null model arrives; on null
            // it shows the retry snackbar and stays attached.
            viewModel.loadSessionSlots(source).observe(this, sessionModel -> {
                if (sessionModel != null) {
                    viewModel.loadSessionSlots(source).removeObservers(this);
                    binding.loadingIndicator.setVisibility(View.INVISIBLE);
                    this.sessionModel = sessionModel;
                    binding.actionText.setText(sessionModel.getHeader().getTitle());
                    // Same fallback label as the one logged when the content layout is tapped.
                    binding.subtitleText.setText(TextUtils.isEmpty(sessionModel.getCta()) ? "Book Session" : sessionModel.getCta());
                    showSessionData(sessionModel);
                } else {
                    binding.loadingIndicator.setVisibility(View.INVISIBLE);
                    showErrorSnackbar();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the close event and detaches this activity's observers from the slot LiveData.
        ChatApplication.logEventName("BSS_CLOSED");
        viewModel.loadSessionSlots(source).removeObservers(this);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
