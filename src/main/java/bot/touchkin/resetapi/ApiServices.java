/*
 * Declares Retrofit endpoints for sign-up, OTP verification, token refresh, push-token and
 * attribution updates, phone verification, logout and branding lookup; each method returns a Call
 * that the caller must enqueue or execute to send the request.
 */
package bot.touchkin.resetapi;

import bot.touchkin.model.ClientModel;
import bot.touchkin.model.PhoneNumber;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.model.UserModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

/**
 * Defines the REST API services.
 */
public interface ApiServices {
    @POST("/user/signup")
    Call<UserModel> auth(@Body RequestBody body);

    /**
     * The method names do not match the URL versions: sleepAuthV3 posts to /v3 and authV3 posts to
     * /v4.
     */
    @POST("/v3/user/signup")
    Call<UserModel> sleepAuthV3(@Body RequestBody body);

    @POST("/v4/user/signup")
    Call<UserModel> authV3(@Body RequestBody body);

    @POST("/verify/otp")
    Call<UserModel> signUpWithOtp(@Body RequestBody body);

    @POST("/update/nickname")
    Call<UserModel> updateNickName(@Body RequestBody body);

    @POST("/token-refresh")
    Call<UserModel> updateToken(@Body RequestBody body);

    @POST("/onboarding/referral-code")
    Call<SubscriptionStatus> clientReferral(@Body RequestBody body);

    @PUT("/push-token")
    Call<ResponseModel> updateGcmToken(@Body RequestBody body);

    @POST("/user/attribution")
    Call<Object> postAttribution(@Body RequestBody body);

    /**
     * Sends a POST with no request body.
     */
    @POST("/resend/otp")
    Call<Object> resendOtp();

    @POST("/verify/phone")
    Call<Object> verifyPhoneNumber(@Body PhoneNumber phoneNumber);

    @GET("/clear-data")
    Call<ResponseModel> logout();

    /**
     * Each entry of the map becomes one query parameter on the request.
     */
    @GET("/onboarding/branding")
    Call<ClientModel> getBrandByLocal(@QueryMap Map<String, String> options);

}
