/*
 * Shows a full-screen, untitled dialog where the user types an access code and either submits it
 * or asks for one by email. Submitting waits half a second, shows a blocking progress dialog and
 * posts the code through the bot service; the response code then decides what follows. On 200 the
 * returned status is saved as JSON in ContentPreference, the host's PlanCallbacks.onRetry() is
 * called and the dialog closes. On 403 the error body may open an in-app offer or show its
 * message, and any other code shows a toast. The host activity must implement PlanCallbacks, since
 * onAttach casts the context to it.
 */
package bot.touchkin.ui.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.utils.Logger;

import com.google.gson.Gson;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class InviteCodeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach from the host context and called only after a code check returns 200.
     */
    PlanCallbacks subscriptionListener;
    TextView confirmButton;
    TextView dontHaveButton;
    EditText inviteCodeInput;
    /**
     * Holds at most one progress dialog. showProgress creates one only while this is null, so a
     * second call while one is held does nothing. dismissProgress resets it to null after closing
     * it.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Closes the soft keyboard through the input's window token. Before the view is inflated the
     * input is null and nothing happens.
     */
    private void hideKeyboard() {
        if (inviteCodeInput != null) {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inviteCodeInput.getWindowToken(), 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is set, which is why this comes first.
        // The transparent background lets the inflated layout draw its own card.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Inflated with no parent, so the root's XML layout params are not applied; onStart
        // stretches the window instead. A tap anywhere on the root that no child handles dismisses
        // the dialog.
        View v = inflater.inflate(R.layout.invite_code, null);
        v.setOnClickListener(view -> dismiss());
        confirmButton = v.findViewById(R.id.confirm);
        dontHaveButton = v.findViewById(R.id.dont_have);
        inviteCodeInput = v.findViewById(R.id.invite_code_et);
        getArguments();
        confirmButton.setOnClickListener(this);
        dontHaveButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Runs after super.onStart(), when the dialog window exists, so the transparent root
            // fills the screen and can catch the dismissing tap.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }


    protected void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void showProgress(String message, Context ctx) {

        // The ctx check matters because getActivity() can be null if the fragment detaches during
        // the 500 ms delay before this call.
        if (null == progressDialog && ctx != null) {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Any non-empty text is sent exactly as typed, without trimming, so a single space
                // counts as a code.
                String code = inviteCodeInput.getText().toString();
                if (code.length() > 0) {
                    // The Handler is bound to the main thread's looper because onClick runs there.
                    // The event, the progress dialog and the request all run 500 ms after the tap.
                    new Handler().postDelayed(() -> {
                        ChatApplication.logEventName("ACCESS_CODE_SUBMITTED");
                        showProgress("please wait ...", getActivity());
                        submitAccessCode(code);
                    }, 500);
                } else {
                    Toast.makeText(getActivity(), "please enter access code ", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.dont_have:
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "help@support.example", null));
                String username = ContentPreference.init(getActivity()).getString(ContentPreference.PreferenceKey.USER_NAME);
                // The subject ends with the stored user name, or "Anonymous" when none is stored.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Invite Code Request " + ((username != null) ? username : "Anonymous"));
                // The dont_have_invite string is filled in the English locale with four values in
                // this order: the same constant that submitAccessCode sends as "version", the SDK
                // level, the maker and model, and the user name.
                emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(Locale.ENGLISH, getString(R.string.dont_have_invite), 828, android.os.Build.VERSION.SDK_INT, Build.MANUFACTURER + " " + Build.MODEL, (username == null) ? "Anonymous" : username));
                // The chooser lets the user pick which mail app handles the mailto intent.
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;
        }
    }

    void submitAccessCode(String code) {

        try {
            hideKeyboard();
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("version", 828);
            // "sid" is added only when ConfigPreferences holds one, so without it the body carries
            // just "code" and "version".
            if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.SID))
                json.put("sid", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.SID));

            // Retrofit's enqueue runs the call off the main thread and on Android delivers
            // onResponse and onFailure on the main thread, so the callbacks can touch views and
            // show toasts.
            ApiClient.getInstance().getBotService().validateAccessCode(JsonRequests.toJsonBody(json)).enqueue(new Callback<SubscriptionStatus>() {
                @Override
                public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {
                    if (response != null) {
                        switch (response.code()) {
                            case 200:
                                ChatApplication.logEventName("ACCESS_CODE_SUCCESS");
                                dismissProgress();
                                Logger.log("refer", "" + new Gson().toJson(response.body()));
                                // The body is saved before the isAdded() check, so the new
                                // subscription data is kept even when the dialog is gone.
                                ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.SUBSCRIBED_SERVER_DATA, new Gson().toJson(response.body()));
                                // A dialog no longer on screen (its screen made again) has nothing
                                // to close nor tell.
                                if (!isAdded()) break;
                                subscriptionListener.onRetry();
                                dismiss();
                                break;
                            case 403:
                                ChatApplication.logEventName("ACCESS_CODE_INVALID");
                                dismissProgress();
                                String error = null;

                                try {
                                    // errorBody().string() consumes the stream once. The raw text
                                    // is then parsed twice: first as SubscriptionStatus to look
                                    // for an in-app offer, and otherwise as ResponseModel for its
                                    // message.
                                    ResponseBody errorBody = response.errorBody();
                                    if (errorBody != null) {
                                        error = errorBody.string();
                                    }
                                    if (null != error) {
                                        SubscriptionStatus status = new Gson().fromJson(error, SubscriptionStatus.class);
                                        if (status != null && status.getInAppModel() != null) {
                                            InAppModel model = status.getInAppModel();
                                            // The offer is shown as a child of this dialog, so its
                                            // fragment lives in this fragment's child manager.
                                            InAppManager.getInstance().showInAppFragment(model, getChildFragmentManager());
                                        } else {
                                            ResponseModel respons = new Gson().fromJson(error, ResponseModel.class);
                                            // "Invalid Code" is shown only when Gson yields null,
                                            // for example when the body is the JSON literal null.
                                            Toast.makeText(getActivity(), (respons == null) ? "Invalid Code" : respons.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Read or parse failures, such as a body that is not JSON, end
                                    // here with only a log entry. The progress dialog has already
                                    // been closed by then.
                                    Logger.log("EXCEPTION", ex.getMessage());
                                }

                                break;
                            default:
                                dismissProgress();
                                ChatApplication.logEventName("ACCESS_CODE_FAILED");
                                // The toast needs an attached fragment, because getActivity() is
                                // its context.
                                if (isAdded())
                                    Toast.makeText(getActivity(), "Server Error!", Toast.LENGTH_SHORT).show();
                                break;
                        }

                    }
                }

                @Override
                public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
                    // A network failure only removes the progress dialog. The input stays on
                    // screen, so the user can submit again.
                    dismissProgress();
                }
            });
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement PlanCallbacks.
        subscriptionListener = (PlanCallbacks) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in every onCreate, including when the fragment is re-created after a
        // configuration change.
        ChatApplication.logEventName("ACCESS_CODE_OPENED");
    }

}
