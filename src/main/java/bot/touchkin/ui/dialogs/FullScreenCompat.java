/*
 * Shows one piece of media full screen in a dialog, choosing how from its argument bundle: a link
 * or .mp4 in a web view, a .gif in an image view, and any other image as a scaled bitmap in a
 * zoomable view. The factory methods fill the bundle, and onCreateView reads it to set up the
 * close button, an optional source credit line, and one of the three display paths. In the web
 * path, the web view client re-evaluates openedHostShown at every page start, and every JsBridge
 * method reads that flag before acting. Link navigation is routed through handleWebIntent, and
 * every dismissal posts refresh events on the EventBus.
 */
package bot.touchkin.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.application.EventHelper;
import bot.touchkin.services.LocalNotification.LocalNotificationScheduler;
import bot.touchkin.ui.settings.PlanCallbacks;
import bot.touchkin.ui.web.WebViewFragment;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.layoututils.CustomWebView;
import bot.touchkin.utils.ValueCallback;
import bot.touchkin.utils.Logger;
import bot.touchkin.viewmodel.SessionViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.model.Label;
import app.model.Marker;

import inapp.wysa.InAppManager;

import app.adapters.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import sleep.app.relax.calm.R;

public class FullScreenCompat extends DialogFragment implements ValueCallback<Bitmap>, View.OnClickListener {
    private View mDialogView;
    private CustomWebView webView;
    private TextView creditView;
    /**
     * Holds the commit identifier returned by showAndGetId.
     */
    private int transactionId;
    private TextView creditOutsideView;
    private SubsamplingScaleImageView imageView;
    /**
     * The image URL, or the web_url when the image URL is null or empty; the web error logs report
     * it as the URI instead of the failing request.
     */
    private String mediaUrl;
    /** The bridge answers only while the page shown comes from the host the web view opened. */
    private volatile boolean openedHostShown;
    /**
     * Set in onAttach only when the attaching context implements PlanCallbacks; it stays null
     * otherwise, and onDismissRequested calls it.
     */
    PlanCallbacks host;

    /**
     * Reads the source URL from the view's tag, which bindCreditView set, logs the tap and opens
     * that URL in a web page.
     */
    View.OnClickListener creditClickListener = (v) -> {
        ChatApplication.logEventName("OPEN_CREDITS");
        AppUtils.showWebPage((String) v.getTag(), getFragmentManager(), true);
    };

