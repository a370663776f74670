package com.dalretia.core;

import com.google.gson.Gson;

/**
 * The data of one BaseService request: a map of fields for query, form and multipart requests,
 * or any object for a JSON body.
 */
public class RequestParameter<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The body of a BodyType.json request.
     */
    public String getDataAsJsonString() {
        return new Gson().toJson(getData());
    }
}
