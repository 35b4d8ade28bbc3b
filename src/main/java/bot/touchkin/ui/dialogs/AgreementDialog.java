/*
 * Shows a full-screen, non-cancelable dialog with the terms text, whose HTML links are clickable,
 * and records acceptance when the agree view is tapped. newInstance stores the agreement version
 * in the arguments and shows the dialog immediately. acceptTerms later reads that version, saves
 * the accepted flag and version in ContentPreference, and dismisses the dialog.
 */
package bot.touchkin.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.wysa.db.ContentPreference;

import bot.touchkin.utils.UiUtils;

import sleep.app.relax.calm.R;

public class AgreementDialog extends DialogFragment {


    private ContentPreference preferences;
    private View rootView;
    private int transactionId;


    /**
     * Depends on the arguments set by newInstance; dismissAllowingStateLoss lets the dismiss
     * proceed even after the host's state has been saved.
     */
    private void acceptTerms() {
        String key = getArguments().getString("AGREEMENT_VERSION");
        preferences.putBoolean(ContentPreference.PreferenceKey.ACCEPTED_VERSION_TERMS, true);
        preferences.putString(ContentPreference.PreferenceKey.ACCEPTED_TERMS_VERSION, key);
        dismissAllowingStateLoss();
    }

    public static AgreementDialog newInstance(FragmentManager fm, String version) {
        AgreementDialog dialogFragment = new AgreementDialog();
        Bundle args = new Bundle();
        args.putString("AGREEMENT_VERSION", version);
        dialogFragment.setArguments(args);
        // Back presses and outside taps do not close it, so the user must tap agree.
        dialogFragment.setCancelable(false);
        dialogFragment.show(fm.beginTransaction(), "AgreementDialog");
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.rootView = inflater.inflate(R.layout.version_change_dialog, container, false);
        preferences = ContentPreference.getInstance();

        TextView mainTitle = rootView.findViewById(R.id.main_title);
        TextView mainContent = rootView.findViewById(R.id.main_content);

        mainContent.setText(Html.fromHtml(getString(R.string.accept_terms)));
        mainContent.setMovementMethod(LinkMovementMethod.getInstance());

        UiUtils.applyHandwrittenCrystalFont(mainTitle);
        rootView.findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptTerms();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog; otherwise the window is
        // stretched to fill the screen.
        if (dialog != null)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * Adds and commits the transaction directly; since it is not added to the back stack, commit
     * returns a negative id.
     */
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transactionId = transaction.commit();
        return transactionId;
    }

    @Override
    public void onCreate(Bundle outState) {
        super.onCreate(outState);
        // The style must be set in onCreate, before the dialog is built, for the full-screen theme
        // to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

}
