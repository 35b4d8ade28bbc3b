/*
 * Handles the reply to the reminder-time post from SetReminder. A 200 fades the activity's scroll
 * view and navigates onward with the screen that was posted; anything else is only logged.
 */
package bot.touchkin.ui.onboarding.uk;

import android.os.Bundle;

import bot.touchkin.model.UserModel.ConversionResponse;
import bot.touchkin.model.UserModel.OnboardingScreen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReminderCallback implements Callback<ConversionResponse> {
    final SetReminder reminder;
    /**
     * The same screen object that was posted, passed on to navigateToScreen so the next screen
     * receives it.
     */
    final OnboardingScreen screen;

    ReminderCallback(SetReminder setReminder, OnboardingScreen screen) {
        this.reminder = setReminder;
        this.screen = screen;
    }

    @Override
    public void onFailure(Call<ConversionResponse> call, Throwable t) {
        // No toast or retry prompt is shown here, so the reminder screen stays as it was; -1
        // replaces the missing HTTP status.
        Bundle bundle = reminder.createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
        reminder.logEvent2("ERROR", bundle);
    }

    @Override
    public void onResponse(Call<ConversionResponse> call, Response<ConversionResponse> response) {
        if (response.code() == 200) {
            reminder.fadeInView(reminder.binding.scrollView);
            reminder.navigateToScreen(reminder.userModel, response.body().getNextScreenType(), screen);
        } else {
            Bundle bundle = reminder.createApiBundle(call.request().url().toString(), response.code());
            reminder.logEvent2("ERROR", bundle);
        }
    }
}
