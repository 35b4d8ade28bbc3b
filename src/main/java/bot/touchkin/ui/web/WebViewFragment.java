/*
 * Shows one web page in a fragment. newInstance stores url, type and title as arguments, and
 * onCreateView builds a CustomWebView with JavaScript and DOM storage on, gives it the type and
 * loads the url. Between onStart and onStop it listens on the default EventBus and reloads the
 * page on the main thread when a ReloadEvent arrives.
 */
package bot.touchkin.ui.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bot.touchkin.utils.layoututils.CustomWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A tab that shows one web page (the partner's coach page), authorised by the token named by
 * type. A page in a web dialog posts ReloadEvent to have it loaded again.
 */
public class WebViewFragment extends Fragment {

    private CustomWebView webView;

    public static WebViewFragment newInstance(String url, String type, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("type", type);
        args.putString("title", title);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new CustomWebView(inflater.getContext(), null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view rather than opening another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.setType(requireArguments().getString("type"));
        webView.loadUrl(requireArguments().getString("url"));
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // It is registered only while started, so a ReloadEvent posted while the fragment is
        // stopped does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReload(ReloadEvent event) {
        // webView stays null until onCreateView has run.
        if (webView != null)
            webView.reload();
    }

    public static class ReloadEvent {
    }
}
