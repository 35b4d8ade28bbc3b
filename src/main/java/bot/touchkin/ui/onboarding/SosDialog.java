/*
 * Full-screen dialog that lists resource and helpline entries loaded from the activity-scoped
 * HomeViewModel. showSosDialog commits it, onCreate logs an "open" event, and onCreateView styles
 * the window and calls startLoading, which observes getSosList after 500 ms. Each tapped entry is
 * logged to ChatApplication analytics and to the server's logEvent. handleSosAction then turns the
 * entry's action into a chat, a chooser list, a dialer, email, SMS or a web view. A "multiple"
 * entry opens an AlertDialog whose rows feed back into handleSosAction. Closing logs "close"
 * before dismissing.
 */
package bot.touchkin.ui.onboarding;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import bot.touchkin.adapter.SosAdapter;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.SosModel;
import bot.touchkin.resetapi.ApiClient;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import app.databinding2.SosDialogBinding2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sleep.app.relax.calm.R;

public class SosDialog extends DialogFragment {

  SosDialogBinding2 binding;
  ProgressBar progressBar;
  private HomeViewModel viewModel;

  /**
   * Holds the commit id returned by the transaction in showSosDialog.
   */
  private int transactionId;

  private void loadSosContent() {
    // The load runs from a delayed post and may fire after detach; it then does nothing and the
    // spinner stays.
    if (getActivity() == null) return;
    viewModel = new ViewModelProvider(getActivity()).get(HomeViewModel.class);
    viewModel
        .getSosList()
        .observe(
            this,
            sosList -> {
              if (sosList != null) {
                progressBar.setVisibility(View.GONE);
                // The callback key is "resources" or "helpline"; any other key skips analytics and
                // action handling but still sends the server log.
                SosAdapter sosAdapter = new SosAdapter(viewModel, (key, content) -> {
                  // Stays "non" unless the entry has a non-empty action. Example: a helpline entry
                  // with action "phone_number" sends value "phone_number".
                  String
                      whichObject =
                      "non";
                  switch (key) {
                    case "resources": {
                      Bundle params = new Bundle();
                      params.putString("ACTION", content.getAction());
                      params.putString("CONTENT", content.getContent());
                      ChatApplication.logEventDataOrDelay(
                          new EventHelper.EventData("SSS_R_CLICKED", params), true);

                      if (!TextUtils.isEmpty(content.getAction())) {
                        whichObject = content.getAction();
                        handleSosAction(content);
                      }
                      break;
                    }

                    case "helpline": {
                      Bundle params = new Bundle();
                      params.putString("ACTION", content.getAction());
                      params.putString("CONTENT", content.getContent());
                      params.putString("VALUE", content.getValue());
                      ChatApplication.logEventDataOrDelay(
                          new EventHelper.EventData("SSS_H_CLICKED", params), true);

                      if (!TextUtils.isEmpty(content.getAction())) {
                        whichObject = content.getAction();
                        handleSosAction(content);
                      }
                      break;
                    }
                  }
                  Map<String, String> log = new HashMap<>();
                  log.put("value", whichObject);
                  log.put("type", "sos_screen");
                  // Sent on every tap, whether or not an action ran.
                  ApiClient.getInstance().getBotService().logEvent(log)
                      .enqueue(new SosDialogCallback(SosDialog.this));
                });
                binding.setAdapter(sosAdapter);
              } else {

                progressBar.setVisibility(View.GONE);
                // A null list counts as a failed load.
                Toast.makeText(getActivity(), "Failed to Connect", Toast.LENGTH_SHORT).show();
              }
            });
  }

