/*
 * Builds preconfigured ThreadService requests: a GET thread listing with query parameters, and a
 * PATCH that sets a post's liked state through a JSON body. Each static factory only sets route,
 * method, parameters and response class, and returns the service without sending anything.
 */
package com.dalretia.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalretia.core.BaseService;
import com.dalretia.core.BodyType;
import com.dalretia.core.RequestParameter;
import com.dalretia.core.WebMethod;
import com.dalretia.util.Argument;

import java.util.ArrayList;
import java.util.List;

public class ThreadService extends BaseService {

    public static class LikeRequest {
        public String op = "replace";
        public String path = "is-liked";
        public boolean value = false;
    }

    public static ThreadService list(String categoryId, String listType, int page, Boolean concise, Class clazz) {
        // The api_ver value is always sent as the string "2" alongside the caller's filters.
        Argument p = Argument.create("category_id", categoryId,
                "list", listType,
                "page", page,
                "concise", concise,
                "api_ver", "2");
        RequestParameter parameter = new RequestParameter();
        parameter.setData(p.getData());

        ThreadService ts = new ThreadService();
        ts.setRoute("api/threads/")
                .setMethod(WebMethod.Get)
                .setRequestParameter(parameter)
                .setResponseClass(clazz);
        return ts;
    }

    public static ThreadService likePost(String threadId, String postId, boolean liked, Class clazz) {
        ThreadService service = new ThreadService();
        service.setRoute("/api/threads/" + threadId + "/posts/" + postId + "/");
        service.setMethod(WebMethod.Patch);
        service.setBodyType(BodyType.json);
        // For liked = true the body is a one-element array:
        // [{"op":"replace","path":"is-liked","value":true}].
        LikeRequest likeRequest = new LikeRequest();
        likeRequest.value = liked;
        List<LikeRequest> list = new ArrayList<>();
        list.add(likeRequest);
        LikeParameter parameter = new LikeParameter();
        parameter.setData(list);
        service.setRequestParameter(parameter);
        service.setResponseClass(clazz);
        return service;
    }

    public static class LikeParameter extends RequestParameter<List<LikeRequest>> {
        @Override
        public String getDataAsJsonString() {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            return gson.toJson(this.getData());
        }
    }
}
