/*
 * Shows a full-screen, transparent dialog over a blurred host activity that offers to protect the
 * app with the device's own lock screen. Enable hands off to the system credential screen through
 * the activity. Later stores a preference and shows an alert whose Ok closes both dialogs. The
 * blur is applied in onCreateView and removed in onDestroy through the shared rootView field.
 */
package bot.touchkin.ui.dialogs;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.utils.AppUtils;

import sleep.app.relax.calm.R;

import visual.effects.blur.BlurEffect;

public class EnablePin extends DialogFragment {
    private View mDialogView;
    private int transactionId;
    private ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mDialogView = inflater.inflate(R.layout.enable_pin_dialog, null);
        // The host activity's layout must contain activityRoot. The same reference is kept so
        // onDestroy can remove the blur from it.
        rootView=(ViewGroup) getActivity().findViewById(R.id.activityRoot);
        // Blur the activity content behind the dialog
        BlurEffect.Builder blur = BlurEffect.from(getActivity());
        blur.radius(5);
        blur.sampling(1);
        blur.applyTo(rootView);

        mDialogView.findViewById(R.id.enable_button).setOnClickListener(v -> requestDeviceCredential());
        mDialogView.findViewById(R.id.later).setOnClickListener(v -> {
            ChatApplication.logEventName("SCREEN_LOCK_LATER");
            // Only records that the user postponed. This dialog stays open until Ok is pressed in
            // the alert from showMessage.
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE_LATER, true);
            showMessage("No worries! You can always enable your phone’s pin, pattern or password for Serenia by going to the Serenia settings and clicking on 'Enable Screen lock'");
        });
        TextView title=(TextView)mDialogView.findViewById(R.id.title_enable_pin);
        TextView desc=(TextView)mDialogView.findViewById(R.id.desc_enable_pin);
        TextView later=(TextView)mDialogView.findViewById(R.id.later);

        // When the app already has its own lock pin, the texts switch to offering a move to the
        // phone's pin.
        if(AppUtils.hasLockPin()){
            title.setText("Update your current pin to your phone's pin");
            desc.setText("Keep your conversation private by enabling your phone’s pin, pattern or password for Serenia.");
           later.setText("No thanks");
        }
        // A tap on the dialog's root view, outside the buttons, closes the dialog.
        mDialogView.setOnClickListener(vclkImage-> dismiss());

        return mDialogView;
    }
    @Override
    public void onDestroy() {

        super.onDestroy();
        // rootView stays null if onCreateView never ran, so there is no blur to remove.
        if (rootView != null) {
            BlurEffect.remove(rootView);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Set in onStart because the dialog window exists by then. Filling the screen lets the
            // transparent background show the blurred activity everywhere.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog
                .Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("Ok", (dialog, id) -> {
            dialog.dismiss();
            // Closes this fragment as well as the alert.
            dismiss();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    void requestDeviceCredential() {
        // Below Lollipop nothing is requested and the dialog simply closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeyguardManager mKeyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            // Without a secure keyguard there is no credential to confirm, so only a toast is
            // shown.
            if (mKeyguardManager == null || !mKeyguardManager.isKeyguardSecure()) {
                Toast.makeText(getActivity(), R.string.pinscreen_not_availble, Toast.LENGTH_SHORT).show();
            } else {
                CharSequence title = getActivity().getString(R.string.pinscreen_title);
                CharSequence detail = getActivity().getString(R.string.pinscreen_desc);
                Intent intentScreenLocked = mKeyguardManager.createConfirmDeviceCredentialIntent(title, detail);
                // Started from the activity rather than the fragment, so the activity's
                // onActivityResult receives request code 5634.
                getActivity().startActivityForResult(intentScreenLocked, 5634);
            }
        }

        // Runs on every path, including right after the credential screen is launched.
        dismiss();
    }

    public int showAndGetId(FragmentTransaction fragManager, String tag) {
        fragManager.add(this, tag);
        // The value returned by commit is kept in transactionId and also handed to the caller.
        transactionId = fragManager.commit();
        return transactionId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