    /**
     * Copies each top-level key of a JSON object string into the bundle as a string, because
     * getString renders numbers and nested values as text; {"a":1,"b":"x"} gives a="1" and b="x".
     * When parsing fails, the error is logged and the bundle is returned with whatever keys were
     * added before the failure, which is none for text that is not JSON.
     */
    private Bundle jsonToBundle(String string) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(string);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = jsonObject.getString(key);
                bundle.putString(key, value);
            }
        }catch (Exception e){
            Logger.log("EXCEPTION",e.getMessage());
        }


        return bundle;
    }

    /**
     * Exposed to page scripts under the name webview_callbacks; its methods run on a web view
     * thread rather than the UI thread, so view changes are posted, and each method returns at
     * once while openedHostShown is false.
     */
    public class JsBridge {

        FullScreenImage.WebCallbacks callback;
        JsBridge(Context context, FullScreenImage.WebCallbacks callbacks) {
            callback = callbacks;
        }

        @JavascriptInterface
        public void fetchInappTriggers(){
            if (!openedHostShown) return;
            // A successful fetch closes the dialog; a failed fetch logs IN_APP_FETCH_FAILED
            // together with the returned bundle.
            InAppManager.getInstance().fetchTriggers((bundle, status)->{
                if (status) {
                    dismissAllowingStateLoss();
                } else {
                    ChatApplication.logEventData(new EventHelper.EventData("IN_APP_FETCH_FAILED", bundle));
                }
            });
        }
        @JavascriptInterface
        public void trigger_bot(String string) {
            if (!openedHostShown) return;
            callback.onCardSelected(string);
        }
        @JavascriptInterface
        public void logEvent(String  eventName, String eventValue){
            if (!openedHostShown) return;
            Logger.log("logEvent:",eventName+" "+eventValue);
            ChatApplication.logEventData(new EventHelper.EventData(eventName, jsonToBundle(eventValue)));
        }
        @JavascriptInterface
        public void openExternalUrl(String url) {
            if (!openedHostShown) return;
            callback.onOpenUrl(url);
        }
        @JavascriptInterface
        public void openUri(String url) {
            if (!openedHostShown) return;
            callback.onOpenUrl(url);
        }
        @JavascriptInterface
        public void close() {
            if (!openedHostShown) return;
            callback.close();
        }
        @JavascriptInterface
        public void reloadPage() {
            if (!openedHostShown) return;
            // Sent on the default EventBus, so any subscriber to ReloadEvent reacts, not only this
            // dialog.
            EventBus.getDefault().post(new WebViewFragment.ReloadEvent());
        }
        @JavascriptInterface
        public void hideCloseButton(){
            if (!openedHostShown) return;
            // The field is copied to a local so that the posted runnable, which runs later on the
            // UI thread, uses the same view that was checked here.
            final View dialogView = mDialogView;
            if (dialogView != null && dialogView.findViewById(R.id.cancelbtn) != null) {
                dialogView.post(() -> dialogView.findViewById(R.id.cancelbtn).setVisibility(View.GONE));
            }
        }
        @JavascriptInterface
        public void openCoachInbox() {
            if (!openedHostShown) return;
            // This leads to onDismissRequested, which tells the host to select item 1 before
            // closing.
            callback.onDismissRequested();
        }
        @JavascriptInterface
        public void updateSession() {
            if (!openedHostShown) return;
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                // Switches to the UI thread because LiveData observers must be registered there;
                // every emitted value schedules local notifications and closes the dialog, and
                // with no activity the dialog closes straight away.
                activity.runOnUiThread(() -> new ViewModelProvider(activity).get(SessionViewModel.class).getLocalNotifications().observe(activity, notification -> {
                    LocalNotificationScheduler.getInstance().scheduleNotifications(activity, notification);
                    dismissAllowingStateLoss();
                }));
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    public static FullScreenCompat newImageInstance(String imageUrl, String source, String source_url,boolean enableCloseButton) {
        // The image URL is passed through toHttps before it is stored; source_url drives the
        // credit line in onCreateView.
        String imgUrl = ViewUtils.toHttps(imageUrl);
        FullScreenCompat frag =new FullScreenCompat();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imgUrl);
        bundle.putString("source", source);
        bundle.putString("source_url", source_url);
        bundle.putBoolean("enableCloseButton", enableCloseButton);
        frag.setArguments(bundle);
        frag.setArguments(bundle);
        return frag;
    }


    /**
     * The isLink flag sends onCreateView down the web path whatever the URL ends with; type is
     * stored only when non-null and later handed to the web view through setType.
     */
    public static FullScreenCompat newWebInstance(String weburl, String webType, boolean enableCloseButton) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", weburl);
        if (webType != null) {
            bundle.putString("type", webType);
        }
        bundle.putBoolean("isLink", true);
        bundle.putBoolean("enableCloseButton", enableCloseButton);
        FullScreenCompat frag =new FullScreenCompat();
        frag.setArguments(bundle);
        return frag;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this runs before the
        // view is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mDialogView = inflater.inflate(R.layout.full_screen, null);
        Bundle bundle = getArguments();
        imageView = mDialogView.findViewById(R.id.dialog_image);
        webView = mDialogView.findViewById(R.id.webview_full);
        creditView = mDialogView.findViewById(R.id.credit_tv);
        creditOutsideView = mDialogView.findViewById(R.id.credit_tv_outside);
        View viewcredits=mDialogView.findViewById(R.id.view_src_credits);
        // Image instances store imageUrl and web instances store web_url, so exactly one of them
        // is normally present.
        mediaUrl = bundle.getString("imageUrl");
        if (TextUtils.isEmpty(mediaUrl)) {
            mediaUrl = bundle.getString("web_url");
        }
        String source_type = bundle.getString("type");

        if(bundle!=null) {

            // A missing enableCloseButton key reads as false, which hides the button.
            if (bundle.getBoolean("enableCloseButton")) {
                mDialogView.findViewById(R.id.cancelbtn).setVisibility(View.VISIBLE);
            } else {
                mDialogView.findViewById(R.id.cancelbtn).setVisibility(View.GONE);
            }
        }

            if (bundle != null && bundle.containsKey("source_url")) {

                String creadits = bundle.getString("source_url");
                // A credit is shown only when source_url contains "http"; otherwise all three
                // credit views are hidden.
                if(!TextUtils.isEmpty(creadits) && creadits.contains("http")) {

                    // For a gif the credit appears on creditView with the separate viewcredits
                    // view made clickable; for any other media it appears on creditOutsideView
                    // below the image.
                    if (mediaUrl != null && mediaUrl.contains(".gif")) {
                        String downloadUrl = creadits.replaceFirst(
                                "^(http[s]?://www\\.|http[s]?://|www\\.)", "");
                        Spanned spanned = Html.fromHtml(String.format(getString(R.string.image_creadits),
                                downloadUrl));
                        bindCreditView(viewcredits, creadits);
                        creditView.setVisibility(View.VISIBLE);
                        creditView.setText(spanned);
                        viewcredits.setVisibility(View.VISIBLE);
                    } else {
                        String downloadUrl = creadits.replaceFirst(
                                "^(http[s]?://www\\.|http[s]?://|www\\.)", "");
                        Spanned spanned = Html.fromHtml(String.format(getString(R.string.image_creadits_under_line),
                                downloadUrl));
                        bindCreditView(creditOutsideView, creadits);
                        creditOutsideView.setVisibility(View.VISIBLE);
                        creditOutsideView.setText(spanned);
                        viewcredits.setVisibility(View.GONE);
                    }

                }else{
                    creditOutsideView.setVisibility(View.GONE);
                    viewcredits.setVisibility(View.GONE);
                    creditView.setVisibility(View.GONE);
                }
            }else {
                creditOutsideView.setVisibility(View.GONE);
                viewcredits.setVisibility(View.GONE);
                creditView.setVisibility(View.GONE);
            }

        // The path is chosen in order: a URL containing ".mp4" or a link instance uses the web
        // view, then a URL containing ".gif" uses the gif view, and everything else is decoded as
        // a bitmap.
        if (mediaUrl!=null && (mediaUrl.contains(".mp4") || bundle.containsKey("isLink"))) {
            mDialogView.findViewById(R.id.only_for_webView).setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            // History, form data and cache are cleared so the new page starts with an empty back
            // stack and without earlier cached content.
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
                    // Recomputed at every page start, so once navigation reaches a page that
                    // CustomWebView does not count as from the opened host, the bridge stays
                    // silent until such a page starts again.
                    openedHostShown = ((CustomWebView) view).startsFromOpenedHost(url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The callback can arrive after the fragment is detached or after
                    // releaseWebView has nulled the field, so the loading overlay is hidden only
                    // when both checks pass.
                    if (isAdded() && webView != null) {
                        mDialogView.findViewById(R.id.only_for_webView).setVisibility(View.GONE);
                    }
                }
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // STATUS and MESSAGE are added only on API 23 and later; the URI is always
                    // included.
                    Bundle bundle = new Bundle();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        bundle.putInt("STATUS", error.getErrorCode());
                        bundle.putString("MESSAGE", String.valueOf(error.getDescription()));
                    }
                    bundle.putString("URI", mediaUrl);
                    ChatApplication.logEventData(new EventHelper.EventData("WEB_VIEW_FAILED", bundle));
                }
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    Bundle bundle = new Bundle();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bundle.putInt("STATUS", errorResponse.getStatusCode());
                    }
                    bundle.putString("URI", mediaUrl);
                    ChatApplication.logEventData(new EventHelper.EventData("WEB_VIEW_FAILED", bundle));
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    Bundle bundle = new Bundle();
                    // SSL failures are logged under the same WEB_VIEW_FAILED event, with the
                    // primary error code as the status.
                    bundle.putInt("STATUS", error.getPrimaryError());
                    bundle.putString("URI", mediaUrl);
                    bundle.putString("MESSAGE", error.toString());
                    ChatApplication.logEventData(new EventHelper.EventData("WEB_VIEW_FAILED", bundle));
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Both overloads hand off to handleWebIntent; returning true stops the web
                    // view from loading the URL itself, false lets it load.
                    return handleWebIntent(webView, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return handleWebIntent(webView, request.getUrl().toString());
                }
            });
            webView.setWebChromeClient(new WebChromeClient());
            webView.setType(source_type);
            // A URL that does not contain "https" is handed to an external app through ACTION_VIEW
            // and the dialog closes; if no app can start, the failure is only logged.
            if (!isHttpsUrl(mediaUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl));
                try {
                    startActivity(intent);
                }catch (Exception error){
                    Logger.log("EXCEPTION",error.getMessage());
                }
                dismissAllowingStateLoss();
            } else {
                webView.loadUrl(bundle.containsKey("isLink") ? mediaUrl : AppUtils.getBotHost().concat("/showVideo?url=").concat(mediaUrl));
            }
            webView.addJavascriptInterface(new JsBridge(getActivity(), new FullScreenImage.WebCallbacks() {
                @Override
                public void onDismissRequested() {
                    host.onItemSelected(1, "WEB_VIEW");
                    // The host is notified first and the dismissal is delayed by 100 ms on the
                    // main thread.
                    new Handler().postDelayed(() -> dismissAllowingStateLoss(), 100);
                }

                @Override
                public void onCardSelected(String card) {

                }

                @Override
                public void onOpenUrl(String url) {
                    // The dialog is dismissed first, and the deep link opens only if the fragment
                    // still has an activity.
                    dismissAllowingStateLoss();
                    if (getActivity() != null) {
                        AppUtils.openDeepLink(getActivity(), url);
                    }
                }

                @Override
                public void close() {
                    dismissAllowingStateLoss();
                }
            }), "webview_callbacks");
        } else if(mediaUrl!=null && mediaUrl.contains(".gif")){
            ChatApplication.logEventName("IMAGE_OPENED");
            mDialogView.findViewById(R.id.gif_full_container).setVisibility(View.VISIBLE);
            // Tapping anywhere on the gif container closes the dialog.
            mDialogView.findViewById(R.id.gif_full_container).setOnClickListener(view -> {
                dismissAllowingStateLoss();
            });
            mDialogView.findViewById(R.id.only_for_webView).setVisibility(View.GONE);
            AppUtils.loadImageAuto((ImageView)mDialogView.findViewById(R.id.gif_full),mediaUrl,false);
        } else {
            ChatApplication.logEventName("IMAGE_OPENED");
            mDialogView.findViewById(R.id.dialog_image).setVisibility(View.VISIBLE);
            // toHttps is applied again here because a web_url can also reach this path.
            String image = ViewUtils.toHttps(mediaUrl);

            // Load the bitmap onto the view
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
            requestBuilder.load(image);
            // Glide delivers the decoded bitmap to onValue, which scales it and sets it on the
            // zoomable view.
            requestBuilder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    onValue(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
        // The close button shares the fragment's onClick, which dismisses the dialog.
        mDialogView.findViewById(R.id.cancelbtn).setOnClickListener(this);
        return mDialogView;
    }

    @Override
    public void onDestroy() {
        // The web view is released before the fragment is torn down, and the field is nulled so
        // later client callbacks see no web view.
        releaseWebView();
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Matching the parent on both axes is what makes the dialog cover the whole screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back steps through the web view's history first and closes the dialog only when there is
        // nothing to go back to.
        return new Dialog(Objects.requireNonNull(getActivity()), getTheme()) {
            @Override
            public void onBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
            }
        };
    }

    void bindCreditView(View view,String creadits){
        // The tag carries the full source URL that creditClickListener opens.
        view.setTag(creadits);
        view.setOnClickListener(creditClickListener);
    }
    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface p1) {
        super.onDismiss(p1);
        // Each dismissal posts a Marker and a Label event so that subscribers refresh home screen
        // data.
        EventBus.getDefault().post(new Marker());
        EventBus.getDefault().post(new Label("Refresh HomeScreen Data"));
    }

    @Override
    public void onValue(Bitmap bitmap) {
        // A JPEG quality of 100 is used when the byte count divided by 10,240,000 is at most 1,
        // else 70; a 1080x1920 ARGB_8888 bitmap has 8,294,400 bytes, gives 0 and uses 100. The
        // bitmap is then scaled to a width of 2048 with its aspect ratio kept: 1024x768 gives
        // factor 2.0 and 2048x1536, and 4096x3072 gives 0.5 and 2048x1536. An OutOfMemoryError is
        // logged and leaves the view without an image.
        if (bitmap != null) {
            try {
                int sizeInBytes = bitmap.getByteCount();
                int filesize = sizeInBytes / (10 * 1024000);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, filesize <= 1 ? 100 : 70, bos);
                double factor = 2048 / (double) bitmap.getWidth();
                int targetHeight = (int) (bitmap.getHeight() * factor);
                Bitmap saledBitmap = Bitmap.createScaledBitmap(bitmap, 2048, targetHeight, true);
                imageView.setImage(ImageSource.bitmap(saledBitmap));
            }catch (OutOfMemoryError exception){
                Logger.log("EXCEPTION",exception.getMessage());
            }
        }
    }
    void releaseWebView() {
        // Loading a blank page stops the current page and its scripts before the reference is
        // dropped.
        webView.loadUrl("about:blank");
        webView = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a PlanCallbacks context is kept as the host.
        if (context instanceof PlanCallbacks)
            host = (PlanCallbacks) context;
    }

    boolean handleWebIntent(WebView webView, String string) {
        Logger.log("webview","handleWebIntent: "+string);
        if (string.startsWith("intent://")) {
            try {
                Context context = webView.getContext();
                Intent intent = Intent.parseUri(string, Intent.URI_INTENT_SCHEME);

                if (intent != null) {
                    // BROWSABLE is added and the component and selector are cleared, so the intent
                    // resolves only the way an ordinary link would, not to a component named in
                    // the URL.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    webView.stopLoading();

                    PackageManager packageManager = context.getPackageManager();
                    // When an activity resolves, it is started. Otherwise the browser_fallback_url
                    // extra decides: empty closes the dialog, an https fallback loads in the web
                    // view, and any other fallback opens mediaUrl externally and closes the
                    // dialog.
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        context.startActivity(intent);
                    } else {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (TextUtils.isEmpty(fallbackUrl)) {
                            dismissAllowingStateLoss();
                        } else if (isHttpsUrl(fallbackUrl)) {
                                webView.loadUrl(fallbackUrl);

                        } else {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl));
                            try {
                                startActivity(intent1);
                            }catch (Exception error){
                                Logger.log("EXCEPTION",error.getMessage());
                            }
                            dismissAllowingStateLoss();
                        }
                    }
                    return true;
                }
            } catch (URISyntaxException e) {
                // A malformed intent URI returns false, leaving the URL to the web view.
                return false;
            }
        }
        else if(string.contains("tel:")) {
            Uri number = Uri.parse(string);
            // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            startActivity(callIntent);
            return true;

        }
        else if(string.contains("sms:")) {
            Uri number = Uri.parse(string);
            Intent callIntent = new Intent(Intent.ACTION_VIEW, number);
            startActivity(callIntent);
            return true;
        }
        else if(string.contains("medium:")) {
            // These URLs are swallowed: returning true means nothing loads and nothing opens.
            return true;
        }
        return false;
    }

    public boolean isHttpsUrl(String heloUrl){
        return heloUrl.contains("https");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds this dialog to the caller's transaction and commits it; the commit returns a back stack
     * entry id only if the caller added the transaction to the back stack, otherwise a negative
     * number.
     */
    public int showAndGetId(FragmentTransaction fragManager, String tag) {
        fragManager.add(this, tag);
        transactionId = fragManager.commit();
        return transactionId;
    }

}
