/*
 * Wires the settings panel's rows to their actions. bind takes the inflated view and the host
 * BillingBaseActivity and stores the activity as screen, which getActivity, getContext and
 * getBrowserHelper all return. It registers this object as the click listener for most rows and
 * sets labels and visibility from preferences, the build type and server-sent setting options.
 * onClick applies a one-second debounce, then routes each tap to a web page, another activity, a
 * confirmation dialog or a lock flow. Confirmed dialogs enqueue Retrofit calls whose callbacks
 * update preferences and the views captured in bind, so bind must run before any other method that
 * touches a view field.
 */
package bot.touchkin.ui.settings;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.databinding.BooleanFlags;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.resetapi.JsonRequests;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.ui.ApplicationPinScreen;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.auth.AppResetHelper;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.notification_pack.NotificationActivity;
import bot.touchkin.ui.referral.ReferralActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ExpandableLayout;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.MessageFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

/**
 * Implements View.OnClickListener so a single instance serves as the shared handler for every row
 * that bind registers. Its view fields stay null until bind runs.
 */
public class SettingsScreen implements View.OnClickListener {

    /**
     * Static, so an opt-out recorded by one instance is seen by any later instance in the same
     * process. applySettingOptions combines it with BillingManager's flag when it decides how to
     * draw the research row.
     */
    private static boolean researchOptedOut;
    /**
     * Loaded from ConfigPreferences in bind and inverted by the event-log row. It is kept in a
     * field so the toggle lambda can flip it without rereading the preference.
     */
    private boolean eventLogEnabled;

    /**
     * Receives consent changes. At most one listener is held, in consentListener, and it stays
     * null until setConsentListener is called.
     */
    public interface ConsentCallback {
        void revokeConsent();
        void onSharingChanged(boolean consentGranted);
    }

    ConsentCallback consentListener = null;

    private ImageView arrowSettings;
    private TextView pinSetting;
    private EditText referralInput;
    /**
     * The host activity, assigned first in bind. Dialogs, toasts, activity starts and
     * fragment-manager lookups all go through it, so any call made before bind would find it null.
     */
    BillingBaseActivity screen;
    private ContentPreference prefs;
    /**
     * This label doubles as the data-sharing toggle. Its text follows the DATA_SHARING preference
     * through updateSharingLabel.
     */
    private TextView stopDataSharing;
    private TextView ceMarkText;
    private ImageView ceMarkIcon;
    private View ceMark;
    private View ceMarkBorder;
    /**
     * Looked up only in applySettingOptions, and only when an "opt" option is present.
     * optOutOfResearch writes to it from its callback, and that method is reached only through the
     * dialog opened from this row.
     */
    private TextView researchOptOut;
    TextView consentOut;
    /**
     * The dtext_four row. It is kept so applySettingOptions can show or hide it according to the
     * "share" option.
     */
    private View shareRow;
    /**
     * Holds the SystemClock.elapsedRealtime value of the last accepted click. It starts at 0, so
     * the first tap passes the debounce unless the device booted less than a second earlier.
     */
    private long lastClickTime = 0;

