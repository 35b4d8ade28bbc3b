/*
 * Declares the app's main Retrofit endpoints for events, journeys, assessments, tools, onboarding,
 * preferences, feedback, purchases, subscriptions, referrals and consent. Callers get the
 * implementation through ApiClient.getInstance().getBotService() and enqueue the returned Call, as
 * TimeChangeReceiver does with pingServer. Responses are converted into the app's model classes,
 * or into Map, Object or ResponseBody where the shape is left open. Several server paths are
 * reached through more than one method, which differ only in query parameters or body type.
 */
package bot.touchkin.resetapi;

import bot.touchkin.model.AssessmentRoot;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.CategoryListModel;
import bot.touchkin.model.Content;
import bot.touchkin.model.Cta;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.model.InAppPurchase;
import bot.touchkin.model.JourneyItemModel;
import bot.touchkin.model.JourneyModel;
import bot.touchkin.model.LocalNotification;
import bot.touchkin.model.NotificationModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlanInfoModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.PrivacyTermsModel;
import bot.touchkin.model.ReferralModel;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.ResumeSession;
import bot.touchkin.model.ScienceContent;
import bot.touchkin.model.ShareIntent;
import bot.touchkin.model.SleepFeedbackModel;
import bot.touchkin.model.SosModel;
import bot.touchkin.model.StressShield;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.model.ToolInformationModel;
import bot.touchkin.model.ToolModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.model.ToolSearchPills;
import bot.touchkin.model.UserModel;
import bot.touchkin.model.VideoDataModel;
import bot.touchkin.storage.Event;
import bot.touchkin.ui.coach.CoachReviewSection;

