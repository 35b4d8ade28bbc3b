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
        Y2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Y2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mDialogView = inflater.inflate(R.layout.enable_pin_dialog, null);
        rootView=(ViewGroup) W().findViewById(R.id.activityRoot);
        // Blur the activity content behind the dialog
        BlurEffect.Builder blur = BlurEffect.from(W());
        blur.radius(5);
        blur.sampling(1);
        blur.applyTo(rootView);

        mDialogView.findViewById(R.id.enable_button).setOnClickListener(v -> requestDeviceCredential());
        mDialogView.findViewById(R.id.later).setOnClickListener(v -> {
            ChatApplication.logEventName("SCREEN_LOCK_LATER");
            ContentPreference.getInstance().putBoolean2(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE_LATER, true);
            showMessage("No worries! You can always enable your phone’s pin, pattern or password for Serenia by going to the Serenia settings and clicking on 'Enable Screen lock'");
        });
        TextView title=(TextView)mDialogView.findViewById(R.id.title_enable_pin);
        TextView desc=(TextView)mDialogView.findViewById(R.id.desc_enable_pin);
        TextView later=(TextView)mDialogView.findViewById(R.id.later);

        if(AppUtils.hasLockPin()){
            title.setText("Update your current pin to your phone's pin");
            desc.setText("Keep your conversation private by enabling your phone’s pin, pattern or password for Serenia.");
           later.setText("No thanks");
        }
        mDialogView.setOnClickListener(vclkImage-> V2());

        return mDialogView;
    }
    @Override
    public void B1() {

        super.B1();
        if (rootView != null) {
            BlurEffect.remove(rootView);
        }
    }
    @Override
    public void D1() {
        super.D1();
    }

    @Override
    public void T1() {
        super.T1();
        Window window = Y2().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog
                .Builder(f0(), R.style.AppCompatAlertDialogStyle);
        builder.h(message);
        builder.d(true);
        builder.k("Ok", (dialog, id) -> {
            dialog.dismiss();
            V2();
        });
        AlertDialog alert = builder.a();
        alert.show();
    }

    void requestDeviceCredential() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeyguardManager mKeyguardManager = (KeyguardManager) W().getSystemService(Context.KEYGUARD_SERVICE);
            if (mKeyguardManager == null || !mKeyguardManager.isKeyguardSecure()) {
                Toast.makeText(W(), R.string.pinscreen_not_availble, Toast.LENGTH_SHORT).show();
            } else {
                CharSequence title = W().getString(R.string.pinscreen_title);
                CharSequence detail = W().getString(R.string.pinscreen_desc);
                Intent intentScreenLocked = mKeyguardManager.createConfirmDeviceCredentialIntent(title, detail);
                W().startActivityForResult(intentScreenLocked, 5634);
            }
        }

        V2();
    }

    public int showAndGetId(FragmentTransaction fragManager, String tag) {
        fragManager.add(this, tag);
        transactionId = fragManager.k();
        return transactionId;
    }

    @Override
    public void w1(Bundle savedInstanceState) {
        super.w1(savedInstanceState);
    }
}
