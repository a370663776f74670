package com.net.httputils;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 网络请求工具: plain HttpURLConnection requests, run synchronously on the calling thread.
 */
public class HttpUtils {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static final HttpUtils instance = new HttpUtils();

    /**
     * Used for https urls when set; null keeps the platform default.
     */
    private volatile SSLSocketFactory sslSocketFactory;

    public static HttpUtils getInstance() {
        return instance;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * POSTs body as json to url. Any HTTP answer goes to onCallback with its status, message,
     * headers and body (the error body when the status is not 2xx); a failure to connect or to
     * read goes to onFail.
     */
    public void postURLResponse(String url, Map<String, String> headers, byte[] body, IWebCallback callback) {
        HttpURLConnection connection = null;
        int code;
        String message;
        Map<String, List<String>> responseHeaders;
        byte[] response;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection && null != sslSocketFactory) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (null != headers) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            byte[] data = null == body ? new byte[0] : body;
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }

            code = connection.getResponseCode();
            message = connection.getResponseMessage();
            responseHeaders = connection.getHeaderFields();
            InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            response = readAll(in);
        } catch (IOException e) {
            Logger.e(e, "postURLResponse %s", url);
            if (null != callback) {
                callback.onFail(-1, String.valueOf(e.getMessage()));
            }
            return;
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }

        Logger.d("postURLResponse %s -> %d", url, code);
        if (null != callback) {
            callback.onCallback(code, message, responseHeaders, response);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (null == in) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * 请求回调.
     */
    public interface IWebCallback {

        /**
         * The server answered: httpCode and its message, the response headers and body.
         */
        void onCallback(int httpCode, String errorStr, Map<String, List<String>> headers, byte[] data);

        /**
         * No answer: the request could not be sent or the response not read.
         */
        void onFail(int code, String message);
    }
}
