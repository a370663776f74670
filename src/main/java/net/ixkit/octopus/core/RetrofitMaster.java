/*
 * Keeps the one Retrofit and OkHttp client reached through getInstance, plus a default-header map
 * and an in-memory cookie list shared by all requests. The header interceptor reads a copy of the
 * map, and the cookie jar saves and serves the list. getRetrofit rebuilds Retrofit only when the
 * web-service root changes, always on the same client.
 */
package net.ixkit.octopus.core;

import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit of the app, built on WebServiceConfig's root (rebuilt when the root changes).
 * Its OkHttp client keeps the server's cookies in memory and sends them back, and adds the
 * default headers (addHeader) to every request that does not set them itself. Callbacks run on
 * the main thread.
 */
public class RetrofitMaster {

    private static final RetrofitMaster instance = new RetrofitMaster();

    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<Cookie> cookies = new ArrayList<>();
    private final Interceptor headerInterceptor;
    private final OkHttpClient client;
    private Retrofit retrofit;
    private String baseUrl;

    public static RetrofitMaster getInstance() {
        return instance;
    }

    private RetrofitMaster() {
        // Created once and given to the client, so it runs on every call through any Retrofit
        // built here.
        headerInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                for (Map.Entry<String, String> entry : defaultHeaders().entrySet()) {
                    // A header the request sets wins: a default Accept: json with a request
                    // carrying Accept: text/plain sends text/plain.
                    if (request.header(entry.getKey()) == null) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
                return chain.proceed(builder.build());
            }
        };

        CookieJar cookieJar = new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                // OkHttp calls the jar from the threads running calls, so saves, loads and
                // cleanCache all lock the list.
                synchronized (cookies) {
                    for (Cookie cookie : list) {
                        // A cookie replaces the one of the same name, domain and path.
                        Iterator<Cookie> it = cookies.iterator();
                        while (it.hasNext()) {
                            Cookie old = it.next();
                            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                    && old.path().equals(cookie.path())) {
                                it.remove();
                            }
                        }
                        // An already expired cookie, as a server sends to delete one, removes the
                        // stored copy and is not re-added.
                        if (cookie.expiresAt() > System.currentTimeMillis()) {
                            cookies.add(cookie);
                        }
                    }
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> matched = new ArrayList<>();
                synchronized (cookies) {
                    Iterator<Cookie> it = cookies.iterator();
                    while (it.hasNext()) {
                        Cookie cookie = it.next();
                        if (cookie.expiresAt() <= System.currentTimeMillis()) {
                            it.remove();
                        } else if (cookie.matches(url)) {
                            matched.add(cookie);
                        }
                    }
                }
                return matched;
            }
        };

        // Kept across Retrofit rebuilds, so cookies and headers survive a root change.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .addInterceptor(headerInterceptor)
                .build();
    }

    /**
     * Synchronized so concurrent callers on a new root build one Retrofit and see retrofit and
     * baseUrl change together.
     */
    public synchronized Retrofit getRetrofit() {
        String root = WebServiceConfig.getInstance().getApiRootUrl();
        if (root == null) {
            throw new IllegalStateException("no web service root: call ServiceConfig.setup first");
        }
        // The same root returns the cached instance; a changed one, say test to live, builds anew,
        // and services made from the old Retrofit keep the old root.
        if (retrofit == null || !root.equals(baseUrl)) {
            Logger.d("build retrofit on %s", root);
            final Handler main = new Handler(Looper.getMainLooper());
            // Scalars precedes Gson so String and primitive bodies are read as plain text; Gson
            // takes the rest.
            retrofit = new Retrofit.Builder()
                    .baseUrl(root)
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Posting runs every callback later on the main thread, never inline
                            // on the OkHttp thread.
                            main.post(command);
                        }
                    })
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // Set only after build succeeds, so a root that Retrofit rejects leaves the old pair
            // and throws again on the next call.
            baseUrl = root;
        }
        return retrofit;
    }

    /**
     * Sends name: value with every later request (one value per name, the last one set wins).
     */
    public void addHeader(String name, String value) {
        synchronized (headers) {
            if (value == null) {
                headers.remove(name);
            } else {
                headers.put(name, value);
            }
        }
    }

    public Interceptor getHeaderInterceptor() {
        return headerInterceptor;
    }

    /**
     * Forgets the cookies and default headers, so the next request starts a new session.
     */
    public void cleanCache() {
        // Cookies and headers clear under separate locks, so a request in flight may see one
        // cleared before the other.
        synchronized (cookies) {
            cookies.clear();
        }
        synchronized (headers) {
            headers.clear();
        }
    }

    /**
     * A copy lets the interceptor iterate outside the lock while addHeader or cleanCache change
     * the map.
     */
    private Map<String, String> defaultHeaders() {
        synchronized (headers) {
            return new LinkedHashMap<>(headers);
        }
    }
}
