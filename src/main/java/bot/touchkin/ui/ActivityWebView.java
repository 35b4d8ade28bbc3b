/*
 * Shows a plan item's web page in a full-screen WebView and lets that page drive the app through a
 * JavaScript bridge. onCreate reads the serialized plan item from the intent, paints the window
 * from its gradient, builds the page URL by substituting the bot host, and hands off to
 * setupWebView. The WebViewClient sends intent, tel and sms links to other apps through
 * handleWebIntent, logs load and error events, and on each page start refreshes the
 * openedHostShown flag. Bridge callbacks registered as webview_callbacks check that flag before
 * acting, so they can close the screen or open a chat card only while it is set.
 */
package bot.touchkin.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.ui.dialogs.FullScreenImage;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.utils.layoututils.CustomWebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import app.model.Divider;

import java.net.URISyntaxException;
import java.util.ArrayList;

import sleep.app.relax.calm.R;

/**
 * ActivityWebView: A custom webview activity that
 * displays the webview with javascript and other configuration elements.
 */
public class ActivityWebView extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Assigned only when the launching intent carries an ITEM extra.
     */
    private CustomWebView webView;
    private View loaderView;
    /**
     * Stays null when no plan item arrives, and setupWebView then configures nothing.
     */
    private String webUrl;
    /** The bridge answers only while the page shown comes from the host the web view opened. */
    private volatile boolean openedHostShown;
    /**
     * Read once in onCreate; its title is later sent as the SOURCE of the load event.
     */
    private PlansModel.Item planItem;


    /**
     * JS interface class with close method
     */
    public static class WebViewBridge {


        /**
         * Every bridge method that does something forwards to this callback, which setupWebView
         * supplies.
         */
        FullScreenImage.WebCallbacks callback;

        WebViewBridge(Context context, FullScreenImage.WebCallbacks callback) {
            this.callback = callback;
        }

        @JavascriptInterface
        public void close() {
            callback.close();
        }

        @JavascriptInterface
        public void hideCloseButton() {
            // Not implemented
        }

        /**
         * The string is passed unchanged; onCardSelected parses it as the JSON of a CardsItem.
         */
        @JavascriptInterface
        public void trigger_bot(String triggerName) {
            callback.onCardSelected(triggerName);
        }
    }

    /**
     * Method to handle the intents inside the webview
     *
     * @param view View
     * @param url  String
     * @return boolean
     */
    boolean handleWebIntent(final WebView view, final String url) {
        Logger.log("webview", "handleWebIntent: " + url);
        // Returning true tells the WebView the link was handled here, and returning false lets it
        // load the URL itself.
        if (url.startsWith("intent://")) {
            try {
                Context context = view.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    // Adding BROWSABLE and clearing the component and selector limit the parsed
                    // intent to activities that accept browser links, so a page cannot name a
                    // specific component.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    view.stopLoading();
                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo info = packageManager.resolveActivity(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    // resolveActivity returns null when no installed app matches, which selects
                    // the browser_fallback_url extra instead.
                    if (info != null) {
                        context.startActivity(intent);
                    } else {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        view.loadUrl(fallbackUrl);
                    }
                    return true;
                }
            } catch (URISyntaxException e) {
                // during parsing of the url, if error is found, do nothing
            }
            // Reached only when parsing throws, leaving the URL to the WebView.
            return false;
        } else if (url.contains("tel:")) {
            Uri dialNumber = Uri.parse(url);
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            final Intent dial = new Intent(Intent.ACTION_DIAL, dialNumber);
            startActivity(dial);
            return true;
        } else if (url.contains("sms:")) {
            Uri smsNumber = Uri.parse(url);
            final Intent sms = new Intent(Intent.ACTION_VIEW, smsNumber);
            // A failure to start an sms handler is logged and the link still counts as handled.
            try {
                startActivity(sms);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            return true;
        }
        return false;
    }

    /**
     * Method to initiate the webview with
     * bridge and listeners for Javascript
     */
    void setupWebView() {
        // With no URL the WebView is left unconfigured and blank.
        if (webUrl != null) {
            // Clears back history, saved form entries and cached files, disk included because of
            // clearCache(true), before the new page loads.
            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
            // JavaScript must be on for the page to call the bridge.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAppCacheEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A secure page may not pull in plain-HTTP scripts, which could reach the bridge;
                // plain-HTTP images and media still load.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Recomputed on every navigation, so a redirect or link to another page
                    // updates it before that page's scripts run.
                    openedHostShown = ((CustomWebView) view).startsFromOpenedHost(url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Loader fades over 200 ms while the page fades in over 500 ms.
                    AppUtils.fadeOut(loaderView, 200);
                    webView.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(webView, 500);
                    Bundle params = new Bundle();
                    if (planItem != null)
                        params.putString("SOURCE", planItem.getTitle());
                    ChatApplication.logEventData(new EventHelper.EventData("SS_WEBVIEW_LOADED", params));
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Bundle params = new Bundle();
                    // getErrorCode and getDescription need API 23, so older devices log only the
                    // URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        params.putInt("STATUS", error.getErrorCode());
                        params.putString("MESSAGE", String.valueOf(error.getDescription()));
                    }
                    // Logs the URL the screen opened, not the URL of the failing request.
                    params.putString("URI", webUrl);
                    ChatApplication.logEventData(new EventHelper.EventData("WEB_VIEW_FAILED", params));
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    Bundle params = new Bundle();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        params.putInt("STATUS", errorResponse.getStatusCode());
                    params.putString("URI", webUrl);
                    ChatApplication.logEventData(new EventHelper.EventData("WEB_VIEW_FAILED", params));
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The default handler cancels the load, so a certificate error is logged and
                    // the page is not shown.
                    super.onReceivedSslError(view, handler, error);
                    Bundle params = new Bundle();
                    params.putInt("STATUS", error.getPrimaryError());
                    params.putString("URI", webUrl);
                    params.putString("MESSAGE", error.toString());
                    ChatApplication.logEventData(new EventHelper.EventData("WEB_VIEW_FAILED", params));
                }

                @Override
                @SuppressWarnings("deprecation")
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    // Pre-Nougat overload; both overloads route through handleWebIntent with the
                    // activity's web view.
                    return handleWebIntent(webView, url);
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view,
                                                        final WebResourceRequest request) {
                    return handleWebIntent(webView, request.getUrl().toString());
                }
            });

            // A plain WebChromeClient gives default handling of dialogs and progress.
            webView.setWebChromeClient(new WebChromeClient());
            webView.setType("bot");
            webView.loadUrl(webUrl);
            webView.addJavascriptInterface(new WebViewBridge(this,
                            new FullScreenImage.WebCallbacks() {

                                @Override
                                public void onCardSelected(String cardsItem) {
                                    // Page calls from any other host are dropped without effect.
                                    if (!openedHostShown) return;
                                    // Reset before the chat opens so the chat screen treats the
                                    // card as the start of a new session.
                                    ChatFragment.sessionStarted = false;
                                    Intent intent = new Intent(ActivityWebView.this, WysaChatActivity.class);
                                    // The bridge string becomes a CardsItem through Gson; invalid
                                    // JSON throws here, before any screen starts.
                                    CardsItem card = new Gson().fromJson(cardsItem,
                                            new TypeToken<CardsItem>() {
                                            }.getType());
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("cardItem", card);
                                    // Gradient colours are copied into a new list so they can
                                    // travel as a string ArrayList extra.
                                    if (card.getBackground() != null) {
                                        bundle.putStringArrayList("window_background", new ArrayList<>(card.getBackground().getGradient().getColors()));
                                    }
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // Finishing means Back from the chat does not return to this
                                    // page.
                                    finish();
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }

                                @Override
                                public void onOpenUrl(String url) {
                                    // The URL is handed to the app's deep-link handling rather
                                    // than loaded in this WebView.
                                    if (!openedHostShown) return;
                                    AppUtils.openDeepLink(ActivityWebView.this, url);
                                }

                                @Override
                                public void close() {
                                    if (!openedHostShown) return;
                                    // Posts a Divider on the default EventBus for any subscriber
                                    // before the screen closes.
                                    EventBus.getDefault().post(new Divider());
                                    finish();
                                }

                                @Override
                                public void onDismissRequested() {}
                            }),
                    "webview_callbacks");
        }
    }

    /**
     * Activity onCreate method
     *
     * @param savedInstanceState Bundle
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Without an ITEM extra nothing is set up and the layout shows unconfigured.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ITEM")) {
            planItem = (PlansModel.Item) getIntent().getExtras().getSerializable("ITEM");
            if (planItem != null && planItem.getBackgroundDetails() != null) {
                try {
                    // Any failure building the gradient or parsing its colours is caught and
                    // logged, leaving the default window background.
                    getWindow().setBackgroundDrawable(ViewUtils.createGradientBackground(planItem.getBackgroundDetails().getGradient().getColors()));
                    // Status bar colour comes from the first gradient colour and needs API 21; if
                    // the gradient was applied but parsing fails, only the bar keeps its default.
                    if (Build.VERSION.SDK_INT >= 21)
                        getWindow().setStatusBarColor(Color.parseColor(planItem.getBackgroundDetails().getGradient().getColors().get(0)));
                } catch (Exception e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }
            // Every {host} in the plan's URL is replaced with the bot host, so one stored URL
            // serves whichever host the app uses.
            if (planItem != null)
                webUrl = planItem.getWebUrl().replace("{host}", AppUtils.getBotHost());

            // Views are looked up before setupWebView, which reads webView and later fades
            // loaderView.
            webView = findViewById(R.id.webview);
            loaderView = findViewById(R.id.loader);
            setupWebView();
        }
    }

}
