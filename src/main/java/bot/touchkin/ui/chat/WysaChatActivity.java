/*
 * Hosts the chat screen. onCreate sets the window background, then after a short delay attaches a
 * ChatFragment built from the launch extras and binds the therapist shortcut. Navigation choices
 * from the shortcut, from onItemSelected callers or after a verified purchase all go through
 * onItemSelected. It either opens a legal page, opens the conversion plans screen, or finishes
 * with a result bundle carrying tab_index and CHANNEL. Back either returns a BACK_PRESSED result
 * to the caller or rebuilds the task around NavigationActivity when this screen is root or was
 * opened with BACK_STACK.
 */
package bot.touchkin.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.billing.BillingManager;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.ui.onboarding.v2.ConversionPlans;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.SpecialMenu;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.utils.Logger;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

import sleep.app.relax.calm.R;

public class WysaChatActivity extends BillingBaseActivity implements PlanCallbacks,
        SpecialMenu.OnIssueSelectedListener {

    /**
     * Set from the BACK_STACK extra. It makes back behave as if this screen were the task root.
     */
    private boolean backStack;

    private ChatFragment chatFragment;

    private Bundle extras;
    private TextView coachShortcut;
    /**
     * Read once in onCreate. When true and this screen is not the root, back presses do nothing.
     */
    private boolean noChatToken = false;
    boolean hasChatToken;
    /**
     * Runs the delayed fragment attach and shortcut bind. It is cleared in onDestroy so neither
     * runs after the activity is gone.
     */
    private final Handler handler = new Handler();

    @Override
    public void onIssueSelected(final String value, final String text) {
    }

    /**
     * Positions 12 and 11 open the privacy or terms page and keep this screen open. Any other
     * position ends in a result unless the conversion plans screen is opened instead.
     */
    @Override
    public void onItemSelected(int position, String source) {
        if (12 == position) {
            Intent intent = new Intent(this, PrivacyAndTermsActivity.class);
            intent.putExtra("QUERY", "privacy");
            startActivity(intent);
            return;
        } else if (11 == position) {
            Intent intent = new Intent(this, PrivacyAndTermsActivity.class);
            intent.putExtra("QUERY", "terms");
            startActivity(intent);
            return;
        }
        // A partner coach_url sends the result straight away. Otherwise, position 1 with the new
        // conversion design and no coach subscription opens ConversionPlans under request 3432 and
        // keeps this screen open.
        if (BillingManager.getPartnerConfig() != null &&
                BillingManager.getPartnerConfig().containsKey("coach_url")) {
            sendResult(position, source);
        } else if (position == 1 &&
                ContentPreference.getInstance()
                        .getBoolean(ContentPreference.PreferenceKey.NEW_DESIGN_CONVERSION)) {
            if (!BillingManager.isCoachSubscribed()) {
                Intent intent = new Intent(this, ConversionPlans.class);
                intent.putExtra("source", "coach");
                intent.putExtra("SRC_OPEN", source);
                startActivityForResult(intent, 3432);
                return;
            }
            sendResult(position, source);
        } else {
            sendResult(position, source);
        }
    }

    /**
     * Hands the choice back to the caller and closes. Example: the shortcut click calls this with
     * tab 1 and CHAT_COACH_SHORTCUT, so the bundle also carries OPEN_COACH_WEBVIEW.
     */
    private void sendResult(int tabIndex, String channel) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_index", tabIndex);
        bundle.putString("CHANNEL", channel);
        if (channel.equals("CHAT_COACH_SHORTCUT")) {
            bundle.putString("OPEN_COACH_WEBVIEW", "OPEN_COACH_WEBVIEW");
        }
        intent.putExtra("result", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    public boolean onBackHandled() {
        onBackPressed();
        return true;
    }

    @Override
    public void finish() {
        // The slide-down exit animation is skipped only when the launch extras contain
        // on_boarding.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("on_boarding")) {
            overridePendingTransition(R.anim.stays, R.anim.slide_out_down);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests started here, such as 3432, are passed on to the fragment.
        if (chatFragment != null)
            chatFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When opened from another screen, back returns tab_index -1 with BACK_PRESSED. When this
        // is the root or was opened with BACK_STACK, a stored chat token restarts the task at
        // NavigationActivity; otherwise the default back runs.
        if (!isTaskRoot() && !backStack) {
            if (!noChatToken) {
                overridePendingTransition(R.anim.stays, R.anim.slide_out_down);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("tab_index", -1);
                bundle.putBoolean("BACK_PRESSED", true);
                intent.putExtra("result", bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            if (ContentPreference.getInstance()
                    .contains(ContentPreference.PreferenceKey.CHAT_TOKEN)) {
                overridePendingTransition(R.anim.stays, R.anim.slide_out_down);
                Intent intent = new Intent(this, NavigationActivity.class);
                // These flags discard the current task so NavigationActivity becomes its only
                // screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later, shared elements move in over 1.5 seconds and the layout extends
        // behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setDuration(1500);
            getWindow().setSharedElementEnterTransition(changeBounds);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_wysa_chat);

        extras = getIntent().getExtras();
        if (extras != null) {
            Bundle back = getIntent().getExtras();
            backStack = back.containsKey("BACK_STACK");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyWindowBackground();
        } else {
            getWindow().setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable
                    (this, R.drawable.gradient_onboarding));
        }
        // noChatToken is read only once here, while the root branch of onBackPressed reads the
        // token again on each press.
        noChatToken = !ContentPreference.getInstance()
                .contains(ContentPreference.PreferenceKey.CHAT_TOKEN);

        coachShortcut = findViewById(R.id.coach_shortcut);
        chatFragment = new ChatFragment();
        chatFragment.setArguments(extras);

        hasChatToken = preferences.contains(ContentPreference.PreferenceKey.CHAT_TOKEN);
        // The fragment is attached after 100 ms when a chat token exists and after 1500 ms
        // otherwise. The shortcut is bound 100 ms after that commit.
        handler.postDelayed(() -> {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.container, chatFragment, "");
            // Allowing state loss keeps a commit that lands after the state is saved from
            // throwing.
            trans.commitAllowingStateLoss();
            handler.postDelayed(this::bindCoachShortcut, 100);
        }, hasChatToken ? 100 : 1500);

        findViewById(R.id.close_button).setOnClickListener(view -> {
            ChatApplication.logEventName("CHAT_SCREEN_CROSS_CLICKED");
            onBackPressed();
        });
    }

    /**
     * A window_background list supplies the gradient, and its first colour is used for the status
     * bar. Without it, the default status bar colour and the onboarding gradient are used.
     */
    private void applyWindowBackground() {
        if (extras != null && extras.containsKey("window_background")) {
            ArrayList<String> gradient = extras.getStringArrayList("window_background");
            // Throws on an empty list. An invalid colour is logged and leaves the window as it is.
            if (gradient != null && gradient.get(0) != null) {
                try {
                    getWindow().setBackgroundDrawable(ViewUtils.createGradientBackground(gradient));
                    getWindow().setStatusBarColor(Color.parseColor(gradient.get(0)));
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                return;
            }
        }

        getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.wysa_status_bar));
        getWindow().setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.gradient_onboarding));
    }

    private void bindCoachShortcut() {
        Map<String, String> coachShortcutData = BillingManager.getCoachShortcut();

        // Hidden first, so a config with empty text keeps it hidden. A config without text shows a
        // label chosen by coach subscription.
        coachShortcut.setVisibility(View.GONE);
        if (coachShortcutData != null && coachShortcutData.containsKey("text")) {
            String shortcutText = coachShortcutData.get("text");
            if (!TextUtils.isEmpty(shortcutText)) {
                coachShortcut.setText(shortcutText);
                coachShortcut.setVisibility(View.VISIBLE);
            }
        } else {
            coachShortcut.setText(BillingManager.isCoachSubscribed() ? "Therapist >" :
                    "Add a therapist");
            coachShortcut.setVisibility(View.VISIBLE);
        }

        // A uri in the config makes the click open that deep link. Otherwise the click logs an
        // event and routes to tab 1 through onItemSelected.
        if (coachShortcutData != null && coachShortcutData.containsKey("uri")) {
            coachShortcut.setTag(coachShortcutData.get("uri"));
            coachShortcut.setOnClickListener(view -> AppUtils.openDeepLink(WysaChatActivity.this,
                    (String) view.getTag()));
        } else {
            coachShortcut.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("CHANNEL", "WYSA_CHAT");
                ChatApplication.logEventData(new EventHelper
                        .EventData("COACH_SHORTCUT_CLICKED", bundle));

                onItemSelected(1, "CHAT_COACH_SHORTCUT");
            });
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // chatFragment is set in onCreate, so new intents are passed to the fragment created
        // there.
        chatFragment.handleNewIntent(intent);
    }

    @Override
    public void showPlanItem(PlansModel.Item item, boolean isPromo, boolean isOffer) {

    }

    @Override
    public void onPurchaseRequested(boolean planItemSelected, String source) {

    }

    /**
     * Buys the chosen plan, verifies the receipts and releases the billing manager. A verified
     * purchase routes to tab 1 with channel BOT_CHAT_PAYMENT. Following onItemSelected, that
     * either returns a result or, without a coach subscription under the new design, opens
     * ConversionPlans.
     */
    @Override
    public void showPlanDetails(PlanDetailsModel details, String source, boolean hasHeader, boolean isLight) {
        startPurchase(details.getProductId(), details.getItemType(),
                new PaymentCallback() {
                    @Override
                    public void onPaymentSucceeded(JSONArray receiptsArray) {
                        verifyPurchases(receiptsArray, new BillingBaseActivity.VerificationCallback() {
                            @Override
                            public void onVerified(boolean status) {
                                getBillingManager().destroy();
                                hideProgress();
                                if (status) {
                                    onItemSelected(1, "BOT_CHAT_PAYMENT");
                                }
                            }
                        }, WysaChatActivity.this);
                    }

                    @Override
                    public void onPaymentFailed() {
                        // On failure the billing manager is released only if one exists.
                        if (getBillingManager() != null)
                            getBillingManager().destroy();
                    }

                    @Override
                    public void onPaymentCancelled() {

                    }
                }, source);

    }

    @Override
    public void showBootCamp(ArrayList<BootCampModel.CoachPack> coachPackList,
                             PlanDetailsModel details, String source, String bootCampId) {

    }

    @Override
    public void updateProgress(int progress, int color) {

    }

    @Override
    public void showMessage(String title, String message) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClose() {

    }
}
