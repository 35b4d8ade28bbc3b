package bot.touchkin.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.layoututils.CustomWebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import sleep.app.relax.calm.R;

public class BookCoachWebview extends DialogFragment {

    /**
     * Kept so that onPageFinished and the bridge can reach the loading overlay and the close
     * button after inflation.
     */
    View rootView;
    private CustomWebView webView;
    /**
     * Read from the "url" argument; the error callbacks log this field as URI, so failure events
     * name the page first opened, not the request that failed.
     */
    private String url;
    /** The bridge answers only while the page shown comes from the host the web view opened. */
    private volatile boolean openedHostShown;
    /**
     * Holds the value returned by the commit in show, which is negative unless the transaction was
     * added to the back stack.
     */
    private int transactionId;
    /**
     * Null when the dialog is built with the no-argument constructor, and then the payment and
     * coach-login bridge calls do nothing.
     */
    private CoachListener listener;

    /**
     * Needed by the framework to recreate the fragment; a recreated dialog has no listener.
     */
    public BookCoachWebview() {
    }

    /**
     * The listener is held only in this field, not in the arguments, so it does not survive
     * recreation.
     */
    public BookCoachWebview(CoachListener listener) {
        this.listener = listener;
    }

    /**
     * Copies every top-level JSON key into the bundle as a string, so {"plan":"pro","count":3}
     * gives plan="pro" and count="3". On bad input the error is logged and the keys copied so far
     * are returned, which is none if the parse itself failed.
     */
    private Bundle jsonToBundle(String params) {
        Bundle parameters =  new Bundle();
        try {
            JSONObject json = new JSONObject(params);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                parameters.putString(key,json.getString(key));
            }
        }catch (Exception e) {
            Logger.log("EXCEPTION",e.getMessage());
        }
        return parameters;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // The title feature is requested before any content is inflated, because window
            // features must be set before content is added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        rootView = inflater.inflate(R.layout.book_coach_webview, container);

