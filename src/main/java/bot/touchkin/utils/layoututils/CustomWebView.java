package bot.touchkin.utils.layoututils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import base.wysa.db.ContentPreference;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Web view that sends an Authorization bearer header when the URL matches isTrustedUrl.
 */
public class CustomWebView extends WebView {

    String authToken;
    /** Host of the first page that started loading. */
    private String openedHost;

  public CustomWebView(Context context, AttributeSet attrs){
      super(context, attrs);
  }

  public static boolean isTrustedUrl(String url) {
    // The host must end in one of the listed domains and the path must not be empty. A URL with
    // only a host and "/" does not match.
    Pattern pattern = Pattern.compile("^https://[a-z0-9.-]*\\.(chatvendor\\.example|carebot\\.example|carebot-uk\\.example)/.+?");
    Matcher m = pattern.matcher(url);
    return m.matches();
  }

  /**
   * Called as each page starts loading: the first one's host is kept, and the answer tells whether
   * this page comes from it (a page that a link led elsewhere does not).
   */
  public boolean startsFromOpenedHost(String url) {
    String host = Uri.parse(url).getHost();
    if (openedHost == null) {
      openedHost = host;
    }
    return openedHost != null && openedHost.equals(host);
  }

  @Override
  public void loadUrl(String url) {
    Map<String, String> map = new HashMap<>();
    // If setType gave no token, the chat token is used and kept for later loads.
    if (TextUtils.isEmpty(authToken)) {
      ContentPreference preference = ContentPreference.init(getContext());
      authToken = preference.getString(ContentPreference.PreferenceKey.CHAT_TOKEN);
    }
    // The header is built before the check, but it is only passed on the first branch.
    map.put("Authorization", "Bearer " + authToken);
    // the token header is only sent to trusted hosts
    if (isTrustedUrl(url)) {
      super.loadUrl(url, map);
    } else {
      super.loadUrl(url);
    }
  }

  public void setType(String type) {
    // A null, empty or unknown type leaves authToken as it was.
    if (TextUtils.isEmpty(type)) return;
    switch (type) {
      case "api":
        authToken = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.TOKEN);
        break;
      case "coach":
        authToken = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN);
        break;
      case "bot":
        authToken = ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.CHAT_TOKEN);
        break;
    }
  }
}
