/*
 * Erases the user's account state on this device after a confirmed reset. showResetConfirmation
 * asks the user, cancels local notifications, then calls logout2, which cancels pending HTTP calls
 * and asks the server to log out. On an accepted reply, clearAppData wipes the image memory cache,
 * fit alarms, preferences, the database table and shortcuts, and the dialog's callback closes the
 * activity. The confirmation text is a static field shared by all calls and can be replaced
 * through setResetMessage.
 */
package bot.touchkin.ui.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.services.LocalNotification.LocalNotificationScheduler;
import bot.touchkin.storage.DatabaseHelper;
import bot.touchkin.utils.FitAlarmScheduler;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ShortcutHelper;

import app.model.TextHolder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class AppResetHelper {
    /**
     * Shared by every dialog shown afterwards; setResetMessage replaces it for all later calls.
     */
    private static String resetMessage = "This will erase all your data. Are you sure?";

    private static void logout2(Context context, ResetCallback callback) {
        try {
            // Cancels every request already queued or running on the shared HTTP client before the
            // logout request is queued.
            ApiClient.getInstance().getHttpClient().dispatcher().cancelAll();
            ApiClient.getInstance().getApiServices().logout().enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    Logger.log("LOGOUT", "Code" + response.code());
                    // Both 200 and 401 wipe local data and report success.
                    if (response.code() == 200) {
                        clearAppData(context);
                        if (callback != null)
                            callback.onResult(true);
                    } else if (response.code() == 401) {
                        clearAppData(context);
                        if (callback != null)
                            callback.onResult(true);
                    } else if (response.body() != null &&
                            (response.body().getStatus() == 401 || response.body().getStatus() == 200)) {
                        callback.onResult(true);
                    } else
                        callback.onResult(false);
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    // A network failure leaves all local data in place and reports false, which
                    // the dialog shows as a connection message.
                    Logger.log("LOGOUT", "fails");
                    if (callback != null)
                        callback.onResult(false);
                }
            });
        } catch (Exception exception) {
            if (callback != null)
                callback.onResult(false);
        }
    }

    /**
     * Each cleanup step sits in its own try block, so a failure in one step, such as the database,
     * does not stop the later steps from running.
     */
    public static void clearAppData(Context context) {
        try {
            com.bumptech.glide.Glide.get(context).clearMemory();
        } catch (Exception e) {
            e.getStackTrace();
        }

        try {
            FitAlarmScheduler.getInstance().cancelFitService(context);
        } catch (Exception e) {
            e.getStackTrace();
        }

        try {
            ContentPreference.getInstance().clearAll();
        } catch (Exception e) {
            e.getStackTrace();
        }

        try {
            TextHolder holder = new TextHolder();
            holder.setText("logout");
            // Subscribers receive a TextHolder whose text is "logout".
            EventBus.getDefault().post(holder);
        } catch (Exception e) {
        }
        try {
            DatabaseHelper.getInstance().clearTable();
        } catch (Exception ex) {
            Logger.log("EXCEPTION", ex.getMessage());
        }
        // The shortcut API exists only from API 25 (N_MR1) onward, so older devices skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutHelper.removeShortcuts(context);
        }

    }

    public static void showResetConfirmation(Activity activity) {
        ProgressDialog progressDialog2 = new ProgressDialog(activity);
        progressDialog2.setMessage("please wait...");
        // The user cannot dismiss the wait dialog; only the logout callback closes it.
        progressDialog2.setCancelable(false);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder
                .setMessage(resetMessage)
                .setCancelable(true)
                .setPositiveButton("Yes", (dialog, which) -> {
                    dialog.dismiss();
                    progressDialog2.show();
                    // Notifications are cancelled before the server is contacted, so they stay
                    // cancelled even if logout then fails.
                    LocalNotificationScheduler.getInstance().cancelNotifications(activity);
                    logout2(activity, success -> {
                        if (progressDialog2 != null)
                            progressDialog2.dismiss();

                        if (success) {
                            // On success the theme is forced back to light mode before the
                            // activity finishes.
                            AppCompatDelegate
                                    .setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                            ChatApplication.logEventName("APP_DATA_RESET");
                            activity.finish();
                        } else {
                            Toast.makeText(activity,
                                    "Please check internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    });
                })
                .setNegativeButton("No", (dialog, id) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public interface ResetCallback {
        void onResult(boolean success);
    }

    public static void setResetMessage(String resetMessage) {
        AppResetHelper.resetMessage = resetMessage;
    }
}
