/*
 * Shows a full-screen blurred dialog in one of three modes, chosen in onCreateView from the
 * argument bundle: a web page or video player in a web view, a GIF, or a still image decoded to a
 * bitmap and shown in a zoomable view. The two factory methods fill the bundle that onCreateView
 * reads, so instances are meant to be created through them. In web mode, page script reaches the
 * app through a JsBridge registered as "webview_callbacks". Its calls are gated by a flag that the
 * web view client recomputes as each page starts loading, and they are routed to a WebCallbacks
 * implementation that opens chat or links or dismisses the dialog. Dismissal posts events on the
 * default EventBus, and onDestroy blanks the web view and drops it.
 */
package bot.touchkin.ui.dialogs;

import static app.adapters.ViewUtils.toHttps;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.model.Divider;
import app.model.Label;
import app.model.Marker;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.CardsItem;
import bot.touchkin.services.LocalNotification.LocalNotificationScheduler;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.ui.web.WebViewFragment;
import bot.touchkin.utils.blur.SupportBlurDialogFragment;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.layoututils.CustomWebView;
import bot.touchkin.utils.ValueCallback;
import bot.touchkin.utils.Logger;
import bot.touchkin.viewmodel.SessionViewModel;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import inapp.wysa.InAppManager;

import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import sleep.app.relax.calm.R;

/**
 * The fragment is itself the close button's click listener and the ValueCallback that receives the
 * decoded bitmap in still-image mode.
 */
public class FullScreenImage extends SupportBlurDialogFragment implements ValueCallback<Bitmap>, View.OnClickListener {

    /**
     * Assigned only in onCreateView; the back handler and releaseWebView dereference it, so both
     * rely on onCreateView having run, and releaseWebView leaves it null.
     */
    private CustomWebView webView;
    /**
     * Holds the image URL, or the web_url argument when no image URL was given. It picks the
     * display mode and is the URI reported in every web error event.
     */
    private String mediaUrl;
    /** The bridge answers only while the page shown comes from the host the web view opened. */
    private volatile boolean openedHostShown;
    /**
     * Set in onAttach only when the host context implements DismissListener; onDismissRequested
     * calls it directly, so a host must implement it before the page calls openCoachInbox.
     */
    FullScreenImage.DismissListener dismissListener;

    /**
     * Commit id from the transaction in showFragment, also returned to the caller.
     */
    private int transactionId;
    /**
     * Credit line drawn over a GIF; creditTextOutside is the underlined credit placed below other
     * media.
     */
    private TextView creditText;
    private SubsamplingScaleImageView imageView;

    private TextView creditTextOutside;
    private View rootView;

    /**
     * The target URL travels in the clicked view's tag, so a view using this listener must first
     * go through bindCreditLink.
     */
    View.OnClickListener creditClickListener = view -> {
        ChatApplication.logEventName("OPEN_CREDITS");
        AppUtils.showWebPage((String) view.getTag(), getFragmentManager(), true);
    };

    /**
     * Actions the bridge forwards out of the page; onCreateView supplies the one implementation
     * used here.
     */
    public interface WebCallbacks {
        void close();

        void onCardSelected(String payload);

        void onOpenUrl(String url);

        void onDismissRequested();
    }

    public class JsBridge {
        WebCallbacks callbacks;

