/*
 * Fetches the to-do details from the coach service and publishes the outcome as a LiveData value,
 * with null for a failed call, a non-200 status or a missing body.
 */
package bot.touchkin.ui.todo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bot.touchkin.model.TodoDetails;
import bot.touchkin.resetapi.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TodoViewModel extends ViewModel {

    private MutableLiveData<TodoDetails> detailsLiveData;

    /**
     * Each call creates a new LiveData, so every load or retry has its own result holder. Retrofit
     * on Android runs these callbacks on the main thread, which is what setValue requires.
     */
    public LiveData<TodoDetails> loadDetails() {

        detailsLiveData = new MutableLiveData<>();

        ApiClient.getInstance().getCoachService().getTodoList().enqueue(new Callback<TodoDetails>() {

            @Override
            public void onFailure(Call<TodoDetails> call, Throwable t) {

                detailsLiveData.setValue(null);
            }

            @Override
            public void onResponse(Call<TodoDetails> call, Response<TodoDetails> response) {

                if (response.code() == 200 & response.body() != null) {

                    detailsLiveData.setValue(response.body());

                } else {

                    detailsLiveData.setValue(null);
                }
            }
        });

        return detailsLiveData;
    }

}
