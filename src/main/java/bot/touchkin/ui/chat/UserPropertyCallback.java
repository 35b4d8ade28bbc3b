package bot.touchkin.ui.chat;

import bot.touchkin.application.ChatApplication;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the user's segments (GET /user/segments, asked for when the socket sends
 * "update_segments") and sets them as analytics user properties. A failure is ignored.
 */
class UserPropertyCallback implements Callback<Map<String, Object>> {
    final ChatFragment chatFragment;

    UserPropertyCallback(ChatFragment fragment) {
        this.chatFragment = fragment;
    }

    @Override
    public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
        // A non-success response or an empty body leaves the analytics properties as they were.
        if (response.isSuccessful() && response.body() != null) {
            ChatApplication.setAnalyticsUserProperties(response.body());
        }
    }

    /**
     * No retry. The properties keep their previous values.
     */
    @Override
    public void onFailure(Call<Map<String, Object>> call, Throwable t) {
    }
}
