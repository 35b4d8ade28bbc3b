/*
 * Keeps one LiveData for the plan info. The first getPlanInfo call starts the request; later
 * calls, including those after a configuration change, return the same object without fetching
 * again.
 */
package bot.touchkin.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bot.touchkin.model.PlanInfoModel;
import bot.touchkin.resetapi.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the plan description and disclaimer shown on the payment screen.
 */
public class PlanViewModel extends ViewModel {

    private MutableLiveData<PlanInfoModel> planInfo;

    /**
     * Loads on the first call only; the value stays null when loading fails.
     */
    public LiveData<PlanInfoModel> getPlanInfo() {
        if (planInfo == null) {
            planInfo = new MutableLiveData<>();
            ApiClient.getInstance().getBotService().getConversionConfig(null).enqueue(new Callback<PlanInfoModel>() {
                @Override
                public void onResponse(@NonNull Call<PlanInfoModel> call, @NonNull Response<PlanInfoModel> response) {
                    // postValue hands the body to observers on the main thread; a 200 with no body
                    // posts null.
                    if (response.code() == 200) {
                        planInfo.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PlanInfoModel> call, @NonNull Throwable t) {
                }
            });
        }
        return planInfo;
    }
}
