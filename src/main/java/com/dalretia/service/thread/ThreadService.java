/*
 * Lists threads for a category. Empty keywords become "all", and the Retrofit call is enqueued
 * asynchronously. Its callback converts any response into a ThreadsBean for the event or forwards
 * a failure to it. Unlike the member services, this class handles the callback itself instead of
 * going through execute.
 */
package com.dalretia.service.thread;

import com.orhanobut.logger.Logger;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.WebService;

import net.ixkit.land.StringHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThreadService extends WebService {

    public static void list(String tag, String keywords, int page, Boolean concise, WebEvent event) {

        ThreadApi api = create(ThreadApi.class);

        if(StringHelper.empty(keywords)){
            keywords = "all";
        }

        if(StringHelper.empty(keywords)){
            tag = "";
        }

        Call<ResponseBody> rb = api.list(tag, keywords, page, concise? "1" : "");

        // enqueue returns at once; the event methods run later, from Retrofit's callback.
        rb.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Logger.d("response", response);

                // Retrofit calls onResponse for every HTTP reply, error codes included, so
                // response2Object receives those too.
                event.onResponse(response2Object(response, ThreadsBean.class));

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure", t);
                event.onFailure(t);
            }
        });
    }

}
