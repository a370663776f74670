/*
 * Sets up the shared HttpUtils client with an SSL socket factory that trusts the CA certificate
 * loaded from the raw resource R.raw.key. setup must be called with a Context before requests
 * depend on it. It builds the factory through getSSLSocketFactory, which puts that certificate in
 * a key store, creates trust managers from it and wraps the first one. If any step throws, the
 * platform's default HTTPS socket factory is used instead.
 */
package com.fendatia.app.utils;

import android.content.Context;

import com.net.httputils.HttpUtils;
import com.fendatia.app.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NetUtils {
    /**
     * Created eagerly; the class keeps no other state.
     */
    private static NetUtils netUtils = new NetUtils();

    public static NetUtils getInstance() {
        return netUtils;
    }

    public void setup(Context context) {
        HttpUtils.getInstance().setSslSocketFactory(getSSLSocketFactory(context));
    }

    private TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        // Only the first trust manager is wrapped; if it is not an X509TrustManager the cast
        // throws inside the caller's try, which then falls back to the default factory.
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return originalTrustManager.getAcceptedIssuers();
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkClientTrusted(certs, authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };
    }

    private SSLSocketFactory getSSLSocketFactory(Context context) {
        SSLSocketFactory ssl = null;
        try {
            SSLContext sslContext;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = context.getResources().openRawResource(R.raw.key);
            Certificate ca = cf.generateCertificate(caInput);
            caInput.close();

            KeyStore keyStore = KeyStore.getInstance("BKS");
            // Loading with null creates an empty store; a KeyStore must be loaded before
            // setCertificateEntry or it throws.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source make TLS use its defaults; only the trust
            // side is customised.
            sslContext.init(null, getWrappedTrustManagers(trustManagerFactory.getTrustManagers()), null);
            ssl = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure while reading the certificate or building the context ends here with the
            // platform default factory.
            return HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        return ssl;
    }
}
