/*
 * Shows the user's notification settings fetched from the server and posts every change back.
 * loadNotificationSettings fetches a NotificationModel, and bindModel fills the master switch and
 * a NotificationAdapter from it. The master switch and the per-topic toggles both edit that shared
 * model before updateNotificationSettings serializes the whole model and posts it. After a
 * successful post for a specific topic, syncTopicSubscription compares the new status with a
 * topic-to-boolean map stored as JSON in ContentPreference and subscribes or unsubscribes through
 * FirebaseMessaging, saving the map only when that call succeeds. Failures set errorMessage and
 * show a snackbar whose retry repeats the failed step.
 */
package bot.touchkin.ui.notification_pack;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.wysa.db.ContentPreference;

import bot.touchkin.adapter.NotificationAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.NotificationItemModel;
import bot.touchkin.model.NotificationModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.utils.Logger;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class NotificationActivity extends BillingBaseActivity implements View.OnClickListener, NotificationAdapter.NotificationListener {
    private static final String TAG = NotificationActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    /**
     * Set by each failing callback just before showLoadError or showUpdateError reads it, so it
     * holds the text for the latest failure.
     */
    private String errorMessage;
    /**
     * Points at this activity once initViews runs, and is handed to each new NotificationAdapter.
     */
    private NotificationAdapter.NotificationListener listener;
    /**
     * Model currently on screen; bindModel replaces it and the toggle handlers edit it in place,
     * because each update posts the whole object.
     */
    private NotificationModel notificationModel;
    private View contentView;
    private Switch allNotificationSwitch;
    private ProgressBar progressBar;
    private TextView allowNotificationsText;
    /**
     * Guards onItemClicked against launching a second screen on repeated taps; onStart clears it
     * when this screen becomes visible again.
     */
    private Boolean navigationLocked = false;

    /**
     * Called only from a successful load; reveals the content, builds a fresh adapter over the
     * model and wires the master switch.
     */
    private void bindModel(NotificationModel notificationModel) {
        this.notificationModel = notificationModel;
        contentView.setVisibility(View.VISIBLE);
        allowNotificationsText.setVisibility(View.VISIBLE);
        allNotificationSwitch.setVisibility(View.VISIBLE);
        allowNotificationsText.setText(notificationModel.getHeader());
        boolean status = notificationModel.getStatus();
        // The checked state is set before the listener below is attached, so on the first bind it
        // neither logs a toggle nor posts to the server.
        allNotificationSwitch.setChecked(status);
        updateSwitchAlpha(status);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationAdapter(notificationModel, listener);
        recyclerView.setAdapter(adapter);
        // The adapter's edit mode mirrors the master switch, both here and in the listener below.
        adapter.setEditMode(status);
        allNotificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            trackToggle(isChecked);
            adapter.setEditMode(isChecked);
            updateSwitchAlpha(isChecked);
            this.notificationModel.setStatus(isChecked);
            // An empty topic makes updateNotificationSettings skip syncTopicSubscription, so the
            // master switch only posts the model and changes no Firebase subscription.
            updateNotificationSettings("", isChecked);
        });
    }

    /**
     * Change transparency .
     *
     * @param isChecked Status
     */
    private void updateSwitchAlpha(Boolean isChecked) {
        // Full opacity when on, 0.54 when off.
        allNotificationSwitch.setAlpha(isChecked ? 1.00f : 0.54f);
    }

    /**
     * Hides all content but offers a retry that reruns loadNotificationSettings; before Lollipop
     * only a long toast appears and there is no retry action.
     */
    private void showLoadError() {
        progressBar.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.GONE);
        allowNotificationsText.setVisibility(View.GONE);
        allNotificationSwitch.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.try_again, v -> loadNotificationSettings());
            snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
        } else {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This method handles failures while updating notifications topic of user
     *
     * @param topic  Notification topic which has changed
     * @param status Changed status of notification
     */

    private void showUpdateError(String topic, Boolean status) {
        // Anchored to the master switch; the retry reposts with the same topic and status, and
        // since the model already holds the changed status, the same data is sent again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Snackbar snackbar = Snackbar.make(allNotificationSwitch, errorMessage, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.try_again, v -> updateNotificationSettings(topic, status));
            snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
            snackbar.show();
        } else {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void initViews() {
        // The adapter gets this activity as its listener, so onTopicToggled and onItemClicked are
        // called back here.
        listener = this;
        recyclerView = findViewById(R.id.notification_setting_recycler_view);
        ImageView back_btn = findViewById(R.id.noti_image_back_button);
        allNotificationSwitch = findViewById(R.id.switch_all_notification);
        allowNotificationsText = findViewById(R.id.txt_allow_notifications);
        progressBar = findViewById(R.id.progress_bar);
        // MULTIPLY tints the indeterminate spinner with the primary colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources()
                .getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        contentView = findViewById(R.id.view);
        back_btn.setOnClickListener(this);
    }

    private void trackToggle(Boolean isChecked) {
        Bundle data = new Bundle();
        data.putString("ENABLED", EventHelper.booleanToString(isChecked));
        ChatApplication.logEventData(new EventHelper.EventData("NOTIFICATIONS_TOGGLED", data));

    }

    /**
     * Serializes the entire current model with Gson, not just the changed field, and posts it;
     * only an HTTP 200 counts as success.
     */
    private void updateNotificationSettings(String topic, Boolean status) {
        Gson gson = new Gson();
        JsonElement object = gson.toJsonTree(notificationModel, NotificationModel.class);
        ApiClient.getInstance().getBotService().postNotifications(JsonRequests.toJsonBody(object)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    Logger.log(TAG, "onResponse: update done ");
                    // Topic subscription is synced only after the server has accepted the change,
                    // and only for per-topic toggles.
                    if (!TextUtils.isEmpty(topic)) {
                        syncTopicSubscription(topic, status);
                    }
                } else {
                    errorMessage = getResources().getString(R.string.something_went_wrong);
                    showUpdateError(topic, status);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                errorMessage = getResources().getString(R.string.error_message);
                showUpdateError(topic, status);

            }
        });

    }

    /**
     * Loads the notifications from server
     */
    private void loadNotificationSettings() {
        // The spinner stays visible until a 200 with a body arrives or showLoadError hides it.
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getBotService().getNotificationSettings().enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                // A 200 with an empty body is treated like any other failure response.
                if (response.code() == 200 && response.body() != null) {
                    progressBar.setVisibility(View.GONE);
                    bindModel(response.body());
                } else {
                    errorMessage = getResources().getString(R.string.something_went_wrong);
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable t) {
                errorMessage = getResources().getString(R.string.error_message);
                showLoadError();
            }
        });
    }

    /**
     * Rewrites the stored JSON map with one topic updated, e.g. {"a":true} with topic "a" set to
     * false becomes {"a":false}. It is reached only after syncTopicSubscription found a non-empty
     * stored string that parsed to a non-null map.
     */
    private void saveTopicPreference(String topic, Boolean newStatus) {

        String jsonMap = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.FIREBASE_TOPIC);
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Boolean>>() {
            //Saving topic boolean to pref
        }.getType();
        Map<String, Boolean> map = gson.fromJson(jsonMap, type);
        map.put(topic, newStatus);
        String jsonMapStr = gson.toJson(map);
        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.FIREBASE_TOPIC, jsonMapStr);
    }

    private void subscribeTopic(String topic, Boolean newStatus) {
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        // The preference map is written only when Firebase reports success, so it keeps matching
        // the subscription; on failure the retry reposts to the server and repeats the sync.
        if (newStatus) {
            firebaseMessaging.subscribeToTopic(topic).addOnCompleteListener(task -> {
                if (task.isSuccessful())
                    saveTopicPreference(topic, newStatus);
                else {
                    errorMessage = getResources().getString(R.string.something_went_wrong);
                    showUpdateError(topic, newStatus);
                }
            });
        } else {
            firebaseMessaging.unsubscribeFromTopic(topic).addOnCompleteListener(task -> {
                if (task.isSuccessful())
                    saveTopicPreference(topic, newStatus);
                else {
                    errorMessage = getResources().getString(R.string.something_went_wrong);
                    showUpdateError(topic, newStatus);
                }
            });
        }
    }

    /**
     * Calls subscribeTopic only when the stored status differs or the topic has no entry yet: with
     * stored {"a":true}, newStatus false unsubscribes and newStatus true does nothing. When
     * nothing is stored under FIREBASE_TOPIC, or it parses to null, no subscription call is made.
     */
    private void syncTopicSubscription(String topic, Boolean newStatus) {
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.FIREBASE_TOPIC))) {
            Map<String, Boolean> map = gson.fromJson(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.FIREBASE_TOPIC),
                    new TypeToken<Map<String, Boolean>>() {
                    }.getType());
            if (map != null) {
                if (map.get(topic) != null) {
                    // requireNonNull cannot throw here because the enclosing check already saw a
                    // non-null value for this topic.
                    if (!Objects.requireNonNull(map.get(topic)).equals(newStatus)) {
                        subscribeTopic(topic, newStatus);
                    }
                } else {
                    //first time this topic is stored
                    subscribeTopic(topic, newStatus);
                }
            }
        }
    }

    @Override
    public void onTopicToggled(boolean status, int outerIndex, int innerIndex, String topic) {
        // The indices locate the item as notifications[outerIndex].items[innerIndex]; its status
        // is set in the model first because the update posts the whole model.
        NotificationItemModel item = notificationModel.getNotifications().get(outerIndex).getItems().get(innerIndex);
        item.setStatus(status);
        updateNotificationSettings(topic, status);
    }

    @Override
    public void onBackPressed() {
        Bundle b = getIntent().getExtras();
        // Only when opened with source "from_chat" does it return RESULT_OK with a result bundle
        // holding tab_index -1; otherwise no result is set.
        if (b != null && b.containsKey("source") && b.get("source").equals("from_chat")) {
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("tab_index", -1);
            returnIntent.putExtra("result", bundle);
            setResult(RESULT_OK, returnIntent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noti_image_back_button:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        // Colours the status bar on Lollipop and later, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.media_status_bar));

        }
        // Views must be bound before loading, because the load callbacks show and hide them.
        initViews();
        loadNotificationSettings();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-enables item navigation when the user comes back from a detail screen.
        navigationLocked = false;
    }

    @Override
    public void onItemClicked(NotificationItemModel item) {
        if (!navigationLocked) {
            navigationLocked = true;
            Intent intent;
            // A categories flag of true opens the category list, while null or false opens the
            // sub-category screen; both receive the item as a serializable extra.
            if (item.getCategories() != null && item.getCategories()) {
                intent = new Intent(this, NotificationCategory.class);
                intent.putExtra("NOTIFICATION_ITEM", item);
            } else {
                intent = new Intent(this, NotificationSubCategory.class);
                intent.putExtra("NOTIFICATION_ITEM", item);
            }
            startActivity(intent);
        }
    }
}
