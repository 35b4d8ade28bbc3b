/*
 * Shows a full-screen dialog about partner terms. It records PARTNER_TERMS_AGREED as true as soon
 * as its view is built. Cancel sets the flag back to false, dismisses, and calls the host
 * activity's ReadyListener. Submit opens PrivacyAndTermsActivity with QUERY "partner" and leaves
 * the dialog open. The host activity must implement ReadyListener.
 */
package bot.touchkin.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import base.wysa.db.ContentPreference;

import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.utils.ReadyListener;

import sleep.app.relax.calm.R;

public class TermsReferralDialog extends DialogFragment {
    private View rootView;
    ReadyListener listener;
    private TextView cancelView,submitView;

    public TermsReferralDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT)
        );

        // Agreement is stored when the view is created, before any tap, so it stays true unless
        // cancel is pressed.
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.PARTNER_TERMS_AGREED, true);

        rootView = inflater.inflate(R.layout.terms_referral_dialog, container, false);

        cancelView = rootView.findViewById(R.id.cancelTv);
        submitView = rootView.findViewById(R.id.submitTv);

        // The flag is reset before onReady runs, so the listener already sees false.
        cancelView.setOnClickListener(view -> {
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.PARTNER_TERMS_AGREED, false);
            dismiss();
            listener.onReady();
        });

        // This does not dismiss; the dialog remains behind the opened activity.
        submitView.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), PrivacyAndTermsActivity.class);
            intent.putExtra("QUERY","partner");
            startActivity(intent);
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement ReadyListener, which makes
        // that interface a requirement for any host.
        listener = (ReadyListener) context;
    }
}
