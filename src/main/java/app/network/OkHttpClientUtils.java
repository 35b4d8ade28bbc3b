package app.network;

import android.os.Build;

import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

/**
 * Turns on TLS 1.2 for clients on Android 4.1 to 5.0, where it is supported but off by default.
 */
public class OkHttpClientUtils {

    /**
     * Newer versions have TLS 1.2 on already, so the builder is left as it is. onFail runs when the
     * TLS 1.2 socket factory cannot be set up.
     */
    public static OkHttpClient.Builder enableTls12(OkHttpClient.Builder builder, Runnable onFail) {
        // This covers API 16 to 21. Any other level returns the builder untouched and never calls
        // onFail.
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 22) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                // Null arguments make the context use the platform default key managers, trust
                // managers and random source.
                sslContext.init(null, null, null);
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore selects the system's default certificate store.
                factory.init((KeyStore) null);
                TrustManager[] trustManagers = factory.getTrustManagers();
                // Assumes the first trust manager is an X509TrustManager. Any cast or setup
                // failure is caught below and reported through onFail.
                builder.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), (X509TrustManager) trustManagers[0]);
                ConnectionSpec tls12 = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();
                // Specs are tried in list order: TLS 1.2 first, then the compatible TLS spec.
                // CLEARTEXT keeps plain http URLs usable.
                builder.connectionSpecs(Arrays.asList(tls12, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT));
            } catch (Exception e) {
                onFail.run();
            }
        }
        return builder;
    }
}
