/*
 * Builds Retrofit service proxies whose OkHttp clients share one setup: a header interceptor from
 * RetrofitMaster, request-line logging, 120-second timeouts with connection retry, an in-memory
 * per-host cookie jar and TLS checked against the platform's default trust store. Both create
 * overloads and createMaster go through createHttpClientBuilder, which ends by passing the builder
 * to packSSL. Every call builds a fresh client, so cookies stored by a proxy from one call are not
 * seen by a proxy from another.
 */
package com.dalretia.land;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dalretia.ApiConfig;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.ixkit.octopus.core.RetrofitMaster;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Factory {



    /**
     * Uses the endpoint from ApiConfig as the base URL and otherwise matches the two-argument
     * overload.
     */
    public static <T> T create(Class<T> clz){
        return create(ApiConfig.getApiEndPoint(),clz);
    }

    public static <T> T create(String baseUrl, Class<T> clz){
        // Scalars is registered before Gson so that String and primitive return types are read as
        // plain text, because Retrofit asks converters in order and Gson accepts any type.
        // Retrofit rejects a base URL whose path does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClientBuilder().build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(clz);
    }

    /**
     * Same configuration as create, but it returns the Retrofit instance so the caller can create
     * several interfaces that share one client and one cookie store.
     */
    public static Retrofit createMaster(){
        String baseUrl =ApiConfig.getApiEndPoint();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClientBuilder().build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 以下代码使用系统默认的证书校验API的SSL证书
     */
    private static OkHttpClient.Builder packSSL(OkHttpClient.Builder builder) {
        try {
            // Use the platform's default trust manager to validate certificate chains
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the system's default trusted
            // certificate authorities.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // With no X509 trust manager the builder is returned unchanged, leaving OkHttp's own
            // default TLS setup.
            if (trustManager == null) {
                return builder;
            }

            // Install the default trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return builder;
        } catch (Exception e) {
            // Any failure here stops client creation with an unchecked exception.
            throw new RuntimeException(e);
        }
    }
    private static OkHttpClient.Builder createHttpClientBuilder(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Interceptor headerInterceptor = RetrofitMaster.getInstance().getHeaderInterceptor();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override public void log(@NonNull String message) {
                Log.d("Web API - Logging:\n", message);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // The second call overrides the first; BASIC logs only the request and response lines, so
        // the cookies, tokens and bodies of authenticated calls stay out of the log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Each timeout is 120*1000 ms = 120 seconds. Application interceptors run in the order
        // added, so the logger sees each request after the header interceptor has changed it.
        builder.retryOnConnectionFailure(true)
                .connectTimeout(120*1000, TimeUnit.MILLISECONDS)
                .readTimeout(120*1000, TimeUnit.MILLISECONDS)
                .writeTimeout(120*1000, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(interceptor);

        builder.cookieJar(new CookieJar() {
            private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

            @Override
            public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
                // Each response replaces the whole stored list for its host, so earlier cookies
                // for that host are dropped when a later response sets only some of them; path,
                // port and scheme are not part of the key.
                cookieStore.put(url.host(), cookies);
            }

            @Override
            public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(url.host());
                // Unknown hosts get an empty list rather than null, because OkHttp expects a
                // non-null list.
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }
        });

        return packSSL(builder);
    }
}
