/*
 * Retrofit callback for a map-typed call: a response only triggers a log call, and a failure does
 * nothing.
 */
package bot.touchkin.ui.onboarding;

import bot.touchkin.utils.Logger;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SosDialogCallback implements Callback<Map> {

    SosDialogCallback(SosDialog dialog){

    }

    @Override
    public void onResponse(Call<Map> call, Response<Map> response) {
        Logger.log("", "");
    }

    @Override
    public void onFailure(Call<Map> call, Throwable t) {
    }
}
