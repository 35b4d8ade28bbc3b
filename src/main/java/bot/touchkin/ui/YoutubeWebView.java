/*
 * Shows a video page in a WebView: launch() passes the URL as the "url" extra, and onCreate loads
 * it with JavaScript enabled and playback allowed without a tap, hiding a placeholder view once
 * the page finishes.
 */
package bot.touchkin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sleep.app.relax.calm.R;

public class YoutubeWebView  extends Activity {

    public static void launch(Activity activity, String videoUrl) {
        Intent intent = new Intent(activity, YoutubeWebView.class);
        intent.putExtra("url", videoUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_web_view);

        findViewById(R.id.back_tv).setOnClickListener(v -> finish());

        String url = getIntent().getStringExtra("url");

        // With no URL nothing loads and the placeholder stays visible.
        if (url != null) {
            WebView webView = findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // This setting exists only from API 17 onward, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    findViewById(R.id.only_for_webView).setVisibility(View.GONE);
                }
            });
            webView.loadUrl(url);
        }

    }
}