    /**
     * Posts a body with clinicalProgramOptedOut set to true. Only on HTTP 200 does it dim the row
     * to half opacity, store RESEARCH_OPTED_OUT, set the static flag and swap the row's listener
     * for a toast, so the dialog cannot reopen. Any other status shows the internal_server_error
     * toast. A transport failure picks its message by whether NetworkUtils reports the device
     * online.
     */
    private void optOutOfResearch() {

        // JSONObject.put declares a checked JSONException, so the whole request sits inside the
        // try. If it were thrown, no call would be enqueued and the user would see no message.
        try {
            JSONObject json = new JSONObject();
            json.put("clinicalProgramOptedOut", true);

            // On Android, Retrofit runs enqueued calls in the background and delivers onResponse
            // and onFailure on the main thread by default. That is why the view updates below can
            // touch widgets directly.
            ApiClient.getInstance().getBotService().researchOpt(JsonRequests.toJsonBody(json)).enqueue(new Callback<Map<String, Object>>() {
                @Override
                public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                    if (response.code() == 200) {
                        researchOptOut.setAlpha(0.5f);
                        Toast.makeText(getContext(), "You have opted out of research data sharing", Toast.LENGTH_SHORT).show();
                        // The stored preference keeps the opt-out for later sessions, while the
                        // static field below makes it visible at once in this process.
                        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.RESEARCH_OPTED_OUT, true);
                        researchOptedOut = true;
                        /*And change click listener*/
                        researchOptOut.setOnClickListener((view) -> {
                            Toast.makeText(getContext(), "You have opted out of research data sharing.", Toast.LENGTH_SHORT).show();
                        });
                    } else {
                        Toast.makeText(getContext(), R.string.internal_server_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                    String error = (NetworkUtils.isOnline(screen)) ? getContext().getResources().getString(R.string.internal_server_error) : getContext().getResources().getString(R.string.server_error);
                    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the positive button reaches the network call. Cancelling or choosing No leaves the row,
     * the preference and the static flag unchanged.
     */
    private void showOptOutResearchDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(screen, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle(screen.getString(R.string.opt_out_research_title))
                .setMessage(screen.getString(R.string.opt_out_research_message))
                .setCancelable(true)
                .setPositiveButton(R.string.yes, (dialog, id) -> optOutOfResearch())
                .setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The toast appears before the clipboard service is fetched, so it shows even when the service
     * is null and nothing is copied. The copied text is the stored ID preference.
     */
    private void copyIdToClipboard(Context context) {
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Id", ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.ID));
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * The request carries no fields. The new state comes from the "granted" key in the reply,
     * which becomes both the stored DATA_SHARING value and the label text. A non-200 status, a
     * missing body or key, or a transport failure leaves the preference and the label as they
     * were.
     */
    private void sendDataSharingToggle() {
        JSONObject json = new JSONObject();

        ApiClient.getInstance().getBotService().toggleDataSharing(JsonRequests.toJsonBody(json)).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                Map<String, Object> body = response.body();
                if (response.code() == 200 && (body != null) && body.containsKey("granted")) {
                    // The value under "granted" must be a Boolean for this cast and unboxing to
                    // succeed.
                    boolean granted = (Boolean) body.get("granted");
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.DATA_SHARING, granted);
                    updateSharingLabel(granted);
                }
            }

            @Override
            public void onFailure(Call<Map<String, Object>> call, Throwable t) {
            }
        });
    }

    /**
     * bind applies this to release builds, after the listeners are attached. It hides the
     * referral, social, theme, both lock rows and the share row. applySettingOptions runs
     * afterwards and can make the share row visible again through the "share" option.
     */
    private void hideStandardItems(View view) {
        view.findViewById(R.id.redeem_referral_tv).setVisibility(View.GONE);
        view.findViewById(R.id.dtext_insta).setVisibility(View.GONE);
        view.findViewById(R.id.theme_layer).setVisibility(View.GONE);
        view.findViewById(R.id.pin_setting).setVisibility(View.GONE);
        view.findViewById(R.id.pin_update).setVisibility(View.GONE);
        view.findViewById(R.id.dtext_four).setVisibility(View.GONE);
    }

    /**
     * bind applies this to test builds. As with the release helper, applySettingOptions may later
     * show the share row again.
     */
    private void hideDataSharingItems(View view) {
        view.findViewById(R.id.stop_data_sharing).setVisibility(View.GONE);
        view.findViewById(R.id.dtext_four).setVisibility(View.GONE);
    }

    /**
     * bind applies this to QA builds. Besides hiding two rows, it forces the CE mark row and its
     * border visible. applySettingOptions may hide them again if a ce_marking option with text
     * marks them invisible.
     */
    private void showCeMarkItems(View view) {
        view.findViewById(R.id.dtext_insta).setVisibility(View.GONE);
        view.findViewById(R.id.dtext_four).setVisibility(View.GONE);
        view.findViewById(R.id.ce_mark_border).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ce_mark).setVisibility(View.VISIBLE);
    }

    /**
     * confirmToggleDataSharing picks one pair of these texts from the current DATA_SHARING value:
     * the stop pair when sharing is granted, the start pair otherwise.
     */
    String stopSharingMessage = "Access to your data including sleep, activities, moods, assessments, alerts and tools will be revoked from your Lumo Coach. Are you sure?";
    String stopSharingTitle = "Stop sharing data with Lumo Coach?";
    String startSharingMessage = "Access to your data including sleep, activities, moods, assessments, alerts and tools will be available to your Lumo Coach. Are you sure?";
    String startSharingTitle = "Start sharing data with Lumo Coach?";

    /**
     * The lock-change row. bind hides it when no lock exists and on API 21 and above; otherwise it
     * is wired to verifyDeviceLock.
     */
    private TextView pinUpdate;

    /**
     * Fallback for a missing or text-less ce_marking option. It acts only in QA builds, so
     * elsewhere the CE row keeps whatever visibility the layout and earlier steps gave it.
     */
    private void showDefaultCeMark() {
        if (ChatApplication.isQaBuild()) {
            ceMark.setVisibility(View.VISIBLE);
            ceMarkBorder.setVisibility(View.VISIBLE);
            ceMarkText.setText(R.string.ce_mark_text);
            ceMarkIcon.setImageResource(R.drawable.ce_mark);
            ceMark.setOnClickListener(view -> AppUtils.showWebPage(getActivity().getResources().getString(R.string.ce_marking_default_url), getBrowserHelper(), true));
        }
    }

    /**
     * Applies the server-driven options held by BillingManager under the keys "opt", "ce_marking",
     * "share" and "reset". Each block is skipped when its key is absent or maps to null, leaving
     * the layout defaults or the build-type changes. bind calls this last, so these options
     * override the earlier build-type adjustments.
     */
    private void applySettingOptions(View view) {
        SubscriptionStatus.SettingOptions somConsentOptIn = (SubscriptionStatus.SettingOptions) BillingManager.getSettingOptions().get("opt");
        if (BillingManager.getSettingOptions().containsKey("opt") && somConsentOptIn != null) {
            researchOptOut = view.findViewById(R.id.research_out_out);
            researchOptOut.setVisibility(View.VISIBLE);
            // Either source is enough to show the row dimmed with a toast-only listener:
            // BillingManager's state, or an opt-out that succeeded earlier in this process. Only
            // when both are false does a tap open the confirmation dialog.
            if (BillingManager.isResearchOptedOut() || researchOptedOut) {
                researchOptOut.setAlpha(.5f);
                researchOptOut.setOnClickListener((view2) -> {
                    Toast.makeText(getContext(), screen.getString(R.string.opt_out_research_success), Toast.LENGTH_SHORT).show();
                });
            } else {
                researchOptOut.setAlpha(1f);
                researchOptOut.setOnClickListener(clicked-> showOptOutResearchDialog());
            }

        }
        SubscriptionStatus.SettingOptions settingOptions = (SubscriptionStatus.SettingOptions) BillingManager.getSettingOptions().get("ce_marking");
        // The option must carry non-empty text; a null or empty text falls back to
        // showDefaultCeMark, just as a missing option does. When the option is used, its visible
        // flag controls both the row and its border, and the icon is loaded from the option's icon
        // URL.
        if (BillingManager.getSettingOptions().containsKey("ce_marking") && settingOptions != null && !TextUtils.isEmpty(settingOptions.getText())) {
            boolean ceMarkVisible = settingOptions.isVisible();
            ceMark.setVisibility(ceMarkVisible ? View.VISIBLE : View.GONE);
            ceMarkBorder.setVisibility(ceMarkVisible ? View.VISIBLE : View.GONE);
            ceMarkText.setText(settingOptions.getText());
            ceMark.setOnClickListener(view2 -> AppUtils.showWebPage(settingOptions.getUrl(), getBrowserHelper(), true));
            AppUtils.loadSecureImage(ceMarkIcon, settingOptions.getIconUrl(), false);
        } else {
            showDefaultCeMark();
        }
        SubscriptionStatus.SettingOptions settingRandomshare = (SubscriptionStatus.SettingOptions) BillingManager.getSettingOptions().get("share");
        // Only this option decides the share row's final visibility. Without it, the row keeps
        // whatever the layout and the build-type helpers left.
        if (BillingManager.getSettingOptions().containsKey("share") && settingRandomshare != null) {
            boolean visible = settingRandomshare.isVisible();
            shareRow.setVisibility((visible ? View.VISIBLE : View.GONE));
        }

        SubscriptionStatus.SettingOptions settingReset = (SubscriptionStatus.SettingOptions) BillingManager.getSettingOptions().get("reset");
        if (BillingManager.getSettingOptions().containsKey("reset") && settingReset != null) {
            // A null or empty confirmation text keeps AppResetHelper's current message rather than
            // clearing it.
            String confirmText = settingReset.getConfirmationText();
            if (!TextUtils.isEmpty(confirmText)) {
                AppResetHelper.setResetMessage(confirmText);
            }
        }

    }

    /**
     * Replaces any earlier listener. Passing null clears it.
     */
    public void setConsentListener(ConsentCallback callback) {
        try {
            this.consentListener = callback;
        } catch (Exception e) {
        }

    }

    /**
     * On Yes, the revoke-consent request is enqueued with a ConsentRevokeCallback that receives
     * this object and the dialog. The only route here is onClick for consent_out, and bind
     * registers that row only when BillingManager.hasExpertConsent() is true.
     */
    public void confirmRevokeConsent(View clickedView) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(screen, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setMessage("Are you sure you want to stop sharing data with your Lumo Coach?")
                .setCancelable(true)
                .setPositiveButton("Yes", (dialog, id) -> ApiClient.getInstance().getBotService().revokeConsent().enqueue(new ConsentRevokeCallback(this, dialog)))
                .setNegativeButton("No", (dialog, id) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    void showUpgradeScreen() {
        // Opens AppResetHelper's reset confirmation on the host activity.
        AppResetHelper.showResetConfirmation(getActivity());
    }

    /**
     * Reads DATA_SHARING at the moment of the tap to choose the wording. Yes sends the toggle
     * request, and the label changes only after a successful reply, not when the dialog closes.
     */
    public void confirmToggleDataSharing() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(screen, R.style.AppCompatAlertDialogStyle);
        boolean granted = ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.DATA_SHARING);
        alertDialogBuilder.setTitle(granted ? stopSharingTitle : startSharingTitle);
        alertDialogBuilder.setMessage(granted ? stopSharingMessage : startSharingMessage)
                .setCancelable(true)
                .setPositiveButton("Yes", (dialog, id) -> sendDataSharingToggle())
                .setNegativeButton("No", (dialog, id) -> dialog.dismiss());
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Text and content description always match. Granted gives the Unauthorize wording; not
     * granted gives the Authorize wording, even though the second line tests the negated
     * condition.
     */
    void updateSharingLabel(boolean granted) {
        stopDataSharing.setText(granted ? "Unauthorize data sharing" : "Authorize data sharing");
        stopDataSharing.setContentDescription(!granted ? "Authorize data sharing" : "Unauthorize data sharing");
    }

    /**
     * Decides between setting and removing a lock from two stored facts: whether an app PIN exists
     * and whether SYSTEM_LOCK_ENABLE is set. With neither, it starts setup: on API 21 and above it
     * asks the platform to confirm the device credential, but only if the device is secured; below
     * that it opens the app's PIN screen. With either, it starts a removal check the same way,
     * using the device credential only when the system flag is set on API 21 and above. Each path
     * passes its own request code to startActivityForResult, so results can be told apart in the
     * host's onActivityResult.
     */
    public void verifyDeviceLock() {
        if ((!AppUtils.hasLockPin() && !prefs.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                KeyguardManager mgr = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
                if ((mgr != null) && mgr.isKeyguardSecure()) {
                    Intent authIntent = mgr.createConfirmDeviceCredentialIntent(getActivity().getString(R.string.pinscreen_title),
                            getActivity().getString(R.string.pinscreen_desc));
                    try {
                        // The launch goes through the host activity, so the result returns there
                        // and not to this class. Any exception from the launch is swallowed, and
                        // the lock state stays unchanged.
                        getActivity().startActivityForResult(authIntent, 5634);
                    } catch (Exception e) {
                    }
                } else {
                    // An unsecured device cannot confirm a credential, so the user only sees the
                    // pinscreen_not_availble message and nothing is started.
                    Toast.makeText(getActivity(), R.string.pinscreen_not_availble, Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent intent = new Intent(getActivity(), ApplicationPinScreen.class);
                getActivity().startActivityForResult(intent, 1302);
            }
        } else {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && prefs.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE)) {
                KeyguardManager mgr = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
                if ((mgr != null) && mgr.isKeyguardSecure()) {
                    Intent authIntent = mgr.createConfirmDeviceCredentialIntent(getActivity().getString(R.string.pinscreen_title),
                            getActivity().getString(R.string.pinscreen_desc));
                    try {
                        getActivity().startActivityForResult(authIntent, 1089);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.pinscreen_not_availble, Toast.LENGTH_SHORT).show();
                }

            } else {
                // Reached when an app PIN is set, or below API 21 with the system flag set. The
                // REQUEST=CHECK_REMOVE extra distinguishes this launch from the setup launch,
                // which carries no extra.
                Intent intent = new Intent(screen, ApplicationPinScreen.class);
                intent.putExtra("REQUEST", "CHECK_REMOVE");
                screen.startActivityForResult(intent, 2105);
            }
        }
    }

    /**
     * Must run before any other method. It stores the host and looks up each view field the rest
     * of the class reads. The order matters: the build-type helpers hide rows after listeners are
     * attached, and applySettingOptions runs last so server options win. Lock labels are set
     * twice, first from the PIN state and then, on API 21 and above, replaced by system-lock
     * wording.
     */
    public void bind(View view, BillingBaseActivity screen) {
        this.screen = screen;
        view.findViewById(R.id.dtext_one).setOnClickListener(this);
        view.findViewById(R.id.redeem_referral_tv).setOnClickListener(this);
        view.findViewById(R.id.dtext_two).setOnClickListener(this);
        view.findViewById(R.id.dtext_three).setOnClickListener(this);
        shareRow = view.findViewById(R.id.dtext_four);
        shareRow.setOnClickListener(this);
        view.findViewById(R.id.dtext_five).setOnClickListener(this);
        view.findViewById(R.id.dtext_faq).setOnClickListener(this);
        view.findViewById(R.id.dtext_insta).setOnClickListener(this);
        ceMarkBorder = view.findViewById(R.id.ce_mark_border);
        ceMark = view.findViewById(R.id.ce_mark);
        ceMarkIcon = view.findViewById(R.id.ce_mark_icon);
        ceMarkText = view.findViewById(R.id.ce_mark_text);
        // The expandable menu only drives the arrow here: it rotates to 180 degrees when a child
        // expands and back to 0 when it collapses.
        ExpandableLayout layout = view.findViewById(R.id.expanded_menu);
        pinSetting = view.findViewById(R.id.pin_setting);
        if (BillingManager.isPinSettingHidden()) {
            pinSetting.setVisibility(View.GONE);
        }
        TextView notificationsTv = view.findViewById(R.id.notification_setting);
        notificationsTv.setOnClickListener(this);
        pinUpdate = view.findViewById(R.id.pin_update);
        prefs = ContentPreference.getInstance();
        stopDataSharing = view.findViewById(R.id.stop_data_sharing);
        // Shown only when BillingManager allows it. The partner flavour check below can still hide
        // it.
        if (BillingManager.canManageSubscriptions()) {
            view.findViewById(R.id.manage_subscriptions).setOnClickListener(this);
            view.findViewById(R.id.manage_subscriptions).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.manage_subscriptions).setVisibility(View.GONE);
        }
        // A FLAVOUR_TO_SHOW value of "partner" hides both the data-sharing toggle and subscription
        // management. Any other value, empty or missing, leaves them as set above. The toggle
        // still gets its click listener below either way.
        String flavour = ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.FLAVOUR_TO_SHOW);
        if (!TextUtils.isEmpty(flavour) && flavour.equals("partner")) {
            stopDataSharing.setVisibility(View.GONE);
            view.findViewById(R.id.manage_subscriptions).setVisibility(View.GONE);
        }
        // With no stored DATA_SHARING value, the label keeps its layout text. It changes only once
        // a value exists, for example after the first successful toggle reply.
        if (prefs.contains(ContentPreference.PreferenceKey.DATA_SHARING)) {
            updateSharingLabel(prefs.getBoolean(ContentPreference.PreferenceKey.DATA_SHARING));
        }
        stopDataSharing.setOnClickListener(this);
        arrowSettings = view.findViewById(R.id.arrow_settings);
        consentOut = view.findViewById(R.id.consent_out);
        layout.setOnChildToggleListener((child, isExpanded) -> arrowSettings.setRotation((isExpanded ? 180 : 0)));
        // Without expert consent the row is greyed and gets no click listener, so
        // confirmRevokeConsent cannot be reached from it.
        if (!BillingManager.hasExpertConsent()) {
            consentOut.setTextColor(ContextCompat.getColor(screen, R.color.unavailable));
        } else {
            consentOut.setOnClickListener(this);
        }
        pinSetting.setOnClickListener(this);

        // Example: no app PIN and SYSTEM_LOCK_ENABLE false gives the set_pin text with the update
        // row hidden. If either is present, the label uses remove_pin and the update row is shown
        // and clickable.
        if (!AppUtils.hasLockPin() && !prefs.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE)) {
            pinUpdate.setVisibility(View.GONE);
            pinSetting.setText(R.string.set_pin);
            pinSetting.setContentDescription(getContext().getResources().getString(R.string.set_pin));
        } else {
            pinSetting.setText(R.string.remove_pin);
            pinSetting.setContentDescription(getContext().getResources().getString(R.string.remove_pin));
            pinUpdate.setVisibility(View.VISIBLE);
            pinUpdate.setOnClickListener(this);
        }

        // On API 21 and above this overrides the block above. The update row is hidden, and the
        // label depends only on SYSTEM_LOCK_ENABLE, so an app PIN on its own still yields "Set
        // lock" here.
        if (Build.VERSION.SDK_INT >= 21) {
            pinUpdate.setVisibility(View.GONE);
            pinSetting.setText(prefs.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE) ? "Remove lock" : "Set lock");
            pinSetting.setContentDescription(!prefs.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE) ? "Set lock" : "Remove lock");
        }
        TextView version = view.findViewById(R.id.version_tv);
        // The same formatted string serves as the visible text and the accessibility description.
        version.setText(MessageFormat.format(screen.getString(R.string.version_format), 828, "0.6.2.3"));
        version.setContentDescription(MessageFormat.format(screen.getString(R.string.version_format), 828, "0.6.2.3"));
        final Switch theme = view.findViewById(R.id.switch_theme);
        // Swallow drag gestures so the switch only reacts to clicks
        theme.setOnTouchListener((v, event) -> event.getActionMasked() == MotionEvent.ACTION_MOVE);
        // Release builds force night mode on every bind. In those builds the switch below
        // therefore starts checked and IS_DAY is stored as false.
        if (ChatApplication.isReleaseBuild()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        // Captured once per bind. The click handler compares against this snapshot, not the
        // current mode, so each tap switches to the opposite of the mode seen when the panel was
        // bound.
        int UI_MODE_TYPE = AppCompatDelegate.getDefaultNightMode();
        if (UI_MODE_TYPE == AppCompatDelegate.MODE_NIGHT_YES) {
            theme.setChecked(true);
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.IS_DAY, false);
        } else {
            theme.setChecked(false);
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.IS_DAY, true);
        }
        // A tap marks TOUR_FINISHED, finishes the host activity, and 10 ms later flips the default
        // night mode. It then starts NavigationActivity in a new task, with
        // overridePendingTransition(0, 0) removing the enter and exit animations.
        theme.setOnClickListener(v -> {
            ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.TOUR_FINISHED, true);
            getActivity().finish();
            // new Handler() binds to the calling thread's Looper. Click listeners run on the main
            // thread, so the delayed block runs there too.
            new Handler().postDelayed(() -> {
                if (UI_MODE_TYPE == AppCompatDelegate.MODE_NIGHT_YES) {
                    ChatApplication.logEventName("DAY_MODE");
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the check.
                    // The night branch sets SYSTEM_UI_FLAG_VISIBLE, which is available on older
                    // levels, without a check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (version != null) {
                            version.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                    theme.setChecked(false);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    // UI_MODE_TYPE is night in this branch, so this stores true for the new day
                    // mode.
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.IS_DAY, UI_MODE_TYPE == AppCompatDelegate.MODE_NIGHT_YES);
                    Intent intent = new Intent(getActivity(), NavigationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                } else {
                    theme.setChecked(true);
                    version.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    ChatApplication.logEventName("NIGHT_MODE");
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    // UI_MODE_TYPE is not night in this branch, so this stores false for the new
                    // night mode.
                    ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.IS_DAY, UI_MODE_TYPE == AppCompatDelegate.MODE_NIGHT_YES);
                    Intent intent = new Intent(getActivity(), NavigationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }, 10);
        });
        // Runs only when BooleanFlags.FALSE_FLAG is false. A long press on the version copies the
        // stored ID and returns false, leaving the long press unconsumed. A separate row flips
        // ENABLE_EVENT_LOG and shows its new value in a toast.
        if (!BooleanFlags.FALSE_FLAG) {
        version.setOnLongClickListener(v -> {
            copyIdToClipboard(getContext());
            return false;
        });
        ConfigPreferences configPreferences = ConfigPreferences.initWith(getContext());
        eventLogEnabled = configPreferences.getBoolean(ConfigPreferences.PreferenceKey.ENABLE_EVENT_LOG);
        View toggleLogger = view.findViewById(R.id.enable_event);
        toggleLogger.setVisibility(View.VISIBLE);
        toggleLogger.setOnClickListener(v -> {
            eventLogEnabled = !eventLogEnabled;
            configPreferences.putBoolean(ConfigPreferences.PreferenceKey.ENABLE_EVENT_LOG, eventLogEnabled);
            Toast.makeText(getContext(), "Logger :" + eventLogEnabled, Toast.LENGTH_SHORT).show();
        });
            view.findViewById(R.id.toggleLoggerBorder).setVisibility(View.VISIBLE);
        }

        // Each build check is independent: if more than one returns true, their helpers all run,
        // in this order. All of them finish before applySettingOptions.
        if (ChatApplication.isReleaseBuild()) {
            hideStandardItems(view);
        }
        if (ChatApplication.isTestBuild()) {
            hideDataSharingItems(view);
        }
        if (ChatApplication.isQaBuild()) {
            showCeMarkItems(view);
        }
        applySettingOptions(view);
    }

    /**
     * Removes both lock keys instead of writing false, so later reads find them absent. Only the
     * label is updated; row visibility stays as bind left it.
     */
    public void resetLockState() {
        prefs.remove(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE);
        prefs.remove(ContentPreference.PreferenceKey.DEFAULT_LOCK);
        pinSetting.setText("Set Lock");
        pinSetting.setContentDescription("Set Lock");
    }

    /**
     * Sets both lock flags and switches the label to the removal wording. It passes an empty
     * string to AppUtils.saveLockPin, then confirms with an info dialog.
     */
    public void enableLock() {
        prefs.putBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE, true);
        prefs.putBoolean(ContentPreference.PreferenceKey.DEFAULT_LOCK, true);
        pinSetting.setText("Remove Lock");
        pinSetting.setContentDescription("Remove Lock");
        AppUtils.saveLockPin("");
        showInfoDialog("You are now protected! You can now use your phone's pin, pattern or password to unlock Lumo. This lock can be removed from the settings anytime.");

    }

    /**
     * Returns the host stored by bind; it is null before bind runs.
     */
    public FragmentActivity getActivity() {
        return screen;
    }

    Context getContext() {
        return screen;
    }

    /**
     * One debounce covers all rows registered here. A tap within 1000 ms of the last accepted tap
     * on any of them is dropped without moving lastClickTime. For example, with an accept at 5000
     * ms, a tap at 5400 is ignored and one at 6100 passes. Rows with their own lambdas, such as
     * the theme switch, research row and CE mark, bypass this check.
     */
    @Override
    public void onClick(View clickedView) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        int id = clickedView.getId();
        switch (id) {
            case R.id.dtext_one:
                ChatApplication.logEventName("FEEDBACK_CLICKED");
                AppUtils.sendFeedbackEmail(screen);
                break;
            case R.id.dtext_two:
                ChatApplication.logEventName("DRAWER_PRIVACY_POLICY");
                AppUtils.showWebPage(getActivity().getResources().getString(R.string.privacy_link), getBrowserHelper(), true);
                break;
            case R.id.dtext_three:
                ChatApplication.logEventName("DRAWER_TNC");
                AppUtils.showWebPage(getActivity().getResources().getString(R.string.terms_link), getBrowserHelper(), true);
                break;
            case R.id.dtext_four:
                ChatApplication.logEventName("SHARE_CLICKED");
                screen.startActivity(new Intent(screen, ReferralActivity.class));
                break;
            case R.id.dtext_five:
                // Three-way choice. An app PIN must first be checked by the PIN screen; otherwise
                // a set system lock must be confirmed with the device credential. With no lock at
                // all, the reset confirmation opens directly. The request codes differ from
                // verifyDeviceLock's, so the host can tell these results apart.
                if (AppUtils.hasLockPin()) {
                    Intent appPinscreen = new Intent(screen, ApplicationPinScreen.class);
                    appPinscreen.putExtra("REQUEST", "CHECK_REMOVE");
                    screen.startActivityForResult(appPinscreen, 9912);
                } else if (prefs.getBoolean(ContentPreference.PreferenceKey.SYSTEM_LOCK_ENABLE)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        KeyguardManager mgr = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
                        if ((mgr != null) && mgr.isKeyguardSecure()) {
                            Intent authIntent = mgr.createConfirmDeviceCredentialIntent(getActivity().getString(R.string.pinscreen_title), getActivity().getString(R.string.pinscreen_desc));
                            getActivity().startActivityForResult(authIntent, 4532);
                        } else {
                            Toast.makeText(getActivity(), R.string.pinscreen_not_availble, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    AppResetHelper.showResetConfirmation(getActivity());
                }
                break;
            // Both lock rows call verifyDeviceLock. It chooses set or remove from stored state,
            // not from which row was tapped.
            case R.id.pin_setting:
                verifyDeviceLock();
                break;
            case R.id.pin_update:
                verifyDeviceLock();
                break;

            case R.id.redeem_referral_tv:
                // Uses the AndroidX dialog builder. The message is read from the
                // referral_popup_title Remote Config key each time the dialog opens.
                androidx.appcompat.app.AlertDialog.Builder inviteBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

                inviteBuilder.setTitle("Redeem code");
                inviteBuilder.setMessage(FirebaseRemoteConfig.getInstance().getString("referral_popup_title"));

                View inputLayout = LayoutInflater.from(getContext()).inflate(R.layout.editor, null);
                // Kept in a field so the positive-button lambda can read it. Each opening inflates
                // a fresh editor and replaces the field.
                referralInput = inputLayout.findViewById(R.id.message_sm);
                referralInput.setBackgroundResource(R.drawable.grey_round);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    referralInput.setElevation(4);
                }
                referralInput.setHint("Referral code");
                referralInput.setSelection(referralInput.getText().length());
                inviteBuilder.setView(inputLayout);

                // An empty code shows a toast and returns before the explicit dismiss. A non-empty
                // code is passed untrimmed to the host's redeemAccessCode, with null as the second
                // argument.
                inviteBuilder.setPositiveButton("Redeem", (dialog, which) -> {
                    Editable reftext = referralInput.getText();
                    String enteredReferralCode = reftext.toString();
                    if (TextUtils.isEmpty(enteredReferralCode)) {
                        Toast.makeText(getContext(), "Please enter correct code.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dialog.dismiss();
                    screen.redeemAccessCode(enteredReferralCode, null);

                });

                inviteBuilder.setNegativeButton("Later", (dialog, which) -> dialog.dismiss());
                androidx.appcompat.app.AlertDialog alertDialog = inviteBuilder.create();
                alertDialog.show();
                // getButton returns the buttons only once the dialog has been created and shown,
                // which is why the colouring comes after show().
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(screen.getResources().getColor(R.color.colorPrimary));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(screen.getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.notification_setting:
                Bundle bundle = new Bundle();
                bundle.putString("source", "settings");
                // Logged with source=settings so this entry point can be told apart from other
                // sources of the same event.
                ChatApplication.logEventData(new EventHelper.EventData("NOTIFICATION_SCREEN_OPENED", bundle));
                Intent intentToNotification = new Intent(getActivity(), NotificationActivity.class);
                getActivity().startActivity(intentToNotification);
                break;
            case R.id.ce_mark:
                AppUtils.showWebPage("https://legal.app.example/ce", getBrowserHelper(), true);
                break;
            case R.id.consent_out:
                confirmRevokeConsent(clickedView);
                break;
            case R.id.manage_subscriptions:
                ChatApplication.logEventName("MANAGE_SUBSCRIPTION");
                // Opens the store's subscription page for this package with ACTION_VIEW. If no app
                // handles the URI, a long toast and a log entry take the place of the launch.
                try {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions" + "?package=" + "sleep.app.relax.calm")));

                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(clickedView.getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                    Logger.log("EXCEPTION", exception.getMessage());
                }
                break;
            case R.id.stop_data_sharing:
                confirmToggleDataSharing();
                break;
            case R.id.dtext_faq:
                ChatApplication.logEventName("DRAWER_FAQ");
                // Release builds build the FAQ address from AppUtils.getBotHost(); other builds
                // use the faq_url string resource.
                AppUtils.showWebPage(ChatApplication.isReleaseBuild() ? AppUtils.getBotHost() + "/sleep/faq" : screen.getString(R.string.faq_url), getBrowserHelper(), true);
                break;
            case R.id.dtext_insta:
                // If no app handles the social-profile intent, the exception is logged to
                // Crashlytics and the app log, and the user sees no message.
                try {
                    screen.startActivity(AppUtils.getInstagramIntent(getActivity().getPackageManager(), "lumo_buddy"));
                } catch (ActivityNotFoundException e) {
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                    Logger.log("EXCEPTION", e.getMessage());
                }
                break;
            default:
                break;
        }
    }


    /**
     * A cancelable dialog with a single Ok button. enableLock uses it to confirm the new lock.
     */
    void showInfoDialog(String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("Ok", (dialog, id) -> dialog.dismiss());
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * AppUtils.showWebPage takes this FragmentManager to display pages. Like the other accessors,
     * it needs bind to have run.
     */
    private FragmentManager getBrowserHelper() {
        return screen.getSupportFragmentManager();

    }

}