import inapp.wysa.InAppModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BotApiService {
    /**
     * Annotated paths that start with "/" resolve against the host root of the base URL, so any
     * path segment in the base URL is dropped for these endpoints.
     */
    @POST("/log/event")
    Call<Map> logEvent(@Body Map<String, String> map);

    @GET("/snackbar")
    Call<ResumeSession> getResumeSessionData();

    /**
     * Takes no body and returns a raw Map, so the content of the reply is unchecked.
     */
    @POST("/user/ping")
    Call<Map> pingServer();

    @GET("/journey/screen/all")
    Call<JourneyModel>  getJourney();

    @POST("/journey/list/share")
    Call<ShareIntent>  getSharableData(@Body BaseModel.ShareModel item);

    @GET("/user/list")
    Call<BaseModel>  getList(@Query("type") String type);

    @GET("/journey/list")
    Call<BaseModel>  getListData(@Query("listId") String id);

    /**
     * Sends a batch of events in one request; the response is decoded as an array of strings.
     */
    @POST("/app/events")
    Call<String[]> insertEvent(@Body List<Event> events);

    @GET("/interactive/video")
    Call<VideoDataModel> getVideoData(@Query("type") String type);

    @GET("/assessment")
    Call<AssessmentRoot> getAssessment(@Query("type") String type);

    @GET("/stages/settings")
    Call<PlansModel> getSettings();

    /**
     * Shares its path with getAssessment: GET fetches the assessment, and POST sends the filled
     * AssessmentRoot back under the same type query.
     */
    @POST("/assessment")
    Call<VideoDataModel> postAssessment(@Query("type") String type, @Body AssessmentRoot body);

    @GET("/tools/search/suggestions")
    Call<ToolSearchPills> fetchSuggestionPills();

    /**
     * The name fills the {path} segment and is URL-encoded, so a value containing "/" becomes %2F
     * rather than an extra path level.
     */
    @GET("/summary/{path}")
    Call<Map<String, Object>> getReport(@Path(value = "path") String name);

    @GET("/content/science")
    Call<ScienceContent> getScienceContent(@Query("question") String question);

    /**
     * The request parameters travel in the POST body map, not in the query string.
     */
    @POST("/journey/session/data")
    Call<List<Content>> getSessionTranscript(@Body Map<String, String> body);

    @GET("/feedback/popup")
    Call<InAppModel> getFeedbackContent(@Query("event") String event);

    @GET("/toolpack/unlock")
    Call<ToolModel> getUpdatedToolsInfo(@Query("toolpackId") String toolpackId);

    /**
     * Same endpoint as getToolUriPackData, but without the groupId query.
     */
    @GET("/toolpacks")
    Call<ToolPackModel> getToolPackData();

    @GET("/toolpacks")
    Call<ToolPackModel> getToolUriPackData(@Query("groupId") String groupId);

    @GET("/toolpacks/information")
    Call<ToolModel> getToolsInfo(@Query("toolpackId") String toolpackId);

    @POST("/tools/search")
    Call<ToolModel> searchTools(@Body Map<String, String> body);

    @GET("/v3/tasks")
    Call<Object> getV3Task();

    @GET("/v2/conversion/screen/tools")
    Call<PlanInfoModel> getConversionConfig(@Query("tool_purchase_variant") String tool_purchase_variant);

    /**
     * Both query values are appended to the URL, and a null value is left out.
     */
    @GET("/v1/onboarding/sections")
    Call<List<Map<String, String>>> search(
            @Query("query") String query,
            @Query("screen_type") String screenType);

    @GET("/v1/onboarding/councils")
    Call<List<Map<String, String>>> searchCouncil(
            @Query("query") String query);

    /**
     * postCategories and postNotifications post a raw RequestBody to the same /user/preferences
     * path; the caller decides the payload and its content type.
     */
    @POST("/user/preferences")
    Call<ResponseBody> postCategories(@Body RequestBody body);

    @GET("/v2/coach/landing")
    Call<Object> getLandingData(@Query("coach_payment_mode") String payment_mode,
                                @Query("coach_screen_display_type") String displayType,
                                @Query("purchase_options_variant") String options_variant);

    /**
     * getNotificationSettings and getSubCategory share this GET path; the type query and the
     * expected response model tell them apart.
     */
    @GET("/user/preferences")
    Call<NotificationModel> getNotificationSettings();

    @GET("/user/preferences")
    Call<List<CategoryListModel>> getSubCategory(@Query("type") String type);

    @GET("/user/segments")
    Call<Map<String, Object>> getUserProperty();

    @POST("/response/audio/complete")
    Call<ResponseBody> postAudioPercentage(@Body Map<String, String> body);

    @POST("/user/preferences")
    Call<ResponseBody> postNotifications(@Body RequestBody body);

    @GET("/partner/terms")
    Call<UserModel.OnboardingScreen> getPartnerTerms();

    @GET("/v3/onboarding/screen/{screen}")
    Call<UserModel.OnboardingScreen> getOnBoardingScreen(@Path("screen") String screen);

    /**
     * Posts an OnboardingScreen model as the body, the same type that getOnBoardingScreen returns,
     * with the type as a query parameter.
     */
    @POST("/onboarding/response")
    Call<UserModel.ConversionResponse> postSpaceBuilder(@Query("type") String type, @Body UserModel.OnboardingScreen body);

    @POST("/sleep/onboarding")
    Call<CardsItem> postSleepCheckIn(@Body CardsItem cardsItem);

    /**
     * Same path as getPrivatePrivacyTermsData, but decoded as a list of SosModel.
     */
    @GET("/config/screens")
    Call<List<SosModel>> getSosData(@QueryMap Map<String, String> body);

    /**
     * The screen name is fixed in the path, unlike getOnBoardingScreen; only type and checkpoint
     * vary.
     */
    @GET("/v3/onboarding/screen/lifechallenges_selection_screen")
    Call<UserModel.OnboardingScreen> updateData(@Query("type") String type,@Query("checkpoint") String checkpt);

    @POST("/session/delete")
    Call<Map<String, String>> deleteSession(@Body RequestBody body);

    @POST("/journey/summary/page")
    Call<Map<String, List<JourneyItemModel>>> getExtendJourney(@Body Map<String, String> body);

    @POST("/journey/session/data/page")
    Call<BaseModel> getCoachNotes(@Body Map<String,String> body);

    /**
     * This /public path and the /config/screens path below return the same model; in both, the
     * options map becomes the query string.
     */
    @GET("/public/config/screens")
    Call<PrivacyTermsModel> getPrivacyTermsData(@QueryMap Map<String, String> body);

    @GET("/config/screens")
    Call<PrivacyTermsModel> getPrivatePrivacyTermsData(@QueryMap Map<String, String> body);

    @GET("/notification/schedule/local")
    Call<LocalNotification> getLocalNotifications();

    /**
     * Both overloads post to /feedback/popup; Java picks one from the argument's declared type,
     * InAppModel or SleepFeedbackModel rating.
     */
    @POST("/feedback/popup")
    Call<BaseModel> postFeedbackContent(@Body InAppModel.RatingModel ratingModel);

    @POST("/feedback/popup")
    Call<BaseModel> postFeedbackContent(@Body SleepFeedbackModel.RatingModel ratingModel);

    /**
     * The boolean is sent as the text true or false.
     */
    @GET("/purchase/popup")
    Call<InAppPurchase> getPurchasePopup(@Query("dark_mode") boolean nightMode);

    @POST("/popup/response")
    Call<ResponseBody> postRatingData(@Body InAppModel.RatingModel ratingData);

    /**
     * These overloads hit different endpoints: the two-string version calls
     * /v3/conversion/screen/tools and the boolean version calls /v2/premium/screen.
     */
    @GET("/v3/conversion/screen/tools")
    Call<PlanDetailsModel> getToolsPurchaseOptions(@Query("tool_purchase_variant") String variant,
                                                   @Query("source") String source);

    @GET("/v2/premium/screen")
    Call<PlanDetailsModel> getToolsPurchaseOptions(@Query("force_payment_mode") boolean payment_mode,
                                                   @Query("tool_payment_mode") String display_type,
                                                   @Query("source") String source);
    @GET("/v2/coach/plans")
    Call<BootCampModel> getV2Plans(@Query("coach_payment_mode") String payment_mode,
                                   @Query("coach_screen_display_type") String display_type,
                                   @Query("purchase_options_variant") String options_variant);

    /**
     * Versions in method names and paths differ here and below: getV3Plans calls
     * /v3/coach/landing, while getV4SubscriptionStatus and v4SubscriptionVerify call /v5 paths.
     */
    @GET("/v3/coach/landing")
    Call<BootCampModel> getV3Plans(@Query("coach_payment_mode") String payment_mode,
                                   @Query("coach_screen_display_type") String display_type,
                                   @Query("purchase_options_variant") String options_variant);

    @GET("/v5/subscription/status")
    Call<SubscriptionStatus> getV4SubscriptionStatus(@Query("purchase_options_variant") String options_variant);

    /**
     * Retrofit omits a query parameter whose value is null, so passing null for the Boolean drops
     * pre_purchase_appointment from the URL.
     */
    @GET("/v4/feed")
    Call<HomeScreen.Data> getHomeScreenData(@Query("referral_banner_variant") String payment_mode,
                                                  @Query("pre_purchase_appointment") Boolean variant);

    @GET("/reviews/coach")
    Call<CoachReviewSection> getReview();

    @GET("/v3/tools/information")
    Call<ToolInformationModel> getv3ToolInformation(@Query("bannerQuestionId") String bannerQuestionId,
                                                    @Query("taskId") String taskId);

    @GET("/v3/purchase/options")
    Call<PlanDetailsModel> getPurchaseOptions(@Query("coach_payment_mode") String options_variant);


    @GET("/v2/stressshield")
    Call<StressShield> getShieldData(@Query("pre_purchase_appointment") Boolean variant,
                                     @Query("SS_variant") String options_variant);

    @GET("/sleep/coach/landing")
    Call<BootCampModel> getPlanSleep(@Query("coach_payment_mode") String payment_mode,
                                     @Query("coach_screen_display_type") String display_type,
                                     @Query("purchase_options_variant") String options_variant);

    /**
     * force_payment_mode is always sent, because a primitive boolean cannot be null.
     */
    @GET("/coach/screen")
    Call<PlanDetailsModel> getPurchaseOptionsUpdate(@Query("force_payment_mode") boolean payment_mode,
                                                    @Query("coach_payment_mode") String orderType,
                                                    @Query("source") String source);

    @GET("/premium/screen")
    Call<PlanDetailsModel> getSleepPurchaseOptionsUpdate(@Query("force_payment_mode") boolean payment_mode,
                                                         @Query("coach_payment_mode") String orderType,
                                                         @Query("source") String source);

    @POST("/v2/start/coach/plan")
    Call<Map<String,Object>> startPlanV2(@Body Map<String, String> body);

    @POST("/subscription/referral")
    Call<SubscriptionStatus> validateAccessCode(@Body RequestBody body);

    @GET("/v3/referral/status")
    Call<ReferralModel> getReferralStatus(@Query("referral_variant") String referral_variant);

    @GET("/v3/referral/redeem")
    Call<ReferralModel> getRedeemRewards(@Query("referral_variant") String referral_variant);

    @POST("/edit/save")
    Call<Object> feedback(@Body RequestBody body);

    @POST("/v5/subscription/verify")
    Call<SubscriptionStatus> v4SubscriptionVerify(@Body RequestBody body);

    @POST("/feed/engage")
    Call<ResponseBody> postEngagementData(@Body Map<String, String> body);

    @POST("/user/config")
    Call<ResponseModel> postRemoteConfig(@Body Map<String, Object> body);

    /**
     * The path is inserted with encoded = true, so its slashes are kept. Because the template has
     * no leading "/", a relative value resolves against the base URL, while a value that starts
     * with "/", such as "/cta/next", replaces the base URL's whole path.
     */
    @POST("{path}")
    Call<Cta> postBack(@Path(value = "path", encoded = true) String path, @Body Map<String, String> body);

    /**
     * Same open path as postBack, but it sends a rating model and returns the raw response body.
     */
    @POST("{path}")
    Call<ResponseBody> postRating(@Path(value = "path", encoded = true) String path, @Body InAppModel.RatingModel ratingModel);

    @POST("/v2/notification/acknowledge")
    Call<ResponseBody> setNotificationAcknowledge(@Body Map<String, String> body);
    /**
     * Uses GET with no parameters; the response is a raw Map.
     */
    @GET("/consent/opt-out")
    Call<Map> revokeConsent();

    @POST("/v3/tasks/start")
    Call<ResponseBody> markToolStarted(@Body Map<String, Object> body);

    /**
     * researchOpt and toggleDataSharing both take a prebuilt RequestBody and return an untyped map
     * of the server's reply.
     */
    @POST("/research/opt-out")
    Call<Map<String, Object>> researchOpt(@Body RequestBody body);

    @POST("/consent/toggle")
    Call<Map<String,Object>> toggleDataSharing(@Body RequestBody body);

    /**
     * GET counterpart of the open-path methods: the caller supplies the encoded path and the query
     * text, and each item in the result is a string map.
     */
    @GET("{path}")
    Call<List<Map<String, String>>> listSearch(@Path(value = "path", encoded = true) String path, @Query("query") String query);
}
