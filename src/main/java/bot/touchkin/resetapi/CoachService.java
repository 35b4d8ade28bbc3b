/*
 * Retrofit endpoints for the coach backend, created by ApiClient on the client that sends the
 * COACH_TOKEN bearer header, which means 401 replies here are never checked for a forced logout.
 * They cover login, message sync, fetch, send, archive and read receipts, image upload and
 * removal, typing signals, landing cards, questionnaires, plans, appointments, informed consent,
 * to-dos, emergency contacts and starred messages. Paths begin with "/", so they resolve from the
 * coach host root.
 */
package bot.touchkin.resetapi;

import bot.touchkin.model.BaseModel;
import bot.touchkin.model.BookSessionModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.CoachDataModel;
import bot.touchkin.model.Cta;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.model.InformedConsentModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.QuesAnsModel;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.SyncModel;
import bot.touchkin.model.TodoDetails;
import bot.touchkin.model.TodoItem;
import bot.touchkin.ui.coach.CoachWebViewsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CoachService {
    /**
     * The reply is parsed into a raw Map, so callers read its fields by key without a typed model.
     */
    @POST("/api/v3/user/login")
    Call<Map> auth(@Body RequestBody params);

    @GET("/api/sync")
    Call<SyncModel> syncMessage(@Query("type") String checksumType);

    /**
     * The "from" value is a checksum sent as a query parameter; it has the same "type" parameter
     * as syncMessage.
     */
    @GET("/api/message/new")
    Call<CoachDataModel> v2FetchMessages(@Query("type") String type, @Query("from") String checkSum);

    @POST("/api/message")
    Call<CoachDataModel> sendMessage(@Body RequestBody params);

    @GET("/api/message/archive")
    Call<CoachDataModel> loadCoachMessages();

    /**
     * Same endpoint as the no-argument overload; each map entry becomes one query parameter.
     */
    @GET("/api/message/archive")
    Call<CoachDataModel> loadCoachMessages(@QueryMap Map<String, String> params);

    @POST("/api/v2/message/ack")
    Call<DataItem> acknowledgeRead(@Body RequestBody params);

    @POST("/api/message/ack/bulk")
    Call<ResponseModel> markAllRead(@Body RequestBody params);

    /**
     * The "type" part is sent under that name, while the file part carries its own name and
     * filename inside MultipartBody.Part.
     */
    @Multipart
    @POST("/api/message/image")
    Call<DataItem> uploadFile(@Part("type") RequestBody requestType, @Part MultipartBody.Part file);

    @Multipart
    @POST("/api/message/image/delete")
    Call<DataItem> deleteImages(@Part("id") RequestBody imageId);

    /**
     * A POST with only a query parameter and no body; Void discards whatever the server returns.
     */
    @POST("/api/typing")
    Call<Void> indicateTyping(@Query("type") String userType);

    @GET("/api/landing/data")
    Call<List<CardsItem>> getLandingData(@Query("dark_mode") boolean isDarkMode);

    @GET("/api/v2/coach/info/webviews")
    Call<ArrayList<CoachWebViewsModel>> getCoachWebViews();

    /**
     * encoded = true keeps slashes in the value, so a caller can pass a multi-segment path; a
     * value starting with "/" resolves from the host root.
     */
    @GET("{path}")
    Call<List<Map<String, String>>> listSearch(@Path(value = "path", encoded = true) String path, @Query("query") String cityName);

    @GET("/api/question")
    Call<List<QuesAnsModel>> getQuestions(@Query("type") String quesType);

    @GET("/api/plan/details")
    Call<PlanDetailsModel> getPlanDetails(@Query("planId") String planId);

    /**
     * Object lets the converter return a generic structure, since no reply model is declared.
     */
    @POST("/api/question/response")
    Call<Object> postAnswers(@Body QuesAnsModel answers);

    @GET("/api/v2/user/appointment/available")
    Call<BookSessionModel> getSessionSlots(@Query("dark_mode") boolean isDarkMode);

    @POST("/api/user/appointment/book")
    Call<Void> postSessionBooked(@Body Map<String, String> params);

    @GET("/api/user/session/summaries")
    Call<List<BaseModel.ShareDataModel>> getCoachSummary();

    @POST("/api/user/appointment/cancel")
    Call<Void> cancelSessionBooked(@Body Map<String, String> params);

    @GET("/api/user/informedconsent")
    Call<InformedConsentModel> getInformedConsent(@Query("dark_mode") boolean isDarkMode);

    /**
     * ResponseBody gives the raw reply unparsed; the caller must read or close it.
     */
    @POST("/api/user/informedconsent")
    Call<ResponseBody> postInformedConsent(@Body Cta cta);

    @GET("/api/user/todos")
    Call<TodoDetails> getTodoList();

    @POST("/api/user/todos")
    Call<TodoItem> postTodoItem(@Body Map<String, Object> params);

    @POST("/api/user/todos/toggle/completed")
    Call<Void> postCompletedItem(@Body Map<String, String> params);

    @POST("/api/user/todos/remove")
    Call<Void> deleteTodoItem(@Body Map<String, Object> params);

    @GET("/api/user/emergencydetails")
    Call<EmergencyContactModel> getEmergencyDetails();

    @POST("/api/user/emergencydetails")
    Call<ResponseBody> postEmergencyDetails(@Body Map<String, List<EmergencyContactModel.Details>> params);

    @GET("/api/user/message/starred/all")
    Call<List<DataItem>> getStarredMessages();

    /**
     * The body is a bare JSON array of message ids, toggled together in one request.
     */
    @POST("/api/user/message/starred/toggle/bulk")
    Call<ResponseBody> postStarredMessage(@Body List<String> ids);

}
