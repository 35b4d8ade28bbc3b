package bot.touchkin.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.LocalNotification;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.services.LocalNotification.LocalNotificationScheduler;
import bot.touchkin.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the local notification schedule after a session change, so the screens can reschedule
 * the reminders.
 */
public class SessionViewModel extends ViewModel {

    /**
     * A fresh LiveData per call. When loading fails, the schedule saved last is posted, so the
     * alarms already set stay in place and observers can still go on.
     */
    public LiveData<LocalNotification> getLocalNotifications() {
        MutableLiveData<LocalNotification> notifications = new MutableLiveData<>();
        ApiClient.getInstance().getBotService().getLocalNotifications().enqueue(new Callback<LocalNotification>() {
            @Override
            public void onResponse(@NonNull Call<LocalNotification> call, @NonNull Response<LocalNotification> response) {
                if (response.code() == 200 && response.body() != null) {
                    notifications.postValue(response.body());
                } else {
                    // The saved schedule is posted first, then the failure is logged with its
                    // status code.
                    notifications.postValue(LocalNotificationScheduler.getInstance().loadNotifications());
                    ChatApplication.logEventData(new EventHelper.EventData("LOCAL_NOTIFICATION_LOADING_FAILED",
                            AppUtils.buildApiStatusBundle(call.request().url().toString(), response.code())));
                }
            }

            @Override
            public void onFailure(@NonNull Call<LocalNotification> call, @NonNull Throwable t) {
                notifications.postValue(LocalNotificationScheduler.getInstance().loadNotifications());
                ChatApplication.logEventData(new EventHelper.EventData("LOCAL_NOTIFICATION_LOADING_FAILED",
                        AppUtils.buildApiMessageBundle(call.request().url().toString(), -1, t.getMessage())));
            }
        });
        return notifications;
    }
}
