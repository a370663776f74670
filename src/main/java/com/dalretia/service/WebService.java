/*
 * Sends Retrofit calls asynchronously and turns their responses into objects for a WebEvent. Both
 * execute, which maps a 200 body to a Class with Gson, and emit, which maps it to any Type with
 * the inherited getJsonRule(), pass the result to event.onResponse. Any other status has its error
 * body parsed into a GenericlBean wrapped in a WebException for event.onFailure, and transport
 * errors are forwarded unchanged. fromJsonString2Object falls back to GenericlBean when the
 * requested class yields nothing, and maps builds query maps from alternating keys and values.
 */
package com.dalretia.service;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.dalretia.base.bean.GenericlBean;
import com.dalretia.base.event.WebEvent;
import com.dalretia.exception.WebException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import net.ixkit.octopus.core.RetrofitMaster;
import net.ixkit.octopus.core.Service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebService extends Service {

    /**
     * Uses the Retrofit instance from RetrofitMaster.getInstance() rather than building a new
     * client as Factory does.
     */
    public static <T> T create(Class<T> service) {
        return RetrofitMaster.getInstance().getRetrofit().create(service);
    }

    public static <T> T response2Object(Response response, Class<T> clazz) {
        Logger.d("response:[" + response + "]");
        if (clazz != null)
            Logger.d("map to class name:[" + clazz.getName() + "]");
        ResponseBody body = null;
        String responseString = null;
        // A failed read leaves responseString null; Gson returns null for null input, so the
        // method then returns null.
        if (HttpURLConnection.HTTP_OK == response.code()) {
            try {
                body = (ResponseBody) response.body();
                responseString = body.string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            try {
                responseString = response.errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logger.d("response string: %s", responseString);
        return fromJsonString2Object(responseString, clazz);
    }

    /**
     * 返回类型指定
     */
    private static <T> Class<T> getMapClass(WebEvent event) {
        TypeVariable<?>[] typeParameters = event.getClass().getTypeParameters();
        if (typeParameters != null
                && typeParameters.length >= 1) {
            TypeVariable<?> typeVariable = typeParameters[0];
            return (Class<T>) typeVariable.getClass();
        }
        return null;
    }


    public static void execute(Call call, final WebEvent event, final Class mapClass){
        Logger.d("execute:%s,mapClass:%s", call.request().url(),mapClass);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null mapClass is allowed: fromJsonString2Object then parses straight into
                // GenericlBean.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    Logger.d("getMapClass :" + mapClass);
                    event.onResponse(WebService.response2Object(response, mapClass));
                } else {
                    // A non-200 response never reaches event.onResponse; its error body becomes a
                    // GenericlBean inside a WebException.
                    GenericlBean err = WebService.response2Object(response, GenericlBean.class);
                    WebException e = new WebException(err);
                    event.onFailure(e);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network, timeout and cancellation errors arrive here and are forwarded as the
                // original Throwable.
                Logger.e(t,"onFailure call:%s", call);
                event.onFailure(t);
            }
        });
    }

    public void emit(Call call,final WebEvent event, final Type tclass){
        Logger.d("execute:%s,map2Type:%s", call.request().url(),tclass);
        call.enqueue(new Callback<ResponseBody>()         {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    Type mapType = tclass;
                    // A null Type defaults to GenericlBean, as in execute.
                    if(mapType == null){
                        mapType = GenericlBean.class;
                    }
                    Logger.d("convert2Type:%s,getMapClass :%s", mapType ,mapType.getClass());
                    // Read and deserialize errors are caught and sent to onFailure, whereas
                    // execute logs such errors and may deliver null.
                    try{
                        event.onResponse(getJsonRule().deserialize(response.body().string(), mapType));
                    }catch (Exception e){
                        Logger.e(e,"Failed handleResponse");
                        event.onFailure(e);
                    }
                } else {
                GenericlBean err = WebService.response2Object(response, GenericlBean.class);
                WebException e = new WebException(err);
                event.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.e(t,"onFailure call:%s", call);
                event.onFailure(t);
            }
        });
    }


    public static <T> T fromJsonString2Object(String json, Class<T> clzz) {
        T t = null;
        // When clzz is null or the JSON fails to parse as clzz, t stays null and the GenericlBean
        // pass below runs; since that cast is unchecked, the caller can receive a GenericlBean
        // typed as T.
        if (clzz != null) {
            try {
                t =  new Gson().fromJson(json, clzz);
                Logger.d( " map result:%s",t);
            } catch (Exception e) {
                Logger.e("Error %s, to:%s", e,clzz);
            }
        }
        if(t==null){
            try {
                t = (T) new Gson().fromJson(json, GenericlBean.class);
                Logger.d( " failed map input then return GenericlBean : %s", t);
            } catch (Exception ee) {
                Logger.e(ee.getMessage());
            }
        }

        // Any GenericlBean result, whether requested or from the fallback, gets the raw JSON
        // string attached.
        if(t!=null && (t instanceof GenericlBean || GenericlBean.class.isAssignableFrom(t.getClass()))){
            ((GenericlBean)t).attach(json);
            Logger.d("attach json to :%s", t);
        }

        return t;
    }


    public static Map<String,Object> maps(Object...objs ){
        Map<String,Object> map = new HashMap();
        if(objs==null){
            return  map;
        }

        for(int i=0;i<objs.length; i++){
            String key = (String)objs[i];
            Object value =  objs[++i];
            if(value!=null){
                map.put(key,value);
            }
        }
        return map;
    }
}
