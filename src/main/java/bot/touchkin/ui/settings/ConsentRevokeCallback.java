/*
 * Reacts to the reply to a consent-revoke request. Any response, whatever its status, starts a
 * subscription refresh whose listener first consumes every loaded purchase and then disables the
 * consent option, shows a toast, logs the event and tells the presenter's consent listener. A
 * failed call does nothing.
 */
package bot.touchkin.ui.settings;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.BillingManager;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

class ConsentRevokeCallback implements Callback<Map> {

    final SettingsScreen presenter;
    final DialogInterface dialog;

    ConsentRevokeCallback(SettingsScreen presenter, DialogInterface dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<Map> call, Response<Map> response) {
        BillingManager.withListener(new BillingManager.SubscriptionListener() {
            @Override
            public void onSubscriptionActivated() {
                ChatApplication.logEventName("CONSENT_REVOKED");
                dialog.dismiss();
                presenter.consentOut.setTextColor(ContextCompat.getColor(presenter.screen, R.color.unavailable));
                // Removing the click listener, along with the greyed colour, keeps the option from
                // being tapped again to send a second revoke.
                presenter.consentOut.setOnClickListener(null);
                Toast.makeText(presenter.screen, "Stopped data sharing.", Toast.LENGTH_SHORT).show();
                presenter.consentListener.revokeConsent();
            }

            @Override
            public void onPurchasesLoaded(List<String> skus) {
                for (String sku : skus) {
                    presenter.screen.getBillingManager().consumeAsync(sku, (billingResult, purchaseToken) -> {

                    });
                }
                // Each consume request is only started here and its callback is empty, so the
                // revoke UI runs without waiting for any consume to finish.
                onSubscriptionActivated();
            }
        }).refreshSubscription();
    }

    @Override
    public void onFailure(Call<Map> call, Throwable t) {

    }
}
