/*
 * Makes two independent calls. getReferralData fetches the status once, keeps it in a LiveData for
 * the ViewModel's lifetime, and logs REFERRAL_LOADING_FAILED when it cannot. redeem sends a new
 * request on every call and answers through its callback, never touching that LiveData.
 */
package bot.touchkin.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.ReferralModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ErrorCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the user's referral status and redeems the rewards earned. No referral variant is sent,
 * so the server's default applies.
 */
public class ReferralViewModel extends ViewModel {

    private static final String DEFAULT_ERROR = "Something went wrong please try after some time.";
    private MutableLiveData<ReferralModel> referral;

    /**
     * The status is fetched on the first call only, so observers can read getValue() again.
     */
    public LiveData<ReferralModel> getReferralData() {
        if (referral == null) {
            referral = new MutableLiveData<>();
            ApiClient.getInstance().getBotService().getReferralStatus(null).enqueue(new Callback<ReferralModel>() {
                @Override
                public void onResponse(@NonNull Call<ReferralModel> call, @NonNull Response<ReferralModel> response) {
                    // On a bad status the LiveData gets no value, and the event records the
                    // request URL and the code.
                    if (response.code() == 200 && response.body() != null) {
                        referral.postValue(response.body());
                    } else {
                        ChatApplication.logEventData(new EventHelper.EventData("REFERRAL_LOADING_FAILED",
                                AppUtils.buildApiStatusBundle(call.request().url().toString(), response.code())));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ReferralModel> call, @NonNull Throwable t) {
                    // A network failure has no status, so -1 is logged together with the
                    // exception's message.
                    ChatApplication.logEventData(new EventHelper.EventData("REFERRAL_LOADING_FAILED",
                            AppUtils.buildApiMessageBundle(call.request().url().toString(), -1, t.getMessage())));
                }
            });
        }
        return referral;
    }

    /**
     * Only a 200 with a body is a redeem; any other reply gives the server's message, or a default
     * one when it has none.
     */
    public void redeem(ErrorCallback<ReferralModel> callback) {
        // Nothing is cached or merged: two quick calls send two redeem requests and call the
        // callback twice.
        ApiClient.getInstance().getBotService().getRedeemRewards(null).enqueue(new Callback<ReferralModel>() {
            @Override
            public void onResponse(@NonNull Call<ReferralModel> call, @NonNull Response<ReferralModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    callback.onValue(response.body());
                } else if (response.body() != null && !TextUtils.isEmpty(response.body().getMessage())) {
                    callback.onError(response.body().getMessage());
                } else {
                    callback.onError(DEFAULT_ERROR);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReferralModel> call, @NonNull Throwable t) {
                // Connection errors, and replies that cannot be converted, get the same default
                // text.
                callback.onError(DEFAULT_ERROR);
            }
        });
    }
}