        // The loading overlay stays visible until onPageFinished hides it.
        rootView.findViewById(R.id.only_for_webView).setVisibility(View.VISIBLE);
        webView = rootView.findViewById(R.id.webview_full);
        webView.setVisibility(View.VISIBLE);
        // History, form data and cache are cleared each time, so every opening of the dialog
        // starts from a fresh load.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setDomStorageEnabled(true);
        ChatApplication.logEventName("WEB_VIEW_OPENED");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                openedHostShown = ((CustomWebView) view).startsFromOpenedHost(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The check keeps a late page-finished callback from touching the views after the
                // fragment has left its activity.
                if (isAdded() && webView != null) {
                    rootView.findViewById(R.id.only_for_webView).setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Bundle bundle = new Bundle();
                // The error code and description are only read from API 23 on; earlier devices log
                // just the URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bundle.putInt("STATUS", error.getErrorCode());
                    bundle.putString("MESSAGE", String.valueOf(error.getDescription()));
                }
                bundle.putString("URI", url);
                ChatApplication.logEventData(new EventHelper.EventData("PRE_PURCHASE_WEBVIEW_FAILED", bundle));
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Bundle bundle = new Bundle();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bundle.putInt("STATUS", errorResponse.getStatusCode());
                }
                bundle.putString("URI", url);
                ChatApplication.logEventData(new EventHelper.EventData("PRE_PURCHASE_WEBVIEW_FAILED",bundle));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Calling super keeps the default handling, which cancels the load, so this
                // override only adds the failure event.
                super.onReceivedSslError(view, handler, error);
                Bundle bundle = new Bundle();
                bundle.putInt("STATUS", error.getPrimaryError());
                bundle.putString("URI", url);
                bundle.putString("MESSAGE", error.toString());
                ChatApplication.logEventData(new EventHelper.EventData("PRE_PURCHASE_WEBVIEW_FAILED", bundle));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both overloads go through handleWebIntent; a true result stops the web view from
                // loading the URL itself.
                return handleWebIntent(webView,url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleWebIntent(webView, request.getUrl().toString());
            }
        });

        webView.setBackgroundColor(getResources().getColor(R.color.dark_theme_tabs));
        webView.setWebChromeClient(new WebChromeClient());

        Bundle b = getArguments();
        if (b != null && b.containsKey("url")) {
            url = b.getString("url");
        }
        webView.loadUrl(url);
        // JavaScript calls these bridge methods on a web view thread, not on the UI thread.
        webView.addJavascriptInterface(new JsBridge(getActivity(), new WebCallbacks() {
            @Override
            public void openChatCard(String message) {
                Intent intent = new Intent(getActivity(), WysaChatActivity.class);
                // The message must be JSON for a CardsItem, and the card reaches the chat screen
                // serialized under "cardItem".
                CardsItem cardItem = new Gson().fromJson(message, new TypeToken<CardsItem>() {
                }.getType());
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardItem", cardItem);
                if (cardItem.getBackground() != null)
                    bundle.putStringArrayList("window_background", new ArrayList<>(cardItem.getBackground().getGradient().getColors()));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onPaymentRequested() {
                // Here the listener is told before the dialog is dismissed, while coach login
                // dismisses first and then tells the listener.
                if (listener != null) {
                    listener.onPaymentRequested();
                    dismiss();
                }
            }

            @Override
            public void onCoachLogin() {
                if (listener != null) {
                    dismiss();
                    listener.onCoachLogin();
                }
            }

            @Override
            public void close()  {
                dismiss();
            }
        }), "webview_callbacks");
        rootView.findViewById(R.id.cancelbtn).setOnClickListener(v->dismiss());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null)
            window.setLayout(-1, -1);
    }

    boolean handleWebIntent(WebView webView, String url) {
        Logger.log("webview", "handleWebIntent: " + url);
        if (url.startsWith("intent://")) {
                try {
                Context context = webView.getContext();
                Intent intent;
                    // A malformed intent URL throws here and falls through to return false.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    // The BROWSABLE category plus the cleared component and selector mean only
                    // activities that accept browser links can match, not a specific component
                    // named in the link.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    webView.stopLoading();
                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo info = packageManager.resolveActivity(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    // If no app resolves the intent, the link's browser_fallback_url extra is
                    // loaded in the web view instead.
                    if (info != null) {
                        context.startActivity(intent);
                    } else {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        webView.loadUrl(fallbackUrl);
                    }
                    return true;
                }
            } catch (URISyntaxException e) {
                //not an intent uri
            }
        } else if (url.contains("tel:")) {
            Uri number = Uri.parse(url);
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            startActivity(callIntent);
            return true;
        } else if (url.contains("sms:")) {
            Uri number = Uri.parse(url);
            Intent callIntent = new Intent(Intent.ACTION_VIEW, number);
            // Failures such as having no SMS app are logged, and the URL is still reported as
            // handled.
            try {
                startActivity(callIntent);
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            return true;
        }
        return false;
    }

    /**
     * Actions the bridge forwards; they are implemented inline in onCreateView.
     */
    public interface WebCallbacks {
        public void openChatCard(String message);

        public void onPaymentRequested();

        void onCoachLogin();

        void close();
    }

    /**
     * Injected into the page's JavaScript under the name webview_callbacks, and every method
     * returns without effect while openedHostShown is false.
     */
    public class JsBridge {
        WebCallbacks callbacks;

        JsBridge(Context context, WebCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @JavascriptInterface
        public void trigger_bot(String message) {
            if (!openedHostShown) return;
            callbacks.openChatCard(message);
        }

        @JavascriptInterface
        public void initiatePayment() {
            if (!openedHostShown) return;
            callbacks.onPaymentRequested();
        }

        @JavascriptInterface
        public void coachLogin() {
            if (!openedHostShown) return;
            callbacks.onCoachLogin();
        }

        @JavascriptInterface
        public void close() {
            if (!openedHostShown) return;
            callbacks.close();
        }

        @JavascriptInterface
        public void hideCloseButton() {
            if (!openedHostShown) return;
            if (rootView != null && rootView.findViewById(R.id.cancelbtn) != null) {
                View cancelBtn = rootView.findViewById(R.id.cancelbtn);
                // The change is posted to the button because this runs on the bridge thread, and
                // views may only be changed on the UI thread.
                cancelBtn.post(() -> cancelBtn.setVisibility(View.GONE));
            }
        }

        @JavascriptInterface
        public void logEvent(String event, String paramString) {
            if (!openedHostShown) return;
            Logger.log("logEvent:",event +" "+paramString);
            // Both the event name and its parameters come from the page; the parameters pass
            // through jsonToBundle.
            ChatApplication.logEventData(new EventHelper.EventData(event,jsonToBundle(paramString)));
        }
    }

    /**
     * Implemented by whoever opens the dialog, to take over payment and coach login.
     */
    public interface CoachListener {
        void onPaymentRequested();
        void onCoachLogin();
    }

    /**
     * Adds and commits the dialog on a transaction supplied by the caller rather than through
     * DialogFragment.show, and returns the commit result, which is also kept in transactionId.
     */
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transactionId = transaction.commit();
        return transactionId;
    }
}
