/*
 * Produces a Firebase Dynamic Link for a referral code and hands it to a callback. A short link
 * already stored in ContentPreference under the code is returned at once. Otherwise a link is
 * built with Android, iOS, analytics and social-preview settings and shortened asynchronously. The
 * callback therefore runs either synchronously or later on the Firebase task listener.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.net.Uri;

import base.wysa.db.ContentPreference;

import app.databinding.BooleanFlags;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

public class ReferralLinkCreator {


    public void createLink(Context context, String referCode, LinkCallback linkCallback) {

        // The referral code itself is the preference key, so each code is shortened over the
        // network only until one success is stored.
        if (ContentPreference.getInstance().containsKey(referCode)) {
            linkCallback.onLinkReady(ContentPreference.getInstance().getString(referCode));
        }else {
            // Deep link that the dynamic link opens, carrying the code as a query parameter.
            String referralLink = "https://links.example/referrer?code="+referCode;

            DynamicLink.Builder firebaseDynamicLinkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
            firebaseDynamicLinkBuilder.setLink(Uri.parse(referralLink));
            // The TRUE_FLAG build flag picks between the production and development link domains.
            firebaseDynamicLinkBuilder.setDomainUriPrefix(BooleanFlags.TRUE_FLAG ? "https://app.example" : "https://dev.app.example");
            DynamicLink.AndroidParameters.Builder androidParameters = new DynamicLink.AndroidParameters.Builder(context.getPackageName());
            // Android installs below version code 290 are sent to the store before the link opens
            // in the app.
            androidParameters.setMinimumVersion(290);
            firebaseDynamicLinkBuilder.setAndroidParameters(androidParameters.build());

            DynamicLink.IosParameters.Builder iosParams = new DynamicLink.IosParameters.Builder(context.getPackageName());
            iosParams.setAppStoreId("APP_STORE_ID");
            iosParams.setMinimumVersion("4.5.3");
            iosParams.setCustomScheme("examplebuddy");
            firebaseDynamicLinkBuilder.setIosParameters(iosParams.build());

            DynamicLink.GoogleAnalyticsParameters.Builder analyticsParams = new DynamicLink.GoogleAnalyticsParameters.Builder();
            analyticsParams.setSource("app");
            analyticsParams.setMedium("social_invite");
            analyticsParams.setCampaign("premium_referral");
            firebaseDynamicLinkBuilder.setGoogleAnalyticsParameters(analyticsParams.build());

            DynamicLink.ItunesConnectAnalyticsParameters.Builder iTunesParams = new DynamicLink.ItunesConnectAnalyticsParameters.Builder();
            iTunesParams.setProviderToken("app");
            iTunesParams.setAffiliateToken("social_invite");
            iTunesParams.setCampaignToken("premium_referral");
            firebaseDynamicLinkBuilder.setItunesConnectAnalyticsParameters(iTunesParams.build());

            DynamicLink.SocialMetaTagParameters.Builder socialParams = new DynamicLink.SocialMetaTagParameters.Builder();
            socialParams.setTitle("Brightmind: be happy not perfect");
            socialParams.setDescription("Plan your day and chat about what's bothering you with Brightmind. It's private," +
                    " anonymous, and has helped over a million people feel better.");

            socialParams.setImageUrl(Uri.parse("https://cdn.example/assets/social/share_banner.jpg"));
            firebaseDynamicLinkBuilder.setSocialMetaTagParameters(socialParams.build());

            // The success handler stores the short link under the code before handing it to the
            // callback; on failure the long link is handed over without being stored.
            firebaseDynamicLinkBuilder.buildShortDynamicLink(2).addOnSuccessListener(task -> {
                // getShortLink() is used without a null check; if it were null, toString() would
                // throw inside the listener and the callback would not run.
                Uri data = task.getShortLink();
                ContentPreference.getInstance().putString(referCode,data.toString());
                linkCallback.onLinkReady(data.toString());
            }).addOnFailureListener(e -> linkCallback.onLinkReady(firebaseDynamicLinkBuilder.buildDynamicLink().getUri().toString()));
        }
    }

    /**
     * Receives the final link as a string, either the stored short link, a new short link, or the
     * long link.
     */
    public interface LinkCallback{
        void onLinkReady(String link);
    }
}
