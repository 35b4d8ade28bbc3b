/*
 * Reports how the save request sent by NotificationSubCategory turned out. A 200 response with a
 * body waits for the session's local notifications, reschedules them, and then closes the screen
 * with RESULT_OK and the category under "type". Any other response, or a transport failure, hides
 * the overlay, sets the error text and offers a retry dialog. It reads and writes the activity's
 * package-private fields directly.
 */
package bot.touchkin.ui.notification_pack;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import bot.touchkin.utils.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

class NotificationSaveCallback implements Callback<ResponseBody> {
    /**
     * The activity owns the overlay, the error text and the model that this callback uses.
     */
    final NotificationSubCategory activity;

    NotificationSaveCallback(NotificationSubCategory activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        if (response.code() == 200 && response.body() != null) {
            // The closing steps run inside the observer, so the screen closes only after the
            // notifications have been handed to LocalNotificationScheduler.
            activity.observeThenRun(() -> {
                activity.contentFrame.setVisibility(View.GONE);
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.successfully_saved), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("type", activity.subCategoryModel.getCategory());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            });
        } else {
            activity.contentFrame.setVisibility(View.GONE);
            // errorMessage must be set before showRetryDialog, because the dialog reads it.
            activity.errorMessage = activity.getResources().getString(R.string.something_went_wrong);
            // No dialog is shown for an activity that is already finishing.
            if (!activity.isFinishing()) activity.showRetryDialog();
        }
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        activity.contentFrame.setVisibility(View.GONE);
        activity.errorMessage = activity.getResources().getString(R.string.something_went_wrong);
        if (!activity.isFinishing()) activity.showRetryDialog();
        Logger.log(NotificationSubCategory.TAG, "onFailure: " + t.getMessage());
        Logger.log(NotificationSubCategory.TAG, "onFailure: received failure");
    }
}
