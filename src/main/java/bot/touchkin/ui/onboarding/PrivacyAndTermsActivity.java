/*
 * Shows a terms or FAQ screen whose content HomeViewModel.getPrivacyTerms fetches using the QUERY
 * extra. A spinner shows until a result arrives, and a null result shows a Retry snackbar.
 * onCreate prepares the window and views, then calls retryLoad, which runs loadPrivacyTerms after
 * 1000 ms; every retry takes the same path. The Cta held in the button's tag drives ctaClicked: it
 * closes the screen, posts back to the server and acts on the reply, opens a secure web view, or
 * starts booking. A successful booking (request 653) restarts NavigationActivity in a cleared
 * task, and a Marker event on EventBus closes the screen.
 */
package bot.touchkin.ui.onboarding;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import bot.touchkin.adapter.PrivacyTermsAdapter;
import bot.touchkin.model.Cta;
import bot.touchkin.model.PrivacyTermsModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.BillingBaseActivity;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.coach.BookSessionActivity;
import bot.touchkin.ui.dialogs.FullScreenImage;
import bot.touchkin.utils.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import app.databinding2.PrivacyTermsBinding;
import app.model.Marker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class PrivacyAndTermsActivity extends BillingBaseActivity implements FullScreenImage.DismissListener {

  PrivacyTermsBinding binding;
  ProgressBar progressBar;
  private Button understoodButton;
  HomeViewModel viewModel;

  private void loadPrivacyTerms() {
    // Gives the layout this activity so its handlers, such as ctaClicked, closeScreen and webLink,
    // resolve here.
    binding.setActivity(this);

    // Scoped to this activity, so retries and configuration changes reuse the same view model.
    viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
    String query = "";
    // With no extras nothing is requested and the spinner keeps showing. With extras, QUERY is
    // required and its absence throws.
    if (getIntent().getExtras() != null) {
      query = getIntent().getExtras().getString("QUERY");
      if (query == null) throw new NullPointerException("null query in bundle");
      viewModel
          .getPrivacyTerms(query)
          .observe(
              this,
              privacyTermsModel -> {
                if (privacyTermsModel != null) {
                  progressBar.setVisibility(View.GONE);
                  understoodButton.setVisibility(View.VISIBLE);
                  // Fills in a close/UNDERSTOOD action when the server sends none, so the getCta()
                  // calls below and in ctaClicked get an object.
                  if (privacyTermsModel.getCta() == null) {
                    Cta cta = new Cta();
                    cta.setAction("close");
                    cta.setTitle("UNDERSTOOD");
                    privacyTermsModel.setCta(cta);
                  }
                  binding.setTerms(privacyTermsModel);
                  PrivacyTermsAdapter adapter =
                      new PrivacyTermsAdapter(privacyTermsModel.getFaq());
                  binding.setAdapter(adapter);
                  // An "outline" style recolours the decline button's border and text; any other
                  // or empty style keeps the layout's look.
                  if (!TextUtils.isEmpty(privacyTermsModel.getCta().getStyle()) &&
                      privacyTermsModel.getCta().getStyle().equals("outline")) {
                    binding.btnDecline.setBackgroundResource(R.drawable.org_round_border);
                    binding.btnDecline.setTextColor(ContextCompat.getColor(this, R.color.org));
                  }
                } else {
                  // A null model counts as a failed load. The indefinite snackbar stays until
                  // Retry calls retryLoad.
                  progressBar.setVisibility(View.GONE);
                  understoodButton.setVisibility(View.GONE);
                  Snackbar snackbar = Snackbar
                      .make(progressBar,
                          R.string.error_connect,
                          Snackbar.LENGTH_INDEFINITE);
                  snackbar.setAction("Retry", view -> retryLoad());
                  snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
                  snackbar.show();
                }
              });
    }
  }

  /**
   * Serves the first load and every retry: it shows the spinner, then loads after a 1000 ms delay.
   */
  private void retryLoad() {
    progressBar.setVisibility(View.VISIBLE);
    new Handler().postDelayed(() -> loadPrivacyTerms(), 1000);
  }

  @Override
  public void onPrepareDismiss() {
    // When the full-screen image is dismissed, the caller receives RESULT_OK with the COACH_INBOX
    // action before this screen finishes.
    Intent intent = new Intent();
    intent.setAction("COACH_INBOX");
    setResult(RESULT_OK, intent);
    finish();
  }

  public void closeScreen(View view) {
    onBackPressed();
  }

  public void ctaClicked(View view) {

    // The tag must hold a Cta with a non-null action, since a switch on a null String throws
    // NullPointerException. Unknown actions do nothing.
    Cta cta = (Cta) view.getTag();

    switch (cta.getAction()) {
      case "close":
        onBackPressed();
        return;

      case "postback":
        // Only a 200 reply is acted on. A reply with no body or an empty action finishes the
        // screen. Other codes and network failures leave it open.
        ApiClient.getInstance().getBotService().postBack(cta.getUri(), cta.getPayload())
            .enqueue(new Callback<Cta>() {
              @Override
              public void onResponse(Call<Cta> call,
                  Response<Cta> response) {
                if (response.code() == 200) {
                  Cta cta = response.body();
                  if (cta != null && !TextUtils.isEmpty(cta.getAction()))
                    switch (cta.getAction()) {
                      case "open_uri":
                        AppUtils.openDeepLink(PrivacyAndTermsActivity.this, cta.getUri());
                        break;
                      case "open_secure_webview":
                        // An empty uri falls back to "/api/appointment", which buildThemedUrl then
                        // joins with the Cta's host.
                        String linkUrl =
                            !TextUtils.isEmpty(cta.getUri()) ? cta.getUri() : "/api/appointment";
                        String urlLink = AppUtils.buildThemedUrl(cta.gethost(), linkUrl);
                        AppUtils.showWebView(urlLink, PrivacyAndTermsActivity.this.getSupportFragmentManager(),
                            cta.getTokenType(), true);
                        break;

                      case "book_session":
                        Intent bookingIntent =
                            new Intent(
                                new Intent(PrivacyAndTermsActivity.this, BookSessionActivity.class));
                        bookingIntent.putExtra("source", "faq");
                        // Request code 653 is the one onActivityResult checks to detect a
                        // completed booking.
                        startActivityForResult(bookingIntent, 653);
                        break;
                    }
                  else {
                    finish();
                  }
                }
              }

              @Override
              public void onFailure(Call<Cta> call, Throwable t) {
              }
            });
        return;
      case "book_session":
        Intent bookingIntent =
            new Intent(
                new Intent(PrivacyAndTermsActivity.this, BookSessionActivity.class));
        bookingIntent.putExtra("source", "faq");
        startActivityForResult(bookingIntent, 653);
        break;

      case "open_secure_webview":
        String linkUrl =
            !TextUtils.isEmpty(cta.getUri()) ? cta.getUri() : "/api/appointment";
        String urlLink = AppUtils.buildThemedUrl(cta.gethost(), linkUrl);
        AppUtils.showWebView(urlLink, this.getSupportFragmentManager(),
            cta.getTokenType(), true);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 653 && resultCode == RESULT_OK) {
      Intent intent = new Intent(PrivacyAndTermsActivity.this, NavigationActivity.class);
      intent.putExtra("coach", "value");
      // NEW_TASK with CLEAR_TASK removes this screen and everything below it, leaving the
      // navigation screen as the task root.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStatusBarColor exists only from Lollipop, so the whole window setup is skipped on older
    // devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      final int statusBarColor = ContextCompat.getColor(this, R.color.secondary_theme);
      final Window window = getWindow();
      window.setStatusBarColor(statusBarColor);

      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    binding =
        DataBindingUtil.setContentView(this, R.layout.privacy_terms_dialog);

    progressBar = binding.getRoot().findViewById(R.id.privacy_progress_bar);
    understoodButton = binding.getRoot().findViewById(R.id.understood);
    // INVISIBLE keeps the button's space in the layout until content arrives.
    understoodButton.setVisibility(View.INVISIBLE);
    progressBar
        .getIndeterminateDrawable()
        .setColorFilter(getResources().getColor(R.color.react_blue), PorterDuff.Mode.MULTIPLY);
    retryLoad();
    // Paired with the unregister in onDestroy.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe
  public void onEvent(Marker responseFinished) {
    // Goes back when the activity is finishing or still has a base context; the zero transitions
    // suppress the exit animation.
    if (this.isFinishing() || this.getBaseContext() != null) {
      onBackPressed();
      this.overridePendingTransition(0, 0);
    }
  }

  public void webLink(View view) {
    if (viewModel != null) {
      // Does nothing before content has loaded or when the loaded terms carry no link.
      PrivacyTermsModel model = viewModel.getCurrentPrivacyTerms();
      if (model != null && model.getLink() != null) {
        AppUtils.showWebPage(model.getLink(), getSupportFragmentManager(), true);
      }
    }
  }
}
