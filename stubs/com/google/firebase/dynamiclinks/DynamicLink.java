// Stand-in for com.google.firebase.dynamiclinks.DynamicLink and its builders (Firebase Dynamic
// Links, not served by any package registry). The builder writes the documented long-link form
// (<prefix>/?link=..&apn=..&ibi=..&utm_source=..); shortening needs the Firebase server, so the
// "short" link it completes with is that long link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DynamicLink {
    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** Query parameters of the long link that one group of settings contributes. */
    static class Parameters {
        final Map<String, String> query = new LinkedHashMap<>();

        Parameters set(String name, Object value) {
            query.put(name, String.valueOf(value));
            return this;
        }
    }

    public static final class Builder {
        private final Parameters link = new Parameters();
        private String domainUriPrefix;

        public Builder setLink(Uri uri) {
            link.set("link", uri);
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            domainUriPrefix = prefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            link.query.putAll(parameters.query);
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            link.query.putAll(parameters.query);
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters parameters) {
            link.query.putAll(parameters.query);
            return this;
        }

        public Builder setItunesConnectAnalyticsParameters(ItunesConnectAnalyticsParameters parameters) {
            link.query.putAll(parameters.query);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            link.query.putAll(parameters.query);
            return this;
        }

        public DynamicLink buildDynamicLink() {
            Uri.Builder uri = Uri.parse(domainUriPrefix).buildUpon().path("/");
            for (Map.Entry<String, String> entry : link.query.entrySet())
                uri.appendQueryParameter(entry.getKey(), entry.getValue());
            return new DynamicLink(uri.build());
        }

        /**
         * The suffix option is ignored and the task is complete at once with the long link, where
         * the real call asks the Firebase server and can fail.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            Uri longLink = buildDynamicLink().getUri();
            return Tasks.forResult(() -> longLink);
        }
    }

    public static final class AndroidParameters extends Parameters {
        public static final class Builder {
            private final AndroidParameters parameters = new AndroidParameters();

            public Builder(String packageName) {
                parameters.set("apn", packageName);
            }

            public Builder setMinimumVersion(int versionCode) {
                parameters.set("amv", versionCode);
                return this;
            }

            public AndroidParameters build() {
                return parameters;
            }
        }
    }

    public static final class IosParameters extends Parameters {
        public static final class Builder {
            private final IosParameters parameters = new IosParameters();

            public Builder(String bundleId) {
                parameters.set("ibi", bundleId);
            }

            public Builder setAppStoreId(String id) {
                parameters.set("isi", id);
                return this;
            }

            public Builder setCustomScheme(String scheme) {
                parameters.set("ius", scheme);
                return this;
            }

            public Builder setMinimumVersion(String version) {
                parameters.set("imv", version);
                return this;
            }

            public IosParameters build() {
                return parameters;
            }
        }
    }

    public static final class GoogleAnalyticsParameters extends Parameters {
        public static final class Builder {
            private final GoogleAnalyticsParameters parameters = new GoogleAnalyticsParameters();

            public Builder setSource(String source) {
                parameters.set("utm_source", source);
                return this;
            }

            public Builder setMedium(String medium) {
                parameters.set("utm_medium", medium);
                return this;
            }

            public Builder setCampaign(String campaign) {
                parameters.set("utm_campaign", campaign);
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return parameters;
            }
        }
    }

    public static final class ItunesConnectAnalyticsParameters extends Parameters {
        public static final class Builder {
            private final ItunesConnectAnalyticsParameters parameters = new ItunesConnectAnalyticsParameters();

            public Builder setProviderToken(String token) {
                parameters.set("pt", token);
                return this;
            }

            public Builder setAffiliateToken(String token) {
                parameters.set("at", token);
                return this;
            }

            public Builder setCampaignToken(String token) {
                parameters.set("ct", token);
                return this;
            }

            public ItunesConnectAnalyticsParameters build() {
                return parameters;
            }
        }
    }

    public static final class SocialMetaTagParameters extends Parameters {
        public static final class Builder {
            private final SocialMetaTagParameters parameters = new SocialMetaTagParameters();

            public Builder setTitle(String title) {
                parameters.set("st", title);
                return this;
            }

            public Builder setDescription(String description) {
                parameters.set("sd", description);
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                parameters.set("si", imageUrl);
                return this;
            }

            public SocialMetaTagParameters build() {
                return parameters;
            }
        }
    }
}
