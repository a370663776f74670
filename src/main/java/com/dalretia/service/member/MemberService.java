/*
 * Builds a followers request for one user and hands the call, the caller's event and MembersBean
 * as the target type to the inherited execute.
 */
package com.dalretia.service.member;

import com.dalretia.base.event.WebEvent;
import com.dalretia.service.WebService;

import net.ixkit.land.StringHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MemberService extends WebService{

    public static void list(String id, String keywords, int page, Boolean concise, WebEvent event) {

        MemberApi api = create(MemberApi.class);

        if(StringHelper.empty(keywords)){
            keywords = "";
        }

        // concise is sent as "1" when true and as an empty string when false.
        Call<ResponseBody> rb = api.list(id, keywords, page, concise? "1" : "");

        execute(rb, event, MembersBean.class);

    }


}
