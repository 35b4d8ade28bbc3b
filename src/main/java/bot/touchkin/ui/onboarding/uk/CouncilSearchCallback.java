/*
 * Retrofit callback for a council-search post. A 200 moves the activity to the server's next
 * screen with no screen object passed. Failures and other statuses are logged through the
 * activity's error bundles.
 */
package bot.touchkin.ui.onboarding.uk;

import android.os.Bundle;
import android.widget.Toast;

import bot.touchkin.model.UserModel.ConversionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CouncilSearchCallback implements Callback<ConversionResponse> {
    final ActivityCouncilSearch activity;

    CouncilSearchCallback(ActivityCouncilSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ConversionResponse> call, Throwable t) {
        // Only transport failures get a toast; a non-200 status is logged without any message to
        // the user.
        Toast.makeText(activity, "fail..", Toast.LENGTH_SHORT).show();
        Bundle bundle = activity.createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
        activity.logEvent2("ERROR", bundle);
    }

    @Override
    public void onResponse(Call<ConversionResponse> call, Response<ConversionResponse> response) {
        if (response.code() == 200) {
            // The next screen type is read from the response body, and the user model comes from
            // the activity's field.
            activity.navigateToScreen(activity.userModel, response.body().getNextScreenType(), null);
        } else {
            Bundle bundle = activity.createApiBundle(call.request().url().toString(), response.code());
            activity.logEvent2("ERROR", bundle);
        }
    }
}
