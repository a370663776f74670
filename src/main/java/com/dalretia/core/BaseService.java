/*
 * Builds one request of the web API and sends it through Retrofit, then maps the reply for a
 * WebEvent. The setters fill the request fields, which execute reads only when it runs. The method
 * picks the Api call, and fields, body or multipart turn the RequestParameter data into a query, a
 * form or JSON body, or multipart parts. headerMap adds the extra headers. The reply goes through
 * map into the response class, while a non-2xx status becomes a WebException over the raw error
 * body.
 */
package com.dalretia.core;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.base.event.WebEvent;
import com.dalretia.exception.WebException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.ixkit.octopus.core.RetrofitMaster;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Describes one request of the v2 API (route, method, data, extra headers, response class) and
 * sends it with execute. Subclasses offer static builders, e.g.
 * TimelineService.list(...).execute(event).
 */
public class BaseService {

    /**
     * Content type of the body only when bodyType is json; form and multipart bodies carry their
     * own.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * The route is resolved against the root: "api/x/" under it, "/api/x/" from the host root.
     */
    interface Api {
        @GET
        Call<ResponseBody> get(@Url String route, @QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

        @PATCH
        Call<ResponseBody> patch(@Url String route, @Body RequestBody body, @HeaderMap Map<String, String> headers);

        /**
         * Upload goes out as a POST whose body comes from multipart.
         */
        @POST
        Call<ResponseBody> upload(@Url String route, @Body RequestBody body, @HeaderMap Map<String, String> headers);
    }

    private String route;
    /**
     * A service whose method is never set sends a GET with its data in the query.
     */
    private WebMethod method = WebMethod.Get;
    /**
     * Null unless setBodyType is called, which then gives a form body; only Patch requests read
     * it.
     */
    private BodyType bodyType;
    private RequestParameter requestParameter;
    /**
     * Null makes map fall back to GenericlBean.
     */
    private Class responseClass;
    private HashMap<String, String> headers;

    public BaseService setRoute(String route) {
        this.route = route;
        return this;
    }

    public BaseService setMethod(WebMethod method) {
        this.method = method;
        return this;
    }

    public BaseService setRequestParameter(RequestParameter requestParameter) {
        this.requestParameter = requestParameter;
        return this;
    }

    public BaseService setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
        return this;
    }

    /**
     * Headers sent with this request on top of the default ones; null values are left out.
     */
    public BaseService setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot sit inside a chain.
     */
    public void setBodyType(BodyType bodyType) {
        this.bodyType = bodyType;
    }

    /**
     * Sends the request. The reply body is mapped with Gson to the response class (a GenericlBean
     * when none is set) and keeps its raw JSON; event hears on the main thread. A status outside
     * 2xx gives onFailure(WebException), an unreadable body or a transport error onFailure(e).
     */
    public void execute(final WebEvent event) {
        // A new Api proxy is made on each execute, from the Retrofit instance that RetrofitMaster
        // returns.
        Api api = RetrofitMaster.getInstance().getRetrofit().create(Api.class);
        Call<ResponseBody> call;
        // Any method other than Patch and Upload, which here is Get, takes the last branch.
        if (method == WebMethod.Patch) {
            call = api.patch(route, body(), headerMap());
        } else if (method == WebMethod.Upload) {
            call = api.upload(route, multipart(), headerMap());
        } else {
            call = api.get(route, fields(), headerMap());
        }
        Logger.d("execute:%s,mapClass:%s", call.request().url(), responseClass);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Object result;
                try {
                    // A non-2xx reply keeps its text in errorBody, not body. string() reads the
                    // whole stream, so it is read just once here.
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    String json = body == null ? null : body.string();
                    Logger.d("response %d: %s", response.code(), json);
                    if (!response.isSuccessful()) {
                        // The bean only carries the raw error JSON, from which WebException takes
                        // its message.
                        GenericlBean err = new GenericlBean();
                        err.attach(json);
                        event.onFailure(new WebException(err));
                        return;
                    }
                    // map throws on malformed or empty text; the catch turns that into onFailure.
                    result = map(json);
                } catch (Exception e) {
                    Logger.e(e, "Failed handleResponse");
                    event.onFailure(e);
                    return;
                }
                // Called outside the try, so an exception thrown by the event's own handler is not
                // reported back as onFailure.
                event.onResponse(result);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.e(t, "onFailure call:%s", call);
                event.onFailure(t);
            }
        });
    }

    private Object map(String json) {
        Class clzz = responseClass == null ? GenericlBean.class : responseClass;
        // Gson gives null for empty text, such as a 2xx reply with no body, and that becomes a
        // failure here.
        Object result = new Gson().fromJson(json, clzz);
        if (result == null) {
            throw new JsonParseException("empty response");
        }
        // Keeping the raw JSON lets callers read keys the response class does not map.
        if (result instanceof GenericlBean) {
            ((GenericlBean) result).attach(json);
        }
        return result;
    }

    /**
     * The data map as text fields: null values are left out, others go as toString().
     */
    private Map<String, String> fields() {
        // Insertion order keeps the data's own order in the query, form or parts.
        Map<String, String> map = new LinkedHashMap<>();
        // Only Map data gives fields; any other object, or no parameter, gives an empty map. For
        // example, {page: 2, q: null} gives page=2 only.
        Object data = requestParameter == null ? null : requestParameter.getData();
        if (data instanceof Map) {
            for (Object o : ((Map) data).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        }
        return map;
    }

    private Map<String, String> headerMap() {
        Map<String, String> map = new LinkedHashMap<>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return map;
    }

    private RequestBody body() {
        if (bodyType == BodyType.json) {
            // Without a parameter the JSON body is an empty object.
            String json = requestParameter == null ? "{}" : requestParameter.getDataAsJsonString();
            return RequestBody.create(JSON_TYPE, json);
        }
        // Without a json body type, the text fields go form-urlencoded.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : fields().entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return form.build();
    }

    private RequestBody multipart() {
        Map<String, String> fields = fields();
        if (fields.isEmpty()) {
            // A multipart body needs one part at least.
            return new FormBody.Builder().build();
        }
        // FORM makes it multipart/form-data, and each field becomes one text part.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
