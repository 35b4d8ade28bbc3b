/*
 * Retrofit endpoint fetching a per-variant sleep rating popup config as an InAppModel.
 */
package bot.touchkin.resetapi;

import inapp.wysa.InAppModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DomainService {

    @GET("/config/{variant}/sleep_rating_popup.json")
    Call<InAppModel> getFeedbackContent(@Path("variant") String variant);

}
