/*
 * Shows a full-screen rating prompt and logs an analytics event for each choice; its title and
 * description come from the Firebase Remote Config keys "rating_title" and "rating_desc". The
 * four-star view, the five-star view and the submit button open the store page through AppUpdater
 * and then dismiss, while the later button only dismisses. Later and submit share one listener
 * that first rewrites the stored RATE_US JSON so that "rate_us" becomes false and "rated" records
 * whether submit was tapped. Every time the dialog resumes, it stamps RATE_TIME_OPEN with the
 * current time.
 */
package bot.touchkin.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.utils.AppUpdater;
import bot.touchkin.utils.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import sleep.app.relax.calm.R;

public class RatingDialog extends DialogFragment  {
    private ContentPreference preferences;

    private FirebaseRemoteConfig remoteConfig;
    /**
     * Shared by the later and submit buttons. It tells them apart by comparing the clicked view
     * with the fields set in onCreateView, so those fields must be assigned before any click can
     * arrive.
     */
    View.OnClickListener ratingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ContentPreference preference = ContentPreference.getInstance();
            // The preference is rewritten only when a RATE_US entry already exists; without one
            // the click still logs and dismisses but stores nothing. A stored value that is not
            // valid JSON is logged and left as it was.
            if (preference.contains(ContentPreference.PreferenceKey.RATE_US)) {
                String ratingpreference = preference.getString(ContentPreference.PreferenceKey.RATE_US);
                try {
                    JSONObject jsonObject = new JSONObject(ratingpreference);
                    jsonObject.put("rate_us", false);
                    // For example, a stored {"rate_us":true} becomes
                    // {"rate_us":false,"rated":true} after submit, or
                    // {"rate_us":false,"rated":false} after later.
                    jsonObject.put("rated", v==submitButton ? true:false);
                    preference.putString(ContentPreference.PreferenceKey.RATE_US, jsonObject.toString());
                } catch (JSONException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }

            }
            if (v == laterButton) {
                ChatApplication.logEventName("RATING_CANCEL");
                RatingDialog.this.dismiss();
            } else if (v == submitButton) {
                ChatApplication.logEventName("RATING_SUBMITTED");
                AppUpdater.openStorePage(RatingDialog.this.getActivity());
                RatingDialog.this.dismiss();
            }
        }
    };
    private View rootView;
    private TextView laterButton;
    private TextView submitButton;

    public RatingDialog() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it comes first here, before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        preferences = ContentPreference.getInstance();
        ChatApplication.logEventName("RATING_SEEN");
        rootView = inflater.inflate(R.layout.rating_main,  container, false);
        TextView textView = rootView.findViewById(R.id.rating_title);
        TextView desc = rootView.findViewById(R.id.desc_rating);
        textView.setText(remoteConfig.getString("rating_title"));
        desc.setText(remoteConfig.getString("rating_desc"));
        // The star shortcuts bypass the shared listener. They log a star-specific event plus
        // RATING_SUBMITTED, but they leave the RATE_US preference untouched.
        rootView.findViewById(R.id.four_star).setOnClickListener(v -> {
            ChatApplication.logEventName("FOUR_STAR_SUBMITTED");
            ChatApplication.logEventName("RATING_SUBMITTED");
            AppUpdater.openStorePage(RatingDialog.this.getActivity());
            RatingDialog.this.dismiss();
        });
        rootView.findViewById(R.id.five_star).setOnClickListener(v -> {
            ChatApplication.logEventName("FIVE_STAR_SUBMITTED");
            ChatApplication.logEventName("RATING_SUBMITTED");
            AppUpdater.openStorePage(RatingDialog.this.getActivity());
            RatingDialog.this.dismiss();
        });
        laterButton = rootView.findViewById(R.id.later);
        submitButton = rootView.findViewById(R.id.submit_);
        laterButton.setOnClickListener(ratingClickListener);
        submitButton.setOnClickListener(ratingClickListener);


        return rootView;
    }

    @Override
    public void onResume() {

        // Written on every resume, so coming back from the store page replaces the stored time
        // with the later moment. DateTime.toString produces an ISO 8601 string.
        preferences.putString(ContentPreference.PreferenceKey.RATE_TIME_OPEN,  new DateTime().toString());
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Stretches the window to the whole screen. This runs in onStart, once the dialog has
            // its window, and the transparent background set in onCreateView keeps the default
            // dialog frame from showing around it.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
