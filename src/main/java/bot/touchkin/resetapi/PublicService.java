package bot.touchkin.resetapi;

import bot.touchkin.model.SleepFeedbackModel;

import inapp.wysa.InAppModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Http Service holder for public data which does not require authentication
 */

public interface PublicService {

    /**
     * Both methods read the same JSON file and only parse it into different model types.
     */
    @GET("/config/{variant}/sleep_rating_popup.json")
    Call<InAppModel> getFeedbackContent(@Path("variant") String variant);

    @GET("/config/{variant}/sleep_rating_popup.json")
    Call<SleepFeedbackModel> getSleepFeedbackContent(@Path("variant") String variant);


}
