/*
 * Fetches the bookable coach session slots and exposes the outcome as LiveData. loadSessionSlots
 * starts an asynchronous Retrofit request and returns a holder at once. The callback later posts
 * either the parsed model or null, and it logs a BSS_LOADING_FAILED event on any failure.
 */
package bot.touchkin.ui.coach;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.BookSessionModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookSessionViewModel extends ViewModel {

    private MutableLiveData<BookSessionModel> sessionSlots = new MutableLiveData<>();

    public LiveData<BookSessionModel> loadSessionSlots(String type) {

        // A fresh holder per call means an observer of the returned object starts with no value
        // and waits for this request instead of seeing an earlier result.
        sessionSlots = new MutableLiveData<>();

        // The request tells the server whether the app is currently forced into night mode.
        ApiClient.getInstance().getCoachService().getSessionSlots(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
                .enqueue(new Callback<BookSessionModel>() {
                    @Override
                    public void onResponse(@NonNull Call<BookSessionModel> call, @NonNull Response<BookSessionModel> result) {
                        // Only a 200 with a body counts as success, so a 204 or a 500 falls
                        // through to null.
                        if (result.code() == 200 && result.body() != null) {
                            sessionSlots.postValue(result.body());
                        } else {
                            sessionSlots.postValue(null);
                            ChatApplication.logEventData(new EventHelper.EventData("BSS_LOADING_FAILED",
                                    AppUtils.buildApiStatusBundle(call.request().url().toString(), result.code())));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BookSessionModel> call, @NonNull Throwable t) {
                        // No response exists here, so the event records -1 as the status, together
                        // with the exception message.
                        sessionSlots.postValue(null);
                        ChatApplication.logEventData(new EventHelper.EventData("BSS_LOADING_FAILED",
                                AppUtils.buildApiMessageBundle(call.request().url().toString(), -1, t.getMessage())));
                    }
                });
        return sessionSlots;
    }

}
