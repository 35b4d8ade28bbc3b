/*
 * Loads the purchase-plan options for the plan screen and hands them out as LiveData.
 * loadPlanDetails picks one of three bot-service endpoints from the isTP flag and the build type,
 * then enqueues the call. The callback posts the body or null into a single holder kept for the
 * ViewModel's lifetime. Failures also log a THERAPY_SELL_SCREEN_FAILED event.
 */
package bot.touchkin.ui.coach;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlanDetailsViewModel extends ViewModel {

    /**
     * This holder is not replaced between calls. Every returned LiveData is the same object, so a
     * later call's result also reaches observers of an earlier one.
     */
    private MutableLiveData<PlanDetailsModel> planDetails = new MediatorLiveData<>();

    public LiveData<PlanDetailsModel> loadPlanDetails(String name, String channel,
                                                      boolean isMonthly, boolean isTP) {

        // isTP in a release build uses getSleepPurchaseOptionsUpdate, and isTP in any other build
        // uses getToolsPurchaseOptions. A false isTP always uses getPurchaseOptionsUpdate. All
        // three take the same isMonthly, channel and name.
        Call<PlanDetailsModel> call = isTP ?
                ChatApplication.isReleaseBuild() ? ApiClient.getInstance().getBotService()
                        .getSleepPurchaseOptionsUpdate(isMonthly, channel, name) :
                        ApiClient.getInstance().getBotService()
                                .getToolsPurchaseOptions(isMonthly, channel, name) :
                ApiClient.getInstance().getBotService()
                        .getPurchaseOptionsUpdate(isMonthly, channel, name);

        call.enqueue(new Callback<PlanDetailsModel>() {
            @Override
            public void onResponse(@NonNull Call<PlanDetailsModel> call,
                                   @NonNull Response<PlanDetailsModel> response) {
                // Success is judged on the status alone, so a 200 with an empty body still posts
                // null to observers.
                if (response.code() == 200) {
                    planDetails.postValue(response.body());
                } else {
                    // Observers get null first, then the event records the HTTP status for the
                    // failed screen load.
                    planDetails.postValue(null);
                    Bundle bundle = new Bundle();
                    bundle.putString("API", "/coach/screen");
                    bundle.putInt("STATUS_CODE", response.code());
                    ChatApplication.logEventData(new EventHelper.EventData("THERAPY_SELL_SCREEN_FAILED", bundle));
                }
            }

            @Override
            public void onFailure(@NonNull Call<PlanDetailsModel> call, @NonNull Throwable throwable) {
                // With no response, the event carries the exception message instead of a status
                // code. Null is posted last so observers stop waiting.
                Logger.log("data", "" + throwable.getMessage());
                Bundle bundle = new Bundle();
                bundle.putString("API", "/coach/screen");
                bundle.putString("EXCEPTION", throwable.getMessage());
                ChatApplication.logEventData(new EventHelper.EventData("THERAPY_SELL_SCREEN_FAILED", bundle));
                planDetails.postValue(null);
            }

        });
        return planDetails;
    }
}
