/*
 * Builds a private-threads request that carries the current account token and passes it to the
 * inherited execute, with ThreadsBean as the type the event receives.
 */
package com.dalretia.service.member;

import com.dalretia.base.event.WebEvent;
import com.dalretia.service.WebService;
import com.dalretia.service.account.AccountService;
import com.dalretia.service.thread.ThreadsBean;

import net.ixkit.land.StringHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MessageService extends WebService {

    public static void list(String tag, String keywords, int page, Boolean concise, WebEvent event) {

        MessageApi api = create(MessageApi.class);

        // An empty keywords value is replaced by "all" before it is sent as the list parameter.
        if(StringHelper.empty(keywords)){
            keywords = "all";
        }

        if(StringHelper.empty(keywords)){
            tag = "";
        }

        // The account token goes into the X-CSRFToken header; concise becomes "1" when true and an
        // empty string when false.
        Call<ResponseBody> rb = api.list(AccountService.getToken(), tag, keywords, page, concise? "1" : "");

        execute(rb, event, ThreadsBean.class);
    }

}