        JsBridge(Context context, WebCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        /**
         * The payload is JSON for a CardsItem; onCardSelected parses it and starts the chat screen
         * with it.
         */
        @JavascriptInterface
        public void trigger_bot(@NonNull String payload) {
            if (!openedHostShown) return;
            callbacks.onCardSelected(payload);
        }

        @JavascriptInterface
        public void close() {
            if (!openedHostShown) return;
            callbacks.close();
        }

        /**
         * On a successful fetch the dialog closes. On failure the bundle handed back by
         * InAppManager is logged as IN_APP_FETCH_FAILED, and the dialog stays open.
         */
        @JavascriptInterface
        public void fetchInappTriggers() {
            if (!openedHostShown) return;
            InAppManager.getInstance().fetchTriggers(((bundle, success) -> {
                if (success) {
                    dismissAllowingStateLoss();
                } else {
                    ChatApplication.logEventData(new EventHelper.EventData("IN_APP_FETCH_FAILED", bundle));
                }
            }));
        }

        /**
         * Bridge calls arrive off the main thread, and LiveData observers must be added on it,
         * hence runOnUiThread. Each emission schedules the notifications and dismisses; with no
         * activity attached the dialog just dismisses.
         */
        @JavascriptInterface
        public void updateSession() {
            if (!openedHostShown) return;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    // A provider scoped to the activity returns the same SessionViewModel instance
                    // the activity's other screens get.
                    ViewModelProvider provider = new ViewModelProvider(activity);
                    provider.get(SessionViewModel.class).getLocalNotifications().observe(activity, localNotification -> {
                        LocalNotificationScheduler.getInstance().scheduleNotifications(activity, localNotification);
                        dismissAllowingStateLoss();
                    });
                });
            } else {
                dismissAllowingStateLoss();
            }
        }

        /**
         * Reloading is left to whatever subscribes to ReloadEvent on the default bus; this
         * dialog's own web view isn't reloaded here.
         */
        @JavascriptInterface
        public void reloadPage() {
            if (!openedHostShown) return;
            org.greenrobot.eventbus.EventBus.getDefault().post(new WebViewFragment.ReloadEvent());
        }

        /**
         * The payload is expected to be a flat JSON object; jsonToBundle turns it into string
         * extras, and unparseable text yields an empty bundle, so the event is still logged under
         * the given name.
         */
        @JavascriptInterface
        public void logEvent(String name, String payload) {
            if (!openedHostShown) return;
            Logger.log("logEvent:", name + " " + payload);
            ChatApplication.logEventData(new EventHelper.EventData(name, jsonToBundle(payload)));
        }

        @JavascriptInterface
        public void openCoachInbox() {
            if (!openedHostShown) return;
            callbacks.onDismissRequested();
        }

        /**
         * Both this and openUri go to onOpenUrl, which dismisses the dialog before opening the
         * link.
         */
        @JavascriptInterface
        public void openExternalUrl(String url) {
            if (!openedHostShown) return;
            callbacks.onOpenUrl(url);
        }

        @JavascriptInterface
        public void openUri(String url) {
            if (!openedHostShown) return;
            callbacks.onOpenUrl(url);
        }

        /**
         * View changes must happen on the main thread, so the change is posted to the root view;
         * copying the field first keeps the posted task on the same view. Before onCreateView
         * there is no root and nothing happens.
         */
        @JavascriptInterface
        public void hideCloseButton() {
            if (!openedHostShown) return;
            final View root = rootView;
            if (root != null) {
                root.post(() -> {
                    View cancel = root.findViewById(R.id.cancelbtn);
                    if (cancel != null) {
                        cancel.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Each value is read with getString, which turns non-string values into text:
     * {"count":3,"ok":true} gives extras "3" and "true", and a nested object becomes its JSON
     * text. Any failure is logged and the bundle built so far is returned, which is empty when the
     * text doesn't parse at all.
     */
    private Bundle jsonToBundle(String message) {
        Bundle bundle = new Bundle();
        try {
            JSONObject obj = new JSONObject(message);
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = obj.getString(key);
                bundle.putString(key, value);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
        return bundle;
    }

    /**
     * Converts the image URL with toHttps before storing it. A source_url containing "http" makes
     * onCreateView show a credit link.
     */
    public static FullScreenImage newImageInstance(String urlOfImage, String source, String sourceUrl, boolean enableCloseButton) {
        String mediaUrl = toHttps(urlOfImage);
        FullScreenImage pd = new FullScreenImage();
        Bundle args = new Bundle();
        args.putString("imageUrl", mediaUrl);
        args.putString("source", source);
        args.putString("source_url", sourceUrl);
        args.putBoolean("enableCloseButton", enableCloseButton);
        pd.setArguments(args);
        pd.setArguments(args);
        return pd;
    }

    /**
     * isLink sends onCreateView into web mode and makes it load the link as given, rather than
     * wrapping it in the showVideo page; type is left out of the bundle when null.
     */
    public static FullScreenImage newLinkInstance(String link, String type, boolean enableCloseButton) {
        Bundle args = new Bundle();
        args.putString("web_url", link);
        if (type != null)
            args.putString("type", type);
        args.putBoolean("isLink", true);
        args.putBoolean("enableCloseButton", enableCloseButton);
        FullScreenImage pd = new FullScreenImage();
        pd.setArguments(args);
        return pd;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs
        // first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.bottom_tabs_background));
        }

        // Kept in a field so that hideCloseButton, called later from page script, can reach the
        // close button.
        rootView = inflater.inflate(R.layout.full_screen, container, false);
        Bundle b = getArguments();
        imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.dialog_image);
        webView = (CustomWebView) rootView.findViewById(R.id.webview_full);
        creditText = rootView.findViewById(R.id.credit_tv);
        creditTextOutside = rootView.findViewById(R.id.credit_tv_outside);
        View creditButton = rootView.findViewById(R.id.view_src_credits);
        // Link instances carry no imageUrl, so this reads null and the web_url fallback applies.
        mediaUrl = b.getString("imageUrl");
        if (TextUtils.isEmpty(mediaUrl))
            mediaUrl = b.getString("web_url");
        String type = b.getString("type");

        if (b != null) {
            // A missing key reads as false, which hides the close button.
            if (b.getBoolean("enableCloseButton")) {
                (rootView.findViewById(R.id.cancelbtn)).setVisibility(View.VISIBLE);
            } else {
                (rootView.findViewById(R.id.cancelbtn)).setVisibility(View.GONE);
            }
        }


        // The credit's placement depends on the media. For a GIF, the credit text is laid over the
        // image and a separate credit button carries the link. Otherwise the underlined text below
        // is itself the link. A source_url without "http" hides all three views.
        if (b != null && b.containsKey("source_url")) {
            String creditUrl = b.getString("source_url");
            if (!TextUtils.isEmpty(creditUrl) && creditUrl.contains("http")) {
                if (mediaUrl != null && mediaUrl.contains(".gif")) {
                    String desc = creditUrl.replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
                    Spanned description = Html.fromHtml(String.format(getString(R.string.image_creadits), desc));
                    bindCreditLink(creditButton, creditUrl);
                    creditText.setVisibility(View.VISIBLE);
                    creditText.setText(description);
                    creditButton.setVisibility(View.VISIBLE);
                } else {
                    String desc = creditUrl.replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");
                    Spanned description = Html.fromHtml(String.format(getString(R.string.image_creadits_under_line), desc));
                    // The still-image branch further down hides this text again, so it stays
                    // visible only in web mode.
                    bindCreditLink(creditTextOutside, creditUrl);
                    creditTextOutside.setVisibility(View.VISIBLE);
                    creditTextOutside.setText(description);
                    creditButton.setVisibility(View.GONE);
                }
            } else {
                creditTextOutside.setVisibility(View.GONE);
                creditButton.setVisibility(View.GONE);
                creditText.setVisibility(View.GONE);
            }
        } else {
            creditTextOutside.setVisibility(View.GONE);
            creditButton.setVisibility(View.GONE);
            creditText.setVisibility(View.GONE);
        }

        // Web mode covers any URL containing ".mp4" and every link instance. This test comes
        // before the ".gif" test, so a URL matching both opens in the web view.
        if (mediaUrl != null && (mediaUrl.contains(".mp4") || b.containsKey("isLink"))) {

            // A loading overlay stays up until onPageFinished fades it out.
            rootView.findViewById(R.id.only_for_webView).setVisibility(View.VISIBLE);

            webView.setVisibility(View.VISIBLE);
            // Clearing history, form data and the cache (including disk files, with true) keeps
            // each opening from starting with state left by an earlier page.
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAppCacheEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.getSettings().setDomStorageEnabled(true);
            ChatApplication.logEventName("WEB_VIEW_OPENED");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Recomputed at every navigation start, including redirects and history moves,
                    // so bridge access always follows the page now loading.
                    openedHostShown = ((CustomWebView) view).startsFromOpenedHost(url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The page can finish after the fragment is removed; the fades run only while
                    // it is still added.
                    if (isAdded()) {
                        if (webView != null) {
                            AppUtils.fadeOut(rootView.findViewById(R.id.only_for_webView), 200);
                            webView.setVisibility(View.VISIBLE);
                            AppUtils.fadeIn(webView, 500);
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Bundle parameters = new Bundle();
                    // WebResourceError's code and description need API 23, so older devices log
                    // only the URI.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        parameters.putInt("STATUS", error.getErrorCode());
                        parameters.putString("MESSAGE", String.valueOf(error.getDescription()));
                    }
                    parameters.putString("URI", mediaUrl);
                    ChatApplication.logEventData(new EventHelper.EventData("WEB_VIEW_FAILED", parameters));
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    Bundle parameters = new Bundle();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        parameters.putInt("STATUS", errorResponse.getStatusCode());
                        parameters.putString("URI", request.getUrl().toString());
                    }
                    parameters.putString("URI", mediaUrl);
                    ChatApplication.logEventData(new EventHelper.EventData("WEB_VIEW_FAILED", parameters));
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The base client's default handling cancels the request, so the page doesn't
                    // load past a certificate error; the event only records the primary error
                    // code.
                    super.onReceivedSslError(view, handler, error);
                    Bundle parameters = new Bundle();
                    parameters.putInt("STATUS", error.getPrimaryError());
                    parameters.putString("URI", mediaUrl);
                    parameters.putString("MESSAGE", error.toString());
                    ChatApplication.logEventData(new EventHelper.EventData("WEB_VIEW_FAILED", parameters));
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return handleWebIntent(webView, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // A non-https navigation (http, custom schemes, intent URLs) goes to
                    // openDeepLink, and the web view doesn't follow it. Https URLs reach
                    // handleWebIntent, which returns false for ordinary pages, so the web view
                    // loads them.
                    if (!isHttpsUrl(request.getUrl().toString())) {
                        AppUtils.openDeepLink(getContext(), request.getUrl().toString());
                        return true;
                    }
                    return handleWebIntent(webView, request.getUrl().toString());
                }
            });
            // Passed before any URL loads, so the web view has its type when the first page
            // starts.
            webView.setType(type);
            // Stays invisible until onPageFinished fades it in, leaving the loading overlay on
            // screen meanwhile.
            webView.setVisibility(View.INVISIBLE);
            ChatApplication.logEventName("WEB_VIEW_OPENED");
            // A non-https URL isn't loaded in the web view. It is handed to any app that handles
            // ACTION_VIEW, and the dialog dismisses whether or not that launch succeeds; a launch
            // failure is only logged.
            if (!isHttpsUrl(mediaUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
                dismissAllowingStateLoss();

            } else {
                String url = b.containsKey("isLink") ? mediaUrl : AppUtils.getBotHost() + "/showVideo?url=" + mediaUrl;
                webView.loadUrl(url);
            }

            // "webview_callbacks" is the name under which page script sees the bridge.
            webView.addJavascriptInterface(new JsBridge(getActivity(), new WebCallbacks() {
                @Override
                public void onCardSelected(String payload) {
                    Intent intent = new Intent(getActivity(), WysaChatActivity.class);
                    // A payload that isn't JSON for a CardsItem makes Gson throw here, so the page
                    // must send a well-formed card.
                    CardsItem cardsItem = new Gson().fromJson((payload), new TypeToken<CardsItem>() {
                    }.getType());
                    Bundle args = new Bundle();
                    args.putSerializable("cardItem", cardsItem);

                    // When a background is present, its gradient and colour list are read without
                    // checks, so both must be present too.
                    if (cardsItem.getBackground() != null) {
                        args.putStringArrayList("window_background", new ArrayList<>(cardsItem.getBackground().getGradient().getColors()));
                    }
                    intent.putExtras(args);
                    startActivity(intent);

                }

                @Override
                public void onDismissRequested() {
                    dismissListener.onPrepareDismiss();
                    // The host gets 100 ms to act on onPrepareDismiss before the dialog goes away.
                    new Handler().postDelayed(() -> {
                        dismissAllowingStateLoss();
                    }, 100);
                }

                @Override
                public void onOpenUrl(String url) {
                    // Dismisses first, then opens the link only if the fragment still has an
                    // activity.
                    dismissAllowingStateLoss();
                    if (getActivity() != null)
                        AppUtils.openDeepLink(getActivity(), url);
                }

                @Override
                public void close() {
                    // Divider is posted on every close. The dialog itself closes only when
                    // isTrustedUrl returns true for mediaUrl, the URL it opened with, not the page
                    // now shown.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Divider());
                    if (CustomWebView.isTrustedUrl(mediaUrl)) {
                        dismissAllowingStateLoss();
                    }
                }
            }), "webview_callbacks");

        } else if (mediaUrl != null && mediaUrl.contains(".gif")) {
            // GIF mode: a tap anywhere in the container dismisses the dialog.
            ChatApplication.logEventName("IMAGE_OPENED");
            rootView.findViewById(R.id.gif_full_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.gif_full_container).setOnClickListener(v -> dismissAllowingStateLoss());
            rootView.findViewById(R.id.only_for_webView).setVisibility(View.GONE);
            AppUtils.loadImageAuto(rootView.findViewById(R.id.gif_full), mediaUrl, false);
        } else {
            // Still-image mode hides both credit views. Glide decodes a bitmap, and the
            // CustomTarget forwards it to onValue.
            ChatApplication.logEventName("IMAGE_OPENED");
            rootView.findViewById(R.id.dialog_image).setVisibility(View.VISIBLE);
            creditText.setVisibility(View.GONE);
            creditTextOutside.setVisibility(View.GONE);
            rootView.findViewById(R.id.only_for_webView).setVisibility(View.GONE);
            com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(this).asBitmap();
            request.load(toHttps(mediaUrl));
            request.into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    FullScreenImage.this.onValue(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
        // Wired in every mode; onClick dismisses.
        rootView.findViewById(R.id.cancelbtn).setOnClickListener(this);
        return rootView;
    }

    /**
     * Returns true when the URL was handled outside the web view, so the web view won't load it,
     * and false to let it load. Exceptions from parsing or launching are caught below, and the
     * method returns false.
     */
    boolean handleWebIntent(WebView view, String url) {
        Logger.log("webview", "handleWebIntent: " + url);
        try {
            if (url.startsWith("intent://")) {
                Context context = view.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    // With BROWSABLE added and the component and selector cleared, the page can't
                    // aim at a specific component; only activities matched implicitly as browsable
                    // can receive it.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    view.stopLoading();
                    PackageManager packageManager = context.getPackageManager();
                    // MATCH_DEFAULT_ONLY counts only activities that also declare the DEFAULT
                    // category.
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        context.startActivity(intent);
                    } else {
                        // With no matching app, the intent URI's browser_fallback_url extra
                        // decides: an empty one dismisses the dialog, and an https one loads in
                        // this same web view.
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (TextUtils.isEmpty(fallbackUrl)) {
                            dismissAllowingStateLoss();
                        } else if (isHttpsUrl(fallbackUrl)) {
                            view.loadUrl(fallbackUrl);
                        } else {
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl));
                            try {
                                startActivity(webIntent);
                            } catch (Exception e) {
                                Logger.log("EXCEPTION", e.getMessage());
                            }
                            dismissAllowingStateLoss();
                        }
                    }
                    return true;
                }
                return false;
            } else if (url.contains("tel:")) {
                Uri uri_ = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri_);
                startActivity(intent);
                return true;
            } else if (url.contains("mailto:")) {
                String newString = url.replace("//", "");
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(newString));
                startActivityForResult(myIntent, 1);
                return true;
            } else if (url.contains("sms:")) {
                Uri urlm = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, urlm);
                startActivity(i);
                return true;
            }
            // A medium: URL returns true, so the web view won't navigate and nothing opens; any
            // other URL returns false and loads normally.
            return url.contains("medium:");
        } catch (URISyntaxException | ActivityNotFoundException e) {
            Logger.log("EXCEPTION", e.getMessage());
            return false;
        }

    }

    @Override
    public void onDestroy() {
        // The web view exists in every mode, since onCreateView always finds it in the layout, so
        // releasing it here is valid for image dialogs too.
        releaseWebView();
        super.onDestroy();
    }

    public boolean isHttpsUrl(String url) {
        return "https".equalsIgnoreCase(Uri.parse(url).getScheme());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Adds the dialog through the caller's own transaction instead of show, commits at once, and
     * returns the commit id.
     */
    public int showFragment(FragmentTransaction fragmentManager, String tag) {
        fragmentManager.add(this, tag);
        transactionId = fragmentManager.commit();
        return transactionId;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Stretching the window to full screen happens once the dialog has been created and is
        // about to show, so the full-screen size is the one in effect when it appears.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back first steps through the web view's history and closes the dialog only at the first
        // page. In image modes the hidden web view has no history, so back closes at once.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (webView.canGoBack()) webView.goBack();
                else super.onBackPressed();
            }
        };
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Every way of closing ends here. Marker and a Label asking for a home screen refresh go
        // to the default bus for any subscribers.
        super.onDismiss(dialog);
        org.greenrobot.eventbus.EventBus.getDefault().post(new Marker());
        org.greenrobot.eventbus.EventBus.getDefault().post(new Label("Refresh HomeScreen Data"));
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof PlanCallbacks) {
            PlanCallbacks callbacks = (PlanCallbacks) ctx;
        }

        // The listener is taken from the host activity context; a host without DismissListener
        // leaves it null.
        if (ctx instanceof FullScreenImage.DismissListener) {
            dismissListener = (FullScreenImage.DismissListener) ctx;
        }
    }

    /**
     * Storing the URL in the tag lets one shared listener serve every credit view.
     */
    void bindCreditLink(View creditButton, String url) {
        creditButton.setTag(url);
        creditButton.setOnClickListener(creditClickListener);
    }

    public interface DismissListener {
        void onPrepareDismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onValue(Bitmap bitmap) {
        // A null bitmap leaves the image view empty. Running out of memory while scaling is caught
        // and logged, with the same result.
        if (bitmap != null) {
            try {
                // Integer division by 10,240,000 bytes: a 2048x1536 ARGB_8888 bitmap is 12,582,912
                // bytes, giving 1 and quality 100; 20,480,000 bytes or more gives 2 or higher and
                // quality 70.
                int fileSize = bitmap.getByteCount() / (1024 * 10000);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, fileSize <= 1 ? 100 : 70, bytes);
                // Scale to a fixed width, keeping the aspect ratio
                int width = 2048;
                // Example: a 1024x768 source gives k = 2.0 and 2048x1536; a 4096x3000 source gives
                // k = 0.5 and 2048x1500. Height is truncated toward zero.
                double k = (double) width / bitmap.getWidth();
                int height = (int) (bitmap.getHeight() * k);
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                imageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(bitmap));
            } catch (OutOfMemoryError e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    void releaseWebView() {
        // Loading about:blank stops the current page and its scripts before the reference is
        // dropped.
        webView.loadUrl("about:blank");
        webView = null;
    }
}
