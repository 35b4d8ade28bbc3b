/*
 * Dialog asking the user to turn on notifications, with a "don't show" checkbox and a button that
 * opens system settings. The checkbox writes SHOW_NOTIFICATION_CHECK_DIALOG to ContentPreference
 * on every change. The "open_settings" argument chooses between the app details page and the
 * "Coach" notification channel page.
 */
package bot.touchkin.ui.notification_pack;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import base.wysa.db.ContentPreference;

import app.databinding2.NotificationCheckBinding;

import java.util.Objects;

import sleep.app.relax.calm.R;

public class NotificationEnableCheckDialog extends DialogFragment {
    NotificationCheckBinding binding;
    Bundle bundle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.coach_notification_check_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so its width is set to fill the screen here.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touching outside does not close it; the user must press a button or go back.
        this.getDialog().setCanceledOnTouchOutside(false);
        // Exposes this fragment to the data-bound layout.
        binding.setDialog(this);
        CheckBox checkBox = binding.getRoot().findViewById(R.id.dont_show_checkbox);
        bundle = this.getArguments();
        // Checked stores false and unchecked stores true, so the stored flag is always the inverse
        // of the checkbox's latest state.
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, false);
            } else {
                ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SHOW_NOTIFICATION_CHECK_DIALOG, true);

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onDismissClick(View view) {
        dismiss();
    }

    /**
     * Dismisses first, then picks a settings screen; with no arguments nothing opens.
     * "open_app_settings" opens the app details page for the fixed package. Any other value opens
     * the Coach channel page on Android 8 and later; below that no intent is built and nothing
     * opens.
     */
    public void onOpenSettingsClick(View view) {
        dismiss();
        Bundle bundle = this.getArguments();
        Intent intent = null;
        if (bundle != null) {
            if (bundle.getString("open_settings").equals("open_app_settings")) {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:sleep.app.relax.calm"));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //for Android 8
                    intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, Objects.requireNonNull(getActivity()).getPackageName()).putExtra(Settings.EXTRA_CHANNEL_ID, "Coach");
                }
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    }
}
