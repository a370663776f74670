/*
 * Lists categories by sending a GET to api/categories/ through the generic WebApi and parsing the
 * body as a list of CategoryBean.
 */
package com.dalretia.service.category;

import com.google.gson.reflect.TypeToken;
import com.dalretia.base.event.WebEvent;
import com.dalretia.service.WebApi;
import com.dalretia.service.WebService;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CategoryService extends WebService {

    public static CategoryService list(String parentId, String keywords, int page, Boolean isConcise, WebEvent listener) {
        // isConcise is a Boolean, so null throws on unboxing; false sends an empty concise value.
        String concise = isConcise ? "1" : "";
        Map<String, Object> payload = maps("parent_id", parentId, "keywords", keywords, "page", page, "concise", concise);
        // Extra headers sent alongside the payload, which request version "2" of the
        // response.
        Map headers = maps("ver", "2");

        WebApi api = WebService.create(WebApi.class);
        Call<ResponseBody> call = api.get("api/categories/", payload, headers);
        // A TypeToken keeps the List<CategoryBean> element type that erasure would otherwise lose,
        // so the parser knows what to build.
        Type collectionType = new TypeToken<List<CategoryBean>>() {
        }.getType();

        CategoryService service = new CategoryService();
        service.emit(call, listener, collectionType);

        return service;
    }
}
