/*
 * Declares two popup endpoints for Retrofit. A POST sends a payload map and gets back popup
 * content, and a GET returns string keys mapped to property maps.
 */
package inapp.wysa.restadapter;

import inapp.wysa.InAppModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface NetworkService {
    @POST("/popup/details")
    Call<InAppModel> getContent(@Body Map<String, Object> payload);

    @GET("/popup/triggers")
    Call<Map<String, Map<String, Object>>> getTriggers();
}