  private void handleSosAction(SosModel.SosContent content) {
    // Entries without an action, such as some chosen from a multiple list, do nothing.
    if (content.getAction() == null) return;
    switch (content.getAction()) {
      case "start_chat":
        openChatScreen(content);
        break;
      case "multiple":
        showMultipleActions(content);
        break;
      case "phone_number":
        // Without CALL_PHONE, a tel: VIEW intent is sent and a failure to start it is logged. With
        // the permission, ACTION_DIAL opens the dialer with the number filled in. Neither path
        // places the call.
        if (ContextCompat.checkSelfPermission(getActivity(),
            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
          Intent intent =
              new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + content.getValue()));
          try {
            startActivity(intent);
          } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
          }
        } else {
          Uri uri = Uri.parse("tel:" + content.getValue());
          startActivity(new Intent(Intent.ACTION_DIAL, uri));
        }
        break;
      case "email":
        // Needs a uri, or nothing happens. The request-code 1 result goes to the empty
        // onActivityResult.
        String mailUri = content.getUri();
        if (mailUri != null) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(mailUri));
          try {
            startActivityForResult(intent, 1);
          } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
          }
        }
        break;
      case "web_view":
        // web_view takes its address from value, while open_secure_webview below builds one from
        // uri and host.
        String url = content.getValue();
        if (url != null) {
          AppUtils.showWebPage(url, getChildFragmentManager(), content.isCrossButton());
        }
        break;
      case "open_secure_webview":
        String linkUrl = content.getUri();
        linkUrl = AppUtils.buildThemedUrl(content.gethost(), linkUrl);
        AppUtils.showWebView(linkUrl, getChildFragmentManager(), content.getTokenType(), true);
        break;
      case "sms":
        try {
          String smsBody = content.getBody();
          // Writes "sms:" plus the value back into the entry's uri, so the shared model object is
          // changed. The body travels in the sms_body extra.
          content.setUri("sms:" + content.getValue());
          Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getUri()));
          smsIntent.putExtra("sms_body", smsBody);
          try {
            startActivityForResult(smsIntent, 1);
          } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
          }
          return;
        } catch (Exception e) {
          Logger.log("EXCEPTION", e.getMessage());
        }
        break;
    }
  }

  private void showMultipleActions(SosModel.SosContent content) {

    // Uses the binding's view context so the dialog and its rows are themed like this fragment.
    Context context = binding.avatarView.getContext();
    AlertDialog.Builder builder = new AlertDialog.Builder(context,
        R.style.CustomAlertDialog);
    builder.setCancelable(true);
    View v = getLayoutInflater().inflate(R.layout.linear_layout, null);
    LinearLayout layout = v.findViewById(R.id.linearLayout);
    layout.setPadding(30, 30, 30, 30);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.removeAllViews();

    // Each sub-action becomes a centred 18sp row tagged with its entry; a tap re-enters
    // handleSosAction, so a nested "multiple" opens another chooser.
    for (int i = 0; i < content.getMultipleActions().size(); i++) {
      TextView textView = new TextView(binding.avatarView.getContext());
      textView.setPadding(30, 30, 30, 30);
      // Every element of getMultipleActions must be a SosContent, or the cast throws
      // ClassCastException.
      textView.setText(((SosModel.SosContent) content.getMultipleActions().get(i)).getText());
      textView.setTextSize(18);
      textView.setGravity(android.view.Gravity.CENTER);
      // setTextAlignment needs API 17; older devices rely on the gravity set above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
      }
      textView.setTextColor(
          ContextCompat.getColor(binding.avatarView.getContext(), R.color.coach_card_text));
      layout.addView(textView);
      textView.setTag(R.string.object_key, content.getMultipleActions().get(i));
      textView.setOnClickListener(view -> {
        handleSosAction((SosModel.SosContent) view.getTag(R.string.object_key));
      });
    }
    builder.setView(v);
    builder.show();
  }

  private void openChatScreen(SosModel.SosContent content) {
    // Clears the static sessionStarted flag before opening the chat with the entry passed as
    // "sosItem". Starting from the activity with 432 sends the result to the activity, not to this
    // dialog, which is dismissed next.
    ChatFragment.sessionStarted = false;
    Intent chatIntent =
        new Intent(getActivity(), WysaChatActivity.class);
    Bundle extras = new Bundle();
    extras.putSerializable("sosItem", content);
    chatIntent.putExtras(extras);
    getActivity().startActivityForResult(chatIntent, 432);
    dismiss();
    Objects.requireNonNull(getActivity())
        .overridePendingTransition(R.anim.stays, R.anim.stays);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    {
      // Window setup happens before inflation because requestFeature must be called before the
      // dialog's content is added.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        final int statusBarColor = ContextCompat.getColor(getContext(), R.color.status_bar);
        final Window window = getDialog().getWindow();
        window.setStatusBarColor(statusBarColor);
      }
      getDialog().getWindow().getAttributes().windowAnimations = R.style.forNowsliderDialog;
      getDialog().getWindow().setBackgroundDrawableResource(R.color.dark_theme_tabs);
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      binding =
          DataBindingUtil.inflate(inflater, R.layout.sos_dialog_fragment, container, false);
      binding.setDialog(this);
      progressBar = binding.getRoot().findViewById(R.id.sos_progress_bar);
      progressBar
          .getIndeterminateDrawable()
          .setColorFilter(getResources().getColor(R.color.sos_color), PorterDuff.Mode.MULTIPLY);

      startLoading();

      return binding.getRoot();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs after super.onStart has shown the dialog, so the MATCH_PARENT size applies to the live
    // window.
    Window window = getDialog().getWindow();
    if (window != null) {
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  public void onCloseClick(View view) {
    Map<String, String> log = new HashMap<>();
    log.put("value", "close");
    log.put("type", "sos_screen");
    logEvent3(log);
    dismiss();
  }

  /**
   * Shows the spinner, then loads after 500 ms on the calling thread's looper.
   */
  public void startLoading() {
    progressBar.setVisibility(View.VISIBLE);
    new Handler().postDelayed(SosDialog.this::loadSosContent, 500);
  }

  void logEvent3(Map<String, String> log) {
    // The server's reply and any failure are both ignored.
    ApiClient.getInstance().getBotService().logEvent(log).enqueue(new Callback<Map>() {
      @Override
      public void onResponse(Call<Map> call, Response<Map> response) {
        Logger.log("", "");
      }

      @Override
      public void onFailure(Call<Map> call, Throwable t) {
      }
    });
  }

  /**
   * Adds this dialog with the caller's transaction and commits it; the transaction cannot be
   * reused after commit.
   */
  public int showSosDialog(FragmentTransaction fragmentTransaction, String tag) {
    fragmentTransaction.add(this, tag);
    transactionId = fragmentTransaction.commit();
    return transactionId;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ChatApplication.logEventName("SSS_CLICKED");
    setStyle(DialogFragment.STYLE_NORMAL, R.style.DayNight);
    Map<String, String> log = new HashMap<>();
    log.put("value", "open");
    log.put("type", "sos_screen");
    logEvent3(log);
  }
}
