/*
 * Fetches the purchase options for a tool and group and exposes them through a single LiveData
 * that is created lazily and reused on every call. Each request posts its outcome asynchronously:
 * the response body on HTTP 200, and null on any other status, an empty body or a network failure,
 * so observers must treat null as "no plan details".
 */
package bot.touchkin.ui.toolkit;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.resetapi.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlanDetailsViewModel extends ViewModel {
    /**
     * Created on the first load; later loads post into this same instance, so observers already
     * attached see each new result.
     */
    private MutableLiveData<PlanDetailsModel> planDetails;


    public MutableLiveData<PlanDetailsModel> loadPurchaseOptions(String tool,String group,boolean isProdBuild){
        if (planDetails == null) {
            planDetails = new MutableLiveData<>();
        }
        // Release builds call the two-argument endpoint, while other builds also pass isProdBuild
        // to the service.
        Call<PlanDetailsModel> call=ChatApplication.isReleaseBuild()? ApiClient.getInstance().getBotService().getToolsPurchaseOptions(tool,group) : ApiClient.getInstance().getBotService().getToolsPurchaseOptions(isProdBuild,tool,group);
        call.enqueue(new Callback<PlanDetailsModel>() {
            @Override
            public void onResponse(Call<PlanDetailsModel> call, Response<PlanDetailsModel> response) {
                if(response.code()==200){
                    if(response.body()!=null){
                        planDetails.postValue(response.body());
                    }else {
                        planDetails.postValue(null);
                    }


                }else {
                    planDetails.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<PlanDetailsModel> call, Throwable t) {
                planDetails.postValue(null);
            }
        });
        // Returned before the request finishes; the value arrives later through postValue, so
        // callers should observe it rather than read it.
        return planDetails;
    }
}
