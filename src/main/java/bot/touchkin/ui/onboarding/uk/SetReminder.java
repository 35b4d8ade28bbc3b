/*
 * Fetches the "set_up_medication_reminder_2" screen and shows it with a time picker. When a card
 * is tapped, it posts the card's choice plus the picked time, and ReminderCallback handles the
 * reply. selectedTime is the state shared between the picker listener and the card handler.
 */
package bot.touchkin.ui.onboarding.uk;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.UserModel.OnboardingScreen;
import bot.touchkin.resetapi.ApiClient;

import app.databinding2.AbstractOnboardingBinding;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class SetReminder extends OnboardingBaseActivity {
    AbstractOnboardingBinding binding;
    /**
     * Hour and minute joined by a colon, such as "14:30", read at the moment a card is tapped.
     */
    String selectedTime;

    private void showOnboardingScreen(OnboardingScreen screen) {
        binding.setOnboardingScreen(screen);
        // Seeded from the picker's current value so that a tap with no time change still sends a
        // time.
        this.selectedTime = binding.timePicker.getCurrentHour() + ":" + binding.timePicker.getCurrentMinute();
        binding.timePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            // Built without zero padding, so 9:05 becomes "9:5". The value starts from the time the
            // picker shows and follows each change.
            this.selectedTime = hourOfDay + ":" + minute;
        });
        // Each tap builds a fresh map from the card, adds "time" and replaces the screen's user
        // response before posting. Repeated taps therefore send repeated requests carrying the
        // latest choice.
        renderCards(binding.buttonContainer, screen.getOptions(), card -> {
            Map<String, String> map = toAnalyticsMap(card);
            map.put("time", selectedTime);
            screen.setUserResponse(map);
            ChatApplication.logEventName(screen.getType().toUpperCase());
            ApiClient.getInstance().getBotService().postSpaceBuilder(screen.getType(), screen).enqueue(new ReminderCallback(this, screen));
        });
    }

    @Override
    protected void onRetryConnection() {
        loadOnboardingScreen();
    }

    void loadOnboardingScreen() {
        // The screen type here is fixed and is not read from the intent.
        ApiClient.getInstance().getBotService().getOnBoardingScreen("set_up_medication_reminder_2").enqueue(new Callback<OnboardingScreen>() {
            @Override
            public void onFailure(Call<OnboardingScreen> call, Throwable t) {
                Bundle bundle = createApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
                logEvent2("ERROR", bundle);
                showConnectionError(binding.scrollView);
            }

            @Override
            public void onResponse(Call<OnboardingScreen> call, Response<OnboardingScreen> response) {
                if (response.code() == 200) {
                    showOnboardingScreen(response.body());
                } else {
                    Bundle bundle = createApiBundle(call.request().url().toString(), response.code());
                    logEvent2("ERROR", bundle);
                    showConnectionError(binding.scrollView);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setScreenName("set_up_medication_reminder_2");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_set_reminder);
        // No saved state is restored; the screen and picker are rebuilt from a fresh fetch each
        // time the activity is created.
        loadOnboardingScreen();
    }
}
